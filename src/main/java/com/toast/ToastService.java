/*
 * One-shot started service: every start command shows a toast and stops the service, and onBind
 * returns null so no client can bind.
 */
package com.toast;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.widget.Toast;

import com.ideal.facebook.R;

/**
 * The game's reminder service: once started it shows the app's name as a toast and stops itself.
 */
public class ToastService extends Service
{
	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		Toast.makeText(this, R.string.app_name, Toast.LENGTH_SHORT).show();
		stopSelf();
		// With START_NOT_STICKY, the system does not recreate the service after its process is
		// killed, so no toast reappears later.
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}
}
