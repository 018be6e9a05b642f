/*
 * Shows the ground-transport options for one airport. The airport name comes in as the "airport"
 * intent extra, is sent in a background POST, and the JSON reply becomes AirportTraffic rows in a
 * ListView. The worker thread only posts messages to handler. On the main thread, handler parses
 * the "Traffic" array into traffics and calls showTraffic, which rebuilds airportTraffics through
 * initAirportTraffic before binding the adapter. Tapping the airport name opens CityList, and a
 * chosen city refills params and repeats the same request. Tapping a row passes its fields to
 * TrafficDetailsActivity.
 */
package com.dorvolin.xpandroid.activity.mainpage.strategy;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvolin.xpandroid.R;
import com.dorvolin.xpandroid.activity.BasicHomeBackActivity;
import com.dorvolin.xpandroid.adapter.AirportTrafficAdapter;
import com.dorvolin.xpandroid.custom.city.CityList;
import com.dorvolin.xpandroid.po.AirportTraffic;
import com.dorvolin.xpandroid.utils.HttpUtils_2;
import com.dorvolin.xpandroid.utils.L;
import com.dorvolin.xpandroid.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 机场交通
 */
public class AirportTrafficActivty extends BasicHomeBackActivity {

	/**
	 * Passed to startActivityForResult and matched in onActivityResult to recognise the CityList
	 * reply.
	 */
	private static final int REQUESTCODE_SELECTEDCITY=1;//选择城市
	
	private TextView tv_airport;
	/**
	 * 机场交通路线
	 */
	private TextView tv_routes; 
	/**
	 * 交通信息
	 */
	private ListView lv_traffic;
	
