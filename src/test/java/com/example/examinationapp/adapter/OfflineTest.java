/*
 * Checks two paths that need no server: buying when nothing answers, and RSA signing against a
 * freshly generated key pair. No server is started here, so the order request fails and the
 * network toast is expected.
 */
package com.example.examinationapp.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.Base64;

import com.example.examinationapp.alipay.Rsa;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

// 没有服务器时的购买，和支付签名
@RunWith(RobolectricTestRunner.class)
public class OfflineTest {

	@Test
	public void buyWithoutServerSaysNetworkUnavailable() throws Exception {
		// A plain Activity and null data are enough because only getOrderForm is exercised; the
		// toast wait is reused from ExamAppTest.
		new Adapter_Fragment_Course(Robolectric.buildActivity(Activity.class).setup().get(), null)
				.getOrderForm(3, 0);
		ExamAppTest.idleToast();
		assertEquals("网络不可用，请检查网络！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void rsaSignsWithAKeyAndNotWithoutOne() throws Exception {
		// A new key pair is generated each run; Base64 of its PKCS#8 private-key encoding is the
		// form Rsa.sign expects.
		KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
		String sign = Rsa.sign("订单", Base64.encodeToString(keys.getPrivate().getEncoded(), Base64.DEFAULT));
		Signature verifier = Signature.getInstance("SHA1WithRSA");
		verifier.initVerify(keys.getPublic());
		verifier.update("订单".getBytes("UTF-8"));
		// Verifying with the matching public key over the same UTF-8 bytes confirms both the
		// algorithm and the Base64 signature format.
		assertTrue(verifier.verify(Base64.decode(sign, Base64.DEFAULT)));
		assertNull(Rsa.sign("订单", ""));
	}
}
