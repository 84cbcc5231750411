/*
 * Shared fixture for the Robolectric tests. It starts a PaymentServer and rewrites every server
 * URL of the game to point at it, installs the Alipay package and registers a binder for the pay
 * intent, starts MainActivity with a user and server id, opens the payment choice for a pack, and
 * pumps the main looper until a condition holds. The server must start first, so that the URLs are
 * redirected before any screen sends a request.
 */
package com.velverel.gamealipay;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.ListView;

import com.alipay.mobile.securepay.SecurePayService;
import com.velverel.gamealipay.alipay.MobileSecurePayHelper;
import com.velverel.gamealipay.alipay.MobileSecurePayer;
import com.velverel.gamealipay.util.PayUitl;
import com.velverel.gamealipay.util.Upomp_Pay_Info;

import java.util.function.BooleanSupplier;

import gameserver.PaymentServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The host's part: the payment server stand-in, the URLs pointed at it, Alipay's app, the screens. */
public final class Host {

	public static PaymentServer startServer() throws Exception {
		PaymentServer server = new PaymentServer();
		pointAt(server.base());
		return server;
	}

	/** Points every server URL of the game at base, keeping its path. */
	public static void pointAt(String base) {
		// These URLs are static fields, so the redirect stays in place for later tests in the same
		// JVM until changed again.
		PayUitl.zhihubaosignUrl = moved(PayUitl.zhihubaosignUrl, base);
		PayUitl.zhihubaobuyUrl = moved(PayUitl.zhihubaobuyUrl, base);
		PayUitl.zhihubaoNotifyUrl = moved(PayUitl.zhihubaoNotifyUrl, base);
		PayUitl.mmpaysginUrl = moved(PayUitl.mmpaysginUrl, base);
		PayUitl.mmpaymmPayCheck = moved(PayUitl.mmpaymmPayCheck, base);
		Upomp_Pay_Info.signEndUrl = moved(Upomp_Pay_Info.signEndUrl, base);
	}

	private static String moved(String url, String base) {
		return url.replaceFirst("^http://[^/]+", base);
	}

	/** Installs the stand-in of Alipay's payment app and registers its binder for bindService. */
	public static void installAlipay() {
		PackageInfo info = new PackageInfo();
		info.packageName = MobileSecurePayHelper.ALIPAY_PACKAGE;
		// Registering the package lets MobileSecurePayHelper.detectMobile_sp find it.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
		// The intent is built the same way as in MobileSecurePayer.pay, so that the bindService
		// call there receives this service's binder.
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
				new Intent(MobileSecurePayer.PAY_ACTION).setPackage(MobileSecurePayHelper.ALIPAY_PACKAGE),
				new ComponentName(MobileSecurePayHelper.ALIPAY_PACKAGE, SecurePayService.class.getName()),
				Robolectric.setupService(SecurePayService.class).onBind(null));
	}

	/** Starts the pack list as the game does. */
	public static MainActivity startMain(String userId, String serverId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
				.putExtra("userId", userId).putExtra("serverId", serverId);
		// setup drives the activity through create, start and resume before it is returned.
		return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
	}

	/** Clicks the price button of a pack and opens the payment choice it asks for. */
	public static DioalogActivity openPack(MainActivity main, int position) {
		ListView list = main.findViewById(R.id.ProductListView);
		// Clicking the price button is expected to start DioalogActivity; that intent is then used
		// to build the screen.
		list.getChildAt(position).findViewById(R.id.ItemCloseWin).performClick();
		// getNextStartedActivity takes the intent off the queue of started activities.
		Intent intent = shadowOf(main).getNextStartedActivity();
		return Robolectric.buildActivity(DioalogActivity.class, intent).setup().get();
	}

	/** Runs the main looper until done holds, for ten seconds at most. */
	public static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Ten-second deadline; each pass runs pending main-looper tasks, then sleeps 10 ms so
		// worker threads can make progress.
		long deadline = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		// The condition is checked once more after the loop, so one that became true right at the
		// deadline still passes.
		assertTrue("timed out", done.getAsBoolean());
	}
}
