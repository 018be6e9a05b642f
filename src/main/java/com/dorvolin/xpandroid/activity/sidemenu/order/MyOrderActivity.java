/*
 * Lists the current user's orders under two tabs, unpaid and paid. Selecting a tab starts a
 * GetOrder thread. It posts the tab's state and the username from XPApplication, then reports back
 * through handler: what 0 shows a progress dialog, 1 carries the reply text to be parsed into
 * MyOrder items, and 2 means no reply came back. All UI work, including swapping the list adapter,
 * happens in handleMessage on the main thread.
 */
package com.dorvolin.xpandroid.activity.sidemenu.order;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.dorvolin.xpandroid.R;
import com.dorvolin.xpandroid.XPApplication;
import com.dorvolin.xpandroid.activity.BasicTabActivity;
import com.dorvolin.xpandroid.adapter.OrderAdapter;
import com.dorvolin.xpandroid.po.MyOrder;
import com.dorvolin.xpandroid.po.Order;
import com.dorvolin.xpandroid.utils.HttpUtils_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 显示我的订单
 */
public class MyOrderActivity extends BasicTabActivity {

	private static final int STATE_UNPAID=1;

	private static final int STATE_PAID=2;

	private ListView orderListView;

	private List<Order> orders;

	private XPApplication fltapp;

	private ProgressDialog pro;

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				pro = ProgressDialog.show(MyOrderActivity.this, null, "请稍候！", true);
				break;
			case 1:
				if (pro != null) {
					pro.dismiss();
				}
				String meg = (String) msg.obj;

				// A reply of exactly "error" is shown as an empty list; any other reply must be a
				// JSON array of MyOrder objects.
				if(meg.equals("error")){
					List<MyOrder> orders=new ArrayList<MyOrder>();
					showOrder(orders);
				}else{
					List<MyOrder> orders = JSONObject.parseArray(meg, MyOrder.class);
					showOrder(orders);
				}
				break;
			case 2:
				if (pro != null) {
					pro.dismiss();
				}
				Toast.makeText(getApplicationContext(), "网络错误", Toast.LENGTH_LONG).show();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myorder);
		setHeadLineTitle("我的订单");

		initTab("待支付", "已支付", R.color.red, R.color.white);
		// If this tab selection starts a load, it happens before orderListView is assigned. This
		// still works because results reach showOrder only through the handler, which runs on the
		// main thread after onCreate has returned.
		performTabClick(1);

		orderListView = (ListView) findViewById(R.id.myorder_orderlist);
	}

	@Override
	public void tab1OnSelect() {
		new Thread(new GetOrder(STATE_UNPAID)).start();
	}

	@Override
	public void tab2OnSelect() {
		new Thread(new GetOrder(STATE_PAID)).start();
	}

	private void showOrder(List<MyOrder> orders) {
		// A new OrderAdapter replaces the previous one on every load, so switching tabs fully
		// swaps the list contents instead of appending to them.
		orderListView.setAdapter(new OrderAdapter(this, orders));
	}

	private List<Order> filtrateOrder(int state) {
		List<Order> orders = new ArrayList<Order>();
		for(int i=0;i<7;i++){
			Order order=new Order();
			order.setAirlineCode("8L9883");
			order.setBookingType("201"+i+"-09-09");
			order.setContactAddress("昆明"+i);
			order.setContactEmail("北京"+i);
			order.setContactMobile("09:0"+i);
			order.setContactName("10:0"+i);
			order.setContactTel("31"+i);
			order.setCreateTime("01A"+i);
			order.setiTicketType("50");
			order.setMailFee("30");
			orders.add(order);
		}
		return orders;
	}

	/**
	 * 按支付状态获取当前用户的订单
	 */
	class GetOrder implements Runnable {
		private int state;
		public GetOrder(int state) {
			this.state=state;
		}

		@Override
		public void run() {
			// Each run opens a fresh progress dialog before the request. A null result from
			// HttpUtils_2.post is treated as a network error, and any non-null string, including
			// "error", is treated as data.
			handler.sendEmptyMessage(0);
			fltapp=(XPApplication) getApplication();
			Map<String, String> map = new HashMap<String, String>();
			map.put("statue", Integer.toString(state));
			map.put("username", fltapp.getUsername());
			String result = HttpUtils_2.post("http://203.0.113.10:8083/EgoXP/myorder/pay", map);

			if (result != null) {
				Message msg = new Message();
				msg.obj = result;
				msg.what = 1;
				handler.sendMessage(msg);
				// 网络错误
			} else {
				handler.sendEmptyMessage(2);
			}
		}
	}

}
