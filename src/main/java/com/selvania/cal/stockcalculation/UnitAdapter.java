/*
 * Shows one label per UnitItem in a caller-supplied row layout, reusing a holder cached in the
 * view tag. A static removeItem drops an entry from the shared list by index.
 */
package com.selvania.cal.stockcalculation;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;

public class UnitAdapter extends ArrayAdapter<UnitItem> {

	/**
	 * Static and reassigned by each constructor, so all instances and removeItem use the last list
	 * passed in.
	 */
	static ArrayList<UnitItem> items = new ArrayList<UnitItem>();
	int layoutId;
	Context context;

	public UnitAdapter(Context context, int layoutId, ArrayList<UnitItem> objects) {
		super(context, layoutId, objects);
		this.layoutId = layoutId;
		this.context = context;
		items = objects;

	}

	static class UnitHolder {
		TextView unit; 

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final UnitHolder holder;

		if (convertView == null) {
			// The context must be an Activity, or this cast throws ClassCastException.
			convertView = ((Activity) context).getLayoutInflater().inflate(layoutId, parent, false);

			holder = new UnitHolder();

			holder.unit = (TextView) convertView.findViewById(R.id.textView_Unit);
			

			convertView.setTag(holder);
		} else {
			holder = (UnitHolder) convertView.getTag();
		}

		final UnitItem item = items.get(position);

		try {

			// Any exception while setting the label is ignored, which leaves the row's previous
			// text.
			holder.unit.setText(item.getLabel());

		} catch (Exception e) {
		}

		return convertView;
	}

	public static void removeItem(String id) {
		try {
			// An int index is passed, so remove deletes by position; a parse failure only prints
			// its stack trace and removes nothing.
			int position = (NumberFormat.getInstance().parse(id)).intValue();
			items.remove(position);
		} catch (ParseException e) {
			e.printStackTrace();

		}
	}
}
