/*
 * Shows the details of one transport option, passed in as string extras by AirportTrafficActivty.
 * onCreate binds every TextView, then setValues fills them from the intent. Every type gets
 * departure, arrival city and place, time, phone, rate and description. Only when "typeName"
 * equals the taxi type name are the four red markers and the fare labels made visible, with base
 * price, base distance, per-kilometre price and surcharge filled in. For other types those views
 * keep whatever visibility the layout gives them.
 */
package com.dorvolin.xpandroid.activity.mainpage.strategy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dorvolin.xpandroid.R;
import com.dorvolin.xpandroid.activity.BasicHomeBackActivity;

/**
 * 汽车信息
 */
public class TrafficDetailsActivity extends BasicHomeBackActivity {

	/**
	 * 出发地
	 */
	private TextView detail_depname;
	
	/**
	 * 终点地城市
	 */
	private TextView detail_arrcity;
	
	/**
	 * 终点地
	 */
	private TextView detail_arrname;
	
	/**
	 * 时间
	 */
	private TextView detail_time;
	
	/**
	 * 电话
	 */
	private TextView detail_tell;
	
	/**
	 * Filled from the "rate" extra for every transport type.
	 */
	private TextView detail_rate;
	
	/**
	 * 简介描述
	 */
	private TextView detail_str;
	
	/**
	 * This and the other three red markers get no text here, so they show what the layout holds.
	 * They are made visible only for taxis.
	 */
	private TextView detail_red1;
	
	private TextView detail_red2;
	
	private TextView detail_red3;
	
	private TextView detail_red4;
	
	/**
	 * 起步基价
	 */
	private TextView detail_qbj;
	
	/**
	 * 起步基价的值
	 */
	private TextView detail_baseprice;
	
	/**
	 * 起步公里
	 */
	private TextView detail_qbgl;
	
	/**
	 * 起步公里的值
	 */
	private TextView detail_basedistance;
	
	/**
	 * 每公里费用
	 */
	private TextView detail_mglfy;
	
	/**
	 * 每公里费用的值
	 */
	private TextView detail_distanceprice;
	
	/**
	 * 附加费
	 */
	private TextView detail_fjf;
	
	/**
	 * 附加费的值
	 */
	private TextView detail_addprice;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_trafficdetails);
		setHeadLineTitle("汽车详情");
		// Views must be bound before setValues, which writes to all of them.
		initWidget();
		setValues(getIntent());
	}

	/**
	 * Every id must exist in activity_trafficdetails. A missing one leaves its field null, and
	 * setValues then fails when it writes to it.
	 */
	private void initWidget() {
		detail_depname=(TextView) findViewById(R.id.detail_depname);
		detail_arrcity=(TextView) findViewById(R.id.detail_arrcity);
		detail_arrname=(TextView) findViewById(R.id.detail_arrname);
		detail_time=(TextView) findViewById(R.id.detail_time);
		detail_tell=(TextView) findViewById(R.id.detail_tell);
		detail_rate=(TextView) findViewById(R.id.detail_rate);
		detail_str=(TextView) findViewById(R.id.detail_str);
		detail_red1=(TextView) findViewById(R.id.detail_red1);
		detail_red2=(TextView) findViewById(R.id.detail_red2);
		detail_red3=(TextView) findViewById(R.id.detail_red3);
		detail_red4=(TextView) findViewById(R.id.detail_red4);
		detail_qbj=(TextView) findViewById(R.id.detail_qbj);
		detail_baseprice=(TextView) findViewById(R.id.detail_baseprice);
		detail_qbgl=(TextView) findViewById(R.id.detail_qbgl);
		detail_basedistance=(TextView) findViewById(R.id.detail_basedistance);
		detail_mglfy=(TextView) findViewById(R.id.detail_mglfy);
		detail_distanceprice=(TextView) findViewById(R.id.detail_distanceprice);
		detail_fjf=(TextView) findViewById(R.id.detail_fjf);
		detail_addprice=(TextView) findViewById(R.id.detail_addprice);
	}
	private void setValues(Intent intent) {
		// The comparison is exact, so any other spelling of the type name, including extra spaces,
		// takes the non-taxi branch.
		if(intent.getStringExtra("typeName").equals("出租")){
			detail_depname.setText(intent.getStringExtra("depName"));
			detail_arrcity.setText(intent.getStringExtra("arrCity"));
			detail_arrname.setText(intent.getStringExtra("arrName"));
			detail_time.setText(intent.getStringExtra("time"));
			detail_tell.setText(intent.getStringExtra("tell"));
			detail_rate.setText(intent.getStringExtra("rate"));
			detail_str.setText(intent.getStringExtra("str"));
			detail_red1.setVisibility(View.VISIBLE);
			detail_red2.setVisibility(View.VISIBLE);
			detail_red3.setVisibility(View.VISIBLE);
			detail_red4.setVisibility(View.VISIBLE);
			// Each fare label is shown together with its value view, so a label never appears
			// without its figure.
			detail_qbj.setVisibility(View.VISIBLE);
			detail_baseprice.setVisibility(View.VISIBLE);
			detail_baseprice.setText(intent.getStringExtra("basePrice"));
			detail_qbgl.setVisibility(View.VISIBLE);
			detail_basedistance.setVisibility(View.VISIBLE);
			detail_basedistance.setText(intent.getStringExtra("baseDistance"));
			detail_mglfy.setVisibility(View.VISIBLE);
			detail_distanceprice.setVisibility(View.VISIBLE);
			detail_distanceprice.setText(intent.getStringExtra("distancePrice"));
			detail_fjf.setVisibility(View.VISIBLE);
			detail_addprice.setVisibility(View.VISIBLE);
			detail_addprice.setText(intent.getStringExtra("addPrice"));
		}
		else{
			// Non-taxi types set the same seven fields. The fare extras that AirportTrafficActivty
			// sends anyway are ignored here.
			detail_depname.setText(intent.getStringExtra("depName"));
			detail_arrcity.setText(intent.getStringExtra("arrCity"));
			detail_arrname.setText(intent.getStringExtra("arrName"));
			detail_time.setText(intent.getStringExtra("time"));
			detail_tell.setText(intent.getStringExtra("tell"));
			detail_rate.setText(intent.getStringExtra("rate"));
			detail_str.setText(intent.getStringExtra("str"));
		}
	}
}
