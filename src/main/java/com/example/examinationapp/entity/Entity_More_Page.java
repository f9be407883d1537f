/*
 * One page of papers parsed by Gson; paperList is null when the reply lacks that key.
 */
package com.example.examinationapp.entity;

import java.util.List;

// 试卷列表的一页
public class Entity_More_Page {
	private List<More_Entity> paperList;

	public List<More_Entity> getPaperList() {
		return paperList;
	}
}
