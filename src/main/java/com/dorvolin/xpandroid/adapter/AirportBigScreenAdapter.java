/*
 * Shows a list of flight board entries, one row per AirportBigScreen item. Each row is filled from
 * that item's flight, origin, planned and actual arrival and take-off times, and status. The
 * constructor supplies the list and the context that is used to inflate rows.
 */
package com.dorvolin.xpandroid.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorvolin.xpandroid.R;
import com.dorvolin.xpandroid.po.AirportBigScreen;

import java.util.ArrayList;
import java.util.List;

/**
 * 机场大屏适配器
 * 
 */
public class AirportBigScreenAdapter extends BaseAdapter {

    /**
     * The constructor replaces this empty list with the caller's list and keeps a reference to it,
     * so changes the caller makes appear once the list view is refreshed.
     */
    private List<AirportBigScreen> airportBigScreens = new ArrayList<AirportBigScreen>();
    private Context context;

    public AirportBigScreenAdapter(Context context, List<AirportBigScreen> airportBigScreens) {
        this.context = context;
        this.airportBigScreens = airportBigScreens;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list view shows nothing instead of reading from
        // the list.
        return airportBigScreens == null ? 0 : airportBigScreens.size();
    }

    @Override
    public Object getItem(int position) {
        return airportBigScreens.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	// Each call inflates a new row without attaching it to a parent. The seven fields of the
    	// item at this position are then copied into the row's text views as they are, with no
    	// formatting.
    	View v = LayoutInflater.from(context).inflate(R.layout.adapter_airpotbigscreen, null);
    	TextView adapter_flight = (TextView )v.findViewById(R.id.adapter_airpot_flight);
    	TextView adapter_starting = (TextView )v.findViewById(R.id.adapter_airpot_starting);
    	TextView adapter_planArrive = (TextView )v.findViewById(R.id.adapter_airpot_planarrive);
    	TextView adapter_practicalArrive = (TextView )v.findViewById(R.id.adapter_airpot_practicalarrive);
    	TextView adapter_planTakeOff = (TextView )v.findViewById(R.id.adapter_airpot_plantakeoff);
    	TextView adapter_practicalTakeOff = (TextView )v.findViewById(R.id.adapter_airpot_practicaltakeoff);
    	TextView adapter_status = (TextView )v.findViewById(R.id.adapter_airport_status);

        AirportBigScreen airportBigScreen = airportBigScreens.get(position);
        adapter_flight.setText(airportBigScreen.getAirpotFlight());
        adapter_starting.setText(airportBigScreen.getAirpotStarting());
        adapter_planArrive.setText(airportBigScreen.getAirpotPlanArrive());
        adapter_practicalArrive.setText(airportBigScreen.getAirpotPracticalArrive());
        adapter_planTakeOff.setText(airportBigScreen.getAirpotPlanTakeOff());
        adapter_practicalTakeOff.setText(airportBigScreen.getAirpotPracticalTakeOff());
        adapter_status.setText(airportBigScreen.getAirpotStatus());
        return v;
    }

}
