/*
 * Binds a list of papers to one of two row layouts, chosen by each paper's flag: a score row whose
 * button opens the exam screen for that paper, or a purchase row with a countdown clock, buyer
 * count, price and buy button. Buying runs as a chain: getOrderForm posts the paper and user ids,
 * and if the server returns an order in INIT state with a request id it calls alipay, which builds
 * and signs the order string and runs the blocking pay call on a background thread. The raw result
 * is stored in result_isOk, and a message to mHandler makes getSubmit_pay parse the status on the
 * handler's thread, calling orderUpdate with the same requestId when payment succeeded. The fields
 * commodity, contentlength, requestId and result_isOk carry data between these steps, so each must
 * be set before the next step reads it.
 */
package com.example.examinationapp.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.android.app.sdk.AliPay;
import com.example.examinationapp.R;
import com.example.examinationapp.activity.Activity_Exam;
import com.example.examinationapp.alipay.Rsa;
import com.example.examinationapp.entity.CollectEntity;
import com.example.examinationapp.entity.EntityOrder;
import com.example.examinationapp.entity.EntityOrderDetails;
import com.example.examinationapp.entity.Entity_More_Page;
import com.example.examinationapp.entity.More_Entity;
import com.example.examinationapp.utils.Address;
import com.example.examinationapp.utils.HttpManger;
import com.example.examinationapp.utils.StaticUtils;
import com.example.examinationapp.view.CustomDigitalClock;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

import org.apache.http.Header;

//这是相应课程的适配器
//这里面分两种 一种是我的试卷/专辑  也就是免费的
//一种是付费的

public class Adapter_Fragment_Course extends BaseAdapter {
	private LayoutInflater inflater; // 视图容器
	/**
	 * Source of every row; getPaperList() is read again on each call rather than copied.
	 */
	private Entity_More_Page list_entity;
	// 是否显示“我的得分”
	private boolean isVisi = true;
	private SharedPreferences sharedPreferences;
	/**
	 * Overwritten for every purchase row bound and again on click, so at order time they hold the
	 * clicked paper's name and info length, which getNewOrderInfo reads.
	 */
	String commodity;
	int contentlength;
	/**
	 * Raw result string written by the pay thread and parsed later by getSubmit_pay.
	 */
	private String result_isOk;
	// 服务器给你订单号
	String requestId;
	/**
	 * Read from preferences on each buy click; 0 when no "user_id" is stored.
	 */
	int userId;
	private Activity context;

	public Adapter_Fragment_Course(Activity context, Entity_More_Page list_entity) {

		this.context = context;
		inflater = LayoutInflater.from(context);
		this.list_entity = list_entity;

	}

	public void setVisibility(boolean isVisibility) {
		this.isVisi = isVisibility;
	}

	public int getCount() {
		// Any exception while reading the list size yields 0 rows, so the list shows empty instead
		// of failing.
		int count = 0;

		try {

			// 列表可能为null（例如网络不可用时）
			count = list_entity.getPaperList().size();

		} catch (Exception e) {
		}
		return count;
	}

	public Object getItem(int position) {
		// Returns the position itself, not the paper; callers look the paper up through
		// list_entity.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {

		// A true flag selects type 0 (score layout), false selects type 1 (purchase layout);
		// values must stay within 0..getViewTypeCount()-1.
		boolean flag = list_entity.getPaperList().get(position).isFlag();

		return flag ? 0 : 1;
	}

	@Override
	public int getViewTypeCount() {

		// Two types make the list recycle a convertView only into rows of the same type, so the
		// getTag casts in getView match the holder class.
		return 2;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		ViewHolder_VIP VIP_holder = null;

		// Each case inflates its layout only when no recycled view is given and keeps the found
		// child views in a holder tag for later binds.
		switch (getItemViewType(position)) {
		case 0:
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_years_testquestion, null);
				viewHolder.Average_Score = (TextView) convertView
						.findViewById(R.id.Average_Score);
				viewHolder.question_name = (TextView) convertView
						.findViewById(R.id.question_name);
				viewHolder.do_question_num = (TextView) convertView
						.findViewById(R.id.do_question_num);
				viewHolder.mine_grade = (TextView) convertView
						.findViewById(R.id.mine_grade);
				viewHolder.do_question = (ImageView) convertView
						.findViewById(R.id.do_question);
				convertView.setTag(viewHolder);
			} else {
				// 如果有就直接获取到视图容器缓存里的convertView
				viewHolder = (ViewHolder) convertView.getTag();
			}

