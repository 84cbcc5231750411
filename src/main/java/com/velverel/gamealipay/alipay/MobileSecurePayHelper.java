/*
 * Asks the package manager whether the Alipay secure-pay package is installed and, when it is not,
 * shows an alert asking the user to install it first.
 */
package com.velverel.gamealipay.alipay;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;

import com.velverel.gamealipay.R;

/** 检查支付宝安全支付服务是否已安装 */
public class MobileSecurePayHelper {
	/**
	 * MobileSecurePayer also uses this name to target its bind intent, so the check and the
	 * binding look at the same package.
	 */
	public static final String ALIPAY_PACKAGE = "com.alipay.mobile.securepay";

	private Context mContext;

	public MobileSecurePayHelper(Context context) {
		mContext = context;
	}

	/** 已安装返回 true；未安装则提示用户先安装，返回 false */
	public boolean detectMobile_sp() {
		try {
			// Only the lookup matters; flags 0 asks for no extra details, and a missing package
			// raises NameNotFoundException.
			mContext.getPackageManager().getPackageInfo(ALIPAY_PACKAGE, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			new AlertDialog.Builder(mContext)
					.setTitle(R.string.confirm_install_hint)
					.setMessage(R.string.confirm_install)
					.setPositiveButton(R.string.Ensure, null).show();
			return false;
		}
	}
}
