package com.example.examinationapp.utils;

/**
 * Holds one process-wide static paper id, replaced by each setPaperId call.
 */
public class StaticUtils {
	// 正在做的试卷id
	private static int paperId;

	public static void setPaperId(int paperId) {
		StaticUtils.paperId = paperId;
	}
}
