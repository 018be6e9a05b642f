package com.dorvolin.xpandroid.activity.mainpage.strategy;

import android.os.Bundle;

import com.dorvolin.xpandroid.activity.BasicHomeBackActivity;

/**
 * 航空指南关联的机场地图
 *
 */
public class AirportMapActivty extends BasicHomeBackActivity {

	/**
	 * Started from AirportStrategyActivity with the selected city under "airport"; this class does
	 * not read it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
}
