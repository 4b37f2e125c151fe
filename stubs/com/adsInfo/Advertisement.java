package com.adsInfo;

import android.util.Log;

/**
 * Stand-in for the video ad service, which cannot be had here: there is never an ad to show.
 */
public class Advertisement
{
	private static Advertisement mInstance = new Advertisement();

	public static Advertisement instance()
	{
		return mInstance;
	}

	public void showAds()
	{
		Log.i("Advertisement", "showAds: no ad to show");
	}
}
