/*
 * A history row filled by Gson, so field names must match the JSON keys exactly, including the
 * lower-case avgscore.
 */
package com.example.examinationapp.entity;

// 考试历史的一条记录
public class Entity_history_list {
	private String paperName;
	private int avgscore;
	private int userScore;
	private String addTime;

	public String getPaperName() {
		return paperName;
	}

	public int getAvgscore() {
		return avgscore;
	}

	public int getUserScore() {
		return userScore;
	}

	public String getAddTime() {
		return addTime;
	}
}
