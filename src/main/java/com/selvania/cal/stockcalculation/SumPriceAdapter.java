/*
 * Lists unit, price and total-price strings for each entry in a caller-supplied layout, caching
 * the three TextViews in a holder kept in the view tag. A static removeItem deletes entries from
 * the shared list by position.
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

public class SumPriceAdapter extends ArrayAdapter<NameItem> {

	/**
	 * Static and replaced by each constructor call, so removeItem affects the list of the most
	 * recently built adapter.
	 */
	static ArrayList<NameItem> items = new ArrayList<NameItem>();
	int layoutId;
	Context context;

	public SumPriceAdapter(Context context, int layoutId, ArrayList<NameItem> objects) {
		super(context, layoutId, objects);
		this.layoutId = layoutId;
		this.context = context;
		items = objects;

	}

	static class SumPriceHolder {
		TextView unit;
		TextView price;
		TextView sumPrice;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final SumPriceHolder holder;

		if (convertView == null) {
			// Needs an Activity context; the row takes layout params from the parent without being
			// attached to it.
			convertView = ((Activity) context).getLayoutInflater().inflate(layoutId, parent, false);

			holder = new SumPriceHolder();

			holder.sumPrice = (TextView) convertView.findViewById(R.id.textView_SumPrice);
			holder.price = (TextView) convertView.findViewById(R.id.textView_Price);
			holder.unit = (TextView) convertView.findViewById(R.id.textView_Unit);

			convertView.setTag(holder);
		} else {
			holder = (SumPriceHolder) convertView.getTag();
		}

		final NameItem item = items.get(position);

		try {

			// The stored strings are shown without parsing or reformatting.
			holder.unit.setText(item.getUnit());
			holder.price.setText(item.getPrice());
			holder.sumPrice.setText(item.getSumPrice());

		} catch (Exception e) {
		}

		return convertView;
	}

	public static void removeItem(String id) {
		try {
			// Locale parsing, then truncation, so "3" removes index 3; only ParseException is
			// caught.
			int position = (NumberFormat.getInstance().parse(id)).intValue();
			items.remove(position);
		} catch (ParseException e) {
			e.printStackTrace();

		}
	}
}
