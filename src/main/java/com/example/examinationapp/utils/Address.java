package com.example.examinationapp.utils;

// 服务器接口地址（服务器在本机）
public class Address {
	public static final String HOST = "http://127.0.0.1:8089/exam/";
	// 获取试卷的订单
	public static final String PAYQUESTIONS_URL = HOST + "order";
	// 支付成功后更新订单
	public static final String UPDATAPAYINTERFACE = HOST + "orderPaid";
}
