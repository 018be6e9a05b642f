/*
 * Shows an airport's flight board. onCreate reads the city from the "airport" extra, and
 * initWidget displays it, stores it in the request map and fills the list with twenty generated
 * flight rows through AirportBigScreenAdapter. ScreenRunnable posts the city as JSON to the
 * traffic endpoint and reports through the handler: what 1 carries the response, and what 2 means
 * failure.
 */
package com.dorvolin.xpandroid.activity.mainpage.strategy;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvolin.xpandroid.R;
import com.dorvolin.xpandroid.activity.BasicHomeBackActivity;
import com.dorvolin.xpandroid.adapter.AirportBigScreenAdapter;
import com.dorvolin.xpandroid.po.AirportBigScreen;
import com.dorvolin.xpandroid.utils.HttpUtils_2;
import com.dorvolin.xpandroid.utils.L;
import com.dorvolin.xpandroid.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 机场大屏
 *
 */
public class AirportScreenActivty extends BasicHomeBackActivity {
	
	private TextView tv_airport;//城市
	private ListView lv_airportDynamic;//航班动态
	private Button bt_airportInPort;//进港
	private Button bt_airportLeavePort;//出港
	/**
	 * Holds one "airport" key with the city; initWidget must fill it before ScreenRunnable
	 * serializes it.
	 */
	private Map<String, String> params;
	private List<AirportBigScreen> airportBigScreens;
	private String city;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_airportbigscreen);
		
		setHeadLineTitle("机场大屏");
		
		// Must be read before initWidget runs, because initWidget both displays the city and
		// copies it into params.
		city = getIntent().getStringExtra("airport");
		
		initWidget();
		
		L.d(city);
	}
	
	private void initWidget(){
		tv_airport = (TextView) findViewById(R.id.tv_airport);
		lv_airportDynamic = (ListView) findViewById(R.id.lv_airport_dynamic);
		bt_airportInPort = (Button) findViewById(R.id.bt_airport_inport);
		bt_airportLeavePort = (Button) findViewById(R.id.bt_airport_leaveport);
		tv_airport.setText(city);
		params = new HashMap<String, String>();
		params.put("airport", city);
		
		showBigScreen();
		
	}
	
	/**
	 * 显示信息
	 */
	private void showBigScreen() {
		// The order matters: airportBigScreens stays null until initAirportDynamic fills it, and
		// the adapter is built from that list.
		initAirportDynamic();
		lv_airportDynamic.setAdapter(new AirportBigScreenAdapter(this, airportBigScreens));
	}
	
	private void initAirportDynamic(){
		
		airportBigScreens = new ArrayList<AirportBigScreen>();
		// Twenty rows, with the index in each text field: i = 5 gives flight "航班5" and origin
		// "出发地5". The status text is identical for every row.
		for (int i = 0; i < 20; i++) {
			AirportBigScreen airportBigScreen = new AirportBigScreen();
			airportBigScreen.setAirpotFlight("航班" + i);
			airportBigScreen.setAirpotStarting("出发地" + i);
			airportBigScreen.setAirpotPlanArrive("计达" + i);
			airportBigScreen.setAirpotPracticalArrive("实达" + i);
			airportBigScreen.setAirpotPlanTakeOff("计飞" + i);
			airportBigScreen.setAirpotPracticalTakeOff("实飞" + i);
			airportBigScreen.setAirpotStatus("状态");
			airportBigScreens.add(airportBigScreen);
		}
	}
	
	/**
	 * The handler is built as a field initializer on the main thread, so handleMessage runs there
	 * and may touch views.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The what 0 sent at the start of run matches no case, and case 1 takes no action;
			// only case 2 changes the screen.
			switch (msg.what) {
			//请求成功
			case 1:
				break;
				//显示出错
			case 2:
				Toast.makeText(getApplicationContext(), "未找到机场大屏", Toast.LENGTH_LONG).show();
				break;
			}
		}
	};
	
	class ScreenRunnable implements Runnable {

		@Override
		public void run() {
			handler.sendEmptyMessage(0);
			// The city is wrapped twice: params becomes a JSON string, and that string becomes the
			// value of the "airport" form field.
			String cityJson = StringUtils.parseMapToJSONStr(params);
			Map<String, String> map = new HashMap<String, String>();
			map.put("airport", cityJson);
			// post returns the response directly, so this call blocks; it is meant to run inside
			// the Runnable on a worker thread, never on the main thread.
			String result = HttpUtils_2.post("http://203.0.113.10:8083/EgoXP/traffic/trafficinfo", map);
			L.d(result);
			// Null, or any body of 30 characters or fewer, counts as failure; for example, a
			// 12-character error body sends what 2.
			if(result != null && result.length() > 30){
				Message msg = new Message();
				msg.obj = result;
				msg.what = 1;//成功
				handler.sendMessage(msg);
			} else {
				handler.sendEmptyMessage(2);
			}
		}
	}
}
