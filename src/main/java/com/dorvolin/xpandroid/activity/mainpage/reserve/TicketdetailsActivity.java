/*
 * Shows one flight segment passed in from the previous screen and books it for the passengers
 * picked in PassengerSelectActivity. onCreate fills the labels from the Segment extra. The picker
 * hands back a list through onActivityResult, which stores it in passengers and shows the names
 * joined by commas. queren validates the form and starts BookRunnable on a background thread. That
 * thread posts the contact, passenger and segment JSON to the order service and reports back
 * through handler, which owns the progress dialog and opens BookingPaymentActivity when the reply
 * counts as an order number.
 */
package com.dorvolin.xpandroid.activity.mainpage.reserve;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.dorvolin.xpandroid.R;
import com.dorvolin.xpandroid.activity.BasicHomeBackActivity;
import com.dorvolin.xpandroid.dbhelper.DBOpenHelper;
import com.dorvolin.xpandroid.po.Segment;
import com.dorvolin.xpandroid.po.UsuallyPassenger;
import com.dorvolin.xpandroid.utils.HttpUtils_2;
import com.dorvolin.xpandroid.utils.StringUtils;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TicketdetailsActivity extends BasicHomeBackActivity {

	private TextView flightdate; // 航班日期
	private TextView flightno; // 航班
	private TextView dep; // 起飞地
	private TextView deptime; // 起飞时间
	private TextView arr; // 降落地
	private TextView arrtime; // 降落时间
	private TextView plane; // 机型
	private TextView xc; // 行程
	private TextView fure; // 费率

	/**
	 * Request code for the passenger picker; onActivityResult checks only the result code, not
	 * this value.
	 */
	protected static final int REQUESTCODE_PASSENGER = 0;

	private TextView selectpassenger; // 添加乘机人
	private EditText editText_name; // name
	private EditText editText_phone; // phone
	private Segment segment;
	private ProgressDialog pro;
	/**
	 * Indexed by Calendar.DAY_OF_WEEK minus one; dayForWeek handles Sunday (index 0) separately,
	 * so the first entry is never read.
	 */
	private String[] weekNames = { "零", "一", "二", "三", "四", "五", "六" };
	private DBOpenHelper dbHelper;
	/**
	 * Set only in onActivityResult, then read by BookRunnable and passed on to the payment screen.
	 */
	List<UsuallyPassenger> passengers;

	/**
	 * Runs on the main thread so BookRunnable can drive the UI: 0 shows the blocking dialog, 1
	 * carries the server reply, and 2 means the post returned null.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				pro = ProgressDialog.show(TicketdetailsActivity.this, null,
						"请稍候！", true);
				break;
			case 1:
				// BookRunnable always sends message 0 before 1, so the dialog normally exists by
				// the time the reply is handled.
				if (pro != null) {
					pro.dismiss();
					// The raw reply text becomes the order number handed to the payment screen
					// under the key meg.
					String orderNo = (String) msg.obj;
					if (orderNo.equals("预订失败") || orderNo.equals("") || orderNo == null) {
						Toast.makeText(getApplicationContext(), "预订失败",
								Toast.LENGTH_LONG).show();
					} else {

						Intent intent = new Intent(TicketdetailsActivity.this,
								BookingPaymentActivity.class);
						intent.putExtra("name", editText_name.getText()
								.toString());
						intent.putExtra("phone", editText_phone.getText()
								.toString());
						intent.putExtra("meg", orderNo);
						Bundle bundle = new Bundle();
						bundle.putSerializable("segment", segment);
						intent.putExtras(bundle);
						intent.putExtra("passengers", (Serializable)passengers);
						startActivity(intent);
					}
				}
				break;
			case 2:
				if (pro != null) {
					pro.dismiss();
				}
				Toast.makeText(getApplicationContext(), "网络错误",
						Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ticketdetails);
		setHeadLineTitle("机票预定");

		// Every label below reads this segment, and the fare line needs at least one cabin holding
		// at least one product offer.
		segment = (Segment) getIntent()
				.getSerializableExtra("segment");

		initWidget();
		flightdate.setText(segment.getFltdate() + dayForWeek(segment.getFltdate()));
		flightno.setText("8L" + segment.getFlightNo());
		arr.setText(segment.getOriCity());
		dep.setText(segment.getDesCity());
		deptime.setText(segment.getArriverTime());
		arrtime.setText(segment.getDepartureTime());
		plane.setText(segment.getAircraftStyle());
		// dayForXc gets the departure and arrival times, both placed on the flight date; an
		// arrival earlier than the departure is counted as landing next day.
		xc.setText("行程"
				+ segment.getMileage()
				+ "公里，"
				+ dayForXc(segment.getFltdate() + " "
						+ segment.getDepartureTime(), segment.getFltdate()
						+ " " + segment.getArriverTime()));
		fure.setText("机建/燃油："
				+ "￥"
				+ segment.getCabins().get(0).getProductOffers().get(0).getAdultFare().getAirportTax() + "/" +"￥"
				+ segment.getCabins().get(0).getProductOffers().get(0).getAdultFare().getFuelSurcharge());

		selectpassenger.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TicketdetailsActivity.this,
						PassengerSelectActivity.class);
				startActivityForResult(intent, REQUESTCODE_PASSENGER);
			}
		});
	}

	/**
	 * Click handler for the confirm button; only validation runs on the main thread, and the
	 * network call runs in BookRunnable.
	 */
	public void queren(View v) {
		if (mustCheck()) {
			new Thread(new BookRunnable()).start();
		}
	}

	/**
	 * Checks the passenger label, then the contact name, then the phone, and toasts only the first
	 * empty one; it returns true only when all three are non-empty.
	 */
	private boolean mustCheck() {
		String select = selectpassenger.getText().toString();
		String name = editText_name.getText().toString();
		String phone = editText_phone.getText().toString();
		if (select.equals("")) {
			Toast.makeText(getApplicationContext(), "请选择乘机人",
					Toast.LENGTH_LONG).show();
		} else if (name.equals("")) {
			Toast.makeText(getApplicationContext(), "请输入联系人姓名",
					Toast.LENGTH_LONG).show();
		} else if (phone.equals("")) {
			Toast.makeText(getApplicationContext(), "请输入联系人联系方式",
					Toast.LENGTH_LONG).show();
		} else {
			return true;
		}
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 30 marks a returned passenger list; any other code leaves passengers and the
		// label as they were.
		if (30 == resultCode) {
			String content = "";
			passengers= (List<UsuallyPassenger>) data.getSerializableExtra("passengers");
			// Puts a comma before every name, so names A and B give ",A,B"; substring(1) then
			// drops the first comma.
			for(int i = 0 ;i < passengers.size(); i++){
				content+=","+passengers.get(i).getName();
			}
			selectpassenger.setText(content.substring(1));
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * init Widget
	 */
	private void initWidget() {
		flightdate = (TextView) findViewById(R.id.ticketdetails_flightdate); // 航班日期
		flightno = (TextView) findViewById(R.id.ticketdetails_flightno); // 航班
		dep = (TextView) findViewById(R.id.ticketdetails_dep); // 起飞地
		deptime = (TextView) findViewById(R.id.ticketdetails_deptime); // 起飞时间
		arr = (TextView) findViewById(R.id.ticketdetails_arr); // 降落地
		arrtime = (TextView) findViewById(R.id.ticketdetails_arrtime); // 降落时间
		plane = (TextView) findViewById(R.id.ticketdetails_plane); // 机型
		xc = (TextView) findViewById(R.id.ticketdetails_xc); // 行程
		fure = (TextView) findViewById(R.id.ticketdetails_fure); // 费率

		selectpassenger = (TextView) findViewById(R.id.ticketdetails_addpassenger); // 添加乘机人
		editText_name = (EditText) findViewById(R.id.editText_name); // name
		editText_phone = (EditText) findViewById(R.id.editText_phone); // phone

	}

	/**
	 * Parses yyyy-MM-dd and maps DAY_OF_WEEK (1 is Sunday, 7 is Saturday) to a label; for example
	 * 3 gives weekNames[2], 星期二. If parsing fails, the calendar keeps the current time, so today's
	 * weekday is returned.
	 */
	public String dayForWeek(String time) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Calendar c = Calendar.getInstance();
		String week = null;
		try {
			c.setTime(format.parse(time));
		} catch (ParseException e) {
			e.printStackTrace();
		}

		if (c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
			week = "星期日";
		} else {
			week = "星期"
					+ weekNames[c.get(Calendar.DAY_OF_WEEK) - 1];
		}
		return week;
	}

	/**
	 * Returns the gap between two yyyy-MM-dd HH:mm times as hours plus minutes, or as minutes
	 * alone when under one hour. For example, 08:10 to 10:45 gives 2小时35分钟, and 08:10 to 08:50
	 * gives 40分钟. It returns the empty string on a parse error.
	 */
	public String dayForXc(String startTime, String endTime) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String result = "";
		Date startDate;
		try {
			startDate = formatter.parse(startTime);
			Date endDate = formatter.parse(endTime);
			if (endDate.getTime() - startDate.getTime() >= 0) {

				if (((endDate.getTime() - startDate.getTime()) / 1000 / 3600) >= 1) {
					String xs = ((endDate.getTime() - startDate.getTime()) / 1000 / 3600)
							+ "小时";
					// Minutes are the total seconds minus the whole hours in seconds, divided by
					// 60: 9300 s minus 7200 s leaves 2100 s, which is 35 minutes.
					String fz = (((endDate.getTime() - startDate.getTime()) / 1000 - (endDate
							.getTime() - startDate.getTime()) / 1000 / 3600 * 3600) / 60)
							+ "分钟";
					result = xs + fz;
				} else {
					result = ((endDate.getTime() - startDate.getTime()) / 1000 / 60)
							+ "分钟";
				}
			} else {
				// end time lies before start time: the flight lands on the next day
				Calendar nextDayEnd = Calendar.getInstance();
				nextDayEnd.setTime(endDate);
				// Adding one day turns a 01:20 arrival after a 23:00 departure into a span of
				// 2小时20分钟.
				nextDayEnd.add(Calendar.DAY_OF_MONTH, 1);
				if (((nextDayEnd.getTime().getTime() - startDate.getTime()) / 1000 / 3600) >= 1) {
					String xs = ((nextDayEnd.getTime().getTime() - startDate.getTime()) / 1000 / 3600)
							+ "小时";
					String fz = (((nextDayEnd.getTime().getTime() - startDate
							.getTime()) / 1000 - (nextDayEnd.getTime().getTime() - startDate
							.getTime()) / 1000 / 3600 * 3600) / 60)
							+ "分钟";
					result = xs + fz;
				} else {
					result = ((nextDayEnd.getTime().getTime() - startDate.getTime()) / 1000 / 60)
							+ "分钟";
				}
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Runs off the main thread; it reads the EditText contents and passengers directly and reports
	 * back only through handler messages.
	 */
	class BookRunnable implements Runnable {
		@Override
		public void run() {
			// Sent first so the progress dialog is showing before the reply message is handled.
			handler.sendEmptyMessage(0);
			Map<String, String> params = new HashMap<>();
			
			params.put("name", editText_name.getText().toString());
			params.put("phone", editText_phone.getText().toString());
			// The contact map becomes the book field, and passengers and a one-element segment
			// list are serialized as JSON arrays next to it.
			String bookJson = StringUtils.parseMapToJSONStr(params);
			
			String passenger = JSONArray.toJSONString(passengers);
			List<Segment> segments = new ArrayList<Segment>();
			segments.add(segment);
			String segmentJson = JSONArray.toJSONString(segments);
			
			Map<String, String> map = new HashMap<>();
			map.put("book", bookJson);
			map.put("passenger", passenger);
			map.put("segment", segmentJson);
			String result = HttpUtils_2.post("http://203.0.113.10:8083/EgoXP/order/book", map);

			// A null reply becomes message 2, the network-error toast; any non-null text goes out
			// as message 1, where handler decides whether it counts as a booking.
			if (result != null) {
				Message msg = new Message();
				msg.obj = result;
				msg.what = 1;
				handler.sendMessage(msg);
			} else {
				handler.sendEmptyMessage(2);
			}
		}
	}
}
