/*
 * Binds each stock in a dollar-cost-averaging summary list to a row, or turns the row into an ad
 * slot. A stock row shows the name, average cost, total shares, buy count, total money and target
 * percent. getView caches the views in a holder on first inflate, then fills the figures in one
 * try block, the percent in a second and the target price in a third, so each failure blanks only
 * its own part. The target price and a placeholder test then decide which row sections are
 * visible. A tap on the row's buy-more view opens DCA_AddtoBuy for that stock's name.
 */
package com.selvania.cal.stockcalculation;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;

public class DcaMainAdapter extends ArrayAdapter<StockHolding> {

	/**
	 * Static, so every instance holds the list from the latest constructor call.
	 */
	static ArrayList<StockHolding> items = new ArrayList<StockHolding>();
	private LayoutInflater inflater;
	SettingsManager calculator;
	DecimalFormat priceFormat;
	DecimalFormat amountFormat;
	Context context;
	DecimalFormat countFormat;

	public DcaMainAdapter(Context context, int textViewResourceId, ArrayList<StockHolding> objects) {
		super(context, textViewResourceId, objects);
		inflater = LayoutInflater.from(context);
		this.context = context;
		items = objects;
		calculator = new SettingsManager(context);
		countFormat = new DecimalFormat("###,##0");
		amountFormat = new DecimalFormat("###,##0.##");
		// If the settings-based format cannot be built, a fixed pattern with up to four decimals
		// is used instead.
		try {
			priceFormat = calculator.getPreciseFormat();
		} catch (Exception e) {
			priceFormat = new DecimalFormat("###,###.####");
		}

	}

	/**
	 * Holds every view the row touches, so recycled rows need no lookups.
	 */
	class DcaMainHolder {
		TextView header;
		TextView average;
		TextView buyCount;
		TextView totalUnit;
		TextView totalAmount;
		TextView targetPrice;

		TextView differAllSelling;
		TextView percent;
		TextView targetPriceHead;
		TextView differAllSellingHead;
		TextView buyMore;

		LinearLayout cover;
		LinearLayout linear1;
		LinearLayout linear2;

		LinearLayout groupTarget;

		AdView adView;

	}

