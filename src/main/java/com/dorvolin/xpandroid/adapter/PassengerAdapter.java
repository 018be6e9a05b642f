/*
 * Lists frequent passengers, each with a check box, and keeps the selection in a map keyed by row
 * position. Every tick or untick updates the map, rewrites the count TextView and rebuilds
 * selectedPassengers from the map. Callers read the result with getSelectedPassengers.
 */
package com.dorvolin.xpandroid.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.dorvolin.xpandroid.R;
import com.dorvolin.xpandroid.po.UsuallyPassenger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Frequent passengers with check boxes. The ticked ones are collected in selectedPassengers, and their
 * count is written to the TextView passed in.
 */
public class PassengerAdapter extends BaseAdapter {

	private Context context;
	private List<UsuallyPassenger> passengers;
	/**
	 * Static, so one map is shared by all instances, and each constructor call replaces it with a
	 * fresh map where every row is unticked.
	 */
	private static HashMap<Integer, Boolean> isSelected;
	/**
	 * Rebuilt from isSelected after every change, so it is the caller's live view of the current
	 * selection.
	 */
	private List<UsuallyPassenger> selectedPassengers = new ArrayList<UsuallyPassenger>();
	private TextView countView;

	public PassengerAdapter(Context context,
			List<UsuallyPassenger> passengerlist, TextView countView) {
		this.context = context;
		this.passengers = passengerlist;
		this.countView = countView;
		// One false entry per passenger. Rows are looked up by index, so this must cover every
		// position that getView will be asked for.
		isSelected = new HashMap<Integer, Boolean>();
		for (int i = 0; i < passengerlist.size(); i++) {
			isSelected.put(i, false);
		}
	}

	@Override
	public int getCount() {
		return passengers == null ? 0 : passengers.size();
	}

	@Override
	public Object getItem(int position) {
		return passengers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public List<UsuallyPassenger> getSelectedPassengers() {
		return selectedPassengers;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.adapter_passenger, null);
		UsuallyPassenger passenger = passengers.get(position);
		TextView name = (TextView) view.findViewById(R.id.passengeradapter_name);
		name.setText(passenger.getName());
		final CheckBox cb = (CheckBox) view.findViewById(R.id.passengeradapter_cb);
		cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Records the new state under this row's position, then refreshes the count and
				// the selected list from the whole map.
				isSelected.put(position, isChecked);
				showSelectedCount();
				collectSelectedPassengers();

			}

			private void showSelectedCount() {
				int count = 0;
				for (Boolean b : isSelected.values()) {
					if (b) {
						count++;
					}
				}
				// Counts every true entry. For example, ticking two boxes shows "已选择 2 人".
				countView.setText("已选择 " + count + " 人");
			}

			private void collectSelectedPassengers() {
				// Rebuilt from scratch, so unticking a row drops that passenger from the list.
				selectedPassengers.clear();
				for (Map.Entry<Integer, Boolean> entry : isSelected.entrySet()) {
					if (entry.getValue()) {
						selectedPassengers.add(passengers.get(entry.getKey()));

					}
				}
			}

		});
		// The listener is attached first, so restoring a ticked state on a newly inflated row
		// fires it again when the box changes. This keeps the count and the list in step with the
		// map.
		cb.setChecked(isSelected.get(position));
		return view;
	}

}
