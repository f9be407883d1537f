/*
 * One paper row as Gson fills it from paperList, with the field names serving as the JSON keys.
 * Missing numbers stay 0, a missing flag stays false and missing strings stay null, so code
 * reading endTime or price must allow for null.
 */
package com.example.examinationapp.entity;

// 一套试卷：flag 为 true 是免费的，false 是付费的
public class More_Entity {
	private int id;
	private String name;
	private String info;
	// 结束时间 yyyy-MM-dd HH:mm:ss，可能没有
	private String endTime;
	private boolean flag;
	private int joinNum;
	private int avgScore;
	private int maxScore;
	private int payNum;
	private String price;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getInfo() {
		return info;
	}

	public String getEndTime() {
		return endTime;
	}

	public boolean isFlag() {
		return flag;
	}

	public int getJoinNum() {
		return joinNum;
	}

	public int getAvgScore() {
		return avgScore;
	}

	public int getMaxScore() {
		return maxScore;
	}

	public int getPayNum() {
		return payNum;
	}

	public String getPrice() {
		return price;
	}
}
