/*
 * Renders a boarding pass from the check-in response JSON and the CheckinTicket that
 * FlightSuccessActivity passes in as the extras "resultStr" and "checkinTicket". onCreate first
 * parses the JSON and builds the QR payload from its boardingStream field with qrCode. It then
 * calls initWidget to bind the views and fill the text fields. The QR bitmap is set only after
 * that, because img_qrCode is assigned inside initWidget.
 */
package com.dorvolin.xpandroid.activity.mainpage.zhiji;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvolin.xpandroid.R;
import com.dorvolin.xpandroid.activity.BasicHomeBackActivity;
import com.dorvolin.xpandroid.po.CheckinTicket;
import com.dorvolin.xpandroid.zxing.encoding.EncodingHandler;
import com.google.zxing.WriterException;

import org.json.JSONException;
import org.json.JSONObject;

public class BoardingPassActivity extends BasicHomeBackActivity {

	private String resultStr, qrCodeStr, boardingStream;
	private JSONObject resultJson;
	private TextView tv_boardingNumber, tv_departureCity, tv_arrivalCity, tv_boardingTime, tv_flightNumber, tv_boardingGate,
			tv_seatNumber;
	private ImageView img_qrCode;
	private CheckinTicket checkinTicket;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_boardingpass);
		setHeadLineTitle("登机牌");
		resultStr = getIntent().getStringExtra("resultStr");
		checkinTicket = (CheckinTicket) getIntent().getSerializableExtra("checkinTicket");
		try {
			resultJson = new JSONObject(resultStr);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		try {
			// qrCode needs boardingStream to contain both "#71" and "#24". If either is absent,
			// the split leaves no element at index 1 and an ArrayIndexOutOfBoundsException is
			// thrown, which this JSONException handler does not catch.
			boardingStream = resultJson.getString("boardingStream");
			qrCodeStr = qrCode(boardingStream, checkinTicket);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		initWidget();

		try {
			img_qrCode.setImageBitmap(EncodingHandler.createQRCode(qrCodeStr, 250));
		} catch (WriterException e) {
			e.printStackTrace();
		}
	}

	private void initWidget() {
		tv_boardingNumber = (TextView) findViewById(R.id.tv_boardingpass_gatenumber);
		tv_departureCity = (TextView) findViewById(R.id.tv_boardingpass_departurecity);
		tv_arrivalCity = (TextView) findViewById(R.id.tv_boardingpass_arrivalcity);
		tv_boardingTime = (TextView) findViewById(R.id.tv_boardingpass_boardingtime);
		tv_flightNumber = (TextView) findViewById(R.id.tv_boardingpass_flightnumber);
		tv_boardingGate = (TextView) findViewById(R.id.tv_boardingpass_boardinggate);
		tv_seatNumber = (TextView) findViewById(R.id.tv_boardingpass_seatnumber);

		img_qrCode = (ImageView) findViewById(R.id.img_boardingpass_qrcode);
		try {
			// An empty boardingNO shows a pending label instead of a bare prefix. A missing key
			// throws JSONException, which skips every setText after it, ticket fields included.
			if (resultJson.getString("boardingNO").equals("")) {
				tv_boardingNumber.setText("登机号:待定");
			} else {
				tv_boardingNumber.setText("登机号:" + resultJson.getString("boardingNO"));

			}
			tv_departureCity.setText(checkinTicket.getFlight_depCode());
			tv_arrivalCity.setText(checkinTicket.getFlight_arrCode());
			tv_flightNumber.setText(checkinTicket.getFlight_no());
			if (resultJson.getString("boardingTime").equals("")) {
				tv_boardingTime.setText("待定");
			} else {
				tv_boardingTime.setText(resultJson.getString("boardingTime"));
			}
			if (resultJson.getString("boardingGateNO").equals("")) {
				tv_boardingGate.setText("待定");
			} else {
				tv_boardingGate.setText(resultJson.getString("boardingGateNO"));
			}
			tv_seatNumber.setText(resultJson.getString("seatNO"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	// QR payload: the #71..#77 section, ">", the ticket number, then the #24..#25 section
	private static String qrCode(String boardingStream, CheckinTicket checkinTicket) {
		// split takes a regular expression, but these markers hold no special characters, so they
		// match literally. For "A#71XYZ#77B#24PQ#25C" and ticket number 123, the result is
		// "XYZ>123PQ". If a closing marker is missing, the section runs up to the next opening
		// marker or to the end of the stream.
		String[] split71 = boardingStream.split("#71");
		String[] split77 = split71[1].split("#77");
		String split_71_77 = split77[0];
		String[] split24 = boardingStream.split("#24");
		String[] split25 = split24[1].split("#25");
		String split_24_25 = split25[0];

		return split_71_77 + ">" + checkinTicket.getTicketNo()+ split_24_25;
	}

}
