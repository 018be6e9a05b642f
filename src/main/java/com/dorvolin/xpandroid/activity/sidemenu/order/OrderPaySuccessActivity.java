package com.dorvolin.xpandroid.activity.sidemenu.order;

import android.os.Bundle;
import android.widget.TextView;

import com.dorvolin.xpandroid.R;
import com.dorvolin.xpandroid.activity.BasicHomeBackActivity;

/**
 * Confirmation screen shown after payment: it reuses the shared success layout, sets the header
 * title and writes a fixed success message into its text view.
 */
public class OrderPaySuccessActivity extends BasicHomeBackActivity {
	private TextView tView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_success);
		setHeadLineTitle("支付完成");
		tView=(TextView) findViewById(R.id.tv_success);
		tView.setText("支付成功！");
		
	}

}
