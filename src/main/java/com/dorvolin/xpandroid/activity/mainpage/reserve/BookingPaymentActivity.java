/*
 * Payment confirmation for one booked segment. onCreate reads the segment, the order number
 * ("meg") and the passenger list from the intent. It shows the first passenger and the first
 * cabin's first product offer, then totals the price over all passengers. The three payment
 * buttons set flag and highlight the chosen button. gopayment opens the matching payment screen
 * with the text on display; flag 0 (bank card) starts nothing. The code needs at least one
 * passenger, plus a cabin and a product offer at index 0.
 */
package com.dorvolin.xpandroid.activity.mainpage.reserve;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dorvolin.xpandroid.R;
import com.dorvolin.xpandroid.activity.BasicHomeBackActivity;
import com.dorvolin.xpandroid.activity.alipays.PayDemoActivity;
import com.dorvolin.xpandroid.activity.yeepay.YeeDemoActivity;
import com.dorvolin.xpandroid.po.Segment;
import com.dorvolin.xpandroid.po.UsuallyPassenger;

import java.util.List;

public class BookingPaymentActivity extends BasicHomeBackActivity {

	private TextView upPassengersName;
	private TextView identity;
	private TextView cabin;
	private TextView infrastructureFuel;
	private TextView insure;
	private TextView fare;
	private TextView totalPrice;

