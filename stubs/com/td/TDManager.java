package com.td;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Stand-in for the TalkingData analytics service, which cannot be had here: events are logged, not
 * sent.
 */
public class TDManager
{
	private static TDManager mInstance = new TDManager();

	public static TDManager Instance()
	{
		return mInstance;
	}

	public void CallFuncOnUIThread(final String event)
	{
		new Handler(Looper.getMainLooper()).post(new Runnable(){
			@Override
			public void run() {
				Log.i("TDManager", "CallFuncOnUIThread "+event);
			}});
	}

	public void SubmitTDEventOnly(String event)
	{
		Log.i("TDManager", "SubmitTDEventOnly "+event);
	}
}
