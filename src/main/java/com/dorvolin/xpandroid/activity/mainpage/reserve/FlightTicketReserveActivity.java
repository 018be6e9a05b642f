/*
 * Collects a flight search: a departure date, an optional return date, and two cities picked from
 * CityList. It posts the search to the server on a background thread, then opens
 * TicketSearchListActivity with the raw reply. The date and city pickers are started with
 * startActivityForResult, and their answers come back to onActivityResult by request code. The
 * worker thread reaches the UI only through handler: message 0 shows the progress dialog, 1
 * carries the reply string and 2 reports no flights. The params map is shared state: searchOnClick
 * fills it before starting the thread, and TicketRunnable reads it.
 */
package com.dorvolin.xpandroid.activity.mainpage.reserve;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvolin.xpandroid.R;
import com.dorvolin.xpandroid.activity.BasicTabActivity;
import com.dorvolin.xpandroid.activity.CalendarActivity;
import com.dorvolin.xpandroid.custom.city.CityList;
import com.dorvolin.xpandroid.utils.HttpUtils_2;
import com.dorvolin.xpandroid.utils.L;
import com.dorvolin.xpandroid.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 机票预定主页面
 */
public class FlightTicketReserveActivity extends BasicTabActivity {
	
	/**
	 * Request codes that let onActivityResult tell which picker answered, so each must stay
	 * distinct.
	 */
	private static final int REQUESTCODE_GODATE = 1;
	private static final int REQUESTCODE_BACKDATE = 2;
	private static final int REQUESTCODE_ARR = 3;
	private static final int REQUESTCODE_DEP = 4;
	private TextView goDateView;
	private TextView backDateView;
	private LinearLayout backDateLinearLayout;
	private TextView arrView;
	private TextView depView;
	private ProgressDialog pro;
	/**
	 * Search fields written by searchOnClick on the UI thread and read by TicketRunnable on its
	 * worker thread; a new map is made for every search.
	 */
	private Map<String, String> params;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ticketreserve);
		setHeadLineTitle("机票预定");
		// initWidget runs before the tab setup because tab1OnSelect and tab2OnSelect use
		// backDateLinearLayout, which is only assigned in initWidget.
		initWidget();
		initTab("单程机票", "往返机票", R.color.red, R.color.white);
		performTabClick(1);
	}
	
	private void initWidget() {
		goDateView = (TextView) findViewById(R.id.ticketreserve_godate);
		backDateView = (TextView) findViewById(R.id.ticketreserve_backdate);
		backDateLinearLayout = (LinearLayout) findViewById(R.id.ticketreserve_backdatelayout);
		arrView = (TextView) findViewById(R.id.ticketreserve_arr);
		depView = (TextView) findViewById(R.id.ticketreserve_dep);
		
		// Defaults the departure date to today in yyyy-MM-dd form; TicketSearchListActivity later
		// takes the first ten characters of this text and parses them with the same pattern.
		goDateView.setText(getCurrentTime(System.currentTimeMillis()));
		
		// Both city fields open the same CityList picker; only the request code decides which
		// field gets the chosen city.
		arrView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(FlightTicketReserveActivity.this, CityList.class);
				startActivityForResult(intent, REQUESTCODE_ARR);
			}
		});
		
		depView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(FlightTicketReserveActivity.this, CityList.class);
				startActivityForResult(intent, REQUESTCODE_DEP);
			}
		});
		
	}

	/**
	 * 获取当前日期
	 * @param date
	 */
	public String getCurrentTime(long date) {
        // Drops the time of day and keeps the local date, always ten characters such as
        // year-month-day with zero padding.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(new Date(date));
    }
	
	@Override
	public void tab1OnSelect() {
		// Hiding the return-date row does not clear it, and searchOnClick never reads
		// backDateView, so the return date is not sent.
		backDateLinearLayout.setVisibility(View.GONE);
	}

	@Override
	public void tab2OnSelect() {
		backDateLinearLayout.setVisibility(View.VISIBLE);
	}
	
	public void setGoDate(View v) {
		Intent intent = new Intent(this, CalendarActivity.class);
		startActivityForResult(intent, REQUESTCODE_GODATE);
	}
	
	public void setBackDate(View v) {
		Intent intent = new Intent(this, CalendarActivity.class);
		startActivityForResult(intent, REQUESTCODE_BACKDATE);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A picker closed without RESULT_OK leaves its field unchanged.
		switch (requestCode) {
		case REQUESTCODE_GODATE:
			if (resultCode == RESULT_OK) {
				String goDate = data.getStringExtra("date");
				goDateView.setText(goDate);
			} break;
		case REQUESTCODE_BACKDATE:
			if (resultCode == RESULT_OK) {
				String backDate = data.getStringExtra("date");
				backDateView.setText(backDate);
			} break;
		case REQUESTCODE_ARR:
			if (resultCode == RESULT_OK) {
				String city = data.getStringExtra("city");
				// Removes every "市" character from the picked name, so a name ending in it is
				// shown without that suffix.
				arrView.setText(city.replace("市", ""));
			} break;
		case REQUESTCODE_DEP:
			if (resultCode == RESULT_OK) {
				String city = data.getStringExtra("city");
				depView.setText(city.replace("市", ""));
			} break;
		}
	}

	public void searchOnClick(View v) {
		params = new HashMap<String, String>();
		String fromCity = arrView.getText().toString();
		String toCity = depView.getText().toString();
		// Only the two city fields are checked; the date is not checked.
		if(fromCity.equals("")||toCity.equals("")){
			Toast.makeText(getApplicationContext(), "请输入往返城市", Toast.LENGTH_LONG).show();
		}else {
			// Keys are the view names: the text of arrView goes under "arrView" and that of
			// depView under "depView", the same keys TicketSearchListActivity sends.
			params.put("arrView", fromCity);
			params.put("depView", toCity);
			params.put("fltdate", goDateView.getText().toString());
			// The network call runs off the main thread, and its outcome comes back through
			// handler.
			new Thread(new TicketRunnable()).start();
		}
	}

	/**
	 * Created on the main thread when the activity is built, so handleMessage runs where the
	 * dialog and views can be touched.
	 */
	private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				pro=ProgressDialog.show(FlightTicketReserveActivity.this, null, "请稍候！", true);
				break;

			case 1:
				// Acts only if message 0 has already created the dialog; TicketRunnable sends 0
				// before posting, so 0 is queued first.
				if(pro!=null){
					pro.dismiss();
					String result=(String) msg.obj;
					// Passes the raw reply along with the cities and date read from the views at
					// this moment, not from params.
					Intent intent = new Intent(FlightTicketReserveActivity.this, TicketSearchListActivity.class);
					intent.putExtra("result", result);
					intent.putExtra("arr", arrView.getText().toString());
					intent.putExtra("dep", depView.getText().toString());
					intent.putExtra("fltdate", goDateView.getText().toString());
					startActivity(intent);
				}
				break;

			case 2:
				if(pro!=null){
					pro.dismiss();
					Toast.makeText(getApplicationContext(), "未找到航班", Toast.LENGTH_LONG).show();
				}
				
				break;
			}
			
		}
		
	}; 
	
	/**
	 * 获取网络线程 机票预定
	 *
	 */
	class TicketRunnable implements Runnable{

		@Override
		public void run() {			
				// Shows the progress dialog before the blocking post; cases 1 and 2 do nothing
				// unless pro has been set here.
				handler.sendEmptyMessage(0);
				// params is turned into one JSON string and sent as the single form field
				// "flightticket".
				String findJson = StringUtils.parseMapToJSONStr(params);
				Map<String, String> map = new HashMap<String, String>();
				map.put("flightticket", findJson);
				String result = HttpUtils_2.post("http://203.0.113.49:8083/EgoXP/order/flight", map);
				L.d(result);
				// A null reply, or one of five characters or fewer (for example "[]"), counts as
				// no flights and sends message 2.
				if (result!=null&&result.length()>5) {
					Message msg=new Message();
					msg.obj=result;
					msg.what=1;
					handler.sendMessage(msg);
				} else {
					handler.sendEmptyMessage(2);
				}
		}
		
	}
	
}
