/*
 * Shows the flight refund screen: after the base setup it hides the window title and inflates the
 * refund layout, with no further logic.
 */
package com.dorvolin.xpandroid.activity.refundticket;

import android.os.Bundle;
import android.view.Window;

import com.dorvolin.xpandroid.R;
import com.dorvolin.xpandroid.activity.BasicHomeBackActivity;

/**
 * 机票退票
 */
public class RefundTicketActivity extends BasicHomeBackActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_refundticket);
	}

}
