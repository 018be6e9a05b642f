package com.dorvolin.xpandroid.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dorvolin.xpandroid.R;
import com.dorvolin.xpandroid.activity.mainpage.reserve.TicketdetailsActivity;
import com.dorvolin.xpandroid.po.Cabin;
import com.dorvolin.xpandroid.po.Flight;
import com.dorvolin.xpandroid.po.Segment;

import java.util.ArrayList;
import java.util.List;

/**
 * Flight list where at most one row, the one at flag, is expanded to show its cabin fares. The
 * other rows show times, a starting price and a discount.
 */
public class FlightReserveAdapter extends BaseAdapter {

	private Context context;
	private List<Flight> flights = new ArrayList<Flight>();
	FlightCapAdapter adapter1;
	/**
	 * -1 expands no row, because no position is negative.
	 */
	private int flag = -1;

	public FlightReserveAdapter(Context context, List<Flight> flights) {
		this.context = context;
		this.flights = flights;
	}

	@Override
	public int getCount() {
		return flights == null ? 0 : flights.size();
	}

	@Override
	public Object getItem(int position) {
		return flights.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View v = LayoutInflater.from(context).inflate(
				R.layout.adapter_flightreserve, null);
		LinearLayout adapter_flightreserve1 = (LinearLayout) v
				.findViewById(R.id.adapter_flightreserve1);
		LinearLayout adapter_flightreserve2 = (LinearLayout) v
				.findViewById(R.id.adapter_flightreserve2);
		
		final Flight flight = flights.get(position);
		List<Segment> segments = flight.getSegments();
		// Only the first segment of each flight is shown; every flight must have at least one
		// segment.
		final Segment segment = segments.get(0);
		if (position == flag) {
			adapter_flightreserve2.setVisibility(View.VISIBLE);
			adapter_flightreserve1.setVisibility(View.GONE);
			TextView flightNO = (TextView) v
					.findViewById(R.id.adapter_flightcap_1);
			TextView fare = (TextView) v
					.findViewById(R.id.adapter_flightcap_price);
			flightNO.setText("8L" + segment.getFlightNo());
			// Both taxes come from the first product offer of the first cabin, shown as airport
			// tax/fuel surcharge.
			fare.setText("￥"
					+ segment.getCabins().get(0).getProductOffers().get(0)
							.getAdultFare().getAirportTax()
					+ "/"
					+ segment.getCabins().get(0).getProductOffers().get(0)
							.getAdultFare().getFuelSurcharge());
			ListView ticketcap_listview = (ListView) v
					.findViewById(R.id.ticketcap_listview);
			// A new cabin adapter is built on each redraw. It receives one Segment per cabin, and
			// each shares the full cabin list, so cabin row i shows cabin i.
			adapter1 = new FlightCapAdapter(context);
			for (int i = 0; i < segment.getCabins().size(); i++) {
				Segment flightDynamic = new Segment();
				flightDynamic.setCabins(segment.getCabins());
				adapter1.addList(flightDynamic);
			}
			ticketcap_listview.setAdapter(adapter1);
			ticketcap_listview
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							// Read the tapped cabin first. segment1 is a copy of segment, so the
							// cabin list that the cabin rows share stays whole.
							Cabin cabin = segment.getCabins().get(
									position);
							Segment segment1 = JSONObject.parseObject(JSONObject.toJSONString(segment), Segment.class);
							segment1.getCabins().clear();
							List<Cabin> cl = new ArrayList<Cabin>();
							cl.add(cabin);
							segment1.setCabins(cl);
							Intent intent = new Intent(context,
									TicketdetailsActivity.class);
							Bundle bundle1 = new Bundle();
							// The next screen receives the segment under the key "segment",
							// holding only the chosen cabin.
							bundle1.putSerializable("segment", segment1);
							intent.putExtras(bundle1);
							context.startActivity(intent);
						}
					});

		} else {
			adapter_flightreserve2.setVisibility(View.GONE);
			adapter_flightreserve1.setVisibility(View.VISIBLE);
			TextView departureTime = (TextView) v
					.findViewById(R.id.adapter_flightreserve_no);
			TextView arriverTime = (TextView) v
					.findViewById(R.id.adapter_flightreserve_time);
			TextView flightPrice = (TextView) v
					.findViewById(R.id.adapter_flightreserve_price);
			TextView flightZk = (TextView) v
					.findViewById(R.id.adapter_flightreserve_zk);
			departureTime.setText(segment.getDepartureTime());
			arriverTime.setText(segment.getArriverTime());
			// The value is shown as a starting price, with 起 appended.
			flightPrice.setText(String.valueOf(segment.getAirportTax()) + "起");
			flightZk.setText(String.valueOf(segment.getZk()) + "折");
		}
		return v;
	}

	/**
	 * Only records which row expands. The caller must redraw for the change to show.
	 */
	public void setFlag(int selectposition) {
		flag = selectposition;
	}
}
