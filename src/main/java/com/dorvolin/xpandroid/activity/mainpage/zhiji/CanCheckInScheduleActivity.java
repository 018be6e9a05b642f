/*
 * Lists the tickets that can be checked in, received as the "checkinTickets" extra, and asks the
 * server about one when it is tapped. The tap stores the ticket and starts a TicketRunnable on a
 * new thread. That runnable posts the request and reports back only through handler messages.
 * Message 0 shows a progress dialog, message 1 carries a full response, and message 2 reports a
 * failure whose kind is left in flag. The handler maps known error codes to toasts and otherwise
 * opens SelectSeatActivity with the raw response.
 */
package com.dorvolin.xpandroid.activity.mainpage.zhiji;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.dorvolin.xpandroid.R;
import com.dorvolin.xpandroid.activity.BasicHomeBackActivity;
import com.dorvolin.xpandroid.adapter.CheckinMyticketAdapter;
import com.dorvolin.xpandroid.po.CheckinTicket;
import com.dorvolin.xpandroid.utils.HttpUtils_2;
import com.dorvolin.xpandroid.utils.L;
import com.dorvolin.xpandroid.utils.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CanCheckInScheduleActivity extends BasicHomeBackActivity {

	private ListView cancheckinScheduleLv;
	private List<CheckinTicket> checkinTickets;
	private ProgressDialog pro;
	private CheckinTicket checkinTicket;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cancheckin_schedule);
		setHeadLineTitle("可值机行程");
		checkinTickets = (List<CheckinTicket>) getIntent().getSerializableExtra("checkinTickets");

		initWidget();

	}

	private void initWidget() {

		cancheckinScheduleLv = (ListView) findViewById(R.id.cancheckin_schedule_lv);
		showTicketList();
	}

	private void showTicketList() {
		cancheckinScheduleLv.setAdapter(new CheckinMyticketAdapter(this, checkinTickets));
		cancheckinScheduleLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Every tap starts its own thread, with no check for one already running, so rapid
				// taps send parallel requests.
				checkinTicket = (CheckinTicket) cancheckinScheduleLv.getItemAtPosition(position);
				new Thread(new TicketRunnable()).start();
			}
		});
	}

	/**
	 * Failure kind, written by TicketRunnable just before it sends message 2 and read by the
	 * handler: 1 is a network failure, 2 means the server answered "false", and 0 is any other
	 * short answer. It is one shared field, so with overlapping requests the handler reads
	 * whichever value was written last.
	 */
	private int flag;
	/**
	 * Created by a field initializer while the activity is constructed, so with no Looper argument
	 * it is bound to that thread's Looper, and handleMessage does its UI work there.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// 前一个请求的进度框还在时不再叠加新的
				if (pro == null || !pro.isShowing()) {
					pro = ProgressDialog.show(CanCheckInScheduleActivity.this, null, "请稍候！", true);
				}
				break;

			case 1:
				// The same worker thread sends message 0 before message 1, so the dialog normally
				// exists here. If it does not, the null check skips the whole response.
				if (pro != null) {
					pro.dismiss();
					String responseStr = (String) msg.obj;
					JSONObject responseJson;
					try {
						responseJson = new JSONObject(responseStr);
						// Each code listed below only shows a toast, and any other errorCode value
						// counts as success. A response with no errorCode key throws
						// JSONException, so nothing opens.
						if (responseJson.getString("errorCode").equals("001")) {
							Toast.makeText(CanCheckInScheduleActivity.this, "未知错误", Toast.LENGTH_LONG).show();
						} else if(responseJson.getString("errorCode").equals("002")) {
							Toast.makeText(CanCheckInScheduleActivity.this, "签名错误", Toast.LENGTH_LONG).show();
						} else if(responseJson.getString("errorCode").equals("003")) {
							Toast.makeText(CanCheckInScheduleActivity.this, "旅客信息不匹配", Toast.LENGTH_LONG).show();
						} else if(responseJson.getString("errorCode").equals("004")) {
							Toast.makeText(CanCheckInScheduleActivity.this, "航班未开放或已关闭", Toast.LENGTH_LONG).show();
						} else if(responseJson.getString("errorCode").equals("005")) {
							Toast.makeText(CanCheckInScheduleActivity.this, "参数中含有非法参数", Toast.LENGTH_LONG).show();
						} else if(responseJson.getString("errorCode").equals("006")) {
							Toast.makeText(CanCheckInScheduleActivity.this, "账号不可用", Toast.LENGTH_LONG).show();
						} else if(responseJson.getString("errorCode").equals("007")) {
							Toast.makeText(CanCheckInScheduleActivity.this, "未找到乘机记录", Toast.LENGTH_LONG).show();
						} else if(responseJson.getString("errorCode").equals("008")) {
							Toast.makeText(CanCheckInScheduleActivity.this, "系统未能提取到航班详细信息", Toast.LENGTH_LONG).show();
						} else if(responseJson.getString("errorCode").equals("009")) {
							Toast.makeText(CanCheckInScheduleActivity.this, "旅客已值机", Toast.LENGTH_LONG).show();
						} else if(responseJson.getString("errorCode").equals("010")) {
							Toast.makeText(CanCheckInScheduleActivity.this, "未能获取旅客值机信息", Toast.LENGTH_LONG).show();
						} else if(responseJson.getString("errorCode").equals("011")) {
							Toast.makeText(CanCheckInScheduleActivity.this, "系统未能提取到航班座位图信息", Toast.LENGTH_LONG).show();
						} else if(responseJson.getString("errorCode").equals("012")) {
							Toast.makeText(CanCheckInScheduleActivity.this, "暂不支持的接口", Toast.LENGTH_LONG).show();
						} else if(responseJson.getString("errorCode").equals("013")) {
							Toast.makeText(CanCheckInScheduleActivity.this, "未提取航班座位图", Toast.LENGTH_LONG).show();
						} else if(responseJson.getString("errorCode").equals("014")) {
							Toast.makeText(CanCheckInScheduleActivity.this, "值机失败", Toast.LENGTH_LONG).show();
						} else if(responseJson.getString("errorCode").equals("015")) {
							Toast.makeText(CanCheckInScheduleActivity.this, "旅客未值机", Toast.LENGTH_LONG).show();
						} else if(responseJson.getString("errorCode").equals("016")) {
							Toast.makeText(CanCheckInScheduleActivity.this, "系统未能提取到旅客详细信息", Toast.LENGTH_LONG).show();
						} else if(responseJson.getString("errorCode").equals("017")) {
							Toast.makeText(CanCheckInScheduleActivity.this, "取消值机失败", Toast.LENGTH_LONG).show();
						} else if(responseJson.getString("errorCode").equals("404")) {
							Toast.makeText(CanCheckInScheduleActivity.this, "未知接口", Toast.LENGTH_LONG).show();
						} else if(responseJson.getString("errorCode").equals("500")) {
							Toast.makeText(CanCheckInScheduleActivity.this, "服务器异常", Toast.LENGTH_LONG).show();
						} else {
							// SelectSeatActivity gets the whole response string as "seat". It also
							// gets the ticket carried in this message's data rather than the
							// activity field, so the ticket matches the request that produced the
							// response.
							Intent intent = new Intent();
							intent.putExtra("seat", responseStr);
							intent.putExtra("checkinTicket", msg.getData().getSerializable("checkinTicket"));
							intent.setClass(CanCheckInScheduleActivity.this, SelectSeatActivity.class);
							startActivity(intent);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;

			case 2:

				// Each branch dismisses the dialog and shows a toast chosen by flag. If pro is
				// null, nothing is shown at all.
				if (flag == 1) {
					if (pro != null) {
						pro.dismiss();
						Toast.makeText(CanCheckInScheduleActivity.this, "网络错误", Toast.LENGTH_LONG).show();
					}
				} else if (flag == 2) {
					if (pro != null) {
						pro.dismiss();
						Toast.makeText(CanCheckInScheduleActivity.this, "该机票无法值机", Toast.LENGTH_LONG).show();
					}
				} else {
					if (pro != null) {
						pro.dismiss();
						Toast.makeText(CanCheckInScheduleActivity.this, "当前无法执行操作", Toast.LENGTH_LONG).show();
					}
				}

				break;

			default:
				break;
			}
		}
	};

	class TicketRunnable implements Runnable {
		// 点击时的机票：连续点击时每个请求用自己的机票
		private final CheckinTicket checkinTicket = CanCheckInScheduleActivity.this.checkinTicket;

		@Override
		public void run() {
			// Sent first so the progress dialog appears before the blocking post below.
			handler.sendEmptyMessage(0);
			Map<String, String> map = new HashMap<String, String>();
			L.d(checkinTicket.getFlight_depCode());
			L.d(checkinTicket.getFlight_date());
			L.d(checkinTicket.getIssCode() + checkinTicket.getTicketNo());
			L.d(checkinTicket.getTicketType());
			map.put("datetime", StringUtils.getSystemTime());
			map.put("city", checkinTicket.getFlight_depCode());
			map.put("flightDate", checkinTicket.getFlight_date());
			map.put("certificateNo", checkinTicket.getIssCode() + checkinTicket.getTicketNo());
			map.put("certificateType", checkinTicket.getTicketType());
			// post runs synchronously on this worker thread, and its result string is classified
			// below.
			String result = HttpUtils_2.post("http://203.0.113.10:8083/EgoXP/check/isCheck", map);
			L.d(result);

			// The order of checks matters: the network-error text and "false" are matched before
			// the length test. For example, "false" gives flag 2, "true" (4 characters) falls
			// through to flag 0, and any string longer than 10 characters is treated as the seat
			// response.
			if (result == null || result.equals("网络错误")) {
				flag = 1;
				handler.sendEmptyMessage(2);
			} else if (result.equals("false")) {
				flag = 2;
				handler.sendEmptyMessage(2);
			} else if (result.length() > 10) {
				Message msg = new Message();
				msg.obj = result;
				// The ticket travels in the message's Bundle so the handler can forward it
				// together with the response.
				msg.getData().putSerializable("checkinTicket", checkinTicket);
				msg.what = 1;
				handler.sendMessage(msg);
			} else {
				flag = 0;
				handler.sendEmptyMessage(2);
			}
		}
	}
}
