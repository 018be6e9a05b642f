/*
 * Logs a user in against a remote user-info service. The login button handler reads and trims both
 * fields and hands them to a LoginRunnable thread. That thread wraps them as a JSON string under
 * the "login" form key, posts it and reports back through handler. On success, handler stores the
 * first returned user in XPApplication and opens UserInfoActivity, passing the raw reply along. On
 * failure, it shows the reply text as a toast.
 */
package com.dorvolin.xpandroid.activity.sidemenu.user;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.dorvolin.xpandroid.R;
import com.dorvolin.xpandroid.XPApplication;
import com.dorvolin.xpandroid.activity.BasicTab1Activity;
import com.dorvolin.xpandroid.po.UserInfo;
import com.dorvolin.xpandroid.utils.HttpUtils_2;
import com.dorvolin.xpandroid.utils.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserLoginActivity extends BasicTab1Activity {
	private TextView pageTitle;

	// 登录名编辑框
	private EditText loginNameEd;

	// 密码编辑框
	private EditText passwordEd;
	private ProgressDialog pro;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// msg.obj is read before the switch. It is null for the empty progress message and
			// holds the reply text, possibly null, for the other two cases.
			String meg = (String) msg.obj;
			switch (msg.what) {
			// 防止多次提交
			case 0:
				pro = ProgressDialog.show(UserLoginActivity.this, null, "请稍候！", true);
				break;
			// 登录成功
			case 1:
				if (pro != null) {
					pro.dismiss();
				}
				gotoUserInfoActivity(meg);
				break;
			// 登录失败或网络错误
			case 2:

				// The toast sits inside the null check, so a failure message appears only if a
				// progress dialog was opened first.
				if (pro != null) {

					pro.dismiss();
					Toast.makeText(getApplicationContext(), meg, Toast.LENGTH_LONG).show();

				}
				break;

			}

		}
	};
	private XPApplication fltapp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userlogin);
		setHeadLineTitle("用户登录");
		initTab1("会员登陆", "免注册信息登陆", R.color.red, R.color.white, R.color.gray3);
		performTabClick(1);

		initWidget();
	}

	/**
	 * 初始化widget
	 */
	private void initWidget() {
		pageTitle = (TextView) findViewById(R.id.headline_titel);
		pageTitle.setText("用 户 登 录");

		loginNameEd = (EditText) findViewById(R.id.login_ed_loginName);

		passwordEd = (EditText) findViewById(R.id.login_ed_password);
	}

	/**
	 * 注册
	 * 
	 * @param v
	 *            注册按钮
	 */
	public void register(View v) {
		Intent intent = new Intent(this, NewUserRegisterActivity.class);
		startActivity(intent);
	}

	public void login(View v) {
		String loginName = loginNameEd.getText().toString().trim();
		String password = passwordEd.getText().toString().trim();
		new Thread(new LoginRunnable(loginName, password)).start();
	}

	/**
	 * 提示用户登录名密码错误
	 */
	private void userNameOrPwdError() {

	}

	/**
	 * 保存登录用户信息并跳转到个人信息页面
	 * 
	 * @param result 登录接口返回的用户信息JSON
	 */
	private void gotoUserInfoActivity(String result) {
		fltapp = (XPApplication) getApplication();
		// The reply must be a non-empty JSON array of UserInfo, and only the first entry is
		// stored. finish removes the login screen, so going back from the info page does not
		// return here.
		List<UserInfo> users = JSONObject.parseArray(result, UserInfo.class);
		fltapp.setUsername(users.get(0).getLoginid());
		fltapp.setRealname(users.get(0).getChiName());
		fltapp.setPhone(users.get(0).getMobileNo());
		fltapp.setIdType(users.get(0).getIdType());
		fltapp.setIdNo(users.get(0).getIdNo());
		fltapp.setLoginStatus(true);
		Intent intent = new Intent(this, UserInfoActivity.class);
		intent.putExtra("result", result);
		startActivity(intent);
		finish();

	}

	/**
	 * 网络错误
	 */
	private void internetError() {
	}

	/**
	 * 登录
	 */
	class LoginRunnable implements Runnable {

		private String loginName;
		private String password;

		public LoginRunnable(String loginName, String password) {
			this.loginName = loginName;
			this.password = password;
		}

		@Override
		public void run() {
			// 发送请求前先发消息提示用户不要重复提交
			handler.sendEmptyMessage(0);
			Map<String, String> params = new HashMap<String, String>();
			params.put("loginName", loginName);
			params.put("password", password);
			String checkJson = StringUtils.parseMapToJSONStr(params);
			Map<String, String> map = new HashMap<String, String>();
			map.put("login", checkJson);
			String result = HttpUtils_2.post("http://203.0.113.10:8083/EgoXP/user/userinfo", map);
			Message msg = new Message();
			msg.obj = result;
			// Success is judged only by length. A reply of 100 characters or fewer, such as a
			// short error string, goes to what 2 and is shown to the user as a toast. Anything
			// longer is treated as user data.
			if (result != null && result.length()>100) {
				msg.what = 1;
			} else {
				msg.what = 2;
			}
			handler.sendMessage(msg);
		}

	}

	@Override
	public void tab1OnSelect() {
	}

	@Override
	public void tab2OnSelect() {

	}

}
