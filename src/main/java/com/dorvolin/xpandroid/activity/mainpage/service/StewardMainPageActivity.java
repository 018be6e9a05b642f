package com.dorvolin.xpandroid.activity.mainpage.service;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.dorvolin.xpandroid.R;
import com.dorvolin.xpandroid.activity.BasicHomeBackActivity;
import com.dorvolin.xpandroid.po.Steward;

/**
 * 查看乘务员个人主页
 * 
 *
 */
public class StewardMainPageActivity extends BasicHomeBackActivity {

	private Steward steward;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_stewardmainpage);
		setHeadLineTitle("个人主页");
		
		// The key "steward" must match the one StewardListActivity puts.
		String stewardJsonStr = getIntent().getStringExtra("steward");
		steward = JSONObject.parseObject(stewardJsonStr, Steward.class);
	}
	
	/**
	 * 点击头像，查看个人资料
	 * @param v
	 */
	public void iconOnClick(View v) {
		// No extras are added, so StewardInfoActivity receives no steward data.
		Intent intent = new Intent(this, StewardInfoActivity.class);
		startActivity(intent);
	}
}
