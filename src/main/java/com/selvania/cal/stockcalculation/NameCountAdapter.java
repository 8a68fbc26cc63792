/*
 * Shows name and unit-count pairs in list rows built from a caller-supplied layout, caching the
 * two TextViews in a holder. A static removeItem deletes an entry by position from the shared
 * list.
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

public class NameCountAdapter extends ArrayAdapter<NameItem> {

	static ArrayList<NameItem> items = new ArrayList<NameItem>();
	int layoutId;
	Context context;

	public NameCountAdapter(Context context, int layoutId, ArrayList<NameItem> objects) {
		super(context, layoutId, objects);
		this.layoutId = layoutId;
		this.context = context;
		items = objects;

	}

	static class NameCountHolder {
		TextView name;
		TextView count;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final NameCountHolder holder;

		if (convertView == null) {
			// The context must be an Activity for this cast; inflating with parent and false
			// applies the list's layout params without attaching the row.
			convertView = ((Activity) context).getLayoutInflater().inflate(layoutId, parent, false);

			holder = new NameCountHolder();

			holder.name = (TextView) convertView.findViewById(R.id.textView_Name);
			holder.count = (TextView) convertView.findViewById(R.id.textView_Count);

			convertView.setTag(holder);
		} else {
			holder = (NameCountHolder) convertView.getTag();
		}

		final NameItem item = items.get(position);

		try {

			holder.name.setText(item.getName());
			// An exception here is swallowed, so a row can keep a value from its recycled view.
			holder.count.setText(item.getUnit());

		} catch (Exception e) {
		}

		return convertView;
	}

	public static void removeItem(String id) {
		try {
			// The id text is parsed with the default locale and truncated, so "2" removes index 2.
			// Because intValue yields an int, remove works by index, not by object; an index out
			// of range throws IndexOutOfBoundsException, which is not caught.
			int position = (NumberFormat.getInstance().parse(id)).intValue();
			items.remove(position);
		} catch (ParseException e) {
			e.printStackTrace();

		}
	}
}
