/*
 * Pays a just-booked order through Alipay's PayTask and holds the pay pipeline the other pay
 * screens reuse. onCreate reads the order number ("meg") and total from the intent and fills the
 * summary through showBooking. pay() runs a PayRunnable on a new thread, which pays, has
 * savePayTicket record the payment, and posts what 1 or 2 to a Handler from resultHandler. That
 * Handler runs on the main thread and either opens the success page or toasts the reason.
 */
package com.dorvolin.xpandroid.activity.alipays;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.dorvolin.xpandroid.R;
import com.dorvolin.xpandroid.activity.MainActivity;
import com.dorvolin.xpandroid.activity.mainpage.reserve.UserBookSuccessActivity;
import com.dorvolin.xpandroid.utils.C;
import com.dorvolin.xpandroid.utils.HttpUtils_2;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付宝支付（预订后的订单）
 * <p/>
 * The layout hosts a support Fragment, so this is a FragmentActivity and carries its own headline
 * handlers, the same as BasicHomeBackActivity's.
 */
public class PayDemoActivity extends FragmentActivity {

	// 订单号
	private String orderNo;
	private String totalPrice;

	/**
	 * Built while the activity is constructed on the main thread, so the Handler binds to the main
	 * Looper and handleMessage may touch views and start activities.
	 */
	private Handler handler = resultHandler(this, UserBookSuccessActivity.class);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_paydemo);
		((TextView) findViewById(R.id.headline_titel)).setText("支付宝支付");

		orderNo = getIntent().getStringExtra("meg");
		totalPrice = getIntent().getStringExtra("totalPrice");
		showBooking(this);
	}

	/**
	 * 订单摘要（布局 pay_booking）：BookingPaymentActivity 给的订单号 meg 和各项金额
	 */
	public static void showBooking(Activity activity) {
		// Every value comes from the caller's intent extras, so any activity whose layout holds
		// these pay_* ids can reuse this; a missing extra simply shows as empty text.
		Intent intent = activity.getIntent();
		((TextView) activity.findViewById(R.id.pay_orderno)).setText(intent.getStringExtra("meg"));
		((TextView) activity.findViewById(R.id.pay_passengers)).setText(intent.getStringExtra("upPassengersName"));
		((TextView) activity.findViewById(R.id.pay_identity)).setText(intent.getStringExtra("identity"));
		((TextView) activity.findViewById(R.id.pay_space)).setText(intent.getStringExtra("shippingSpace"));
		((TextView) activity.findViewById(R.id.pay_fuel)).setText(intent.getStringExtra("infrastructureFuel"));
		((TextView) activity.findViewById(R.id.pay_taxes)).setText(intent.getStringExtra("taxes"));
		((TextView) activity.findViewById(R.id.pay_total)).setText(intent.getStringExtra("totalPrice"));
	}

	/**
	 * 支付按钮
	 * @param v
	 */
	public void pay(View v) {
		// The runnable does blocking payment and network work, which must stay off the main
		// thread; its outcome comes back only through handler.
		new Thread(new PayRunnable(this, handler, orderNo, totalPrice)).start();
	}

	public void headlineBack(View v) {
		finish();
	}

	public void headlineHome(View v) {
		Intent intent = new Intent(this, MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	/**
	 * Pays the order through PayTask and, when paid (resultStatus 9000), has the server save the
	 * payment. Sends what 1 when both succeed, otherwise what 2 with the reason.
	 */
	static class PayRunnable implements Runnable {
		private Activity activity;
		private Handler handler;
		private String orderNo;
		private String total;

		PayRunnable(Activity activity, Handler handler, String orderNo, String total) {
			this.activity = activity;
			this.handler = handler;
			this.orderNo = orderNo;
			this.total = total;
		}

		@Override
		public void run() {
			// For order "A1" and total "880" this yields
			// out_trade_no="A1"&subject="机票"&total_fee="880".
			String orderInfo = "out_trade_no=\"" + orderNo + "\"&subject=\"机票\"&total_fee=\"" + total + "\"";
			String result = new PayTask(activity).pay(orderInfo);
			// Only resultStatus 9000 leads to the server call; any other status goes straight to
			// the failure text. savePayTicket returns null on success, so reason doubles as the
			// success flag.
			String reason = "9000".equals(getResultStatus(result)) ? savePayTicket(orderNo) : "支付失败";
			Message msg = new Message();
			msg.what = reason == null ? 1 : 2;
			msg.obj = reason;
			handler.sendMessage(msg);
		}
	}

	/**
	 * 支付结果：what 1（支付成功，订单已保存）打开成功页并关闭支付页；what 2（未支付或保存失败）提示原因
	 */
	public static Handler resultHandler(final Activity activity, final Class<?> successPage) {
		return new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1:
					// The success page is started before finish() so the pay screen is gone from
					// the back stack once the success page shows.
					activity.startActivity(new Intent(activity, successPage));
					activity.finish();
					break;
				case 2:
					Toast.makeText(activity.getApplicationContext(), (String) msg.obj, Toast.LENGTH_LONG).show();
					break;
				}
			}
		};
	}

	/**
	 * @return the value inside resultStatus={...} of a pay result
	 */
	static String getResultStatus(String result) {
		// For "resultStatus={9000};memo={}" start lands just after the first "{", and the "}"
		// searched from there ends the value, giving "9000".
		int start = result.indexOf("resultStatus={") + "resultStatus={".length();
		return result.substring(start, result.indexOf("}", start));
	}

	/**
	 * Has the server mark the order paid and issue its tickets (call off the main thread).
	 * @return null when saved, otherwise the reason
	 */
	public static String savePayTicket(String orderNo) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("order_no", orderNo);
		String result = HttpUtils_2.post(C.REQUEST_SAVEPAYTTICKET, map);
		// A null response from HttpUtils_2.post becomes the network-error reason.
		if (result == null) {
			return "网络错误";
		}
		JSONObject json = JSONObject.parseObject(result);
		// errorCode "0" means saved and yields null; any other code returns the server's meg text
		// as the reason.
		return "0".equals(json.getString("errorCode")) ? null : json.getString("meg");
	}
}
