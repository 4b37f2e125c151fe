package com.ideal.facebook;

import android.os.Bundle;
import android.util.Log;

/**
 * Stand-in for Facebook sign-in, share and invite, which cannot be had here. Sign-in is refused and
 * nothing is posted: each call logs what it was given.
 */
public class FacebookFragment
{
	private static FacebookFragment mInstance = new FacebookFragment();

	public static FacebookFragment Instance()
	{
		return mInstance;
	}

	public void RequestLogin()
	{
		Log.i("FacebookFragment", "RequestLogin refused here");
	}

	public void RequestShare(Bundle param)
	{
		Log.i("FacebookFragment", "RequestShare "+param.getString("name")+" "+param.getString("description")+" "+param.getString("link"));
	}

	public void RequestInvite(Bundle param)
	{
		Log.i("FacebookFragment", "RequestInvite "+param.getString("message"));
	}
}