	/**
	 * Rebuilt from traffics on each successful reply, so a new city replaces the old rows rather
	 * than appending to them.
	 */
	private List<AirportTraffic> airportTraffics;
	private String city;
	/**
	 * Holds a single "airport" entry. TrafficRunnable reads it on the worker thread, and
	 * onActivityResult clears and refills it before starting the next request.
	 */
	private Map<String, String> params;
	/**
	 * Assigned only in handler, just before showTraffic, so initAirportTraffic always sees the
	 * latest parsed array.
	 */
	private JSONArray traffics;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_airporttraffic);
		setHeadLineTitle("机场交通");
		// If the extra is absent, city is null and the label below reads "null" followed by the
		// suffix, since string concatenation prints null that way.
		city=getIntent().getStringExtra("airport");
		initWidget();
	}

	private void initWidget() {
		tv_airport=(TextView) findViewById(R.id.tv_airporttraffic_airport);
		tv_routes=(TextView) findViewById(R.id.tv_airporttraffic_routes);
		lv_traffic=(ListView) findViewById(R.id.lv_airporttraffic_traffic);
		
		tv_airport.setText(city);
		tv_routes.setText(city+"机场交通路线");
		
		params=new HashMap<String, String>();
		params.put("airport", city);
		// Runs only after params is filled; the reply comes back through handler, not as a return
		// value.
		new Thread(new TrafficRunnable()).start();
		
		
		tv_airport.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(AirportTrafficActivty.this,CityList.class);
				startActivityForResult(intent, REQUESTCODE_SELECTEDCITY);
			}
		});
	}
	
	/**
	 * Posts what 0 first, then either what 1 carrying the reply body or what 2 when there is no
	 * usable reply.
	 */
	class TrafficRunnable implements Runnable{

		@Override
		public void run() {
			// handler has no case for 0, so this message falls into default and changes nothing on
			// screen.
			handler.sendEmptyMessage(0);
			
			// params is converted to a JSON string and then wrapped again under the "airport" key,
			// so the form field carries the whole converted map.
			String cityJson=StringUtils.parseMapToJSONStr(params);
			Map<String, String> map=new HashMap<String, String>();
			map.put("airport", cityJson);
			String result=HttpUtils_2.post("http://203.0.113.10:8083/EgoXP/traffic/trafficinfo", map);
			L.d(result);
			// A null reply, or one of 30 characters or fewer, counts as no data. For example, a
			// 20-character reply triggers the toast.
			if(result!=null&&result.length()>30){
				Message msg=new Message();
				msg.obj=result;
				msg.what=1;
				handler.sendMessage(msg);
			}else{
				handler.sendEmptyMessage(2);
			}
		}
	}

	/**
	 * Created as a field while the activity is being constructed on the main thread, so
	 * handleMessage runs there and may touch views.
	 */
	private Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				String response=(String) msg.obj;
				try {
					JSONObject obj=new JSONObject(response);
					// A missing "Traffic" key throws here. Only the stack trace is printed, and
					// the list keeps its previous rows.
					String traffic=obj.getString("Traffic");
					L.d(traffic);
					traffics=new JSONArray(traffic);
					showTraffic();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 2:
				Toast.makeText(getApplicationContext(), "未找到机场公交",
						Toast.LENGTH_LONG).show();
				break;

			default:
				break;
			}
		};
	};
	private void showTraffic(){
		initAirportTraffic();
		lv_traffic.setAdapter(new AirportTrafficAdapter(this, airportTraffics));
		lv_traffic.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The cast requires the adapter's items to be the AirportTraffic objects taken
				// from airportTraffics.
				AirportTraffic airportTraffic = (AirportTraffic) lv_traffic.getItemAtPosition(position);
				Intent intent =new Intent();
				// These keys must match the ones TrafficDetailsActivity.setValues reads. "typeName"
				// is required there and selects the taxi layout.
				intent.putExtra("typeName", airportTraffic.getTypeName());
				intent.putExtra("depName", airportTraffic.getDepName());
				intent.putExtra("arrCity", airportTraffic.getArrCity());
				intent.putExtra("arrName", airportTraffic.getArrName());
				intent.putExtra("time", airportTraffic.getTime());
				intent.putExtra("name", airportTraffic.getName());
				intent.putExtra("distance", airportTraffic.getDistance());
				intent.putExtra("tell", airportTraffic.getTell());
				intent.putExtra("rate", airportTraffic.getRate());
				intent.putExtra("str", airportTraffic.getStr());
				intent.putExtra("basePrice", airportTraffic.getBasePrice());
				intent.putExtra("baseDistance", airportTraffic.getBaseDistance());
				intent.putExtra("distancePrice", airportTraffic.getDistancePrice());
				intent.putExtra("addPrice", airportTraffic.getAddPrice());
				intent.putExtra("price", airportTraffic.getPrice());
				
				intent.setClass(AirportTrafficActivty.this, TrafficDetailsActivity.class);
				startActivity(intent);

			}
		});
	}
	/**
	 * Builds one AirportTraffic per array element. Every key is read with getString, so an element
	 * lacking any one of them throws inside the try and only that element is skipped.
	 */
	private void initAirportTraffic(){
		airportTraffics=new ArrayList<AirportTraffic>();
		for (int i = 0; i < traffics.length(); i++) {
			try {
				JSONObject traffic = traffics.getJSONObject(i);
				AirportTraffic trafficTraffic =new AirportTraffic();
				
				//出租车单独处理，其他交通方式按线路显示
				if(traffic.getString("TrafficTypeName").equals("出租")){
					trafficTraffic.setBusRoute("出租车");
					trafficTraffic.setBusLocations(traffic.getString("TrafficDepName")+"— "+
							"市内");
					trafficTraffic.setTypeName(traffic.getString("TrafficTypeName"));
					trafficTraffic.setDepName(traffic.getString("TrafficDepName"));
					trafficTraffic.setArrCity(traffic.getString("TrafficArrCity"));
					trafficTraffic.setArrName(traffic.getString("TrafficArrName"));
					trafficTraffic.setTime(traffic.getString("TrafficTime"));
					trafficTraffic.setName(traffic.getString("TrafficName"));
					trafficTraffic.setDistance(traffic.getString("TrafficDistance"));
					trafficTraffic.setTell(traffic.getString("TrafficTell"));
					trafficTraffic.setRate(traffic.getString("TrafficRate"));
					trafficTraffic.setStr(traffic.getString("TrafficStr"));
					trafficTraffic.setBaseDistance(traffic.getString("TrafficBaseDistance"));
					trafficTraffic.setBasePrice(traffic.getString("TrafficBasePrice"));
					trafficTraffic.setDistancePrice(traffic.getString("TrafficDistancePrice"));
					trafficTraffic.setAddPrice(traffic.getString("TrafficAddPrice"));
					trafficTraffic.setPrice(traffic.getString("TrafficPrice"));
					airportTraffics.add(trafficTraffic);
				}
				else{
					String typeName=traffic.getString("TrafficTypeName");
					String name=traffic.getString("TrafficName");
					String depName=traffic.getString("TrafficDepName");
					String arrCity=traffic.getString("TrafficArrCity");
					trafficTraffic.setBusRoute(typeName+":"+name);
					trafficTraffic.setBusLocations(depName+"—"+arrCity);
					trafficTraffic.setTypeName(typeName);
					trafficTraffic.setDepName(depName);
					trafficTraffic.setArrCity(arrCity);
					trafficTraffic.setArrName(traffic.getString("TrafficArrName"));
					trafficTraffic.setTime(traffic.getString("TrafficTime"));
					trafficTraffic.setName(name);
					trafficTraffic.setDistance(traffic.getString("TrafficDistance"));
					trafficTraffic.setTell(traffic.getString("TrafficTell"));
					trafficTraffic.setRate(traffic.getString("TrafficRate"));
					trafficTraffic.setStr(traffic.getString("TrafficStr"));
					trafficTraffic.setBaseDistance(traffic.getString("TrafficBaseDistance"));
					trafficTraffic.setBasePrice(traffic.getString("TrafficBasePrice"));
					trafficTraffic.setDistancePrice(traffic.getString("TrafficDistancePrice"));
					trafficTraffic.setAddPrice(traffic.getString("TrafficAddPrice"));
					trafficTraffic.setPrice(traffic.getString("TrafficPrice"));
					airportTraffics.add(trafficTraffic);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		switch (requestCode) {
		case REQUESTCODE_SELECTEDCITY://返回的参数为城市名
			// Any other result code, such as leaving CityList without choosing, shows the toast
			// and keeps the current list.
			if(RESULT_OK==resultCode){
				String city=data.getStringExtra("city");
				tv_airport.setText(city);
				tv_routes.setText(city+"机场交通路线");
				// Cleared first so the next request carries only the newly chosen city.
				params.clear();
				params.put("airport", city);
				// Each choice starts another thread. Earlier requests keep running, so each reply
				// that arrives replaces the list in turn.
				new Thread(new TrafficRunnable()).start();
			}else{
				Toast.makeText(this, "城市选择失败,请从新选择", Toast.LENGTH_LONG).show();
			}	
		break;
		}
	}
}