	private Button bt_bankCard;
	private Button bt_alipay;
	private Button bt_yeepayPay;
	private Button bt_goPayment;
	/**
	 * Starts at 0, so bank card counts as chosen until another button is pressed.
	 */
	private int flag = 0;
	private String orderNo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_booking_payment);
		setHeadLineTitle("支付确认");
		initWidget();

		// 订单信息
		Intent paymentIntent = getIntent();
		Segment segment = (Segment) paymentIntent.getSerializableExtra("segment");

		orderNo = paymentIntent.getStringExtra("meg");
		List<UsuallyPassenger> passengers = (List<UsuallyPassenger>)paymentIntent.getSerializableExtra("passengers");
		// Only the first passenger is shown, even when several are booked; the total below covers
		// all of them.
		upPassengersName.setText(passengers.get(0).getName()+"("+passengers.get(0).getPassengerType()+")");
		identity.setText(passengers.get(0).getIdType());
		cabin.setText(segment.getCabins().get(0).getCabinCode()+"舱");
		//机建燃油
		infrastructureFuel.setText("￥"+segment.getCabins().get(0).getProductOffers().get(0).getAdultFare().getAirportTax()+
				"￥"+segment.getCabins().get(0).getProductOffers().get(0).getAdultFare().getFuelSurcharge());

 		//票价
		fare.setText(Double.toString(segment.getCabins().get(0).getProductOffers().get(0).getAdultFare().getFarePrice()));

		// Each passenger adds fare, airport tax and fuel surcharge: two adults at 1000, 50 and 20
		// plus one child at 500, 0 and 0 give 1070 times 2 plus 500, which is 2640.
		double sum = 0;
		for(int i=0;i<passengers.size();i++){
			// Any type other than "成人", such as "儿童" or "婴儿", is priced with the child fare.
			if(passengers.get(i).getPassengerType().equals("成人")){
				sum = sum + segment.getCabins().get(0).getProductOffers().get(0).getAdultFare().getFarePrice()+
						segment.getCabins().get(0).getProductOffers().get(0).getAdultFare().getAirportTax()+
						segment.getCabins().get(0).getProductOffers().get(0).getAdultFare().getFuelSurcharge();
			}else{
				sum = sum + segment.getCabins().get(0).getProductOffers().get(0).getChildFare().getFarePrice()+
						segment.getCabins().get(0).getProductOffers().get(0).getChildFare().getAirportTax()+
						segment.getCabins().get(0).getProductOffers().get(0).getChildFare().getFuelSurcharge();
			}
		}
		//总价
		totalPrice.setText(Double.toString(sum));
	}

	private void initWidget() {
		totalPrice = (TextView) findViewById(R.id.tv_booking_totalprice);
		upPassengersName = (TextView) findViewById(R.id.tv_booking_uppassengers);
		identity = (TextView) findViewById(R.id.tv_booking_identity);
		cabin = (TextView) findViewById(R.id.tv_booking_shippingspace);
		infrastructureFuel = (TextView) findViewById(R.id.tv_booking_infrastructurefuel);
		insure = (TextView) findViewById(R.id.tv_booking_insure);
		// The fare text goes into the view with id tv_booking_taxes and is later sent under the
		// key "taxes".
		fare = (TextView) findViewById(R.id.tv_booking_taxes);
		bt_bankCard = (Button) findViewById(R.id.bt_booking_bankcard);
		bt_alipay = (Button) findViewById(R.id.bt_booking_paytreasure);
		bt_yeepayPay = (Button) findViewById(R.id.bt_booking_yeepaypay);
		bt_goPayment = (Button) findViewById(R.id.bt_booking_gopayment);
	}

	/**
	 * 使用银行卡支付按钮
	 * @param view
	 */
	public void bankcard(View view) {
		// Highlights the chosen button with an opaque color and resets the other two to white;
		// each selector repaints all three, so only one is marked.
		bt_bankCard.setBackgroundColor(0xffdf3b3a);
		bt_alipay.setBackgroundColor(Color.WHITE);
		bt_yeepayPay.setBackgroundColor(Color.WHITE);
		flag = 0;
	}

	/**
	 * 使用支付宝支付按钮
	 * @param view
	 */
	public void paytreasure(View view) {
		bt_alipay.setBackgroundColor(0xffdf3b3a);
		bt_bankCard.setBackgroundColor(Color.WHITE);
		bt_yeepayPay.setBackgroundColor(Color.WHITE);
		flag = 1;
	}

	/**
	 * 使用易宝支付按钮
	 * @param view
	 */
	public void yeepaypay(View view) {
		bt_bankCard.setBackgroundColor(Color.WHITE);
		bt_alipay.setBackgroundColor(Color.WHITE);
		bt_yeepayPay.setBackgroundColor(0xffdf3b3a);
		flag = 2;
	}

	/**
	 * 跳转到支付页面
	 * @param view
	 */
	public void gopayment(View view) {
		// Alipay and Yeepay get the same extras; the payment screens receive the formatted display
		// strings, such as "￥" amounts, rather than numbers.
		if (flag == 1) {
			Intent intent = new Intent(BookingPaymentActivity.this, PayDemoActivity.class);
			// The payment page gets the formatted on-screen text, not the raw numbers; orderNo is
			// forwarded unchanged.
			intent.putExtra("upPassengersName", upPassengersName.getText().toString());
			intent.putExtra("identity", identity.getText().toString());
			intent.putExtra("shippingSpace", cabin.getText().toString());
			intent.putExtra("infrastructureFuel", infrastructureFuel.getText().toString());
			intent.putExtra("taxes", fare.getText().toString());
			intent.putExtra("totalPrice", totalPrice.getText().toString());
			intent.putExtra("meg", orderNo);
			startActivity(intent);
			// Closes the confirmation page, so back from payment skips it.
			finish();
		} else if (flag == 2) {
			// The Yeepay branch sends the same keys as the Alipay branch, so a new key must be
			// added to both.
			Intent intent = new Intent(BookingPaymentActivity.this, YeeDemoActivity.class);
			intent.putExtra("upPassengersName", upPassengersName.getText().toString());
			intent.putExtra("identity", identity.getText().toString());
			intent.putExtra("shippingSpace", cabin.getText().toString());
			intent.putExtra("infrastructureFuel", infrastructureFuel.getText().toString());
			intent.putExtra("taxes", fare.getText().toString());
			intent.putExtra("totalPrice", totalPrice.getText().toString());
			intent.putExtra("meg", orderNo);
			startActivity(intent);
			finish();
		}

		
	}
}
