/*
 * Shows money funds in a slidable list whose header and rows share the same column width ratios.
 * Each row holds the name, code, myriaProfit value, a seven-day rate coloured by sign, a time, and
 * buy and pledge buttons. setViewsProperty must run before getView and setSortListener, because it
 * builds the header, loads the colours and width ratios and finds the header buttons and arrows.
 * Tapping a sortable header column updates sortType and requestType, shows that column's arrow and
 * passes both values to the SortListener. setArrowImage sets the same state from outside, and
 * reset clears it.
 */
package com.talrilia.fund.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilia.fund.FundTradeActivity;
import com.talrilia.fund.R;
import com.talrilia.fund.com.CommonUtils;
import com.talrilia.fund.data.resolver.impl.FundDataContext;
import com.talrilia.fund.listener.SortListener;
import com.talrilia.fund.util.Utility;
import com.talrilia.ui.component.SlidableListAdapter;
import com.talrilia.ui.component.SlidableListItem;
import com.talrilia.ui.component.SlidableListView;

import java.util.List;

/**
 * 货币基金
 */

public class MoneyFundAdapter extends SlidableListAdapter implements
		View.OnClickListener {
	private Resources res;
	private Button fundname;
	private Button myriaProfit;
	private Button sevenProfitRate;
	private ImageView arrowMyriaProfit, arrowSevenProfitRate;
	/**
	 * 12 stands for the myriaProfit column, 13 for the seven-day rate column, and -1 after reset
	 * for no column.
	 */
	private int sortType; // 排序类型
	/**
	 * 1 selects arrow_rfall and 0 selects arrow_grise. A first click on a column always sets 1,
	 * and each repeat click on the same column toggles it.
	 */
	private int requestType; // 请求类型
	private ColorStateList cslRed;// 涨颜色
	private ColorStateList cslGreen;// 跌颜色
	private ColorStateList cslBlack;// 其他颜色
	/**
	 * Width ratios of the three slidable columns, applied to the header and to every new row so
	 * their columns line up; null until setViewsProperty runs.
	 */
	private float[] childViewWidthRate;

	class ViewHolder {
		TextView fundname;
		TextView fundcode;
		TextView myriaProfit;
		TextView sevenProfitRate;
		TextView time;
		ImageButton btn_buy;
		ImageButton btn_pledge;
	}

	/**
	 * Holder of the row being bound; getView sets it and setValue reads it during the same call.
	 */
	private ViewHolder holder = null;
	private SortListener sortListener;

	public MoneyFundAdapter(Context context, List<?> items,
			SlidableListView slidableList) {
		super(context, items, slidableList);

	}

	public MoneyFundAdapter(Activity context, List<?> items, ListView listView) {
		super(context, items, listView);

	}

	public MoneyFundAdapter(Context context, List<?> items) {
		super(context, items);

	}

	@Override
	public int getHeadLayoutID() {
		return R.layout.moneyfundlisthead;
	}

	@Override
	public int getItemLayoutID() {
		return R.layout.moneyfundlistitem;
	}

	@Override
	public String setLayoutName() {
		return null;
	}

	/**
	 * After reset, sortType matches no column, so the next header click starts that column at
	 * requestType 1.
	 */
	public void reset() {
		if (slidableListView != null) {
			slidableListView.reset();
		}
		sortType = -1;
		if (arrowMyriaProfit != null) {
			arrowMyriaProfit.setVisibility(View.INVISIBLE);
		}
		if (arrowSevenProfitRate != null) {
			arrowSevenProfitRate.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void setViewsProperty() {
		res = mContext.getResources();
		cslRed = res.getColorStateList(R.color.color_drgable_listview_red);
		cslGreen = res.getColorStateList(R.color.color_drgable_listview_green);
		cslBlack = res.getColorStateList(R.color.color_drgable_listview_code);
		headView = new SlidableListItem(mContext, getHeadLayoutID());// 面板头布局
			// The three ratios add up to 0.99 of Utility.screenWidth.
			childViewWidthRate = new float[] { 0.33f, 0.28f, 0.38f };// 各列宽度比例
		headView.setChildViewWidth(childViewWidthRate, Utility.screenWidth);
		ImageView leftarrow = (ImageView) headView.parentView
				.findViewById(R.id.leftarrow);

		ImageView rightarrow = (ImageView) headView.parentView
				.findViewById(R.id.rightarrow);

		// Sorting direction starts at 0 until a header click or setArrowImage changes it.
		requestType = 0;
		try {
			// The buttons found here are the ones setSortListener later wires to onClick.
			fundname = (Button) headView.findViewById(R.id.fundnameBtn);
			myriaProfit = (Button) headView.findViewById(R.id.myriaProfitBtn);
			sevenProfitRate = (Button) headView
					.findViewById(R.id.sevenProfitRateBtn);
			arrowMyriaProfit = (ImageView) headView
					.findViewById(R.id.arrowMyriaProfit);
			arrowSevenProfitRate = (ImageView) headView
					.findViewById(R.id.arrowSevenProfitRateBtn);

		} catch (Exception e) {
		}

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		try {
			if (convertView == null) {
				// New rows are SlidableListItems given the same width ratios as the header.
				SlidableListItem tmp = new SlidableListItem(mContext,
						getItemLayoutID());
				tmp.setChildViewWidth(childViewWidthRate, Utility.screenWidth);
				convertView = tmp;
				holder = new ViewHolder();
				holder.fundname = (TextView) tmp.findViewById(R.id.fundnameTV);
				holder.fundcode = (TextView) tmp.findViewById(R.id.fundcodeTV);
				holder.myriaProfit = (TextView) tmp
						.findViewById(R.id.myriaProfitTV);
				holder.sevenProfitRate = (TextView) tmp
						.findViewById(R.id.sevenProfitRateTV);
				holder.time = (TextView) tmp.findViewById(R.id.timeTV);
				holder.btn_buy = (ImageButton) tmp.findViewById(R.id.bt_Buy);
				holder.btn_pledge = (ImageButton) tmp
						.findViewById(R.id.bt_fundPledge);
				
				
				// Both buttons start disabled, and setValue enables each one only when the fund's
				// matching flag equals "1".
				if (holder.btn_buy != null && holder.btn_pledge != null) {
					holder.btn_buy.setEnabled(false);
					holder.btn_pledge.setEnabled(false);
				}
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
		} catch (Exception e) {

		}

		// A position past the end of items leaves the row as it was.
		if (items != null && items.size() > position) {
			FundDataContext fund = (FundDataContext) items.get(position);
			setValue(fund, position);
			// hasData ends true when the fund is non-null.
			hasData = false;
			if (fund != null) {
				hasData = true;
			} else {
				hasData = false;
			}
		}

		return convertView;
	}

	private void setValue(FundDataContext fund, int position) {
		if (fund != null) {
			// The values are captured as finals so the button listeners created below keep this
			// fund's data, even after the row is recycled and rebound.
			final String fundType = String.valueOf(fund.getFundType());
			final String fundName = fund.getFundname();
			// Each missing text field is shown as "--".
			if (CommonUtils.isNull(fundName)) {
				holder.fundname.setText("--");
			} else {
				holder.fundname.setText(fundName);
			}

			final String fundCode = fund.getFundcode();
			if (CommonUtils.isNull(fundCode)) {
				holder.fundcode.setText("--");

			} else {
				holder.fundcode.setText(fundCode);
			}
			String myriaProfit = fund.getMyriaProfit();
			if (CommonUtils.isNull(myriaProfit)) {
				holder.myriaProfit.setText("--");
			} else {
				holder.myriaProfit.setText(myriaProfit);
			}
			String sevenProfitRate = fund.getSevenProfitRate();
			// The seven-day rate goes through Utility.strRound with 2 and gets a percent sign only
			// when a value remains; setTextViewValue then colours it.
			sevenProfitRate = Utility.strRound(sevenProfitRate, 2);
			if (!CommonUtils.isNull(sevenProfitRate)) {
				sevenProfitRate += "%";
			}
			setTextViewValue(holder.sevenProfitRate, sevenProfitRate);
			String time = fund.getTime();
			if (CommonUtils.isNull(time)) {
				holder.time.setText("--");
			} else {
				holder.time.setText(time);

			}
			final String buyOK = fund.getBuyOK();
			final String  pledgeOK=fund.getPledgeOK();
			// If either flag is null both buttons are disabled and shown with the grey variant.
			if (buyOK != null && pledgeOK != null
					&& holder.btn_buy != null && holder.btn_pledge != null) {
				// Both buttons are tagged with the row position, while the listeners below use the
				// captured fund values.
				holder.btn_buy.setTag(Integer.valueOf(position));
				holder.btn_pledge.setTag(Integer.valueOf(position));
				holder.btn_buy.setEnabled(false);
				holder.btn_pledge.setEnabled(false);
				
				// contentEquals requires the flag to be exactly "1"; any other value disables the
				// button and shows its _s image.
				if (buyOK.contentEquals("1")) {
					holder.btn_buy.setEnabled(true);
					holder.btn_buy
							.setBackgroundResource(R.drawable.trade_buy);
				} else {
					holder.btn_buy.setEnabled(false);
					holder.btn_buy
							.setBackgroundResource(R.drawable.trade_buy_s);
				}
				if (pledgeOK.contentEquals("1")) {
					holder.btn_pledge.setEnabled(true);
					holder.btn_pledge
							.setBackgroundResource(R.drawable.trade_pledge);
				} else {
					holder.btn_pledge.setEnabled(false);
					holder.btn_pledge
							.setBackgroundResource(R.drawable.trade_pledge_s);
				}
				// The buy button sends buyType 1 and the pledge button sends 2, each with name,
				// code and type extras. The context must be an Activity for the fade transition
				// cast.
				holder.btn_buy.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent in = new Intent();
						in.setClass(context, FundTradeActivity.class);
						in.putExtra("fundName", fundName);
						in.putExtra("fundCode", fundCode);
						in.putExtra("fundType", fundType);
						in.putExtra("buyType", 1);
						context.startActivity(in);
						((Activity) context).overridePendingTransition(
								android.R.anim.fade_in,
								android.R.anim.fade_out);

					}
				});
				holder.btn_pledge.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent in = new Intent();
						in.setClass(context, FundTradeActivity.class);
						in.putExtra("fundName", fundName);
						in.putExtra("fundCode", fundCode);
						in.putExtra("fundType", fundType);
						in.putExtra("buyType", 2);
						context.startActivity(in);
						((Activity) context).overridePendingTransition(
								android.R.anim.fade_in,
								android.R.anim.fade_out);

					}
				});
			} else if (holder.btn_buy != null && holder.btn_pledge != null) {
				holder.btn_buy.setEnabled(false);
				holder.btn_buy.setBackgroundResource(R.drawable.trade_buy_s);
				holder.btn_pledge.setEnabled(false);
				holder.btn_pledge.setBackgroundResource(R.drawable.trade_pledge_s);
			}
		}
	}

	/**
	 * Sets the sort state without calling the listener and shows the arrow for sortType 12 or 13,
	 * choosing the image by requestType the same way onClick does.
	 */
	public void setArrowImage(int requestType, int sortType) {
		arrowMyriaProfit.setVisibility(View.INVISIBLE);
		arrowSevenProfitRate.setVisibility(View.INVISIBLE);
		this.requestType = requestType;
		this.sortType = sortType;
		ImageView currentIV = null;
		switch (this.sortType) {
		case 12:
			currentIV = arrowMyriaProfit;
			break;
		case 13:
			currentIV = arrowSevenProfitRate;
			break;
		default:
			break;
		}
		if (currentIV != null) {
			currentIV.setVisibility(View.VISIBLE);
		}
		if (requestType == 1) {
			currentIV.setBackgroundResource(R.drawable.arrow_rfall);
		} else {
			currentIV.setBackgroundResource(R.drawable.arrow_grise);
		}

	}

	@Override
	public void onClick(View v) {
		// Both arrows are hidden first, so at most one stays visible.
		arrowMyriaProfit.setVisibility(View.INVISIBLE);
		arrowSevenProfitRate.setVisibility(View.INVISIBLE);
		ImageView currentIV = null;
		int tempsortType = -1;
		switch (v.getId()) {
		case R.id.myriaProfitBtn:
			tempsortType = 12;
			currentIV = arrowMyriaProfit;
			break;
		case R.id.sevenProfitRateBtn:
			tempsortType = 13;
			currentIV = arrowSevenProfitRate;
			break;
		default:
			break;
		}
		if (currentIV != null) {
			currentIV.setVisibility(View.VISIBLE);
		}
		// Example: starting from sortType -1, a click on myriaProfitBtn sets 12 with requestType
		// 1, a second click on it sets 0, and a click on sevenProfitRateBtn then sets 13 with 1
		// again.
		if (tempsortType != sortType) {
			requestType = 1;
		} else {
			if (requestType == 0) {
				requestType = 1;
			} else {
				requestType = 0;
			}
		}
		sortType = tempsortType;

		if (requestType == 1) {
			currentIV.setBackgroundResource(R.drawable.arrow_rfall);
		} else {
			currentIV.setBackgroundResource(R.drawable.arrow_grise);
		}
		if (sortListener != null) {
			// No sorting happens here; the listener receives the column and direction and does the
			// work.
			sortListener.sort(sortType, requestType);// 排序
		}

	}

	/**
	 * 设置排序接口
	 *
	 * @param sortListener
	 */
	public void setSortListener(SortListener sortListener) {
		this.sortListener = sortListener;
		// Only the two numeric columns are wired, so the fund name header button never triggers
		// sorting. setViewsProperty must already have found these buttons.
		myriaProfit.setOnClickListener(this);
		sevenProfitRate.setOnClickListener(this);

	}

	/** 根据数值正负显示颜色 */
	private void setTextViewValue(TextView tv, String data) {

		// Positive values turn red with a leading plus, negatives are shown green as given, and
		// zero shows black "0.00". Text that does not parse once percent signs are dropped shows
		// black "--". For example, "1.50%" shows "+1.50%" and "0.00%" shows "0.00".
		if (CommonUtils.isNull(data)) {
			tv.setTextColor(cslBlack);
			tv.setText("--");
		} else {

			String temStr = data.replaceAll("%", "");

			float currentData = 0;
			try {
				currentData = Float.parseFloat(temStr);
				if (currentData > 0) {
					tv.setTextColor(cslRed);
					if (!data.startsWith("+")) {
						data = "+" + data;
					}
					tv.setText(data);
				} else if (currentData < 0) {
					tv.setTextColor(cslGreen);

					tv.setText(data);
				} else if (currentData == 0) {
					tv.setTextColor(cslBlack);
					tv.setText("0.00");
				}
			} catch (NumberFormatException e) {
				tv.setTextColor(cslBlack);
				tv.setText("--");
			}
		}
	}
}
