/*
 * Endpoint URLs are compile-time constants built from HOST, so changing HOST moves every endpoint;
 * the tests connect through these same constants.
 */
package com.example.examinationapp.utils;

// 服务器接口地址（服务器在本机）
public class Address {
	public static final String HOST = "http://127.0.0.1:8089/exam/";
	// 试卷列表
	public static final String PAPERLIST_URL = HOST + "paperList";
	// 考试历史
	public static final String HISTORY_URL = HOST + "history";
	// 获取试卷的订单
	public static final String PAYQUESTIONS_URL = HOST + "order";
	// 支付成功后更新订单
	public static final String UPDATAPAYINTERFACE = HOST + "orderPaid";
}
