package com.android.vending.billing.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.CalleNo.CalleNo;

/**
 * Stand-in for Google Play billing, which cannot be had here. It takes no payment: each call logs
 * what it was given and answers unpaid, and no user owns a purchase.
 */
public class IdealBillingHelper
{
	private static IdealBillingHelper mInstance = new IdealBillingHelper();

	/**
	 * Message 10 asks for the current user's purchases.
	 */
	public Handler mHandler = new Handler(Looper.getMainLooper())
	{
		@Override
		public void handleMessage(Message msg)
		{
			if(msg.what == 10)
				Log.i("IdealBillingHelper", "user "+CalleNo.getUserId()+" owns no purchases, unpaid");
		}
	};

	public static IdealBillingHelper Instance()
	{
		return mInstance;
	}

	public void RequestPurchase(String str)
	{
		Log.i("IdealBillingHelper", "RequestPurchase "+str+" unpaid");
	}
}
