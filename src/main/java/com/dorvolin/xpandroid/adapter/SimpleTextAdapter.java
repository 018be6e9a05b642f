/*
 * Feeds a String array to a list or drop-down, one adapter_simpletext row per entry, with the row
 * position as its id.
 */
package com.dorvolin.xpandroid.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorvolin.xpandroid.R;

/**
 * 下拉框用的单行文字适配器，getItem 返回该行的字符串
 */
public class SimpleTextAdapter extends BaseAdapter {

	private Context context;
	private String[] items;

	public SimpleTextAdapter(Context context, String[] items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		// A null array reports zero rows, so the AdapterView asks for no positions.
		return items == null ? 0 : items.length;
	}

	@Override
	public Object getItem(int position) {
		return items[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			// A recycled row is reused and only its text is reset; inflating with parent and false
			// applies the parent's layout params without attaching the row.
			view = LayoutInflater.from(context).inflate(R.layout.adapter_simpletext, parent, false);
		}
		TextView text = (TextView) view.findViewById(R.id.adapter_simpletext);
		text.setText(items[position]);
		return view;
	}
}
