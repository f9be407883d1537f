/*
 * Builds the start screen from two independent GET requests, one for papers and one for exam
 * history, each filling its own list view when its reply arrives. Both replies are parsed by
 * HttpManger.getData and wrapped in an adapter, so neither list has an adapter until its request
 * succeeds. A failure of either request shows the same toast through the shared Handler_Text base.
 */
package com.example.examinationapp.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import com.example.examinationapp.R;
import com.example.examinationapp.adapter.Adapter_Fragment_Course;
import com.example.examinationapp.adapter.Adapter_Histroy_test_pager;
import com.example.examinationapp.entity.Entity_More_Page;
import com.example.examinationapp.entity.Entity_history_list;
import com.example.examinationapp.utils.Address;
import com.example.examinationapp.utils.HttpManger;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.Arrays;

import org.apache.http.Header;

// 启动界面：从服务器获取试卷和考试历史，交给两个适配器显示
public class Activity_Main extends Activity {
	/**
	 * One client serves both requests, which run asynchronously and may complete in either order.
	 */
	private AsyncHttpClient asyncHttpClient = new AsyncHttpClient();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Final so the anonymous handlers can still reach the views when the replies come back.
		final ListView list_paper = (ListView) findViewById(R.id.list_paper);
		final ListView list_history = (ListView) findViewById(R.id.list_history);

		asyncHttpClient.get(Address.PAPERLIST_URL, new Handler_Text() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {
				// The paper reply is one JSON object, parsed whole into Entity_More_Page and
				// handed to the adapter.
				list_paper.setAdapter(new Adapter_Fragment_Course(
						Activity_Main.this, HttpManger.getData(responseString,
								Entity_More_Page.class)));
			}
		});
		asyncHttpClient.get(Address.HISTORY_URL, new Handler_Text() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {
				// History arrives as a JSON array, so it is parsed to an array and wrapped with
				// Arrays.asList, a fixed-size list backed by that array.
				list_history.setAdapter(new Adapter_Histroy_test_pager(Arrays
						.asList(HttpManger.getData(responseString,
								Entity_history_list[].class)), Activity_Main.this));
			}
		});
	}

	// 网络不可用时提示
	abstract class Handler_Text extends TextHttpResponseHandler {

		/**
		 * Status and body are ignored, so every failure this handler reports gives the same toast.
		 */
		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {
			HttpManger.showMsg(Activity_Main.this, "网络不可用，请检查网络！");
		}
	}
}
