/*
 * Binds to the Alipay secure-pay service, waits on a worker thread until the binder arrives, calls
 * its pay method with the order string, and posts the returned string, or the exception text, to
 * the caller's Handler. The connection callback and the worker thread meet through lock:
 * onServiceConnected sets mAlixPay and notifies, while the worker waits until it is set.
 */
package com.velverel.gamealipay.alipay;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;

import com.alipay.mobile.securepay.ISecurePay;

/** 绑定支付宝安全支付服务，在工作线程中支付，把结果串发给调用者的 Handler */
public class MobileSecurePayer {
	public static final String PAY_ACTION = "com.alipay.mobile.securepay.PAY";

	private final Object lock = new Object();
	/**
	 * Set by onServiceConnected and read by the worker thread; null until the binding completes.
	 */
	private ISecurePay mAlixPay = null;

	private final ServiceConnection mAlixPayConnection = new ServiceConnection() {
		public void onServiceConnected(ComponentName className, IBinder service) {
			synchronized (lock) {
				mAlixPay = ISecurePay.Stub.asInterface(service);
				lock.notify();
			}
		}

		public void onServiceDisconnected(ComponentName className) {
			mAlixPay = null;
		}
	};

	/** 支付已发起时返回 true */
	public boolean pay(final String strOrderInfo, final Handler callback,
			final int myWhat, final Activity activity) {
		// The same application context is used for bindService and for unbindService on the worker
		// thread.
		final Context context = activity.getApplicationContext();
		Intent intent = new Intent(PAY_ACTION)
				.setPackage(MobileSecurePayHelper.ALIPAY_PACKAGE);
		// If bindService refuses, no thread starts and false tells the caller nothing is pending.
		if (!context.bindService(intent, mAlixPayConnection, Context.BIND_AUTO_CREATE)) {
			return false;
		}
		new Thread(new Runnable() {
			public void run() {
				String strRet;
				try {
					synchronized (lock) {
						// The loop keeps waiting on any wake-up that comes before the binder is
						// set.
						while (mAlixPay == null) {
							lock.wait();
						}
					}
					strRet = mAlixPay.pay(strOrderInfo);
				} catch (Exception e) {
					// A failed call still produces a message: the exception text takes the place
					// of the result string.
					strRet = e.toString();
				}
				// Unbinds after every attempt, success or failure, before the result is posted.
				context.unbindService(mAlixPayConnection);
				// The message carries myWhat as its what and the result string as its obj.
				callback.sendMessage(callback.obtainMessage(myWhat, strRet));
			}
		}).start();
		return true;
	}
}
