/*
 * Binds each dollar-cost-averaging purchase record to a row that shows its date, share count, buy
 * price and amount spent. getView inflates a row once and caches its TextViews in a holder stored
 * as the view's tag. On each bind it parses the record's text fields and writes HTML-styled
 * labels. The item list is static, so every instance and any other code that reads it see the list
 * passed to the most recent constructor.
 */
package com.selvania.cal.stockcalculation;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;

public class DcaDetailAdapter extends ArrayAdapter<StockHolding> {

	/**
	 * Static: each constructor call replaces this for all instances, so it is whichever list was
	 * passed last.
	 */
	static ArrayList<StockHolding> items = new ArrayList<StockHolding>();
	private LayoutInflater inflater;
	SettingsManager calculator;
	DecimalFormat priceFormat;
	Context context;
	DecimalFormat countFormat;

	public DcaDetailAdapter(Context context, int textViewResourceId, ArrayList<StockHolding> objects) {
		super(context, textViewResourceId, objects);
		inflater = LayoutInflater.from(context);
		this.context = context;
		items = objects;
		calculator = new SettingsManager(context);
		// Grouping formats: 1500.0 becomes "1,500" here, and 1234.5 becomes "1,234.5" with
		// priceFormat; separator symbols follow the default locale.
		countFormat = new DecimalFormat("###,##0");
		priceFormat = new DecimalFormat("###,##0.##");
	}

	/**
	 * Caches the row's views so a recycled row skips findViewById.
	 */
	class DcaDetailHolder {
		TextView header;
		TextView oldUnit;
		TextView newUnit;
		TextView targetPrice;

		TextView totalUnit;

	}

	@Override
	public int getCount() {
		// Counts the static list rather than the superclass's own copy.
		return items.size();
	}

	@Override
	public StockHolding getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DcaDetailHolder holder;
		// Only a fresh row is inflated and looked up; a recycled row brings its holder in its tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.layout_dca_detaillist, null);

			holder = new DcaDetailHolder();

			holder.header = (TextView) convertView.findViewById(R.id.text_header);
			holder.oldUnit = (TextView) convertView.findViewById(R.id.textView_Old_Unit);
			holder.newUnit = (TextView) convertView.findViewById(R.id.textView_New_Unit);
			holder.targetPrice = (TextView) convertView.findViewById(R.id.textView_Target_Price);

			holder.totalUnit = (TextView) convertView.findViewById(R.id.textView_Total_Unit);

			convertView.setTag(holder);
		} else {
			holder = (DcaDetailHolder) convertView.getTag();
		}

		final StockHolding item = items.get(position);

		try {

			// Values are parsed with the default locale's NumberFormat, which accepts grouped text
			// like "1,000" where the locale groups with commas. A null or unparsable field throws
			// and skips all updates below; the catch then blanks the row.
			Double currentPrice = NumberFormat.getInstance().parse(item.getCurrentPrice()).doubleValue();
			Double sumUnit = NumberFormat.getInstance().parse(item.getOldUnit()).doubleValue();
			Double oldPrice = NumberFormat.getInstance().parse(item.getOldPrice()).doubleValue();
			Double sumCapital = NumberFormat.getInstance().parse(item.getSumCapital()).doubleValue();

			// The date text comes from the record's new-unit field, formatted by SettingsManager.
			holder.header.setText("ซื้อวันที่ " + SettingsManager.formatThaiDate(item.getNewUnit()));
			holder.oldUnit
					.setText("จำนวนหุ้นที่ซื้อ" + " &nbsp;<font size='16dip' color='#000000'><b>" + countFormat.format(sumUnit) + "</b></font> ");
			// The markup set above is read back as a plain string and passed through
			// Html.fromHtml, so the font and bold tags render instead of showing literally.
			holder.oldUnit.setText(Html.fromHtml(holder.oldUnit.getText().toString()));
			// The price is shown as stored, without reformatting, while the share count above is
			// formatted.
			holder.newUnit.setText("ราคาซื้อ" + " &nbsp;<font size='16dip' color='#000000'><b>" + item.getOldPrice() + "</b></font>" + "  บาท");
			holder.newUnit.setText(Html.fromHtml(holder.newUnit.getText().toString()));

			// The amount uses priceFormat and is followed by the Baht resource label inside the
			// same font tag.
			holder.totalUnit.setText(
					"จำนวนเงินซื้อ" + " &nbsp;<font size='16dip' color='#000000'><b>" + priceFormat.format(sumCapital) + "</b> " + context.getResources().getString(R.string.Baht) + "</font>" + "&nbsp;&nbsp;");
			holder.totalUnit.setText(Html.fromHtml(holder.totalUnit.getText().toString()));

		} catch (Exception e) {
			// A recycled view must not keep the purchase it showed before.
			holder.header.setText("");
			holder.oldUnit.setText("");
			holder.newUnit.setText("");
			holder.totalUnit.setText("");
		}

		return convertView;
	}

}
