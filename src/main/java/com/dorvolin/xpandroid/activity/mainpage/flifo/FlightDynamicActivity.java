/*
 * Lists the flights from a JSON query result passed in by the previous screen. A tap on a row
 * collects that flight's details and airport weather into the shared XPApplication object and then
 * opens FlightDetailsActivity. onCreate parses the intent string into flightsJson, and
 * setFlightDynamic turns each entry into a row. The click listener finds the tapped row again in
 * flightsJson and starts a worker thread for the weather requests. The handler runs on the main
 * thread: message 0 shows a progress dialog and message 1 opens the details screen.
 */
package com.dorvolin.xpandroid.activity.mainpage.flifo;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.dorvolin.xpandroid.R;
import com.dorvolin.xpandroid.XPApplication;
import com.dorvolin.xpandroid.activity.BasicHomeBackActivity;
import com.dorvolin.xpandroid.adapter.FlightDynamicAdapter;
import com.dorvolin.xpandroid.po.FlightDynamic;
import com.dorvolin.xpandroid.utils.HttpUtils_2;
import com.dorvolin.xpandroid.utils.L;
import com.dorvolin.xpandroid.utils.ScreenUtils;
import com.dorvolin.xpandroid.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FlightDynamicActivity extends BasicHomeBackActivity{
	private XPApplication fltapp;
	private FlightDynamicAdapter flightAdapter;
	private ListView flightListView;
	private ProgressDialog pro;
	private String result;
	private Map<String,String> params;
	private int screenWidth;
	/**
	 * Starts empty, so a missing or unparsable result leaves an empty list instead of a null
	 * array.
	 */
	private JSONArray flightsJson = new JSONArray();
	private String dep;
	private String arr;
	private EditText flight_no;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_flightdynamic);
		setHeadLineTitle("航班动态");
		// The raw response text that FlightTabActivity attached under the key result.
		result=getIntent().getStringExtra("result");
		L.d(result);
		try {
			flightsJson = new JSONArray(result);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		fltapp = (XPApplication) getApplication();
		initWidget();
		screenWidth = ScreenUtils.getScreenWidth(this);
		flightAdapter = new FlightDynamicAdapter(this);
		setFlightDynamic();
		flightListView.setAdapter(flightAdapter);
		flightListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		    /**
		     * 此方法中position为所选项的索引
		     * view为AdapterView中的View，即ListItem
		     * parent为ListView，即AdapterView
		     */
		    @Override
		    public void onItemClick(AdapterView<?> parent, View view, int position,
		            long id) {
		        FlightDynamic flight = (FlightDynamic) flightListView.getItemAtPosition(position);
				String fltno = flight.getFligth_no();
				String city = flight.getFligth_city();
				String deptime = flight.getDeptime();
				String arrtime = flight.getArrtime();
				// A row keeps only route, number and HH:mm times, so the JSON entry is found again
				// by comparing them in the same formats setFlightDynamic built. The first matching
				// entry sets the shared fields and starts the weather thread.
				for (int i = 0; i < flightsJson.length(); i++){
					try {
						JSONObject jsonObject = flightsJson.getJSONObject(i);
						// substring(11,16) keeps characters 11 to 15, which is the HH:mm part of a
						// value laid out as yyyy-MM-dd HH:mm:ss; a value ending in 08:35:00 gives
						// 08:35. A value shorter than 16 characters throws
						// StringIndexOutOfBoundsException, and the JSONException handler does not
						// catch it.
						if ((jsonObject.getString("FlightDep")+"-"+jsonObject.getString("FlightArr"))
						.equals(city)
						&&jsonObject.getString("FlightNo").equals(fltno)
						&&jsonObject.getString("FlightDeptimePlanDate").substring(11,16).equals(deptime)
						&&jsonObject.getString("FlightArrtimePlanDate").substring(11,16).equals(arrtime)){
							// dep and arr are written here on the main thread before the weather
							// thread starts, and Thread.start makes these writes visible to that
							// thread.
							dep = jsonObject.getString("FlightDep");
							arr = jsonObject.getString("FlightArr");
							fltapp.setFlt_no(fltno);
							fltapp.setDep(jsonObject.getString("FlightDepAirport"));
							fltapp.setArr(jsonObject.getString("FlightArrAirport"));
							fltapp.setPlandeptime(deptime);
							fltapp.setPlanarrtime(arrtime);
							// A null or short actual time falls back to the planned HH:mm value,
							// so substring is never called on a string shorter than 16 characters.
							if(jsonObject.isNull("FlightDeptimeDate")||jsonObject.getString("FlightDeptimeDate").length() < 16){
								fltapp.setRealdeptime(deptime);
							} else {
								fltapp.setRealdeptime(jsonObject.getString("FlightDeptimeDate").substring(11,16));
							}
							if(jsonObject.isNull("FlightArrtimeDate")||jsonObject.getString("FlightArrtimeDate").length() < 16){
								fltapp.setRealarrtime(arrtime);
							} else{
							    fltapp.setRealarrtime(jsonObject.getString("FlightArrtimeDate").substring(11,16));
							}
							new Thread(new FlightdetailRunnable()).start();
							// Only the first matching entry is used, so duplicate entries with the
							// same route, number and times start a single weather request.
							break;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
		       
		        Toast.makeText(getApplicationContext(),
		                "你选择了第" + position + "个Item，航班号是：城市是:",
		Toast.LENGTH_SHORT).show();
		    }
		});
	}
	
	private void initWidget() {
		flightListView = (ListView) findViewById(R.id.flight_list_listView);
	}
	
	/**
	 * Fills the adapter with the flights of the query result; stops at the first malformed entry.
	 */
	public void setFlightDynamic() {
		L.d(Integer.toString(flightsJson.length()));
		try {
			for (int i = 0; i < flightsJson.length(); i++) {
				JSONObject jsonObject = flightsJson.getJSONObject(i);
				L.d(jsonObject.getString("FlightDep")+"-"+jsonObject.getString("FlightArr"));
				FlightDynamic flightDynamic = new FlightDynamic();
				// The route is built as FlightDep-FlightArr and the times as HH:mm. The click
				// listener compares against these same formats, so changing one requires changing
				// the other.
				flightDynamic.setFligth_city(jsonObject.getString("FlightDep")+"-"+jsonObject.getString("FlightArr"));
				flightDynamic.setFligth_no(jsonObject.getString("FlightNo"));
				flightDynamic.setFligth_models(jsonObject.getString("FlightState"));
				flightDynamic.setDeptime(jsonObject.getString("FlightDeptimePlanDate").substring(11,16));
				flightDynamic.setArrtime(jsonObject.getString("FlightArrtimePlanDate").substring(11,16));
				flightAdapter.addList(flightDynamic);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Runs off the main thread because HttpUtils_2.post blocks. The two requests run one after the
	 * other and reuse params and map, so the arrival put under airport replaces the departure
	 * value before the second post.
	 */
	class FlightdetailRunnable implements Runnable {

		@Override
		public void run() {
			// Message 0 has the handler create the progress dialog on the main thread, where UI
			// work must happen.
			handler.sendEmptyMessage(0);
			params = new HashMap<String, String>();
			params.put("airport", dep);
			String depWeatherJson = StringUtils.parseMapToJSONStr(params);
			Map<String, String> map = new HashMap<String, String>();
			map.put("airport", depWeatherJson);
			String resultdep = HttpUtils_2.post("http://203.0.113.10:8083/EgoXP/weather/weatherinfo", map);
			params.put("airport", arr);
			String arrWeatherJson = StringUtils.parseMapToJSONStr(params);
			map.put("airport", arrWeatherJson);
			String resultarr = HttpUtils_2.post("http://203.0.113.10:8083/EgoXP/weather/weatherinfo", map);
			// A null or empty reply, or one missing a key, leaves earlier departure weather on the
			// application object, which may belong to a previously tapped flight.
			if(resultdep!=null&&!resultdep.equals("")){
			try {
				JSONObject depWeather = new JSONObject(resultdep);
				fltapp.setDeptemp(depWeather.getString("Weather_Temperature")+"℃");
				fltapp.setDepweather(depWeather.getString("Weather_Type"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			}
			if(resultarr!=null&&!resultarr.equals("")){
			try {
				JSONObject arrWeather = new JSONObject(resultarr);
				fltapp.setArrtemp(arrWeather.getString("Weather_Temperature")+"℃");
				fltapp.setArrweather(arrWeather.getString("Weather_Type"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			}
			// Message 1 is sent even when both requests failed, so the details screen opens with
			// whatever weather the application object already holds.
			Message msg = new Message();
			msg.what = 1;
			handler.sendMessage(msg);
		}

	}
	/**
	 * Created on the main thread without an explicit Looper, so it is bound to the main looper and
	 * handleMessage runs there.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				pro = ProgressDialog.show(FlightDynamicActivity.this, null, "请稍候！",
						true);
				break;
			case 1:
				// The details screen opens only if the dialog exists; message 0 is sent before
				// message 1 from the same thread, so it is handled first.
				if (pro != null) {
					pro.dismiss();
					Intent intent = new Intent(FlightDynamicActivity.this, FlightDetailsActivity.class);
					startActivity(intent);
				}
				break;
			case 2:
                if (pro != null) {
                    pro.dismiss();
                }
                Toast.makeText(getApplicationContext(), "未找到航班", Toast.LENGTH_LONG).show();
                break;
			default:
				break;
			}
		}
	};
}
