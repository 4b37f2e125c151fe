package com.idealDim.SnakeHD;

import android.util.Log;

/**
 * Stand-in for the store's expansion-data download, which needs the store's licence server and
 * cannot be had here: the licence check always refuses, so nothing is downloaded.
 */
public class DataDownloaderHelper
{
	private static DataDownloaderHelper mInstance = new DataDownloaderHelper();

	public static DataDownloaderHelper instance()
	{
		return mInstance;
	}

	public void startLoad()
	{
		Log.i("DataDownloaderHelper", "startLoad: licence check refused, nothing downloaded");
	}

	public void onResume()
	{
		Log.i("DataDownloaderHelper", "onResume: no download to reconnect");
	}
}
