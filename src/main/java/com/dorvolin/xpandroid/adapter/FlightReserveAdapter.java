/*
 * Drives the flight search results. For the one row whose position matches expandedPosition, it
 * builds a nested list backed by a new FlightCapAdapter. Tapping a cabin in that list opens
 * TicketdetailsActivity with a Segment that holds just that cabin. Every row reads only the first
 * segment of its flight.
 */
package com.dorvolin.xpandroid.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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
 * Flight list where at most one row, the one at expandedPosition, is expanded to show its cabin fares. The
 * other rows show times, a starting price and a discount.
 */
public class FlightReserveAdapter extends BaseAdapter {

	private Context context;
	private List<Flight> flights = new ArrayList<Flight>();
	/**
	 * A new instance is made each time the expanded row is drawn, so this holds the adapter of the
	 * last expanded row drawn.
	 */
	FlightCapAdapter cabinAdapter;
	/**
	 * -1 matches no row position, so every row starts collapsed. Only one position is stored, so
	 * expanding one row collapses the one before it.
	 */
	private int expandedPosition = -1;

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
		View adapter_flightreserve1 = v
				.findViewById(R.id.adapter_flightreserve1);
		View adapter_flightreserve2 = v
				.findViewById(R.id.adapter_flightreserve2);
		
		final Flight flight = flights.get(position);
		List<Segment> segments = flight.getSegments();
		// Only the first segment of each flight is shown, whether the row is expanded or
		// collapsed.
		final Segment segment = segments.get(0);
		if (position == expandedPosition) {
			adapter_flightreserve2.setVisibility(View.VISIBLE);
			adapter_flightreserve1.setVisibility(View.GONE);
			TextView flightNO = (TextView) v
					.findViewById(R.id.adapter_flightcap_1);
			TextView fare = (TextView) v
					.findViewById(R.id.adapter_flightcap_price);
			// The flight number is shown with the prefix "8L" in front of the stored number.
			flightNO.setText("8L" + segment.getFlightNo());
			// Shows airport tax and fuel surcharge from the first product offer of the first
			// cabin, in the form "￥tax/fuel".
			fare.setText("￥"
					+ segment.getCabins().get(0).getProductOffers().get(0)
							.getAdultFare().getAirportTax()
					+ "/"
					+ segment.getCabins().get(0).getProductOffers().get(0)
							.getAdultFare().getFuelSurcharge());
			ListView ticketcap_listview = (ListView) v
					.findViewById(R.id.ticketcap_listview);
			cabinAdapter = new FlightCapAdapter(context);
			// Adds one Segment per cabin, each sharing the same full cabin list, because
			// FlightCapAdapter uses the row position as the cabin index. With three cabins, rows
			// 0, 1 and 2 show cabins 0, 1 and 2.
			for (int i = 0; i < segment.getCabins().size(); i++) {
				Segment rowSegment = new Segment();
				rowSegment.setCabins(segment.getCabins());
				cabinAdapter.addList(rowSegment);
			}
			ticketcap_listview.setAdapter(cabinAdapter);
			ticketcap_listview
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int cabinPosition, long id) {
							// Read the tapped cabin first. chosenSegment is a copy of segment, so the
							// cabin list that the cabin rows share stays whole.
							Cabin cabin = segment.getCabins().get(
									cabinPosition);
							Segment chosenSegment = JSONObject.parseObject(JSONObject.toJSONString(segment), Segment.class);
							chosenSegment.getCabins().clear();
							List<Cabin> cabins = new ArrayList<Cabin>();
							cabins.add(cabin);
							chosenSegment.setCabins(cabins);
							Intent intent = new Intent(context,
									TicketdetailsActivity.class);
							Bundle bundle = new Bundle();
							// The one-cabin copy is passed under the key "segment" for
							// TicketdetailsActivity to read.
							bundle.putSerializable("segment", chosenSegment);
							intent.putExtras(bundle);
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
			// The collapsed row shows the segment's airportTax value followed by "起" as the
			// starting price.
			flightPrice.setText(segment.getAirportTax() + "起");
			flightZk.setText(segment.getZk() + "折");
		}
		return v;
	}

	/**
	 * This only stores the position. The caller must refresh the list view before the row redraws
	 * as expanded, and passing -1 collapses every row.
	 */
	public void setFlag(int position) {
		expandedPosition = position;
	}
}
