/*
 * Shows a steward's profile from the JSON intent extra and passes the same steward on to
 * StewardInfoActivity when the avatar's click handler runs. onCreate sets the steward field and
 * iconOnClick reads it, so a click is only valid after onCreate has parsed the extra.
 */
package com.dorvolin.xpandroid.activity.mainpage.service;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dorvolin.xpandroid.R;
import com.dorvolin.xpandroid.activity.BasicHomeBackActivity;
import com.dorvolin.xpandroid.po.Steward;
import com.dorvolin.xpandroid.utils.C;

/**
 * 查看乘务员个人主页
 * 
 *
 */
public class StewardMainPageActivity extends BasicHomeBackActivity {

	/**
	 * Parsed once in onCreate and serialized again in iconOnClick, so the next activity receives
	 * the same fields under the same extra key.
	 */
	private Steward steward;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_stewardmainpage);
		setHeadLineTitle("个人主页");
		
		steward = JSONObject.parseObject(getIntent().getStringExtra(C.INTENT_EXTRA_STEWARD), Steward.class);
		((TextView) findViewById(R.id.stewardmain_name)).setText(steward.getName());
		((TextView) findViewById(R.id.stewardmain_age)).setText(steward.getAge() + "");
		((TextView) findViewById(R.id.stewardmain_intro)).setText(steward.getIntro());
	}
	
	/**
	 * 点击头像，查看个人资料
	 * @param v
	 */
	public void iconOnClick(View v) {
		Intent intent = new Intent(this, StewardInfoActivity.class);
		// The key and the JSON shape must match what StewardInfoActivity parses with
		// JSONObject.parseObject into Steward.
		intent.putExtra(C.INTENT_EXTRA_STEWARD, JSONObject.toJSONString(steward));
		startActivity(intent);
	}
}
