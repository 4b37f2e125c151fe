package com.JPush;

import android.util.Log;

import com.CalleNo.CalleNo;
import com.ideal.Ideal;

/**
 * Stand-in for the JPush push service, which cannot be had here. With no push server there is no
 * registration id, so native code is handed an empty one.
 */
public class JPushActivity
{
	private static JPushActivity mInstance = new JPushActivity();

	public static JPushActivity instance()
	{
		return mInstance;
	}

	public void getRegisterId()
	{
		Log.i("JPushActivity", "getRegisterId: no push server, empty id");
		Ideal.AddJniObject(CalleNo.FC_JPush_RegisterId_Ready, "");
	}
}
