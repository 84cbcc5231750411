// Stand-in for China Mobile's MM billing SDK (not the real SDK), a billing service: init reports
// to the listener, order shows the order dialog (mm.purchasesdk.c.a). Every order ends unpaid
// unless a test has called payNextOrder().
package mm.purchasesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicBoolean;

import mm.purchasesdk.c.a;

public class Purchase {
	public static final int INIT_OK = 100;
	public static final int INIT_NO_APP_INFO = 110;
	public static final int BILL_ORDER_OK = 102;
	public static final int BILL_CANCEL = 222;
	public static final int BILL_UNPAID = 401;

	private static Purchase instance;
	private static final AtomicBoolean paidNext = new AtomicBoolean();
	private String appId;

	public static synchronized Purchase getInstance() {
		if (instance == null) {
			instance = new Purchase();
		}
		return instance;
	}

	public void setAppInfo(String appId, String appKey) {
		this.appId = appId;
	}

	public void init(Context context, final OnPurchaseListener listener) {
		final int code = appId == null ? INIT_NO_APP_INFO : INIT_OK;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onInitFinish(code);
			}
		});
	}

	public void order(Context context, String paycode, int count,
			String userData, OnPurchaseListener listener) {
		new a(context, paycode, count, userData, listener).show();
	}

	public static String getReason(int code) {
		switch (code) {
		case INIT_OK:
			return "初始化成功";
		case INIT_NO_APP_INFO:
			return "初始化失败：未设置应用信息";
		case BILL_ORDER_OK:
			return "订购成功";
		case BILL_CANCEL:
			return "用户取消了订购";
		case BILL_UNPAID:
			return "订购失败：未付费";
		default:
			return "未知错误：" + code;
		}
	}

	/** For tests only: the next order that is confirmed ends paid. */
	public static void payNextOrder() {
		paidNext.set(true);
	}

	/** Whether the order being signed now is paid; clears the mark. */
	public static boolean takePaidOrder() {
		return paidNext.getAndSet(false);
	}
}
