/*
 * Screen shown after registration succeeds; it reuses the shared success layout and sets the
 * header title, with no other behaviour.
 */
package com.dorvolin.xpandroid.activity.sidemenu.user;

import android.os.Bundle;

import com.dorvolin.xpandroid.R;
import com.dorvolin.xpandroid.activity.BasicHomeBackActivity;

/**
 * 用户注册成功跳转页面
 */
public class UserRegisterSuccessActivity extends BasicHomeBackActivity {


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_success);
		setHeadLineTitle("用户注册");
	}
	
}
