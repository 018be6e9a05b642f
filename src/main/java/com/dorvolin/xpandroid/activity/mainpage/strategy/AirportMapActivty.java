/*
 * Shows the airport map screen, writing the city name received under the "airport" intent extra
 * into its text view.
 */
package com.dorvolin.xpandroid.activity.mainpage.strategy;

import android.os.Bundle;
import android.widget.TextView;

import com.dorvolin.xpandroid.R;
import com.dorvolin.xpandroid.activity.BasicHomeBackActivity;

/**
 * 航空指南关联的机场地图
 *
 */
public class AirportMapActivty extends BasicHomeBackActivity {

	/**
	 * Started from AirportStrategyActivity with the selected city under "airport".
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_airportmap);
		// If the extra is absent, getStringExtra returns null and the text view shows empty text.
		setHeadLineTitle("机场地图");
		((TextView) findViewById(R.id.tv_airportmap_city)).setText(getIntent().getStringExtra("airport"));
	}
	
}
