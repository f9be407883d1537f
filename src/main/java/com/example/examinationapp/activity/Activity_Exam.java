/*
 * Sets the exam screen's title from the paperId extra of the starting intent, using 0 when the
 * extra is absent.
 */
package com.example.examinationapp.activity;

import android.app.Activity;
import android.os.Bundle;

// 做题界面：这里只显示传进来的试卷id
public class Activity_Exam extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("试卷" + getIntent().getIntExtra("paperId", 0));
	}
}
