/*
 * Shows one steward's name, age and intro, rebuilding the Steward from the JSON string that the
 * starting activity put in the intent extra.
 */
package com.dorvolin.xpandroid.activity.mainpage.service;

import android.os.Bundle;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dorvolin.xpandroid.R;
import com.dorvolin.xpandroid.activity.BasicHomeBackActivity;
import com.dorvolin.xpandroid.po.Steward;
import com.dorvolin.xpandroid.utils.C;

public class StewardInfoActivity extends BasicHomeBackActivity {

	/**
	 * Opened from StewardMainPageActivity when the avatar is tapped, with the steward as a fastjson
	 * string under "steward".
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stewardinfo);
		setHeadLineTitle("个人主页");
		// The extra must be present and must hold a Steward JSON object, because the result is
		// used below without a check. Age is joined with an empty string so setText gets text; an
		// int argument would pick the overload that takes a string resource id.
		Steward steward = JSONObject.parseObject(getIntent().getStringExtra(C.INTENT_EXTRA_STEWARD), Steward.class);
		((TextView) findViewById(R.id.stewardinfo_name)).setText(steward.getName());
		((TextView) findViewById(R.id.stewardinfo_age)).setText(steward.getAge() + "");
		((TextView) findViewById(R.id.stewardinfo_intro)).setText(steward.getIntro());
	}
}
