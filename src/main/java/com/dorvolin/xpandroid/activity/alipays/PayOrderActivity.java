/*
 * Pays an unpaid order from the order list: onCreate shows the MyOrder passed under "myorder", and
 * pay() reuses PayDemoActivity.PayRunnable, whose result goes to a Handler that opens
 * OrderPaySuccessActivity on success.
 */
package com.dorvolin.xpandroid.activity.alipays;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.dorvolin.xpandroid.R;
import com.dorvolin.xpandroid.activity.BasicHomeBackActivity;
import com.dorvolin.xpandroid.activity.sidemenu.order.OrderPaySuccessActivity;
import com.dorvolin.xpandroid.po.MyOrder;

/**
 * 支付宝支付（我的订单中待支付的订单）
 */
public class PayOrderActivity extends BasicHomeBackActivity {

	private MyOrder order;

	/**
	 * Same result handling as the booking flow; only the success page differs.
	 */
	private Handler handler = PayDemoActivity.resultHandler(this, OrderPaySuccessActivity.class);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payorder);
		setHeadLineTitle("支付宝支付");

		// Put by OrderAdapter under "myorder".
		order = (MyOrder) getIntent().getSerializableExtra("myorder");
		((TextView) findViewById(R.id.payorder_orderno)).setText(order.getOrder_no());
		((TextView) findViewById(R.id.payorder_flightno)).setText(order.getFlight_no());
		((TextView) findViewById(R.id.payorder_route)).setText(order.getDep() + "—" + order.getArr());
		((TextView) findViewById(R.id.payorder_date)).setText(order.getFlight_date() + " " + order.getDep_time());
		((TextView) findViewById(R.id.payorder_price)).setText("￥" + order.getPrice());
	}

	/**
	 * 支付按钮
	 * @param v
	 */
	public void pay(View v) {
		// The order number and the price, turned into its string form by the empty-string
		// concatenation, are read here on the main thread and handed to the worker; order must be
		// non-null by now.
		new Thread(new PayDemoActivity.PayRunnable(this, handler, order.getOrder_no(), "" + order.getPrice())).start();
	}
}
