/*
 * Robolectric tests that call CalleNo.FuncCall with each FC_ id, as native code would, after
 * launching Defence3D on a device shadowed with 1 GB of memory. Each test checks one or more of:
 * the returned string, the activity or service the call started, the latest toast or dialog, or
 * the last log line that a helper wrote under its tag. The call helper idles the main looper after
 * every call, so posted work has run before any assertion. The network tests start a local
 * HttpServer and poll, because the downloads run on background threads.
 */
package com.CalleNo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.fortumo.pay.RequestPayment;
import com.idealDim.SnakeHD.Defence3D;
import com.payment.alipayVIP;
import com.payment.paymentWallVIP;
import com.sun.net.httpserver.HttpServer;
import com.toast.ToastService;

import io.sigpipe.jbsdiff.Diff;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class CalleNoTest
{
	private Defence3D activity;
	private HttpServer server;
	/**
	 * The server's handler thread writes this list while the test thread reads it, hence the
	 * thread-safe type; it keeps each request's path and query in the order they arrived.
	 */
	private final List<String> requests = new CopyOnWriteArrayList<String>();

	@Before
	public void launch() throws Exception
	{
		// Memory is shadowed before the activity is built because onCreate reads it. 1073741824
		// bytes is above the 536870912-byte threshold, so Defence3D.m_bigMem becomes true.
		ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
		memoryInfo.totalMem = 1024L * 1024 * 1024;
		Context context = RuntimeEnvironment.getApplication();
		shadowOf((ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memoryInfo);
		activity = Robolectric.buildActivity(Defence3D.class).setup().get();
	}

	@After
	public void stop()
	{
		// Only tests that called serve have a server. stop(0) closes it at once, so its port and
		// thread do not outlive the test.
		if(server != null)
			server.stop(0);
	}

	private String call(int id, String value)
	{
		String result = CalleNo.FuncCall(id, value);
		// Work that a call posts to the main thread (dialogs, toasts, handler messages) runs only
		// when the paused looper is idled, so every assertion sees its effects.
		shadowOf(Looper.getMainLooper()).idle();
		return result;
	}

	private static String log(String tag)
	{
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
		// Gives the newest message for the tag, or null when that tag has logged nothing; earlier
		// lines are ignored.
		return logs.isEmpty() ? null : logs.get(logs.size() - 1).msg;
	}

	private Intent started()
	{
		// Pops the next queued started activity, so each intent is seen only once; null means
		// nothing more was started.
		return shadowOf(activity.getApplication()).getNextStartedActivity();
	}

	/** Serves body at every path on 127.0.0.1 and returns the base URL; each request's path is kept. */
	private String serve(final byte[] body) throws Exception
	{
		// Port 0 lets the system choose a free port, which is read back below; backlog 0 takes the
		// system default.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			requests.add(exchange.getRequestURI().toString());
			// A length of 0, as for the empty body in forgetPwdSendsTheRequest, makes HttpServer
			// send a chunked response; closing the exchange ends it.
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		return "http://127.0.0.1:"+server.getAddress().getPort();
	}

	/** Runs the main looper until a background job starts an activity, for up to ten seconds. */
	private Intent awaitStarted() throws Exception
	{
		// 200 rounds of 50 ms give the ten seconds.
		for(int i = 0; i < 200; i++)
		{
			// The update job hands its intent to the main thread, where it is started only when
			// the looper is idled, so the looper is idled before each check.
			shadowOf(Looper.getMainLooper()).idle();
			Intent intent = started();
			if(intent != null)
				return intent;
			Thread.sleep(50);
		}
		return null;
	}

	private static String md5(byte[] data) throws Exception
	{
		// Signum 1 reads the digest as unsigned, and %032x pads the result; a digest with leading
		// zero digits would otherwise print fewer than 32 characters.
		return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
	}

	@Test
	public void startHandsNativeCodeTheDevice()
	{
		// Expects five comma-separated numbers: the first two whole, the last three made of digits
		// and dots.
		assertTrue(call(CalleNo.FC_DisplayMetrics, "").matches("\\d+,\\d+,[\\d.]+,[\\d.]+,[\\d.]+"));
		assertEquals(Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID), call(CalleNo.FC_DeviceIdLogin, ""));
		// get(0) is the earliest Ideal line in this test, whichever call wrote it; it must hand
		// over FC_LoginType_DeviceId with a null object.
		assertEquals("AddJniObject "+CalleNo.FC_LoginType_DeviceId+" null", ShadowLog.getLogsForTag("Ideal").get(0).msg);
	}

	@Test
	public void queries()
	{
		assertEquals("Google_HD", call(CalleNo.FC_Channel, ""));
		// The expected values come from the test build and Robolectric's defaults: version code 1,
		// name 1.0, region US.
		assertEquals("1", call(CalleNo.FC_Version, "code"));
		assertEquals("1.0", call(CalleNo.FC_Version, "name"));
		assertEquals("android 35", call(CalleNo.FC_OS_Version, ""));
		String uuid = call(CalleNo.FC_GET_uuid, "");
		assertTrue(uuid.matches("[0-9a-f]{32}"));
		// A second call must give a different id, so nothing may be cached between calls.
		assertNotEquals(uuid, call(CalleNo.FC_GET_uuid, ""));
		assertEquals("US", call(CalleNo.FC_Get_Region, ""));
		// Whole hours, truncated toward zero: an offset of -19800000 ms (-5:30) gives -5, and
		// +5:45 gives 5.
		assertEquals(String.valueOf(TimeZone.getDefault().getRawOffset() / 3600000), call(CalleNo.FC_Get_Timezone, ""));
		Calendar now = Calendar.getInstance();
		// Calendar.MONTH counts from 0, so March (2) must be reported as 3.
		assertEquals(String.valueOf(now.get(Calendar.MONTH) + 1), call(CalleNo.FC_GetMonth, ""));
		assertEquals(String.valueOf(now.get(Calendar.DAY_OF_MONTH)), call(CalleNo.FC_GetDay, ""));
		assertEquals("False", call(CalleNo.FC_WP_MEM_512, ""));
	}

	@Test
	public void emailSendsTheBodyToTheReceiver()
	{
		// The value is split on ';' into receiver, subject and body; only the receiver and the
		// body are checked.
		call(CalleNo.FC_Email, "to@x.org;s;body");
		Intent intent = started();
		assertEquals(Intent.ACTION_SEND, intent.getAction());
		assertArrayEquals(new String[]{"to@x.org"}, intent.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("body", intent.getStringExtra(Intent.EXTRA_TEXT));
		// With only two fields the value is not split: the receiver is empty and the whole string
		// becomes the body.
		call(CalleNo.FC_Email, "just;body");
		intent = started();
		assertArrayEquals(new String[]{""}, intent.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("just;body", intent.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void linksOpenTheirUrl()
	{
		call(CalleNo.FC_Rate, "");
		// The rating link is built from the package name.
		assertEquals("https://play.google.com/store/apps/details?id=com.idealDim.SnakeHD", started().getDataString());
		call(CalleNo.FC_OpenWeb, "https://web.example/");
		assertEquals("https://web.example/", started().getDataString());
		call(CalleNo.FC_OpenAgreement, "https://agreement.example/");
		assertEquals("https://agreement.example/", started().getDataString());
		call(CalleNo.FC_Update_App, "https://update.example/");
		// An update link is opened through a chooser whose EXTRA_INTENT is the plain view intent.
		Intent chooser = started();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("https://update.example/", view.getDataString());
	}

	@Test
	public void openToastStartsTheServiceThatShowsTheAppName()
	{
		call(CalleNo.FC_OpenToast, "");
		// Robolectric only records that the service was started and does not run it, so the test
		// builds the service from that intent and delivers one start command (flags 0, startId 1).
		Intent intent = shadowOf(activity.getApplication()).getNextStartedService();
		assertEquals(ToastService.class.getName(), intent.getComponent().getClassName());
		Robolectric.buildService(ToastService.class, intent).create().startCommand(0, 1);
		// ToastService shows app_name, which is "Defence3D" in this build.
		assertEquals("Defence3D", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void saveNowTimeWritesSeconds() throws Exception
	{
		File folder = new File("/data/data/"+activity.getPackageName());
		List<File> made = new ArrayList<File>();
		// Walks up to the first existing directory, recording each missing one deepest first. The
		// finally block then deletes children before parents and removes only what the test
		// created.
		for(File f = folder; !f.exists(); f = f.getParentFile())
			made.add(f);
		folder.mkdirs();
		try {
			// The saved value is in seconds, not milliseconds, and must lie between the two
			// truncated readings.
			long before = System.currentTimeMillis() / 1000;
			call(CalleNo.FC_SaveNowTime, "time.txt");
			long saved = Long.parseLong(new String(Files.readAllBytes(new File(folder, "time.txt").toPath()), "UTF-8"));
			assertTrue(saved >= before && saved <= System.currentTimeMillis() / 1000);
		} finally {
			new File(folder, "time.txt").delete();
			for(File f : made)
				f.delete();
		}
	}

	@Test
	public void forgetPwdSendsTheRequest() throws Exception
	{
		// An empty body: only the request itself is checked.
		String base = serve(new byte[0]);
		call(CalleNo.FC_ForgetPwd, base+"/forget?user=u");
		// The request is sent from another thread, so the test polls for up to ten seconds.
		for(int i = 0; i < 200 && requests.isEmpty(); i++)
			Thread.sleep(50);
		// Exactly one request, with its path and query passed through unchanged.
		assertEquals(Arrays.asList("/forget?user=u"), requests);
	}

	/**
	 * Makes a buy call, asserts the method dialog's title and its exact items in order, and
	 * returns the dialog so the caller can click an item.
	 */
	private AlertDialog buyGemDialog(String value, String... items)
	{
		call(CalleNo.FC_BuyGem, value);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Please Select Payment Method", shadowOf(dialog).getTitle());
		assertArrayEquals(items, shadowOf(dialog).getItems());
		return dialog;
	}

	@Test
	public void buyGemChoosesTheMethod()
	{
		// With the default channel and a US locale, cube_100 offers two methods, and the whole
		// value, not just the product, reaches the chosen helper.
		shadowOf(buyGemDialog("x#cube_100#y", "Google Wallet", "PaymentWall")).clickOnItem(0);
		assertEquals("RequestPurchase x#cube_100#y unpaid", log("IdealBillingHelper"));
		shadowOf(buyGemDialog("x#cube_100#y", "Google Wallet", "PaymentWall")).clickOnItem(1);
		assertEquals("RequestPayment x#cube_100#y unpaid", log("PaymentWallHelper"));
		// cube_500 adds a third method, so the offered list depends on the product.
		buyGemDialog("x#cube_500#y", "Google Wallet", "PaymentWall", "Fortumo");

		// A value carrying '|' fields skips the dialog and starts the RequestPayment activity,
		// with the value unchanged as its PID extra.
		call(CalleNo.FC_BuyGem, "x#cube_500#y|Google_IAB|PaymentWall");
		Intent intent = started();
		assertEquals(RequestPayment.class.getName(), intent.getComponent().getClassName());
		assertEquals("x#cube_500#y|Google_IAB|PaymentWall", intent.getStringExtra("PID"));
		call(CalleNo.FC_BuyGem, "x#cube_vie#y");
		// The two spaces in the expected line mean the helper was called with an empty string.
		assertEquals("RequestPurchase  unpaid", log("MOLHelper"));

		// paymentWallVIP is a shared singleton, so the price is removed in finally to keep other
		// tests' price list empty; a product with a price skips the dialog.
		paymentWallVIP.Instance().mPrices.put("cube_vip", "9.99");
		try {
			call(CalleNo.FC_BuyGem, "x#cube_vip#y");
			assertEquals("RequestPayment cube_vip user null unpaid", log("paymentWallVIP"));
		} finally {
			paymentWallVIP.Instance().mPrices.clear();
		}

		// channelID is static and outlives the test, so it is restored in finally.
		String channel = Defence3D.channelID;
		try {
			Defence3D.channelID = "Samsung";
			call(CalleNo.FC_BuyGem, "x#cube_100#y");
			// The tag PaymentHelper, with a capital P, is not the paymentHelper tag that
			// stateGamingChecksPayment checks.
			assertEquals("RequestPurechase x#cube_100#y unpaid", log("PaymentHelper"));
			Defence3D.channelID = "Google_IPay";
			call(CalleNo.FC_BuyGem, "x#cube_300#y");
			// Google_IPay goes straight to billing, with no dialog.
			assertEquals("RequestPurchase x#cube_300#y unpaid", log("IdealBillingHelper"));
			Defence3D.channelID = "none";
			call(CalleNo.FC_BuyGem, "x#cube_100#y");
			// An unknown channel gets a toast instead of a dialog.
			assertEquals("No payment is supported", ShadowToast.getTextOfLatestToast());
		} finally {
			Defence3D.channelID = channel;
		}
	}

	@Test
	@Config(qualifiers = "vi-rVN")
	public void buyGemOffersInetInVietnam()
	{
		shadowOf(buyGemDialog("x#cube_vie#y", "MOL", "INet")).clickOnItem(1);
		assertEquals("RequestPayment INet unpaid", log("VEPayHelper"));
	}

	@Test
	@Config(qualifiers = "zh-rCN")
	public void buyGemTakesAliPayInChina()
	{
		// The user id is set first because the purchase line carries it.
		call(CalleNo.FC_NotifyUserId, "u1");
		call(CalleNo.FC_BuyGem, "x#cube_100#y");
		// Only the middle '#' field reaches the log, and the order id must be 18 digits.
		assertTrue(log("AliPayHelper").matches("RequestPurchase cube_100 user u1 order \\d{18} unpaid"));
		alipayVIP.Instance().mItems.add("cube_vip");
		try {
			call(CalleNo.FC_BuyGem, "x#cube_vip#y");
			assertTrue(log("alipayVIP").matches("RequestPurchase cube_vip user u1 order \\d{18} unpaid"));
			// A product in the VIP catalogue is bought with no method dialog.
			assertNull(ShadowAlertDialog.getLatestAlertDialog());
		} finally {
			alipayVIP.Instance().mItems.clear();
		}
	}

	@Test
	public void bluePayRequests()
	{
		call(CalleNo.FC_Blue_SMS, "");
		assertEquals("RequestSMSPayment Blue_SMS unpaid", log("BluePayHelper"));
		call(CalleNo.FC_Blue_12Call, "");
		assertEquals("RequestPayment 12 Call unpaid", log("BluePayHelper"));
		call(CalleNo.FC_Blue_TrueMoney, "");
		assertEquals("RequestPayment True Money unpaid", log("BluePayHelper"));
	}

	@Test
	public void stateGamingChecksPayment()
	{
		call(CalleNo.FC_StateGame, "StateMenu");
		// Only the StateGaming state checks payment; any other state must leave the paymentHelper
		// tag empty.
		assertNull(log("paymentHelper"));
		call(CalleNo.FC_StateGame, "StateGaming");
		assertNotNull(log("paymentHelper"));
	}

	@Test
	public void notifyUserIdReachesBillingAndTapjoy()
	{
		// The id comes back unchanged. The billing line is written from a main-thread message, so
		// it appears only after call idles the looper.
		assertEquals("u7", call(CalleNo.FC_NotifyUserId, "u7"));
		assertEquals("user u7 owns no purchases, unpaid", log("IdealBillingHelper"));
		// The last Ideal line hands FC_TapjoyOK a point count of "0".
		assertEquals("AddJniObject "+CalleNo.FC_TapjoyOK+" 0", log("Ideal"));
	}

	@Test
	public void servicesAreReached()
	{
		call(CalleNo.FC_TalkingData, "level1");
		// CallFuncOnUIThread logs from the main thread, so this check needs the idle in call;
		// SubmitTDEventOnly logs at once.
		assertEquals("CallFuncOnUIThread level1", log("TDManager"));
		call(CalleNo.FC_TalkingDataOnly, "level2");
		assertEquals("SubmitTDEventOnly level2", log("TDManager"));
		call(CalleNo.FC_FacebookLoginRequest, "");
		assertEquals("RequestLogin refused here", log("FacebookFragment"));
		call(CalleNo.FC_Facebook_share, "great");
		// Only the start of the line is matched, because the line goes on with the link.
		assertTrue(log("FacebookFragment").startsWith("RequestShare Defence3D great "));
		call(CalleNo.FC_Facebook_Invite, "join");
		assertEquals("RequestInvite join", log("FacebookFragment"));
		call(CalleNo.FC_Tapjoy, "");
		assertNotNull(log("TapjoyHelper"));
		call(CalleNo.FC_Video_Ad_Watch, "");
		assertNotNull(log("Advertisement"));
		call(CalleNo.FC_JPush_RegisterId, "");
		// An empty registration id leaves the line ending in a space.
		assertEquals("AddJniObject "+CalleNo.FC_JPush_RegisterId_Ready+" ", log("Ideal"));
		call(CalleNo.FC_Load_Data_V, "");
		// Checks the first line for the tag, since other lines may follow it.
		assertEquals("startLoad: licence check refused, nothing downloaded", ShadowLog.getLogsForTag("DataDownloaderHelper").get(0).msg);
	}

	@Test
	public void updateVersionInstallsThePatchedApk() throws Exception
	{
		byte[] newApk = "the new apk".getBytes("UTF-8");
		ByteArrayOutputStream patch = new ByteArrayOutputStream();
		// Builds a real bsdiff patch from the installed APK to a short byte string, so applying
		// the patch must give back exactly those bytes.
		Diff.diff(Files.readAllBytes(new File(activity.getPackageCodePath()).toPath()), newApk, patch);
		String base = serve(patch.toByteArray());
		// The value's fields, separated by ';', are: patch file name, patch URL, MD5 in upper case
		// (so the comparison must ignore case), patch size, full-package URL.
		call(CalleNo.FC_Update_Version, "p.bin;"+base+"/p;"+md5(patch.toByteArray()).toUpperCase()+";"+patch.size()+";"+base+"/all");
		Intent intent = awaitStarted();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("application/vnd.android.package-archive", intent.getType());
		// The installer's data points at the patched file on disk.
		assertArrayEquals(newApk, Files.readAllBytes(new File(intent.getData().getPath()).toPath()));
	}

	@Test
	public void updateVersionFallsBackToTheFullPackage() throws Exception
	{
		byte[] patch = "not checked".getBytes("UTF-8");
		String base = serve(patch);
		// The MD5 of an empty array does not match the served bytes, so the job must fall back to
		// the full-package URL.
		call(CalleNo.FC_Update_Version, "p.bin;"+base+"/p;"+md5(new byte[0])+";"+patch.length+";"+base+"/all");
		assertEquals(base+"/all", awaitStarted().getDataString());
		// The right MD5 with a size one too large also falls back.
		call(CalleNo.FC_Update_Version, "p.bin;"+base+"/p;"+md5(patch)+";"+(patch.length + 1)+";"+base+"/all");
		assertEquals(base+"/all", awaitStarted().getDataString());
		// Only four fields: the server must still have just the two earlier requests, and nothing
		// may be opened.
		call(CalleNo.FC_Update_Version, "p.bin;"+base+"/p;"+md5(patch)+";"+base+"/all");
		// Half a second for any stray background job to show itself.
		Thread.sleep(500);
		assertEquals(2, requests.size());
		assertNull(started());
	}
}
