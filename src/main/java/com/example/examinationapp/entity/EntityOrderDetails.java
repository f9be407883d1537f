/*
 * Order fields as parsed from the reply, with both amounts kept as the strings received.
 */
package com.example.examinationapp.entity;

// 订单详情，trxStatus 为 INIT 或 SUCCESS
public class EntityOrderDetails {
	private int id;
	private int userId;
	private int paperId;
	private String orderAmount;
	private String amount;
	/**
	 * The key sent back to mark this order paid, as the tests do with orderUpdate.
	 */
	private String requestId;
	private String trxStatus;

	public int getId() {
		return id;
	}

	public int getUserId() {
		return userId;
	}

	public int getPaperId() {
		return paperId;
	}

	public String getOrderAmount() {
		return orderAmount;
	}

	public String getAmount() {
		return amount;
	}

	public String getRequestId() {
		return requestId;
	}

	public String getTrxStatus() {
		return trxStatus;
	}
}
