/*
 * Stand-in for the ad service's banner size (com.google.ads.AdSize): only the banner the app asks for.
 */
package com.google.ads;

public class AdSize {
    /**
     * Keeps only the 50 dp height; the real banner size is 320 by 50.
     */
    public static final AdSize BANNER = new AdSize(50);

    final int height;

    private AdSize(int height) {
        this.height = height;
    }
}
