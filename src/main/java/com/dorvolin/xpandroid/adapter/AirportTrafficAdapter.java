/*
 * Lists bus services, one row per AirportTraffic item, showing its route and its locations. The
 * caller passes in the list and the context used for inflating rows.
 */
package com.dorvolin.xpandroid.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorvolin.xpandroid.R;
import com.dorvolin.xpandroid.po.AirportTraffic;

import java.util.ArrayList;
import java.util.List;

/**
 * 公交
 *
 */
public class AirportTrafficAdapter extends BaseAdapter {

	/**
	 * The constructor stores this context; getView uses it to get the LayoutInflater for every
	 * row.
	 */
	private Context context;
	//车次
	private List<AirportTraffic> airportTraffics = new ArrayList<AirportTraffic>();
	public AirportTrafficAdapter(Context context,List<AirportTraffic> airportTraffics){
		this.context = context;
		this.airportTraffics = airportTraffics;
	}
	@Override
	public int getCount() {
		// A null list gives zero rows.
		return airportTraffics == null?0:airportTraffics.size();
	}

	@Override
	public Object getItem(int position) {
		return airportTraffics.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each call inflates a new row. It shows the bus route and bus locations of the item at
		// this position.
		View view = LayoutInflater.from(context).inflate(R.layout.adapter_airporttraffic, null);
		TextView transportline = (TextView)view.findViewById(R.id.tv_adapter_transportline);
		TextView airportlocation = (TextView)view.findViewById(R.id.tv_adapter_airportlocation);
		
		AirportTraffic airportTraffic = airportTraffics.get(position); 
		transportline.setText(airportTraffic.getBusRoute());
		airportlocation.setText(airportTraffic.getBusLocations());	
		
		return view;
	}

}
