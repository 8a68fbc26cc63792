/*
 * Builds portfolio rows, or an ad slot for placeholder entries. A holding row shows the name and
 * current price, the original and new purchases with their values, total shares, total money,
 * target price, profit or loss and percent. getView reuses a holder cached in the view tag, parses
 * the holding's text fields with Double.parseDouble, writes HTML-styled labels and colors the
 * profit green or red. Separate try blocks keep a bad percent or target price from blanking the
 * rest. The number formats come from SettingsManager when the adapter is constructed.
 */
package com.selvania.cal.stockcalculation;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;

public class PortfolioAdapter extends ArrayAdapter<StockHolding> {

	/**
	 * Static: the latest constructor's list is the one getView and removeItem use for every
	 * instance.
	 */
	static ArrayList<StockHolding> items = new ArrayList<StockHolding>();
	private LayoutInflater inflater;
	SettingsManager calculator;
	DecimalFormat priceFormat;
	Context context;
	DecimalFormat countFormat;

	public PortfolioAdapter(Context context, int textViewResourceId, ArrayList<StockHolding> objects) {
		super(context, textViewResourceId, objects);
		inflater = LayoutInflater.from(context);
		this.context = context;
		items = objects;
		calculator = new SettingsManager(context);
		// Both formats are fixed when the adapter is built, so a later settings change needs a new
		// adapter.
		countFormat = calculator.getWholeFormat();
		priceFormat = calculator.getPreciseFormat();

	}

	class PortfolioHolder {
		TextView header;
		TextView oldUnit;
		TextView newUnit;
		TextView targetPrice;

		TextView totalUnit;
		TextView differAllSelling;
		TextView percent;
		TextView targetPriceHead;
		TextView differAllSellingHead;
		LinearLayout cover;
		LinearLayout linear1;
		LinearLayout linear2;

		LinearLayout groupTarget;
         TextView sumCapital;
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
		PortfolioHolder holder;
		if (convertView == null) {
			// Inflated without a parent, so root layout params from the list are not applied.
			convertView = inflater.inflate(R.layout.layout_swipelistview, null);

			holder = new PortfolioHolder();

			holder.header = (TextView) convertView.findViewById(R.id.text_header);
			holder.oldUnit = (TextView) convertView.findViewById(R.id.textView_Old_Unit);
			holder.newUnit = (TextView) convertView.findViewById(R.id.textView_New_Unit);
			holder.targetPrice = (TextView) convertView.findViewById(R.id.textView_Target_Price);

			holder.totalUnit = (TextView) convertView.findViewById(R.id.textView_Total_Unit);
			holder.differAllSelling = (TextView) convertView.findViewById(R.id.textView_Differ_all_Selling);
			holder.percent = (TextView) convertView.findViewById(R.id.textView_Percent);
			holder.targetPriceHead = (TextView) convertView.findViewById(R.id.Target_PriceHead);
			holder.differAllSellingHead = (TextView) convertView.findViewById(R.id.Differ_all_SellingHead);
			holder.cover = (LinearLayout) convertView.findViewById(R.id.Linear_Cover);
            holder.linear1 = (LinearLayout) convertView.findViewById(R.id.Linear_1);
            holder.linear2 = (LinearLayout) convertView.findViewById(R.id.Linear_2);

			holder.groupTarget = (LinearLayout) convertView.findViewById(R.id.Group_Target);
			holder.adView = (AdView) convertView.findViewById(R.id.adView_inPortfolio);
			holder.sumCapital = (TextView) convertView.findViewById(R.id.textView_sumcapital);
			convertView.setTag(holder);
		} else {
			holder = (PortfolioHolder) convertView.getTag();
		}

		final StockHolding item = items.get(position);

