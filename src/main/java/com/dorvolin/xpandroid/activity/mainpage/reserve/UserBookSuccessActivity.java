/*
 * Shows the payment-complete screen: it hides the window title, inflates activity_success and sets
 * the header to 支付完成.
 */
package com.dorvolin.xpandroid.activity.mainpage.reserve;

import android.os.Bundle;
import android.view.Window;

import com.dorvolin.xpandroid.R;
import com.dorvolin.xpandroid.activity.BasicHomeBackActivity;

public class UserBookSuccessActivity extends BasicHomeBackActivity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_success);
		this.setHeadLineTitle("支付完成");
	}
}
