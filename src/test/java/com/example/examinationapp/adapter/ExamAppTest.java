/*
 * Runs the main screen under Robolectric against an exam server that is started once per class as
 * a separate JVM, then drives the paper and history adapters through their row views. Each test
 * gets a fresh Activity_Main and waits in start for both requests. Replies arrive off the test
 * thread, so each check after a request polls the main looper until an adapter or toast appears.
 * Toasts are reset between checks. Orders made on the server persist across tests in the same run.
 */
package com.example.examinationapp.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.example.examinationapp.R;
import com.example.examinationapp.activity.Activity_Exam;
import com.example.examinationapp.activity.Activity_Main;
import com.example.examinationapp.utils.Address;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

// 启动服务器替身，通过 Activity_Main 测试两个适配器
@RunWith(RobolectricTestRunner.class)
public class ExamAppTest {
	static Process server;
	Activity_Main activity;
	ListView list_paper, list_history;
	Adapter_Fragment_Course papers;

	@BeforeClass
	public static void startServer() throws Exception {
		// Launches the server source file with the running JVM's java executable, using a path
		// relative to the working directory, so the tests must run from the project root.
		server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
				"stubs/server/ExamServer.java").start();
		// 等服务器打印启动行，再答过一次请求
		new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
		new URL(Address.PAPERLIST_URL).openStream().close();
	}

	@AfterClass
	public static void stopServer() throws Exception {
		// Waiting ensures the server process has exited before the test JVM moves on.
		server.destroy();
		server.waitFor();
	}

	static void idle(BooleanSupplier done) throws Exception {
		// Polls at most 400 times at 50 ms, about 20 seconds, then returns without error; a
		// timeout shows up only as the next assertion failing.
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			// Runs tasks posted to the main looper, which is where the HTTP reply callbacks are
			// delivered.
			ShadowLooper.idleMainLooper();
		}
	}

	static void idleToast() throws Exception {
		// Any toast ends the wait, so callers reset ShadowToast first when an earlier toast would
		// end it too soon.
		idle(() -> ShadowToast.getTextOfLatestToast() != null);
	}

	// 一行里所有文字，用 | 分开
	static String texts(View view) {
		if (view instanceof TextView) {
			return ((TextView) view).getText() + "|";
		}
		String s = "";
		// A view that is neither a TextView nor a ViewGroup adds nothing; buttons are TextViews,
		// so their labels are included.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			s += texts(((ViewGroup) view).getChildAt(i));
		}
		return s;
	}

	@Before
	public void start() throws Exception {
		// setup() runs the lifecycle through resume, so onCreate has already sent both requests.
		activity = Robolectric.buildActivity(Activity_Main.class).setup().get();
		list_paper = activity.findViewById(R.id.list_paper);
		list_history = activity.findViewById(R.id.list_history);
		// Adapters are set only on success, so a failed request makes this wait time out and
		// leaves papers null.
		idle(() -> list_paper.getAdapter() != null && list_history.getAdapter() != null);
		papers = (Adapter_Fragment_Course) list_paper.getAdapter();
	}

	View paper(int position) {
		return papers.getView(position, null, list_paper);
	}

	@Test
	public void startShowsPapersAndHistory() {
		// These counts match the paper and history data the server serves.
		assertEquals(4, papers.getCount());
		assertEquals(2, list_history.getAdapter().getCount());
		for (int i = 0; i < 4; i++) {
			// Rows are printed only for inspection; this test asserts nothing about their text.
			System.out.println(texts(paper(i)));
		}
		for (int i = 0; i < 2; i++) {
			System.out.println(texts(list_history.getAdapter().getView(i, null, list_history)));
		}
	}

	@Test
	public void freePaperRowHidesMyScore() {
		// Texts are compared in layout order, so moving or adding a TextView in the row layout
		// changes this expected string.
		assertEquals("2014年数学真题|120人做过|平均得分78|我92分|", texts(paper(0)));
		// The row is rebuilt after the call, so the check covers rows created after
		// setVisibility(false).
		papers.setVisibility(false);
		assertEquals(View.GONE, paper(0).findViewById(R.id.mine_grade).getVisibility());
	}

	@Test
	public void doQuestionOpensExam() {
		// The shadow records the started intent instead of launching the activity, so the extras
		// can be read directly.
		paper(1).findViewById(R.id.do_question).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Activity_Exam.class.getName(), intent.getComponent().getClassName());
		assertEquals(2, intent.getIntExtra("paperId", 0));
		assertEquals(2, intent.getIntExtra("type", 0));
	}

	@Test
	public void paidPaperRowCountsDown() throws Exception {
		View row = paper(2);
		assertTrue(texts(row).startsWith("高考数学冲刺卷|36人购买|20元|"));
		// Milliseconds from now to the paper's end time, parsed in the default time zone.
		long left = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2036-06-07 09:00:00")
				.getTime() - System.currentTimeMillis();
		TextView clock = row.findViewById(R.id.tex_digil);
		String shown = clock.getText().toString();
		// Only the day count is pinned, as left / 86400000 whole days; for example, 3 days and 5
		// hours left gives 3, followed by any hh:mm:ss.
		assertTrue(shown, shown.matches(left / 86400000 + "天\\d\\d:\\d\\d:\\d\\d"));
		// The real sleep lets a wall-clock second pass, because the clock reads
		// System.currentTimeMillis, and idling one second then runs the reposted tick.
		Thread.sleep(1000);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertNotEquals(shown, clock.getText().toString());
	}

	@Test
	public void buyGetsInitOrderAndStopsAtBlankKey() throws Exception {
		// Buying row 2 requests an order from the server, and the adapter keeps that order's
		// requestId.
		paper(2).findViewById(R.id.buy_qustion_now).performClick();
		idleToast();
		// 空的商户私钥签不了名，支付就此停下
		assertEquals("", ShadowToast.getTextOfLatestToast());
		assertNotNull(papers.requestId);
	}

	@Test
	public void orderUpdatePaysTheOrder() throws Exception {
		// Row 3 differs from the row used in the buy test, so paying here cannot change the order
		// that test sees while the server keeps orders for the whole run.
		View row = paper(3);
		row.findViewById(R.id.buy_qustion_now).performClick();
		idleToast();
		// Clears the buy toast so the next wait stops only on the payment result.
		ShadowToast.reset();
		// Calls orderUpdate directly with the stored requestId, so the order is marked paid
		// without going through payment.
		papers.orderUpdate(papers.requestId);
		idleToast();
		assertEquals("支付成功！", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		// A second buy now finds the order already paid and must show the already-paid toast.
		row.findViewById(R.id.buy_qustion_now).performClick();
		idleToast();
		assertEquals("您已支付过该课程！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void historyRowShowsTexts() {
		assertEquals("2014年数学真题|平均得分:78分|我的得分:92分|2026-12-01 10:30:00|",
				texts(list_history.getAdapter().getView(0, null, list_history)));
	}

	@Test
	public void serverRefusalsShowItsMessage() throws Exception {
		// Paper 99 is not in the server's data, so the message from the refusal reply is what gets
		// toasted.
		papers.getOrderForm(99, 0);
		idleToast();
		assertEquals("没有这套试卷", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		// An unknown requestId is likewise refused, with its own message.
		papers.orderUpdate("nope");
		idleToast();
		assertEquals("订单不存在", ShadowToast.getTextOfLatestToast());
	}
}
