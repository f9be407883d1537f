package com.example.examinationapp.utils;

import android.content.Context;
import android.widget.Toast;

import com.google.gson.Gson;

/**
 * getData parses a reply with a fresh Gson, returning null for null text and throwing on malformed
 * JSON; showMsg shows a short toast.
 */
public class HttpManger {

	// 把服务器返回的 json 解析成实体
	public static <T> T getData(String json, Class<T> cls) {
		return new Gson().fromJson(json, cls);
	}

	public static void showMsg(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}
