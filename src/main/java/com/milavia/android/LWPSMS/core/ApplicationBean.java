/*
 * Mutable holder for an app name and two link strings, set and read through plain accessors with
 * no validation.
 */
package com.milavia.android.LWPSMS.core;

public class ApplicationBean
{
	
	/**
	 * Each field stays null until its setter runs, and each getter returns whatever was last
	 * stored, null included.
	 */
	private String appName;
	private String playStoreLink;
	private String iconLink;
	
	
	
	public String getAppName()
	{
		return appName;
	}
	public void setAppName(String appName)
	{
		this.appName = appName;
	}
	public String getPlayStoreLink()
	{
		return playStoreLink;
	}
	public void setPlayStoreLink(String playStoreLink)
	{
		this.playStoreLink = playStoreLink;
	}
	public String getIconLink()
	{
		return iconLink;
	}
	public void setIconLink(String iconLink)
	{
		this.iconLink = iconLink;
	}
	
	
}
