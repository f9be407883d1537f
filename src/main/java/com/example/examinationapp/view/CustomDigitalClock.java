/*
 * Counts down to the epoch-millisecond time given to setEndTime, refreshing its text about once a
 * second.
 */
package com.example.examinationapp.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.TextView;

// 倒计时：显示到结束时间还剩的天数和 时:分:秒，每秒刷新
public class CustomDigitalClock extends TextView {
	private long endTime;
	private Handler handler = new Handler();
	private Runnable ticker = new Runnable() {
		public void run() {
			// Counts whole seconds left and never goes negative; for example, 90061000 ms gives
			// 90061 s, shown as 1天01:01:01.
			long left = Math.max(0, endTime - System.currentTimeMillis()) / 1000;
			setText(String.format("%d天%02d:%02d:%02d", left / 86400,
					left / 3600 % 24, left / 60 % 60, left % 60));
			if (left > 0) {
				handler.postDelayed(this, 1000);
			}
		}
	};

	public CustomDigitalClock(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
		// Dropping any pending tick keeps a single chain running when the end time is reset.
		handler.removeCallbacks(ticker);
		ticker.run();
	}
}
