/*
 * Pays a booked order by bank card through EposFacade. It shows the same summary as
 * PayDemoActivity through showBooking, and pay() hands the trimmed card number to an inner
 * PayRunnable on a new thread. The runnable sends the sale, has savePayTicket record it, and posts
 * the outcome to the shared resultHandler, which opens UserBookSuccessActivity or toasts the
 * reason.
 */
package com.dorvolin.xpandroid.activity.yeepay;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.dorvolin.xpandroid.R;
import com.dorvolin.xpandroid.activity.BasicHomeBackActivity;
import com.dorvolin.xpandroid.activity.alipays.PayDemoActivity;
import com.dorvolin.xpandroid.activity.mainpage.reserve.UserBookSuccessActivity;
import com.ixdavel.facade.EposFacade;

import java.util.HashMap;
import java.util.Map;

/**
 * 易宝支付（EPOS 银行卡）
 */
public class YeeDemoActivity extends BasicHomeBackActivity {

	// 订单号
	private String orderNo;
	private String totalPrice;
	private EditText cardNoEd;

	private Handler handler = PayDemoActivity.resultHandler(this, UserBookSuccessActivity.class);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yeedemo);
		setHeadLineTitle("易宝支付");

		orderNo = getIntent().getStringExtra("meg");
		totalPrice = getIntent().getStringExtra("totalPrice");
		PayDemoActivity.showBooking(this);
		cardNoEd = (EditText) findViewById(R.id.yeedemo_cardno);
	}

	/**
	 * 支付按钮
	 * @param v
	 */
	public void pay(View v) {
		// The card number is read from the EditText here, on the main thread, since views may only
		// be touched there.
		new Thread(new PayRunnable(cardNoEd.getText().toString().trim())).start();
	}

	/**
	 * Sends the EPOS sale; when the gateway answers r1_Code 1 the server saves the payment. Sends
	 * what 1 when both succeed, otherwise what 2 with the reason.
	 */
	class PayRunnable implements Runnable {
		private String cardNo;

		PayRunnable(String cardNo) {
			this.cardNo = cardNo;
		}

		@Override
		public void run() {
			Map<String, String> params = new HashMap<String, String>();
			params.put("p0_Cmd", "EposSale");
			params.put("p2_Order", orderNo);
			params.put("p3_Amt", totalPrice);
			params.put("p4_Cur", "CNY");
			params.put("p5_Pid", "ticket");
			params.put("pa_CardNo", cardNo);
			// Starts as the failure text so an exception or an r1_Code other than "1" both report
			// failure; only a successful save clears it to null.
			String reason = "支付失败";
			try {
				Map<String, String> result = EposFacade.trxRequest(params, "POST", "GBK");
				if ("1".equals(result.get("r1_Code"))) {
					reason = PayDemoActivity.savePayTicket(orderNo);
				}
			} catch (Exception e) {
				// The exception is only logged; the message below is still sent, so the screen
				// always gets an answer.
				e.printStackTrace();
			}
			Message msg = new Message();
			msg.what = reason == null ? 1 : 2;
			msg.obj = reason;
			handler.sendMessage(msg);
		}
	}
}
