/*
 * Stand-in for the ad service's request (com.google.ads.AdRequest): an empty request, sent nowhere.
 */
package com.google.ads;

public class AdRequest {
}
