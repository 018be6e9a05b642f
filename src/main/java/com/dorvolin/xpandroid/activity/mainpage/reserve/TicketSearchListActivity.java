/*
 * Shows the flights from a search and lets the user re-query the next three days. onCreate
 * receives the raw JSON reply, the cities and the date from FlightTicketReserveActivity.
 * initWidget labels four date buttons: the searched date with its lowest base fare, then the next
 * three days. createFlights turns each Segment in the reply into a Flight with one segment for
 * FlightReserveAdapter. Tapping another date button stores its date in params, records it in flag
 * and starts TicketRunnable. The handler then parses the new reply, rebuilds the list and adds the
 * lowest fare to that button. The field result is shared state, because createFlights always
 * parses it.
 */
package com.dorvolin.xpandroid.activity.mainpage.reserve;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.dorvolin.xpandroid.R;
import com.dorvolin.xpandroid.XPApplication;
import com.dorvolin.xpandroid.activity.BasicHomeBackActivity;
import com.dorvolin.xpandroid.activity.sidemenu.user.UserLoginActivity;
import com.dorvolin.xpandroid.adapter.FlightReserveAdapter;
import com.dorvolin.xpandroid.po.Flight;
import com.dorvolin.xpandroid.po.Segment;
import com.dorvolin.xpandroid.utils.HttpUtils_2;
import com.dorvolin.xpandroid.utils.L;
import com.dorvolin.xpandroid.utils.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索结果
 */
