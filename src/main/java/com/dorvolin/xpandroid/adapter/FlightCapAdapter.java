/*
 * Lists the cabin fares of one flight segment for FlightReserveAdapter's expanded row. The caller
 * adds one Segment per cabin, each holding the full cabin list, and row i reads cabin i of that
 * list. Each row shows the code and name of the cabin's first product offer, its adult fare price
 * and a discount figure.
 */
package com.dorvolin.xpandroid.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorvolin.xpandroid.R;
import com.dorvolin.xpandroid.po.Segment;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class FlightCapAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Filled only through addList and emptied by clearList; the constructor takes no data.
	 */
	private List<Segment> segments = new ArrayList<Segment>();
	/**
	 * Keeps two decimal places for the discount shown in each row.
	 */
	private DecimalFormat df = new DecimalFormat("0.00");
	public FlightCapAdapter(Context context) {
		this.context = context;
	}
	@Override
	public int getCount() {
		return segments == null?0:segments.size();
	}

	@Override
	public Object getItem(int position) {
		return segments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = LayoutInflater.from(context).inflate(R.layout.adapter_flightcap, null);
		TextView adapter_cap_product = (TextView)v.findViewById(R.id.adapter_Flight_product);
		TextView cap_price = (TextView)v.findViewById(R.id.adapter_cap_price);
		TextView cap_zk = (TextView)v.findViewById(R.id.adapter_cap_zk);
		Segment segment = segments.get(position);
		// The row position is also used as the cabin index, so row 2 shows cabin 2 of its segment.
		// This only works because every added Segment carries the whole cabin list.
		adapter_cap_product.setText(segment.getCabins().get(position).getProductOffers().get(0).getCode()+segment.getCabins().get(position).getProductOffers().get(0).getName());
		cap_price.setText("￥"+segment.getCabins().get(position).getProductOffers().get(0).getAdultFare().getFarePrice());
		// The discount is farePrice divided by marketFare, times 10, followed by "折". For example,
		// a ratio of 0.68 gives 6.8, which is shown as "6.80折".
		cap_zk.setText(df.format(segment.getCabins().get(position).getProductOffers().get(0).getAdultFare().getFarePrice()/segment.getCabins().get(position).getProductOffers().get(0).getAdultFare().getMarketFare()*10)+"折");
		return v;
	}
	/**
	 * Adds one row; the list view picks it up the next time it asks for the count.
	 */
	public void addList(Segment segment){
		segments.add(segment);
	}
	public void clearList(){
		segments.clear();
	}
}
