/*
 * Lists the user's orders, one row per MyOrder, with flight details, cabin, price, taxes and a
 * status. Each row has an action button whose target depends on the order status. Orders with
 * status "WP" go to payment with the order attached, and every other status goes to check-in.
 */
package com.dorvolin.xpandroid.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.dorvolin.xpandroid.R;
import com.dorvolin.xpandroid.activity.alipays.PayOrderActivity;
import com.dorvolin.xpandroid.activity.mainpage.zhiji.FlightZhiJiActivity;
import com.dorvolin.xpandroid.po.MyOrder;

import java.util.List;

/**
 * 个人中心订单信息适配器
 * 
 */
public class OrderAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Kept as the caller's reference. A null list gives zero rows, but any other list is read
	 * directly by getView.
	 */
	private List<MyOrder> orders;
	
	public OrderAdapter(Context context,List<MyOrder> orders){
		this.context = context;
		this.orders = orders;
	}
	@Override
	public int getCount() {
		return orders == null?0:orders.size();
	}

	@Override
	public Object getItem(int position) {
		return orders.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(R.layout.adapter_order, null);
		// Declared final so the click listener below can pass this order to the payment screen.
		final MyOrder order = orders.get(position); 
		TextView orderNum = (TextView)view.findViewById(R.id.orderadapter_orderNum);
		TextView flyNum = (TextView)view.findViewById(R.id.orderadapter_flyNum);
		TextView date = (TextView)view.findViewById(R.id.orderadapter_date);
		TextView arr = (TextView)view.findViewById(R.id.orderadapter_arr);
		TextView dep = (TextView)view.findViewById(R.id.orderadapter_dep);
		TextView arrDate = (TextView)view.findViewById(R.id.orderadapter_arrDate);
		TextView depDate = (TextView)view.findViewById(R.id.orderadapter_depDate);
		TextView model = (TextView)view.findViewById(R.id.orderadapter_model);
		TextView seat = (TextView)view.findViewById(R.id.orderadapter_seat);
		TextView price = (TextView)view.findViewById(R.id.orderadapter_price);
		TextView tAndF = (TextView)view.findViewById(R.id.orderadapter_tandf);
		TextView state = (TextView)view.findViewById(R.id.orderadapter_state);
		Button opration = (Button)view.findViewById(R.id.orderadapter_opration);
		//赋值
		orderNum.setText(order.getOrder_no());
		flyNum.setText(order.getFlight_no());
		date.setText(order.getFlight_date());
		arr.setText(order.getDep());
		dep.setText(order.getArr());
		arrDate.setText(order.getDep_time());
		depDate.setText(order.getArr_time());
		// Model and seat get fixed labels: "机型：" before the plane, and "舱" after the cabin.
		model.setText("机型："+order.getPlane());
		seat.setText(order.getCabin()+"舱");
		price.setText("￥"+order.getPrice());
		// Airport fee and fuel surcharge are shown as a pair. For example, 50 and 30 show as "￥
		// 50/￥ 30".
		tAndF.setText("￥ "+order.getAirport_price()+"/￥ "+order.getFuel_price());
		// Only the exact status "WP" counts as unpaid, and such a row's button opens
		// PayOrderActivity with the order under the key "myorder".
		if(order.getOrder_statue().equals("WP")){
			state.setText("待支付");
			opration.setText("去付款");
			opration.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context,PayOrderActivity.class);
						Bundle bundle = new Bundle();   
						bundle.putSerializable("myorder",order);
						intent.putExtras(bundle); 
						context.startActivity(intent);
					}
				});
		}else{
			// Any status other than "WP" is shown as paid.
			state.setText("已经付款");
			opration.setText("去值机");
			opration.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Check-in opens FlightZhiJiActivity without passing the order along.
						context.startActivity(new Intent(context,FlightZhiJiActivity.class));
					}
				});
		}
		
		return view;
	}

}
