/*
 * Signs a string with the RSA private key from a PKCS12 stream: it loads the store with the
 * password, takes the key under alias, and returns the SHA1withRSA signature of the UTF-8 bytes in
 * Base64.
 */
package com.velverel.gamealipay.unionpay;

import android.util.Base64;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.Signature;

/** 用 PKCS12 证书中的私钥签名 */
public class SignBy {

	/** 返回 original 的 SHA1withRSA 签名，Base64 编码 */
	public static String createSign(String original, String alias,
			String password, InputStream p12) throws Exception {
		KeyStore store = KeyStore.getInstance("PKCS12");
		// The same password opens both the store and the key.
		store.load(p12, password.toCharArray());
		PrivateKey key = (PrivateKey) store.getKey(alias, password.toCharArray());
		Signature signature = Signature.getInstance("SHA1withRSA");
		signature.initSign(key);
		signature.update(original.getBytes("UTF-8"));
		// NO_WRAP gives a single line with no line breaks.
		return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
	}
}
