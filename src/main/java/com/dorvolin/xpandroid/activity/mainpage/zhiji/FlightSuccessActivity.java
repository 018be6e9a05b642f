/*
 * Shows the check-in result, with passenger and flight details from the CheckinTicket extra and
 * boarding time, gate and seat from the JSON in the "resultStr" extra. initWidget binds and fills
 * the views. It must run before the button listener is attached, because flightSuccess is assigned
 * there. Pressing the button forwards the same unparsed resultStr and ticket to
 * BoardingPassActivity, which parses the string again.
 */
package com.dorvolin.xpandroid.activity.mainpage.zhiji;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvolin.xpandroid.R;
import com.dorvolin.xpandroid.activity.BasicHomeBackActivity;
import com.dorvolin.xpandroid.po.CheckinTicket;
import com.dorvolin.xpandroid.utils.StringUtils;

import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

public class FlightSuccessActivity extends BasicHomeBackActivity {

	private Button flightSuccess;
	private TextView tv_depCity, tv_arrCity, tv_date, tv_flightNo, tv_name, tv_seat, tv_boarding_time, tv_boarding_gate,
			tv_cabin, tv_eticket;
	private CheckinTicket checkinTicket;
	private String resultStr;
	private JSONObject resultJson;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_checkinsuccess);
		setHeadLineTitle("办理成功");
		// resultStr is kept as received so it can be passed on unchanged, while resultJson serves
		// only the labels on this screen.
		resultStr = getIntent().getStringExtra("resultStr");
		checkinTicket = (CheckinTicket) getIntent().getSerializableExtra("checkinTicket");
		try {
			resultJson = new JSONObject(resultStr);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		initWidget();
		Toast.makeText(FlightSuccessActivity.this, "点击确定按钮生成登机牌", Toast.LENGTH_LONG).show();
		flightSuccess.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("resultStr", resultStr);
				intent.putExtra("checkinTicket", checkinTicket);
				intent.setClass(FlightSuccessActivity.this, BoardingPassActivity.class);
				startActivity(intent);
			}
		});
	}

	private void initWidget() {
		tv_name = (TextView) findViewById(R.id.name);
		tv_date = (TextView) findViewById(R.id.date);
		tv_flightNo = (TextView) findViewById(R.id.flightNo);
		tv_cabin = (TextView) findViewById(R.id.cabin);
		tv_arrCity = (TextView) findViewById(R.id.arrCity);
		tv_depCity = (TextView) findViewById(R.id.depCity);
		tv_boarding_time = (TextView) findViewById(R.id.boarding_time);
		tv_boarding_gate = (TextView) findViewById(R.id.boarding_gate);
		tv_seat = (TextView) findViewById(R.id.seat);
		tv_eticket = (TextView) findViewById(R.id.eticket);
		flightSuccess = (Button) findViewById(R.id.bt_flightSuccess);

		try {
			tv_name.setText(checkinTicket.getName());
			// monthDayString declares ParseException. If it throws, every later setText in this
			// block is skipped, so flight number, cabin, cities, boarding data and ticket number
			// keep their layout defaults.
			tv_date.setText(StringUtils.monthDayString(checkinTicket.getFlight_date()));
			tv_flightNo.setText(checkinTicket.getFlight_no());
			tv_cabin.setText(checkinTicket.getCabinClass());
			tv_arrCity.setText(checkinTicket.getFlight_arrCode());
			tv_depCity.setText(checkinTicket.getFlight_depCode());
			// An empty boardingTime or boardingGateNO shows a pending label, whereas seatNO is
			// shown as received even when it is empty.
			if (resultJson.getString("boardingTime").equals("")) {
				tv_boarding_time.setText("待定");
			} else {
				tv_boarding_time.setText(resultJson.getString("boardingTime"));
			}
			if (resultJson.getString("boardingGateNO").equals("")) {
				tv_boarding_gate.setText("待定");
			} else {
				tv_boarding_gate.setText(resultJson.getString("boardingGateNO"));
			}
			tv_seat.setText(resultJson.getString("seatNO"));
			// Only the ticket number is shown, without the issuer code that
			// CanCheckInScheduleActivity prepends when it sends certificateNo.
			tv_eticket.setText(checkinTicket.getTicketNo());
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

}
