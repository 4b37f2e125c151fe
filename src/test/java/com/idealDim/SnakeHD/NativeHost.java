/*
 * Launches Defence3D and sends each line of the calls file to CalleNo.FuncCall, idling the main
 * looper after each one. It then prints the result plus any activity or service the call started
 * and the latest toast and dialog. Because log lines also go to standard output, they appear among
 * these reports in the order they were written.
 */
package com.idealDim.SnakeHD;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.CalleNo.CalleNo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

/**
 * Stands in for the native game, which is not rebuilt here. It launches Defence3D, then makes the
 * calls that native code would make, one a line of the file named by the system property "calls"
 * ("ID VALUE"), and prints what each returned and what it made Android do.
 * Run: mvn -q test -Dtest=NativeHost -Dcalls=FILE
 */
@RunWith(RobolectricTestRunner.class)
public class NativeHost
{
	@Test
	public void run() throws Exception
	{
		Defence3D activity = Robolectric.buildActivity(Defence3D.class).setup().get();
		// Set after launch, so log lines written during onCreate are not printed.
		ShadowLog.stream = System.out;
		ShadowApplication app = shadowOf(activity.getApplication());
		for(String line : Files.readAllLines(Paths.get(System.getProperty("calls"))))
		{
			if(line.trim().isEmpty())
				continue;
			// The limit of 2 keeps any spaces inside the value. A line holding only an id gets "",
			// and an id that is not a number makes parseInt throw, which ends the run.
			String[] call = line.trim().split(" ", 2);
			String result = CalleNo.FuncCall(Integer.parseInt(call[0]), call.length > 1 ? call[1] : "");
			shadowOf(Looper.getMainLooper()).idle();
			System.out.println("FuncCall("+line.trim()+") returned "+result);
			// Each poll takes only the next queued intent, so if a call starts two activities, the
			// second is printed under the following line.
			Intent started = app.getNextStartedActivity();
			if(started != null)
				System.out.println("  activity: "+started.getAction()+" "+started.getData()+" "+started.getExtras());
			Intent service = app.getNextStartedService();
			if(service != null)
				System.out.println("  service: "+service.getComponent().getClassName());
			// The latest toast and dialog are never cleared, so the same ones are printed again
			// after every later call until a newer one appears.
			if(ShadowToast.getTextOfLatestToast() != null)
				System.out.println("  latest toast: "+ShadowToast.getTextOfLatestToast());
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			if(dialog != null)
				System.out.println("  latest dialog: "+shadowOf(dialog).getTitle()+" "+Arrays.toString(shadowOf(dialog).getItems()));
		}
	}
}
