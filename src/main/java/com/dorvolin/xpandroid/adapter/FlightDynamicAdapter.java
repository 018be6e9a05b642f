/*
 * Shows flight status rows, one per FlightDynamic, with flight number, city, aircraft model, and
 * departure and arrival times. The constructor takes only a context; callers fill the list with
 * addList, empty it with clearList, and then refresh the list view.
 */
package com.dorvolin.xpandroid.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorvolin.xpandroid.R;
import com.dorvolin.xpandroid.po.FlightDynamic;

import java.util.ArrayList;
import java.util.List;

/**
 * 航班动态适配器
 * 
 */
public class FlightDynamicAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Never reassigned, so getCount's null check is never true here and the count is just the list
	 * size.
	 */
	private List<FlightDynamic> flightDynamiclist = new ArrayList<FlightDynamic>();
	public FlightDynamicAdapter(Context context){
		this.context = context;
	}
	@Override
	public int getCount() {
		return flightDynamiclist == null?0:flightDynamiclist.size();
	}

	@Override
	public Object getItem(int position) {
		return flightDynamiclist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(R.layout.adapter_flightdynamic, null);
		// Each call inflates a new row, then copies the five fields of the item at this position
		// into it.
		TextView adapter_Flight_no = (TextView)view.findViewById(R.id.adapter_Flight_no);
		TextView adapter_Flight_city = (TextView)view.findViewById(R.id.adapter_Flight_city);
		TextView adapter_Flight_models = (TextView)view.findViewById(R.id.adapter_models);
		TextView adapter_deptime = (TextView)view.findViewById(R.id.adapter_deptime);
		TextView adapter_arrtime = (TextView)view.findViewById(R.id.adapter_arrtime);

		FlightDynamic flightDynamic = flightDynamiclist.get(position); 
		adapter_Flight_no.setText(flightDynamic.getFligth_no());
		adapter_Flight_city.setText(flightDynamic.getFligth_city());
		adapter_Flight_models.setText(flightDynamic.getFligth_models());
		adapter_deptime.setText(flightDynamic.getDeptime());
		adapter_arrtime.setText(flightDynamic.getArrtime());		
		return view;
	}
	/**
	 * Adds one row at the end. The list view shows it only after it is refreshed.
	 */
	public void addList(FlightDynamic flightDynamic){
		flightDynamiclist.add(flightDynamic);
	}
	/**
	 * Removes every row, for example before a new set of results is added.
	 */
	public void clearList(){
		flightDynamiclist.clear();
	}

}
