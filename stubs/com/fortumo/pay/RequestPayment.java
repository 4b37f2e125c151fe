package com.fortumo.pay;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

/**
 * Stand-in for Fortumo's payment activity, which cannot be had here. It takes no payment: it logs
 * its "PID" extra, answers unpaid and finishes.
 */
public class RequestPayment extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Log.i("RequestPayment", "RequestPayment "+getIntent().getStringExtra("PID")+" unpaid");
		finish();
	}
}
