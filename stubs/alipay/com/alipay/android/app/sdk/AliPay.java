// 支付宝 SDK 的替身（stand-in）：真正的 SDK 不在任何仓库里，这里不付款，
// 总是以 SDK 的结果格式回答“未支付”（6001），从不回答 9000。
package com.alipay.android.app.sdk;

import android.app.Activity;
import android.os.Handler;

public class AliPay {

	public AliPay(Activity activity, Handler handler) {
	}

	public String pay(String orderInfo) {
		return "resultStatus={6001};memo={未支付：本机没有支付宝};result={}";
	}
}