		// A null or non-numeric field throws and skips every update below; the catch then blanks
		// the row's figures and shows only its name.
		try {

			// Unlike the locale parsing in the DCA adapters, parseDouble rejects grouped text such
			// as "1,000" and throws, sending control to the catch.
			Double currentPrice = Double.parseDouble(item.getCurrentPrice());
			Double sumUnit = Double.parseDouble(item.getOldUnit());
			Double oldPrice = Double.parseDouble(item.getOldPrice());
			Double newUnit = Double.parseDouble(item.getNewUnit());
			Double newPrice = Double.parseDouble(item.getNewPrice());
			Double targetPrice = Double.parseDouble(item.getTargetPrice());
			Double totalUnit = Double.parseDouble(item.getTotalUnit());

			Double sumCapital = Double.parseDouble(item.getSumCapital());

			Double profit = Double.parseDouble(item.getProfit());
			holder.header.setText(item.getName() + "   " + calculator.formatDecimal(currentPrice));
			holder.targetPrice.setText("" + calculator.formatDecimal(targetPrice));

			holder.differAllSelling.setText(context.getResources().getString(R.string.Profit) + "   " + calculator.formatCurrency(profit));
			// Shows units at the stored price and their product: 1000 units at 12.5 gives "1,000
			// @12.5 = " followed by 12500.0 in priceFormat. The price is a Double concatenated
			// directly, so it prints as "12.5" or "12.0".
			holder.oldUnit.setText(context.getResources().getString(R.string.P2_Original_number_Stocks) + "&nbsp;<font size='16dip' color='#000000'><b>"
					+ countFormat.format(sumUnit) + "</b></font> @"
					+ "<font size='16dip' color='#000000'><b>" + oldPrice + " = " + priceFormat.format(sumUnit * oldPrice) + "</b></font>");
			// Reads the markup string back and renders its font and bold tags through
			// Html.fromHtml.
			holder.oldUnit.setText(Html.fromHtml(holder.oldUnit.getText().toString()));
			holder.newUnit
					.setText(context.getResources().getString(R.string.P2_Number_new_Stocks) + "&nbsp;<font size='16dip' color='#000000'><b>"
							+ countFormat.format(newUnit) + "</b></font> @"
							+ "<font size='16dip' color='#000000'><b>" + newPrice + " = " + priceFormat.format(newUnit * newPrice)
							+ " </b></font>");
			holder.newUnit.setText(Html.fromHtml(holder.newUnit.getText().toString()));
			holder.totalUnit.setText(context.getResources().getString(R.string.P2_Total_Stocks) + "&nbsp;<font size='16dip' color='#000000'><b>"
					+ countFormat.format(totalUnit) + "</b> </font>&nbsp;&nbsp;");
			holder.totalUnit.setText(Html.fromHtml(holder.totalUnit.getText().toString()));
			holder.sumCapital
			.setText(context.getResources().getString(R.string.P2_Total_Money) + "&nbsp;<font size='16dip' color='#000000'><b>"
					+ calculator.formatCurrency(sumCapital) + "</b> </font>&nbsp;&nbsp;");
	holder.sumCapital.setText(Html.fromHtml(holder.sumCapital.getText().toString()));
			
			// Zero profit counts as profit and takes the green branch; the heading text and the
			// percent color switch together with the amount.
			if (profit < 0) {
				holder.differAllSelling.setTextColor(Color.parseColor("#fa0032"));
				holder.percent.setTextColor(Color.parseColor("#fa0032"));
				holder.differAllSellingHead.setText(context.getResources().getString(R.string.Loss));
				holder.differAllSellingHead.setTextColor(Color.parseColor("#fa0032"));
			} else {
				holder.differAllSelling.setTextColor(Color.parseColor("#008e3d"));
				holder.percent.setTextColor(Color.parseColor("#008e3d"));
				holder.differAllSellingHead.setText(context.getResources().getString(R.string.Profit));
				holder.differAllSellingHead.setTextColor(Color.parseColor("#008e3d"));
			}

		} catch (Exception e) {
			// A recycled view must not keep the figures of the row it showed before.
			holder.header.setText(item.getName());
			holder.targetPrice.setText("");
			holder.differAllSelling.setText("");
			holder.differAllSellingHead.setText("");
			holder.oldUnit.setText("");
			holder.newUnit.setText("");
			holder.totalUnit.setText("");
			holder.sumCapital.setText("");
		}
		// This is a separate try, so a bad percent blanks only that field.
		try {
			Double percent = Double.parseDouble(item.getPercent());
			holder.percent.setText(calculator.getDefaultFormat().format(percent) + " %");
		} catch (Exception e) {
			holder.percent.setText("");
		}
		// Parsed again outside the first try so a failure in another field does not hide the
		// target section; it stays 0 if parsing fails.
		double targetPrice = 0;
		try {
			targetPrice = Double.parseDouble(item.getTargetPrice());
		} catch (Exception e) {
			
		}

		// A row whose name and code are both "0" is an ad placeholder.
		if (item.getName().equals("0") && item.getCode().equals("0")) {
			// An ad is initialized and requested each time a placeholder row is bound, including
			// when a recycled view is rebound.
			MobileAds.initialize(context, context.getResources().getString(R.string.Ads_ID));
			AdRequest adRequest = new AdRequest.Builder().build();

			holder.adView.loadAd(adRequest);
			holder.adView.setVisibility(View.VISIBLE);
			holder.linear1.setVisibility(View.GONE);
			holder.linear2.setVisibility(View.GONE);
			holder.groupTarget.setVisibility(View.GONE);
			if(holder.adView.getVisibility()==View.GONE)holder.cover.setVisibility(View.GONE);
			else holder.cover.setVisibility(View.VISIBLE);

		} else {
			// A recycled view may last have been an ad slot, so every section is made visible
			// again before the target check.
			holder.adView.setVisibility(View.GONE);
			holder.linear1.setVisibility(View.VISIBLE);
			holder.linear2.setVisibility(View.VISIBLE);
			holder.groupTarget.setVisibility(View.VISIBLE);
			holder.cover.setVisibility(View.VISIBLE);

			// A target price of 0 or below, or one that failed to parse, hides the target group
			// and leaves the percent's space blank.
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

	public static void removeItem(String holdingId) {
		try {
			// The locale-parsed id is truncated to an int and used as an index into the static
			// list; an out-of-range index throws IndexOutOfBoundsException, which this catch does
			// not handle.
			int id = (NumberFormat.getInstance().parse(holdingId)).intValue();
			items.remove(id);
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

}