	@Override
	public int getCount() {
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		DcaMainHolder holder;
		if (convertView == null) {
			// Inflated with a null parent, so the row's root layout params are not taken from the
			// list.
			convertView = inflater.inflate(R.layout.layout_dca_main, null);

			holder = new DcaMainHolder();

			holder.header = (TextView) convertView.findViewById(R.id.text_header);
			holder.average = (TextView) convertView.findViewById(R.id.textView_Average);
			
			holder.buyCount = (TextView) convertView.findViewById(R.id.textView_BuyCount);

			holder.totalUnit = (TextView) convertView.findViewById(R.id.textView_TotalUnit);
			holder.totalAmount = (TextView) convertView.findViewById(R.id.textView_Total_Amount);

			holder.targetPrice = (TextView) convertView.findViewById(R.id.textView_Target_Price);
			holder.differAllSelling = (TextView) convertView.findViewById(R.id.textView_Differ_all_Selling);
			holder.percent = (TextView) convertView.findViewById(R.id.textView_Percent);
			holder.targetPriceHead = (TextView) convertView.findViewById(R.id.Target_PriceHead);
			holder.differAllSellingHead = (TextView) convertView.findViewById(R.id.Differ_all_SellingHead);
			holder.buyMore = (TextView) convertView.findViewById(R.id.textView_Buymore);
			holder.cover = (LinearLayout) convertView.findViewById(R.id.Linear_Cover);
			holder.linear1 = (LinearLayout) convertView.findViewById(R.id.Linear_1);
			holder.linear2 = (LinearLayout) convertView.findViewById(R.id.Linear_2);

			holder.groupTarget = (LinearLayout) convertView.findViewById(R.id.Group_Target);
			holder.adView = (AdView) convertView.findViewById(R.id.adView_inPortfolio);

			convertView.setTag(holder);
		} else {
			holder = (DcaMainHolder) convertView.getTag();
		}

		final StockHolding item = items.get(position);

		try {

			// This uses locale parsing, like the other DCA adapter. Any failure skips the
			// remaining text updates in this block, and the catch blanks them.
			Double currentPrice = NumberFormat.getInstance().parse(item.getCurrentPrice()).doubleValue();
			Double sumUnit = NumberFormat.getInstance().parse(item.getOldUnit()).doubleValue();
			// The buy count is stored in the old-price field; parsing it here only checks that it
			// is numeric, because the raw string is what gets shown below.
			Double buyCount = NumberFormat.getInstance().parse(item.getOldPrice()).doubleValue();
			Double sumCapital = NumberFormat.getInstance().parse(item.getSumCapital()).doubleValue();

			holder.header.setText(item.getName());
			// Average cost is capital divided by units, e.g. 10000 / 400 = 25.0, formatted with
			// priceFormat. A zero unit total gives Infinity or NaN rather than an exception, so
			// that case is displayed, not blanked.
			holder.average.setText(priceFormat.format(sumCapital / sumUnit) + " " + context.getResources().getString(R.string.Baht));
			holder.totalUnit.setText(countFormat.format(sumUnit));

			holder.buyCount.setText(item.getOldPrice());

			holder.totalAmount.setText(context.getResources().getString(R.string.P2_Total_Money) + "&nbsp;<font size='16dip' color='#000000'><b>"
					+ amountFormat.format(sumCapital) + "</b> " + context.getResources().getString(R.string.Baht) + "</font>&nbsp;&nbsp;");
			holder.totalAmount.setText(Html.fromHtml(holder.totalAmount.getText().toString()));

		} catch (Exception e) {
			// A recycled view must not keep the stock it showed before.
			holder.header.setText(item.getName());
			holder.average.setText("");
			holder.totalUnit.setText("");
			holder.buyCount.setText("");
			holder.totalAmount.setText("");
		}
		// Parsed separately so a bad percent leaves the other figures intact.
		try {
			Double percent = NumberFormat.getInstance().parse(item.getPercent()).doubleValue();

			holder.percent.setText(amountFormat.format(percent) + " %");
		} catch (Exception e) {
			holder.percent.setText("");
		}
		// Stays 0 when the target price is missing or unparsable, which hides the target section
		// below.
		double targetPrice = 0;
		try {
			targetPrice = NumberFormat.getInstance().parse(item.getTargetPrice()).doubleValue();
		} catch (Exception e) {

		}
		// Set on every bind so a recycled row opens the stock it currently shows, not the one it
		// was created for.
		holder.buyMore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent i = new Intent(context, DCA_AddtoBuy.class);
				i.putExtra("Name", item.getName());
				context.startActivity(i);
			}
		});

		// A row whose name and code are both "0" is an ad placeholder.
		if (item.getName().equals("0") && item.getCode().equals("0")) {
			holder.adView.setVisibility(View.VISIBLE);
			holder.linear1.setVisibility(View.GONE);
			holder.linear2.setVisibility(View.GONE);
			holder.groupTarget.setVisibility(View.GONE);
			if (holder.adView.getVisibility() == View.GONE) holder.cover.setVisibility(View.GONE);
			else holder.cover.setVisibility(View.VISIBLE);

		} else {
			// A real row must undo any hiding done when this same view last showed an ad slot.
			holder.adView.setVisibility(View.GONE);
			holder.linear1.setVisibility(View.VISIBLE);
			holder.linear2.setVisibility(View.VISIBLE);
			holder.groupTarget.setVisibility(View.VISIBLE);
			holder.cover.setVisibility(View.VISIBLE);

			// INVISIBLE keeps the percent's space in the layout, while GONE removes the target
			// group entirely; a target price of 0 or a failed parse takes this branch.
			if (targetPrice <= 0) {
				holder.percent.setVisibility(View.INVISIBLE);
				holder.groupTarget.setVisibility(View.GONE);
			} else {
				holder.percent.setVisibility(View.VISIBLE);
				holder.groupTarget.setVisibility(View.VISIBLE);
			}

		}

		return convertView;
	}

}
