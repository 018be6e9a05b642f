/*
 * Shows the user's check-in tickets, one row per CheckinTicket, with flight number, date, a
 * departure-to-arrival time span and a route made of the two airport codes. Date and times go
 * through StringUtils before they are shown; the number and codes are shown as stored.
 */
package com.dorvolin.xpandroid.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorvolin.xpandroid.R;
import com.dorvolin.xpandroid.po.CheckinTicket;
import com.dorvolin.xpandroid.utils.StringUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * 值机我的行程机票适配器
 *
 */
public class CheckinMyticketAdapter extends BaseAdapter {

	private Context context;
	private List<CheckinTicket> checkinTickets = new ArrayList<CheckinTicket>();
	public CheckinMyticketAdapter(Context context,List<CheckinTicket> checkinTickets){
		this.context = context;
		this.checkinTickets = checkinTickets;
	}
	@Override
	public int getCount() {
		// A null list gives zero rows.
		return checkinTickets == null?0:checkinTickets.size();
	}

	@Override
	public Object getItem(int position) {
		return checkinTickets.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(R.layout.adapter_checkinmyticket, null);
		TextView adapter_checkin_depdate = (TextView)view.findViewById(R.id.adapter_checkin_depdate);
		TextView adapter_checkin_deptime = (TextView)view.findViewById(R.id.adapter_checkin_deptime);
		TextView adapter_checkin_flightNo = (TextView)view.findViewById(R.id.adapter_checkin_flightNo);
		TextView adapter_checkin_flightroutes = (TextView)view.findViewById(R.id.adapter_checkin_flightroutes);

		CheckinTicket checkinTicket = checkinTickets.get(position); 
		// The flight number is set before the try block, so it still shows when the date or a time
		// cannot be parsed.
		adapter_checkin_flightNo.setText(checkinTicket.getFlight_no());
		// If StringUtils throws a ParseException, the exception is printed and the remaining
		// fields in this block keep their layout text. For example, a date that fails to parse
		// also leaves the time span unset.
		try {
			adapter_checkin_depdate.setText(StringUtils.dateString(checkinTicket.getFlight_date()));
			// The departure time and arrival time are each formatted, then joined with a hyphen.
			adapter_checkin_deptime.setText(StringUtils.timeString(checkinTicket.getFlight_deptime())+"-"+StringUtils.timeString(checkinTicket.getFlight_arrtime()));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// The route is the departure code and arrival code joined by a hyphen.
		adapter_checkin_flightroutes.setText(checkinTicket.getFlight_depCode()+"-"+checkinTicket.getFlight_arrCode());	
		return view;
	}

}
