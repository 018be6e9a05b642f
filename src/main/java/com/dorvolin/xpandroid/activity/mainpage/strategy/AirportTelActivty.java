/*
 * Shows the airport telephone page: the headline is set to 机场电话 and the city name from the
 * "airport" intent extra goes into tv_airporttel_city, which stays empty when that extra is
 * absent.
 */
package com.dorvolin.xpandroid.activity.mainpage.strategy;

import android.os.Bundle;
import android.widget.TextView;

import com.dorvolin.xpandroid.R;
import com.dorvolin.xpandroid.activity.BasicHomeBackActivity;

/**
 * 航空指南关联的机场电话
 *
 */
public class AirportTelActivty extends BasicHomeBackActivity {

	/**
	 * Started from AirportStrategyActivity with the selected city under "airport".
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_airporttel);
		setHeadLineTitle("机场电话");
		((TextView) findViewById(R.id.tv_airporttel_city)).setText(getIntent().getStringExtra("airport"));
	}

}