public class TicketSearchListActivity extends BasicHomeBackActivity {
	private Button btn1;
	private Button btn2;
	private Button btn3;
	private Button btn4;
	private ListView ticketSearchList;
	private FlightReserveAdapter adapter;
	/**
	 * The current date button, 1 to 4; it starts at 1 to match btn1, a click on the current button
	 * is ignored, and handler reads it to know which button gets the fare.
	 */
	private int flag = 1;
	private ProgressDialog pro;
	private Map<String, String> params;
	private String result;
	private String arr;
	private String dep;
	private XPApplication fltapp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ticketsearch);
		params = new HashMap<String, String>();
		//获得查询的参数
		Intent intent = getIntent();
		result = intent.getStringExtra("result");
		arr = intent.getStringExtra("arr");
		dep = intent.getStringExtra("dep");
		
		// Must come after result is assigned, because initWidget parses result.
		initWidget(intent.getStringExtra("fltdate"));
		this.setHeadLineTitle(intent.getStringExtra("arr")+"-"+intent.getStringExtra("dep"));
		ticketSearchList = (ListView) findViewById(R.id.ticketsearch_listview);
		// createFlights takes its segments from the field result set above, not from its
		// arguments.
		List<Flight> flights = createFlights(intent.getStringExtra("arr"), intent.getStringExtra("dep"), intent.getStringExtra("fltdate"));
		adapter = new FlightReserveAdapter(this, flights);
		ticketSearchList.setAdapter(adapter);
		ticketSearchList.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Login is checked on every tap: a logged-in tap marks the row by position and
				// redraws, otherwise the login screen opens and nothing is marked.
				fltapp = (XPApplication) getApplication();
				
				if(fltapp.getLoginStatus()){
					adapter.setFlag(position);
					adapter.notifyDataSetChanged();
				}else {
					Intent intent = new Intent (TicketSearchListActivity.this,UserLoginActivity.class);
					startActivity(intent);
				}				
			}
			
		});
		
	}

	/**
	 * 初始化控件
	 * @param fltdate 
	 */
	private void initWidget(String fltdate) {
		btn1 = (Button) findViewById(R.id.twotab_btn1);
		btn2 = (Button) findViewById(R.id.twotab_btn2);
		btn3 = (Button) findViewById(R.id.twotab_btn3);
		btn4 = (Button) findViewById(R.id.twotab_btn4);
		
		// Expects a JSON array with at least one segment, since get(0) seeds the minimum. For
		// example, fares 820, 650 and 900 give 650, shown as the date, a newline, then "¥650.0"
		// because a double is concatenated.
		List<Segment> segments = JSONObject.parseArray(result,
				Segment.class);
		double price = segments.get(0).getBaseFare();
		for(int i = 0;i<segments.size();i++){
			if(segments.get(i).getBaseFare()<price){
				price = segments.get(i).getBaseFare();
			}
		}
		btn1.setText(fltdate+"\n"+"¥"+price);
		
		// btn2 is built from the fltdate argument because btn1's text carries the price suffix.
		// Each later button adds one day to the previous label, which holds only a date.
		btn2.setText(dayAddOne(fltdate));
		btn3.setText(dayAddOne(btn2.getText().toString()));
		btn4.setText(dayAddOne(btn3.getText().toString()));
	}
	
	/**
	 * Calendar handles rollover, so the last day of a month becomes the first day of the next. A
	 * parse failure returns "", and the empty label then also fails to parse for every later
	 * button.
	 */
	public String dayAddOne(String time){
        SimpleDateFormat  formatter = new SimpleDateFormat("yyyy-MM-dd");  
        String   result="";
		try {
			Date date = formatter.parse(time);
	        Calendar   begin   =   Calendar.getInstance();  
	        begin.setTime(date);  
	        begin.add(Calendar.DATE, 1);  
	        result=formatter.format(begin.getTime());
	        
	    } catch (ParseException e) {  
  	       
	        e.printStackTrace();  
	    }
		return result;
		
	}
	/**
	 * btn1的点击事件
	 * @param v
	 */
	public void clickBtn1(View v){
			// substring(0, 10) keeps the yyyy-MM-dd part and drops any "\n¥price" suffix, so
			// labels must be at least ten characters.
			if(flag!=1){
			// The chosen button gets the highlight color and the other three are reset to the
			// default color.
			btn1.setTextColor(0xff303fb2);
			btn2.setTextColor(0xff282828);
			btn3.setTextColor(0xff282828);
			btn4.setTextColor(0xff282828);
			// The same params map is reused, and each click overwrites the three keys that the
			// first search screen also sends.
			params.put("arrView", arr);
			params.put("depView", dep);
			params.put("fltdate", btn1.getText().toString().substring(0, 10));
			 // flag is set before the thread starts, so when the reply arrives handler updates
			 // this button.
			 flag = 1;
			// 获取网络线程
			new Thread(new TicketRunnable()).start();
			}
	}
	/**
	 * btn2的点击事件
	 * @param v
	 */
	public void clickBtn2(View v){		
			if(flag!=2){
			btn2.setTextColor(0xff303fb2);
			btn1.setTextColor(0xff282828);
			btn3.setTextColor(0xff282828);
			btn4.setTextColor(0xff282828);
			params.put("arrView", arr);
			params.put("depView", dep);
			params.put("fltdate", btn2.getText().toString().substring(0, 10));
			 flag = 2;
			// 获取网络线程
			new Thread(new TicketRunnable()).start();
			}
	}
	/**
	 * btn3的点击事件
	 * @param v
	 */
	public void clickBtn3(View v){		
		if(flag!=3){
			btn3.setTextColor(0xff303fb2);
			btn2.setTextColor(0xff282828);
			btn1.setTextColor(0xff282828);
			btn4.setTextColor(0xff282828);
			params.put("arrView", arr);
			params.put("depView", dep);
			params.put("fltdate", btn3.getText().toString().substring(0, 10));
			 flag = 3;
			// 获取网络线程
			new Thread(new TicketRunnable()).start();
			}
	}
	/**
	 * btn4的点击事件
	 * @param v
	 */
	public void clickBtn4(View v){	
		if(flag!=4){
			btn4.setTextColor(0xff303fb2);
			btn2.setTextColor(0xff282828);
			btn1.setTextColor(0xff282828);
			btn3.setTextColor(0xff282828);
			params.put("arrView", arr);
			params.put("depView", dep);
			params.put("fltdate", btn4.getText().toString().substring(0, 10));
			 flag = 4;
			// 获取网络线程
			new Thread(new TicketRunnable()).start();
			}
	}
	
	/**
	 * 创建数据源
	 */
	
	private List<Flight> createFlights(String arr, String dep, String fltdate){
		
		// Makes one Flight per parsed Segment, copying chosen fields onto a fresh Segment. Its
		// cities and date come from the arguments rather than the reply, and its airport-tax field
		// is filled from getBaseFare.
		List<Segment> segments = JSONObject.parseArray(result,
				Segment.class);
		List<Flight> flights = new ArrayList<Flight>();
		for(int i = 0;i<segments.size();i++){
			Flight flight = new Flight();
			List<Segment> flightSegments = new ArrayList<Segment>();
			Segment s = new Segment();
			s.setOriCity(arr);
			s.setDesCity(dep);
			s.setFltdate(fltdate);
			s.setStops(segments.get(i).getStops());
			s.setInventory(segments.get(i).getInventory());
			s.setAirportTax(segments.get(i).getBaseFare());
			s.setArriverTime(segments.get(i).getArriverTime());
			s.setDepartureTime(segments.get(i).getDepartureTime());
			s.setZk(segments.get(i).getZk());
			s.setFlightNo(segments.get(i).getFlightNo());
			s.setAircraftStyle(segments.get(i).getAircraftStyle());
			s.setCarrier(segments.get(i).getCarrier());
			s.setOriginCity(segments.get(i).getOriginCity());
			s.setDestinationCity(segments.get(i).getDestinationCity());
			s.setMileage(segments.get(i).getMileage());
			s.setCabins(segments.get(i).getCabins());
			flightSegments.add(s);
			flight.setSegments(flightSegments);
			flights.add(flight);
		}
		L.d(Integer.toString(flights.size()));
		return flights;		
	}
	
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			case 0:
				pro = ProgressDialog.show(TicketSearchListActivity.this, null, "请稍候！", true);
				break;
			case 1:
				if (pro != null) {
					pro.dismiss();
					// The reply is stored in result before createFlights runs, because
					// createFlights parses the field and not msg.obj.
					result = (String) msg.obj;
					List<Segment> segments = JSONObject.parseArray(result, Segment.class);
					
					// Same lowest-base-fare scan as initWidget, and it also expects at least one
					// segment.
					double price = segments.get(0).getBaseFare();
					for(int i = 0;i<segments.size();i++){
						if(segments.get(i).getBaseFare()<price){
							price = segments.get(i).getBaseFare();
						}
					}
					List<Flight> list = new ArrayList<Flight>();
					if(flag==1){
						// The label is cut back to its ten-character date before the price is
						// appended, so revisiting a button replaces its price instead of stacking
						// another.
						list = createFlights(arr, dep, btn1.getText().toString().substring(0, 10));
						btn1.setText(btn1.getText().toString().substring(0, 10)+"\n"+"¥"+price);
					}
					if(flag==2){
						list = createFlights(arr, dep, btn2.getText().toString().substring(0, 10));
						btn2.setText(btn2.getText().toString().substring(0, 10)+"\n"+"¥"+price);
					}
					if(flag==3){
						list = createFlights(arr, dep, btn3.getText().toString().substring(0, 10));
						btn3.setText(btn3.getText().toString().substring(0, 10)+"\n"+"¥"+price);
					}
					if(flag==4){
						list = createFlights(arr, dep, btn4.getText().toString().substring(0, 10));
						btn4.setText(btn4.getText().toString().substring(0, 10)+"\n"+"¥"+price);
					}
					// A new adapter replaces the old one, so any row marked by an earlier tap is
					// no longer marked.
					adapter = new FlightReserveAdapter(TicketSearchListActivity.this, list);
					ticketSearchList.setAdapter(adapter);
				}
				break;

			// With no flights, the list and labels keep the previous result, while flag already
			// names the clicked button.
			case 2:
				if (pro != null) {
					pro.dismiss();
					Toast.makeText(getApplicationContext(), "未找到航班", Toast.LENGTH_LONG).show();
				}
				break;
			}
		}

	};
	
	/**
	 * 获取网络线程 点击按钮切换
	 *
	 */
	class TicketRunnable implements Runnable{
		public void run() {
			handler.sendEmptyMessage(0);
			String findJson = StringUtils.parseMapToJSONStr(params);
			Map<String, String> map = new HashMap<String, String>();
			map.put("flightticket", findJson);
			String result = HttpUtils_2.post("http://203.0.113.49:8083/EgoXP/order/flight",
					map);
			// Same rule as the first search screen: null or five characters or fewer means no
			// flights.
			if(result!=null&&result.length()>5){
				Message msg = new Message();
				msg.obj = result;
				msg.what = 1;
				handler.sendMessage(msg);
			}else {
				handler.sendEmptyMessage(2);				
			}
		  }
		}
	}
