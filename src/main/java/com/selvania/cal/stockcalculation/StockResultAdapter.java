/*
 * Fills each row view of an ArrayAdapter from a CalcResult, reusing inflated views through a
 * holder kept in the view's tag. The profit slot picks the row kind before anything is formatted.
 * Numbers go through one SettingsManager made with the adapter.
 */
package com.selvania.cal.stockcalculation;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Rows of CalculateProfit. Period rows hold raw numbers and are formatted here; the totals row
 * ("x" as profit) is labelled Total, and the month row ("m") shows its already formatted monthly
 * and yearly figures.
 */
public class StockResultAdapter extends ArrayAdapter<CalcResult> {

	int layoutId;
	Context context;
	SettingsManager formatter;

	/**
	 * The context must be an Activity, since getView casts it to get the layout inflater.
	 */
	public StockResultAdapter(Context context, int layoutId, ArrayList<CalcResult> objects) {
		super(context, layoutId, objects);
		this.layoutId = layoutId;
		this.context = context;
		formatter = new SettingsManager(context);
	}

	static class ResultHolder {
		TextView balance;
		TextView profit;
		TextView vat;
		TextView net;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ResultHolder holder;
		// Only a new view is inflated and searched for its four TextViews; a recycled view gets
		// its holder back from the tag.
		if (convertView == null) {
			convertView = ((Activity) context).getLayoutInflater().inflate(layoutId, parent, false);
			holder = new ResultHolder();
			holder.balance = (TextView) convertView.findViewById(R.id.textView_Balance);
			holder.profit = (TextView) convertView.findViewById(R.id.textView_ProfitAmount);
			holder.vat = (TextView) convertView.findViewById(R.id.textView_Vat);
			holder.net = (TextView) convertView.findViewById(R.id.textView_Net);
			convertView.setTag(holder);
		} else {
			holder = (ResultHolder) convertView.getTag();
		}

		final CalcResult item = getItem(position);
		// The month row is checked first. Its slots are shown as stored, with profit and VAT left
		// blank.
		if (item.getProfit().equals("m")) {
			holder.balance.setText("Month : " + item.getBalance());
			holder.profit.setText("");
			holder.vat.setText("");
			holder.net.setText("Year : " + item.getNet());
		} else {
			boolean totals = item.getProfit().equals("x");
			// On the totals row the profit slot holds the marker, so it is blanked rather than
			// formatted.
			holder.balance.setText((totals ? "Total : " : "") + format(item.getBalance()));
			holder.profit.setText(totals ? "" : format(item.getProfit()));
			holder.vat.setText(format(item.getVat()));
			holder.net.setText(format(item.getNet()));
		}
		return convertView;
	}

	/**
	 * Text that is not a number is shown as it is.
	 */
	private String format(String value) {
		try {
			// For example "abc" makes parseDouble throw and is returned unchanged. So is a null
			// value, whose NullPointerException the same catch takes.
			return formatter.formatDecimal(Double.parseDouble(value));
		} catch (Exception e) {
			return value;
		}
	}
}
