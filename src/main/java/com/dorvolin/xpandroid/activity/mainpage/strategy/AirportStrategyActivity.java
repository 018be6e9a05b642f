/*
 * Shows the airport overview for a chosen city: weather text, visibility and a weather icon, plus
 * buttons that open the screen, map, traffic and telephone activities for that city. initWidget
 * sets the default city and starts StrategyRunnable on a new thread. The runnable posts the city
 * and hands the response to the handler, which parses the JSON on the main thread and updates the
 * views. Tapping the city button opens CityList for a result. A returned city replaces params and
 * starts another fetch. The button's label is the shared current city that strategyClick reads.
 */
package com.dorvolin.xpandroid.activity.mainpage.strategy;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvolin.xpandroid.R;
import com.dorvolin.xpandroid.activity.BasicHomeBackActivity;
import com.dorvolin.xpandroid.custom.city.CityList;
import com.dorvolin.xpandroid.utils.HttpUtils_2;
import com.dorvolin.xpandroid.utils.L;
import com.dorvolin.xpandroid.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 机场概况详情 包括显示机场大屏，机场地图，机场交通
 *
 */
public class AirportStrategyActivity extends BasicHomeBackActivity {

	/**
	 * onActivityResult matches this request code to know the returned intent carries a selected
	 * city.
	 */
	private static final int REQUESTCODE_SELECTEDCITY = 1;
	/**
	 * This city is shown and fetched before the user picks one.
	 */
	private static final String DEFAULT_CITY = "昆明";
	// 当前城市
	private Button bt_strategyAirport;
	private ImageView img_strategyWeather;
	private TextView tv_strategyWeather;
	private TextView tv_strategyVisibility;

