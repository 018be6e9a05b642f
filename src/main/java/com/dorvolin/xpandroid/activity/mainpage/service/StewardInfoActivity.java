package com.dorvolin.xpandroid.activity.mainpage.service;

import android.os.Bundle;

import com.dorvolin.xpandroid.R;
import com.dorvolin.xpandroid.activity.BasicHomeBackActivity;

public class StewardInfoActivity extends BasicHomeBackActivity {

	/**
	 * Opened from StewardMainPageActivity when the avatar is tapped; no extras are passed, so this
	 * page cannot tell which steward was chosen.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stewardinfo);
		setHeadLineTitle("个人主页");
	}
}
