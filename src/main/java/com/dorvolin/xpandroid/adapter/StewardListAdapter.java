/*
 * Supplies Steward records to an Android list widget, one row per steward showing its name, age
 * and intro. getCount reports zero for a null list, while getItem and getView read the list
 * directly and expect it to be non-null with a valid position. getView inflates a new row layout
 * on each call.
 */
package com.dorvolin.xpandroid.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorvolin.xpandroid.R;
import com.dorvolin.xpandroid.po.Steward;

import java.util.List;

public class StewardListAdapter extends BaseAdapter{
	
	private Context context;
	private List<Steward> stewards;
	
	public StewardListAdapter(Context context,List<Steward> stewards) {
		this.context = context;
		this.stewards = stewards;
	}
	@Override
	public int getCount() {
		return stewards == null ? 0:stewards.size();
	}

	@Override
	public Object getItem(int position) {
		return stewards.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Steward steward = stewards.get(position);
		View view = LayoutInflater.from(context).inflate(R.layout.adapter_stewardlist, null);
		TextView name = (TextView) view.findViewById(R.id.adapter_steward_name);
		TextView age = (TextView) view.findViewById(R.id.adapter_steward_age);
		TextView intro = (TextView) view.findViewById(R.id.adapter_steward_intro);
		name.setText(steward.getName());
		// Appending "" turns the age into text, because setText given a bare int would treat it as
		// a string resource id.
		age.setText(steward.getAge()+"");
		intro.setText(steward.getIntro());
		return view;
	}

}
