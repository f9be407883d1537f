package com.example.examinationapp.alipay;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * Key decoding, UTF-8 encoding of the content and signing all sit in one try block. Any failure
 * among them, not only a bad key, prints its stack trace and yields null. The signature is
 * returned as Base64 on a single line, without line breaks.
 */
public class Rsa {

	// 用商户私钥（Base64 的 PKCS#8）对内容做 SHA1withRSA 签名，私钥不可用时返回 null
	public static String sign(String content, String privateKey) {
		try {
			Signature signature = Signature.getInstance("SHA1WithRSA");
			signature.initSign(KeyFactory.getInstance("RSA").generatePrivate(
					new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT))));
			signature.update(content.getBytes("UTF-8"));
			return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