			if (isVisi) {
				viewHolder.mine_grade.setVisibility(View.VISIBLE);
			} else {
				viewHolder.mine_grade.setVisibility(View.GONE);

			}
			viewHolder.question_name.setText(list_entity.getPaperList()
					.get(position).getName()); // 题目名字
			viewHolder.do_question_num.setText(list_entity.getPaperList()
					.get(position).getJoinNum() + "人做过"); // 多少人做过
			viewHolder.Average_Score.setText("平均得分"
					+ list_entity.getPaperList().get(position).getAvgScore());
			viewHolder.mine_grade.setText("我"
					+ list_entity.getPaperList().get(position).getMaxScore()
					+ "分");
			// The listener is set on every bind so a recycled row opens the paper at its current
			// position, not the one it was first built for.
			viewHolder.do_question.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 获取到试卷id
					int id = list_entity.getPaperList().get(position).getId();
					// 保存试卷id
					StaticUtils.setPaperId(id);
					Intent intent = new Intent(Adapter_Fragment_Course.this.context,
							Activity_Exam.class);
					intent.putExtra("paperId", id);
					intent.putExtra("type", 2);
					context.startActivity(intent);

				}
			});
			break;
		case 1:
			if (convertView == null) {
				VIP_holder = new ViewHolder_VIP();
				// 如果等于空，就添加
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_buy_course, null);
				VIP_holder.digitalClock = (CustomDigitalClock) convertView
						.findViewById(R.id.tex_digil); // 我的VIP到期时间
				VIP_holder.buy_pepole_num = (TextView) convertView
						.findViewById(R.id.buy_pepole_num);
				VIP_holder.buy_question_title = (TextView) convertView
						.findViewById(R.id.buy_question_title);
				VIP_holder.qustion_price = (TextView) convertView
						.findViewById(R.id.qustion_price);
				VIP_holder.buy_qustion_now = (Button) convertView
						.findViewById(R.id.buy_qustion_now); // 购买按钮
				convertView.setTag(VIP_holder);
			} else {
				// 获取convertView中缓存的tag
				VIP_holder = (ViewHolder_VIP) convertView.getTag();
			}

			// 闹钟
			String  endTime=list_entity.getPaperList().get(position).getEndTime();
			// With no end time, setEndTime is not called for this bind.
			if (endTime!=null) {
				Calendar calendar = Calendar.getInstance();
				// 获取结束时间
				try {
					// On a ParseException the calendar keeps the current time, so the clock is
					// given now as its end time.
					calendar.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
							.parse(endTime));
				} catch (ParseException e) {
					e.printStackTrace();
				}
				VIP_holder.digitalClock.setEndTime(calendar.getTimeInMillis());
			
			}
			

			// These values are replaced again in the click handler, which is what the order
			// actually uses.
			commodity= list_entity.getPaperList().get(position).getName();
			contentlength=list_entity.getPaperList().get(position).getInfo().length();
			VIP_holder.buy_pepole_num.setText(list_entity.getPaperList()
					.get(position).getPayNum()
					+ "人购买");
			VIP_holder.buy_question_title.setText(list_entity.getPaperList()
					.get(position).getName());
			VIP_holder.qustion_price.setText(list_entity.getPaperList()
					.get(position).getPrice()
					+ "元");
			VIP_holder.buy_qustion_now
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							// 获取到userid
							sharedPreferences = context
									.getSharedPreferences(
											"userId",
											Activity.MODE_PRIVATE);

							userId = sharedPreferences.getInt(
									"user_id", 0);
							// 订单信息使用被点击的试卷
							commodity = list_entity.getPaperList().get(position).getName();
							contentlength = list_entity.getPaperList().get(position).getInfo().length();
							// The request is asynchronous; payment starts only from its success
							// callback.
							getOrderForm(list_entity.getPaperList()
									.get(position).getId(), userId);



						}
					});

			break;

		}
		return convertView;
	}







	// 支付宝的实现
	/**
	 * 
	 * call alipay sdk pay. 调用支付宝支付
	 * 
	 */
	public void alipay() {
		// Any exception while building or signing the order shows a toast and starts no payment
		// thread.
		try {
			// 订单信息
			String info = getNewOrderInfo();


			// 对订单做RSA 签名
			String sign = Rsa.sign(info, "");
			// The signature is URL-encoded before it is embedded in the quoted sign parameter.
			sign = URLEncoder.encode(sign);

			// 完整的符合支付宝参数规范的订单信息
			info += "&sign=\"" + sign + "\"&" + getSignType();

			final String orderInfo = info;
			// The pay call blocks, so it runs off the calling thread and reports back through
			// mHandler.
			new Thread() {
				public void run() {
					AliPay alipay = new AliPay(Adapter_Fragment_Course.this.context,
							mHandler);

					String result = alipay.pay(orderInfo);

					// Stored in the field because getSubmit_pay reads result_isOk, not msg.obj.
					result_isOk = result;

					Log.i("info", "result = " + result);

					Message msg = new Message();
					msg.what = RQF_PAY;
					msg.obj = result;
					mHandler.sendMessage(msg);
				}
			}.start();
		} catch (Exception ex) {
			ex.printStackTrace();
			Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Both codes lead to the same status check in mHandler.
	 */
	private static final int RQF_PAY = 1;

	private static final int RQF_LOGIN = 2;

	/**
	 * Handler
	 */
	Handler mHandler = new Handler() {

		// The handler runs on the Looper of the thread that constructed the adapter, so toasts and
		// the status check run there, not on the pay thread.
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {

			case RQF_PAY:
			case RQF_LOGIN:
				getSubmit_pay();
				break;
			case 4:
				HttpManger.showMsg(context, "支付发生错误，请从新支付！");
			}
		}
	};

	/**
	 * create the order info. 创建订单信息
	 * 
	 */
	private String getNewOrderInfo() {
		// Builds key="value" pairs joined by &: each append opens a quote after the key and the
		// next one closes it before the following &. With requestId R and commodity C the result
		// starts partner=""&out_trade_no="R"&subject="C"&body="...
		StringBuilder sb = new StringBuilder();
		sb.append("partner=" + '"');	
		sb.append("");
		sb.append("\"&out_trade_no=" + '"');
		sb.append(requestId);
		Log.e("info", requestId);
		// getOutTradeNo is called here only for logging; the value sent is the server's requestId.
		Log.i("zhiubao", getOutTradeNo() + "::out_trade_no");
		sb.append("\"&subject=" + '"');
		sb.append(commodity);

		sb.append("\"&body=" + '"');

		if (this.contentlength>=1000) {
			sb.append("这是一套试卷");

		}else{
			sb.append("这是一套试卷");
		}
		sb.append("\"&total_fee=" + '"');
		// 默认价格1分钱
		sb.append("0.01");		
		sb.append("\"&service=\"mobile.securitypay.pay");
		sb.append("\"&_input_charset=\"" + "UTF-8");
		

		sb.append("\"&return_url=" + '"');
		// The return URL is URL-encoded inside its quoted value.
		sb.append(URLEncoder.encode("http://m.alipay.com"));

		sb.append("\"&payment_type=" + '"');
		sb.append("1");
		sb.append("\"&seller_id=" + '"');
		sb.append("");
		Log.i("zhiubao", "::Keys.DEFAULT_SELLER");

		sb.append("\"&it_b_pay=\"" + "1m");


		sb.append("\"");
		Log.e("hello", "订单信息 ==== " + sb.toString());
		return new String(sb);
	}

	/**
	 * get the out_trade_no for an order. 获取外部订单号
	 * 
	 */
	private String getOutTradeNo() {
		// Ten timestamp digits plus the random int as text, cut to 15 characters; e.g. a random
		// value of -123456789 contributes "-1234".
		SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss");
		Date date = new Date();
		String key = format.format(date);

		Random r = new Random();
		key = key + r.nextInt();
		key = key.substring(0, 15);
		Log.d("hello", "outTradeNo: " + key);
		return key;
	}

	/**
	 * get the sign type we use. 获取签名方式
	 * 
	 */
	private String getSignType() {
		return "sign_type=\"RSA\"";
	}

	// 获取当前的交易状态 是否交易成功
	private void getSubmit_pay() {
		// 9000代表支付成功

		String status = "resultStatus={";
		// Takes the text between "resultStatus={" and "};memo=". For
		// "resultStatus={9000};memo={...}" statusStart is 0 + 14 = 14 and statusEnd is 18, so
		// status is "9000".
		int statusStart = result_isOk.indexOf("resultStatus=");
		statusStart += status.length();
		int statusEnd = result_isOk.indexOf("};memo=");
		status = result_isOk.substring(statusStart, statusEnd);
		Log.e("hello", "得到的状态吗" + status);			
		if (status.equals("9000")) {
			// 这儿修改订单的状态
			orderUpdate(requestId);// 更新订单状态信息

		} else if (status.equals("4000")) {
			Toast.makeText(context, "支付失败！", Toast.LENGTH_SHORT).show();
		} else if (status.equals("6001")) {
			Toast.makeText(context, "取消操作！", Toast.LENGTH_SHORT).show();
		} else if (status.equals("6002")) {
			Toast.makeText(context, "网络连接出错！", Toast.LENGTH_SHORT).show();
		}
	}

	// 从服务器获取当前的订单号 方便支付
	RequestParams params = new RequestParams();
	/**
	 * Both server calls share this client and this params object.
	 */
	AsyncHttpClient asyncHttpClient = new AsyncHttpClient();

	/**
	 * Ids are sent as strings; the order itself is created or looked up by the server.
	 */
	public void getOrderForm(int paperId, int userId) {
		params.put("paperId", paperId + "");
		params.put("userId", userId + "");

		asyncHttpClient.post(Address.PAYQUESTIONS_URL, params,
				new TextHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {

						Log.e("info", responseString);
						if (responseString != null) {
							EntityOrder entityOrder = HttpManger.getData(
									responseString, EntityOrder.class); // 得到订单实体
							boolean isSuccess = entityOrder.isSuccess();
							String message = entityOrder
									.getMessage();
							EntityOrderDetails orderDetails = entityOrder
									.getEntity();
							if (isSuccess) {
								orderDetails.getUserId();
								orderDetails.getId();
								orderDetails.getPaperId();
								orderDetails.getOrderAmount();
								orderDetails.getAmount();
								// Saved before alipay runs, because getNewOrderInfo reads
								// requestId from this field.
								requestId = orderDetails.getRequestId();
								Log.e("info", requestId);
								String trxStatus = orderDetails.getTrxStatus();
								// INIT|SUCCESS
								if (trxStatus.equals("INIT")
										&& requestId != null) {
									// 开始解析进行支付
									alipay();
								} else if (trxStatus.equals("SUCCESS")) {
									// A SUCCESS order means this paper was already paid, so no
									// payment starts; other states do nothing.
									HttpManger.showMsg(context, "您已支付过该课程！");
								}

							} else {
								HttpManger.showMsg(context, message);

							}

						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {

						// Any HTTP failure shows the same network message.
						HttpManger.showMsg(context, "网络不可用，请检查网络！");
					}
				});
	}

	// 支付成功后该接口用来更新订单

	public void orderUpdate(String requestId) {

		// Identifies which order the server should mark after a 9000 status.
		params.put("requestId", requestId);

		asyncHttpClient.post(Address.UPDATAPAYINTERFACE, params,
				new TextHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {

						if (responseString != null) {
							CollectEntity payOrders = HttpManger.getData(
									responseString, CollectEntity.class);
							boolean isSuccess = payOrders.isSuccess();
							String message = payOrders.getMessage();
							if (isSuccess) {
								HttpManger.showMsg(context, "支付成功！");
							} else {
								HttpManger.showMsg(context, message);
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {

						HttpManger.showMsg(context, "网络不可用，请检查网络！");
					}
				});
	}

	/**
	 * Caches the child views of a score row.
	 */
	class ViewHolder {
		private TextView question_name, do_question_num, mine_grade,
				Average_Score;
		private ImageView do_question;
	}

	/**
	 * Caches the child views of a purchase row, including the countdown clock.
	 */
	class ViewHolder_VIP {
		private TextView buy_question_title, buy_pepole_num, qustion_price;
		private Button buy_qustion_now;
		// 文件结束时间 倒计时的闹钟
		CustomDigitalClock digitalClock;
	}

}
