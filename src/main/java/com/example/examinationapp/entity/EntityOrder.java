/*
 * Order reply: the inherited success and message, plus the order under the JSON key entity.
 */
package com.example.examinationapp.entity;

// 获取订单的应答
public class EntityOrder extends CollectEntity {
	private EntityOrderDetails entity;

	public EntityOrderDetails getEntity() {
		return entity;
	}
}
