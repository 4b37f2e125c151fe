package com.tapjoy;

import android.util.Log;

import com.CalleNo.CalleNo;
import com.ideal.Ideal;

/**
 * Stand-in for the Tapjoy offer wall, which cannot be had here. There is no offer wall, so no
 * points are earned.
 */
public class TapjoyHelper
{
	private static TapjoyHelper mInstance = new TapjoyHelper();

	public static TapjoyHelper instance()
	{
		return mInstance;
	}

	public void showTapjoyOffers()
	{
		Log.i("TapjoyHelper", "showTapjoyOffers: no offer wall here");
	}

	public void getPoint()
	{
		Log.i("TapjoyHelper", "getPoint 0");
		Ideal.AddJniObject(CalleNo.FC_TapjoyOK, "0");
	}
}
