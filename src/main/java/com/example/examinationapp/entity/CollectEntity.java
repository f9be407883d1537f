/*
 * Base of server replies; Gson sets the private fields by reflection, so no setters exist.
 */
package com.example.examinationapp.entity;

// 服务器的应答：是否成功和消息
public class CollectEntity {
	private boolean success;
	private String message;

	public boolean isSuccess() {
		return success;
	}

	public String getMessage() {
		return message;
	}
}
