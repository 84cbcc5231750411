// Stand-in for Alipay's payment app (not the real app): the Binder interface of its payment
// service, written by hand. The service lives in this process here, so asInterface hands out the
// local object.
package com.alipay.mobile.securepay;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ISecurePay extends IInterface {
	String DESCRIPTOR = "com.alipay.mobile.securepay.ISecurePay";

	/** Pays the signed order; answers "resultStatus={..};memo={..};result={..}". */
	String pay(String orderInfo) throws RemoteException;

	abstract class Stub extends Binder implements ISecurePay {
		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static ISecurePay asInterface(IBinder binder) {
			// A remote binder gives null here; a generated AIDL Stub wraps it in a proxy.
			return binder == null ? null : (ISecurePay) binder.queryLocalInterface(DESCRIPTOR);
		}

		public IBinder asBinder() {
			return this;
		}
	}
}