	/**
	 * Always holds only the "airport" key. onActivityResult clears and refills it before starting
	 * each new fetch.
	 */
	private Map<String, String> params;
	private ProgressDialog pro;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_airportstrategy);

		setHeadLineTitle("机场概况");

		initWidget();
	}

	/**
	 * 初始化控件
	 */
	private void initWidget() {
		// The button's label doubles as the current city: strategyClick reads it back instead of
		// keeping a separate field.
		bt_strategyAirport = (Button) findViewById(R.id.tv_strategy_airport);
		img_strategyWeather = (ImageView) findViewById(R.id.img_strategy_weather);
		tv_strategyWeather = (TextView) findViewById(R.id.tv_strategy_weather);
		tv_strategyVisibility = (TextView) findViewById(R.id.tv_strategy_visibility);
		bt_strategyAirport.setText(DEFAULT_CITY);
		params = new HashMap<String, String>();
		params.put("airport", DEFAULT_CITY);
		// The handler field is assigned when the activity is constructed, so it already exists
		// when this thread sends its first message.
		new Thread(new StrategyRunnable()).start();
		
		bt_strategyAirport.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AirportStrategyActivity.this, CityList.class);
				// The result comes back to onActivityResult under REQUESTCODE_SELECTEDCITY.
				startActivityForResult(intent, REQUESTCODE_SELECTEDCITY);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		switch (requestCode) {
		case REQUESTCODE_SELECTEDCITY:
			// When CityList is left without a result, for example with the back key, resultCode is
			// not RESULT_OK and only the toast is shown.
			if(resultCode == RESULT_OK){
				String city = data.getStringExtra("city");
				bt_strategyAirport.setText(city);
				// Clearing first keeps the map to the single "airport" key before the new fetch
				// serializes it.
				params.clear();
				params.put("airport", city);
				new Thread(new StrategyRunnable()).start();
			}else{
				Toast.makeText(this, "城市选择失败,请从新选择", Toast.LENGTH_LONG).show();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 点击事件
	 * 
	 * @param v
	 */
	public void strategyClick(View v) {

		Intent intent = null;
		// Trimmed label text, meaning the default city or the last one selected, is what each
		// target activity receives under "airport".
		String city = bt_strategyAirport.getText().toString().trim();
		L.d(city);
		switch (v.getId()) {
		// 机场大屏
		case R.id.strategy_btn_jcdaping:
			intent = new Intent(this, AirportScreenActivty.class);
			intent.putExtra("airport", city);
			break;
		// 机场地图
		case R.id.strategy_btn_jcditu:
			intent = new Intent(this, AirportMapActivty.class);
			intent.putExtra("airport", city);
			break;
		// 机场交通
		case R.id.strategy_btn_jcjiaotong:
			intent = new Intent(this, AirportTrafficActivty.class);
			intent.putExtra("airport", city);
			break;
		// 机场电话
		case R.id.strategy_btn_jcdianhua:
			intent = new Intent(this, AirportTelActivty.class);
			intent.putExtra("airport", city);
			break;
		default:
			break;
		}
		// A view id matching no case leaves intent null, so nothing is started.
		if (intent != null) {
			startActivity(intent);
		}
	}
	
	class StrategyRunnable implements Runnable {

		@Override
		public void run() {
			// Message 0 matches no case in the handler and is ignored.
			handler.sendEmptyMessage(0);
			// Same double wrapping as the screen request: the map becomes a JSON string, which
			// then becomes the "airport" form value.
			String cityJson = StringUtils.parseMapToJSONStr(params);
			Map<String, String> map = new HashMap<String, String>();
			map.put("airport", cityJson);
			String result = HttpUtils_2.post("http://203.0.113.10:8083/EgoXP/weather/weatherinfo", map);
			// Null, or any response of 30 characters or fewer, is reported as what 2.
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

	/**
	 * Created on the main thread, so it can update views with results sent from the worker thread.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			//搜索天气成功
			case 1:
				String response = (String) msg.obj;
				try {
					// The response must be a JSON object with Weather_Temperature, Weather_Type
					// and Weather_Visib. getString throws on a missing key, and the views already
					// set keep their new text. For example, if only Weather_Visib is missing, the
					// weather text updates but the visibility and the icon do not.
					JSONObject depWeather = new JSONObject(response);
					// For Weather_Temperature "18" and Weather_Type "晴天", the text becomes "18度",
					// a newline, then "晴天".
					tv_strategyWeather.setText(depWeather
							.getString("Weather_Temperature")
							+ "度"
							+ "\n"
							+ depWeather.getString("Weather_Type"));
					tv_strategyVisibility.setText("能见度:"
							+ depWeather.getString("Weather_Visib"));
					// Some types share a drawable: 霾 and 轻雾 both use wu, and 大雪 and 中雪 both use
					// dadaobaoxue. Any unlisted type falls through to qing_big, the same icon as
					// 少云.
					if (depWeather.getString("Weather_Type").equals("晴天")) {
						img_strategyWeather.setImageResource(R.drawable.qingtian);
					} else if (depWeather.getString("Weather_Type").equals(
							"少云")) {
						img_strategyWeather.setImageResource(R.drawable.qing_big);
					} else if (depWeather.getString("Weather_Type").equals(
							"霾")) {
						img_strategyWeather.setImageResource(R.drawable.wu);
					} else if (depWeather.getString("Weather_Type").equals(
							"轻雾")) {
						img_strategyWeather.setImageResource(R.drawable.wu);
					} else if (depWeather.getString("Weather_Type").equals(
							"大雨")) {
						img_strategyWeather
								.setImageResource(R.drawable.dadaobaoyu);
					} else if (depWeather.getString("Weather_Type").equals(
							"小雨")) {
						img_strategyWeather.setImageResource(R.drawable.xiaoyu);
					} else if (depWeather.getString("Weather_Type").equals(
							"中雨")) {
						img_strategyWeather.setImageResource(R.drawable.yu);
					} else if (depWeather.getString("Weather_Type").equals(
							"大雪")) {
						img_strategyWeather
								.setImageResource(R.drawable.dadaobaoxue);
					} else if (depWeather.getString("Weather_Type").equals(
							"小雪")) {
						img_strategyWeather.setImageResource(R.drawable.xiaoxue);
					} else if (depWeather.getString("Weather_Type").equals(
							"中雪")) {
						img_strategyWeather
								.setImageResource(R.drawable.dadaobaoxue);
					} else if (depWeather.getString("Weather_Type").equals(
							"冰雹")) {
						img_strategyWeather.setImageResource(R.drawable.bingbao);
					} else if (depWeather.getString("Weather_Type").equals(
							"雷阵雨")) {
						img_strategyWeather
								.setImageResource(R.drawable.leizhenyu);
					} else if (depWeather.getString("Weather_Type").equals(
							"阴天")
							|| depWeather.getString("Weather_Type").equals(
									"阴")) {
						img_strategyWeather.setImageResource(R.drawable.yin);
					} else {
						img_strategyWeather.setImageResource(R.drawable.qing_big);
					}
				} catch (JSONException e1) {
					// A parse failure is only printed, so the user sees no message.
					e1.printStackTrace();
				}
				break;
				//显示出错
			case 2:
				// Sent for a null or short response, as decided in StrategyRunnable.
				Toast.makeText(getApplicationContext(), "未找到机场", Toast.LENGTH_LONG).show();
				break;
			}
		}
	};
}
