/*
 * Shows the logged-in user's login id and phone number, read from the JSON array passed in the
 * "result" extra. Only the first element is used, so the extra must hold a non-empty array of
 * UserInfo. initWidget must run before the text is set, or the text views are still null.
 */
package com.dorvolin.xpandroid.activity.sidemenu.user;

import android.os.Bundle;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dorvolin.xpandroid.R;
import com.dorvolin.xpandroid.activity.BasicHomeBackActivity;
import com.dorvolin.xpandroid.po.UserInfo;

import java.util.List;

/**
 * 登录成功跳转页面
 */
public class UserInfoActivity extends BasicHomeBackActivity {
	private TextView userinfo_phone;
	private TextView userinfo_username;
	private String result;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userinfo);
		setHeadLineTitle("个人信息");
		initWidget();
		result = getIntent().getStringExtra("result");
		List<UserInfo> users = JSONObject.parseArray(result, UserInfo.class);
		userinfo_username.setText(users.get(0).getLoginid());
		userinfo_phone.setText(users.get(0).getPhoneNo());

	}

	private void initWidget() {
		userinfo_username = (TextView) findViewById(R.id.userinfo_username);
		userinfo_phone = (TextView) findViewById(R.id.userinfo_phone);
	}

}
