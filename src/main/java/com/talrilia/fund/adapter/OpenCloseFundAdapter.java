/*
 * Binds open-end and closed-end fund rows into a sliding table: the fund name column stays fixed
 * while seven value columns and a buy/pledge column scroll sideways. setViewsProperty builds the
 * header and the column widths that the header and rows share. setSortListener must come after it,
 * because it hooks only header buttons that have already been found. Each getView builds or reuses
 * a row and stores its views in the holder field; setValue then fills that holder from a
 * FundDataContext, colours the growth rates and wires buy and pledge to the trade screen. A header
 * click flips the sort state, redraws one arrow through setArrowImage and passes the new column
 * and direction to the SortListener.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrilia.fund.FundTradeActivity;
import com.talrilia.fund.R;
import com.talrilia.fund.com.CommonUtils;
import com.talrilia.fund.data.resolver.impl.FundComparator;
import com.talrilia.fund.data.resolver.impl.FundDataContext;
import com.talrilia.fund.listener.SortListener;
import com.talrilia.fund.util.Utility;
import com.talrilia.ui.component.SlidableListAdapter;
import com.talrilia.ui.component.SlidableListItem;
import com.talrilia.ui.component.SlidableListView;

import java.util.List;

/**
 * 开放式、封闭式基金
 */
public class OpenCloseFundAdapter extends SlidableListAdapter implements
		View.OnClickListener {
	private Resources res;
	/**
	 * Header sort buttons; they stay null until setViewsProperty finds them, and setSortListener
	 * makes this adapter their click listener.
	 */
	private Button unitValue, dayGrowthRate, weekGrowthRate, monthGrowthRate,
			seasonGrowthRate, yearsGrowthRate, totalValue;
	/**
	 * One arrow per sort button; setArrowImage hides them all and then shows at most the one that
	 * getArrow picks.
	 */
	private ImageView arrowUnitValue, arrowDayGrowthRate, arrowWeekGrowthRate,
			arrowMonthGrowthRate, arrowSeasonGrowthRate, arrowYearsGrowthRate,
			arrowTotalValue;
	/**
	 * The "操作" column of the header, above the buy and pledge buttons of the rows.
	 */
	private View caozuoView;
	/**
	 * FundComparator column constant of the current sort, or -1 after reset; onClick compares the
	 * clicked column against it.
	 */
	private int sortType; // 排序类型
	/**
	 * 1 means descending (falling arrow) and 0 ascending; onClick flips it when the same column is
	 * clicked again.
	 */
	private int requestType; // 请求类型
	/**
	 * setTextViewValue picks one of these three by the sign of the parsed rate.
	 */
	private ColorStateList cslRed;// 涨颜色
	private ColorStateList cslGreen;// 跌颜色
	private ColorStateList cslBlack;// 其他颜色
	/**
	 * Column width fractions shared by the header and every row so their columns line up: the
	 * fund name, seven value columns and the buy/pledge column.
	 */
	private float[] childViewWidthRate;
	/**
	 * Closed funds and the FBS kind have no buy or pledge buttons. It is set from outside
	 * through setisShow_buy_pledge, never in setViewsProperty, which runs before this
	 * initializer.
	 */
	private boolean isShowBuyPledge = true;

	/**
	 * Row views are looked up once when a row is built and kept in its tag, so a recycled row
	 * skips findViewById.
	 */
	class ViewHolder {
		TextView fundname;
		TextView fundcode;
		TextView unitValue;
		TextView dayGrowthRate;
		TextView weekGrowthRate;
		TextView monthGrowthRate;
		TextView seasonGrowthRate;
		TextView yearsGrowthRate;
		TextView totalValue;
		/**
		 * Wraps both buttons and is hidden on every bind while isShowBuyPledge is false.
		 */
		View buyPledgeView;
		ImageButton btn_buy;
		ImageButton btn_pledge;
	}

	/**
	 * Assigned by each getView call before setValue runs; setValue reaches the row views only
	 * through this field, so it must run right after getView sets it.
	 */
	private ViewHolder holder = null;
	private SortListener sortListener;

	public OpenCloseFundAdapter(Context context, List<?> items,
			SlidableListView slidableList) {
		super(context, items, slidableList);

	}

	public OpenCloseFundAdapter(Context context, List<?> items) {
		super(context, items);

	}

	@Override
	public int getHeadLayoutID() {
		return R.layout.openclosefundlisthead;
	}

	@Override
	public int getItemLayoutID() {
		return R.layout.openclosefundlistitem;
	}

	@Override
	public String setLayoutName() {
		// No layout name is used; the layouts come from getHeadLayoutID and getItemLayoutID.
		return null;
	}

	/**
	 * A sortType of -1 matches no column, so the next header click always starts in descending
	 * order.
	 */
	public void reset() {
		if (slidableListView != null) {
			slidableListView.reset();
		}
		sortType = -1;
		// requestType is left unchanged: after a reset every click is on a new column, and onClick
		// then ignores requestType.
		hideArrows();
	}

	@Override
	public void setViewsProperty() {
		res = mContext.getResources();
		// The colour lists are read here once, so rows can be bound only after this method has
		// run.
		cslRed = res.getColorStateList(R.color.color_drgable_listview_red);
		cslGreen = res.getColorStateList(R.color.color_drgable_listview_green);
		cslBlack = res.getColorStateList(R.color.color_drgable_listview_code);
		headView = new SlidableListItem(mContext, getHeadLayoutID());// 面板头布局
		// The name column and three value columns fill the screen (0.33 + 3 x 0.22); the rest
		// are reached by sliding.
		childViewWidthRate = new float[] { 0.33f, 0.22f, 0.22f, 0.22f, 0.22f,
				0.22f, 0.22f, 0.22f, 0.33f };// 各列宽度比例
		// Each column gets its fraction of Utility.screenWidth, e.g. 0.22 x 1080 is about 237
		// pixels on a screen 1080 pixels wide.
		headView.setChildViewWidth(childViewWidthRate, Utility.screenWidth);
		// Widens the header's sliding row the same way as each row's, so the header and the rows
		// have the same total column width.
		setScrollRowWidth(headView);

		// Ascending by default; a first click on a new column still sets descending.
		requestType = 0;
		// An exception stops the lookups and leaves the later fields null; hideArrows,
		// setSortListener and setBuyPledgeShow skip null views.
		try {
			unitValue = (Button) headView.findViewById(R.id.unitValueBtn);
			dayGrowthRate = (Button) headView.findViewById(R.id.dayGrowthRateBtn);
			weekGrowthRate = (Button) headView
					.findViewById(R.id.weekGrowthRateBtn);
			monthGrowthRate = (Button) headView
					.findViewById(R.id.monthGrowthRateBtn);
			seasonGrowthRate = (Button) headView
					.findViewById(R.id.seasonGrowthRateBtn);
			yearsGrowthRate = (Button) headView
					.findViewById(R.id.yearsGrowthRateBtn);
			totalValue = (Button) headView.findViewById(R.id.totalValueBtn);
			arrowUnitValue = (ImageView) headView
					.findViewById(R.id.arrowUnitValue);
			arrowDayGrowthRate = (ImageView) headView
					.findViewById(R.id.arrowDayGrowThRate);
			arrowWeekGrowthRate = (ImageView) headView
					.findViewById(R.id.arrowWeekGrowthRate);
			arrowMonthGrowthRate = (ImageView) headView
					.findViewById(R.id.arrowMonthGrowthRate);
			arrowSeasonGrowthRate = (ImageView) headView
					.findViewById(R.id.arrowseasonGrowthRate);
			arrowYearsGrowthRate = (ImageView) headView
					.findViewById(R.id.arrowYearsGrowthRate);
			arrowTotalValue = (ImageView) headView
					.findViewById(R.id.arrowTotalValue);
			caozuoView = headView.findViewById(R.id.top_cuozuo_btn);
		} catch (Exception e) {
		}

	}

	/**
	 * The column row inside the scrollable part would otherwise be measured no wider than the
	 * screen, which cuts off the columns beyond it; it is given the summed width of its columns.
	 */
	private void setScrollRowWidth(SlidableListItem item) {
		// The first child of the sliding part is the row that holds the sliding columns.
		LinearLayout scrollLayout = (LinearLayout) item.getScrollableView();
		if (scrollLayout == null || scrollLayout.getChildCount() == 0) {
			return;
		}
		float rate = 0;
		// The first entry is the fixed name column.
		for (int i = 1; i < childViewWidthRate.length; i++) {
			rate += childViewWidthRate[i];
		}
		// Entries 1 to 8 sum to 7 x 0.22 + 0.33 = 1.87, so on a 1080-pixel screen the row is
		// (int)(1.87 x 1080) = 2019 pixels wide; its height follows the parent.
		scrollLayout.getChildAt(0).setLayoutParams(
				new LinearLayout.LayoutParams((int) (rate * Utility.screenWidth),
						LinearLayout.LayoutParams.MATCH_PARENT));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		try {
			// A new row gets the same width fractions as the header, so its columns line up under
			// the header buttons.
			if (convertView == null) {
				SlidableListItem tmp = new SlidableListItem(mContext,
						getItemLayoutID());
				tmp.setChildViewWidth(childViewWidthRate, Utility.screenWidth);
				setScrollRowWidth(tmp);
				convertView = tmp;
				holder = new ViewHolder();
				holder.fundname = (TextView) tmp.findViewById(R.id.fundnameTV);
				holder.fundcode = (TextView) tmp.findViewById(R.id.fundcodeTV);
				holder.unitValue = (TextView) tmp.findViewById(R.id.unitValueTV);
				holder.dayGrowthRate = (TextView) tmp
						.findViewById(R.id.dayGrowthRateTV);
				holder.weekGrowthRate = (TextView) tmp
						.findViewById(R.id.weekGrowthRateTV);
				holder.monthGrowthRate = (TextView) tmp
						.findViewById(R.id.monthGrowthRateTV);
				holder.seasonGrowthRate = (TextView) tmp
						.findViewById(R.id.seasonGrowthRateTV);
				holder.yearsGrowthRate = (TextView) tmp
						.findViewById(R.id.yearsGrowthRateTV);
				holder.totalValue = (TextView) tmp.findViewById(R.id.totalValueTV);
				holder.buyPledgeView = tmp.findViewById(R.id.but_pledge_view);
				holder.btn_buy = (ImageButton) tmp.findViewById(R.id.bt_Buy);
				holder.btn_pledge = (ImageButton) tmp
						.findViewById(R.id.bt_fundPledge);

				// Both buttons start disabled; setValue enables one only when the fund's flag for
				// it is "1".
				if (holder.btn_buy != null && holder.btn_pledge != null) {
					holder.btn_buy.setEnabled(false);
					holder.btn_pledge.setEnabled(false);
				}
				// The holder is kept in the row's tag and read back when the list recycles the
				// row.
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
		} catch (Exception e) {

		}

		// A position beyond the list leaves the row unbound, and the view is returned as it is.
		if (items != null && items.size() > position) {
			// Every item must be a FundDataContext; any other type throws ClassCastException here,
			// outside the try block.
			FundDataContext fund = (FundDataContext) items.get(position);
			setValue(fund, position);
			// hasData ends true when the fund is non-null, as in the other slidable adapters.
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
			// The values are kept as finals for the click listeners below. Each rebind replaces
			// those listeners, so a click always uses the fund last bound to the row.
			final String fundType = String.valueOf(fund.getFundType());
			final String fundName = fund.getFundname();
			// Empty or missing text, as judged by CommonUtils.isNull, shows as "--" in each plain
			// column.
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
			String unitValue = fund.getUnitValue();
			if (CommonUtils.isNull(unitValue)) {
				holder.unitValue.setText("--");
			} else {
				holder.unitValue.setText(unitValue);
			}
			// getRateText rounds each rate and adds "%", then setTextViewValue signs and colours
			// it; e.g. "1.2345" ends as a red "+1.23%".
			setTextViewValue(holder.dayGrowthRate, getRateText(fund.getDayGrowthRate()));
			setTextViewValue(holder.weekGrowthRate, getRateText(fund.getWeekGrowthRate()));
			setTextViewValue(holder.monthGrowthRate, getRateText(fund.getMonthGrowthRate()));
			setTextViewValue(holder.seasonGrowthRate, getRateText(fund.getSeasonGrowthRate()));
			setTextViewValue(holder.yearsGrowthRate, getRateText(fund.getYearsGrowthRate()));
			String totalValue = fund.getTotalValue();
			if (CommonUtils.isNull(totalValue)) {
				holder.totalValue.setText("--");
			} else {
				holder.totalValue.setText(totalValue);
			}

			// The header is set separately through setBuyPledgeShow; the rows pick up a change in
			// the flag as they are rebound.
			if (holder.buyPledgeView != null) {
				holder.buyPledgeView.setVisibility(isShowBuyPledge ? View.VISIBLE
						: View.GONE);
			}
			final String buyOK = fund.getBuyOK();
			final String pledgeOK = fund.getPledgeOK();
			// If either flag is null the buttons stay disabled, grey and without the listeners of
			// the recycled row.
			if (holder.btn_buy != null && holder.btn_pledge != null) {
				holder.btn_buy.setEnabled(false);
				holder.btn_pledge.setEnabled(false);
				holder.btn_buy.setOnClickListener(null);
				holder.btn_pledge.setOnClickListener(null);
				holder.btn_buy.setBackgroundResource(R.drawable.trade_buy_s);
				holder.btn_pledge.setBackgroundResource(R.drawable.trade_pledge_s);
			}
			// The buttons get a state and listeners only when they are shown and both flags are
			// present.
			if (isShowBuyPledge && buyOK != null && pledgeOK != null
					&& holder.btn_buy != null && holder.btn_pledge != null) {
				holder.btn_buy.setTag(Integer.valueOf(position));
				holder.btn_pledge.setTag(Integer.valueOf(position));
				holder.btn_buy.setEnabled(false);
				holder.btn_pledge.setEnabled(false);

				// contentEquals needs the flag to be exactly "1"; any other text leaves the button
				// greyed out.
				if (buyOK.contentEquals("1")) {
					holder.btn_buy.setEnabled(true);
					holder.btn_buy.setBackgroundResource(R.drawable.trade_buy);
				} else {
					holder.btn_buy.setEnabled(false);
					holder.btn_buy.setBackgroundResource(R.drawable.trade_buy_s);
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
				// Type 1 asks moveToTrade for a buy; the pledge listener below passes 2.
				holder.btn_buy.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						moveToTrade(fundName, fundCode, fundType, 1);
					}
				});
				holder.btn_pledge.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						moveToTrade(fundName, fundCode, fundType, 2);
					}
				});
			}
		}
	}

	/**
	 * buyType 1 opens the trade screen to buy and 2 to pledge; the context must be an Activity.
	 */
	private void moveToTrade(String fundName, String fundCode, String fundType,
			int buyType) {
		// The extras carry the fund's name, code and type as strings and the trade kind as an int.
		Intent in = new Intent();
		in.setClass(context, FundTradeActivity.class);
		in.putExtra("fundName", fundName);
		in.putExtra("fundCode", fundCode);
		in.putExtra("fundType", fundType);
		in.putExtra("buyType", buyType);
		context.startActivity(in);
		((Activity) context).overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
	}

	/**
	 * Growth rates are rounded to 2 decimal places and get a "%" when there is a value, e.g.
	 * "1.2345" becomes "1.23%".
	 */
	private String getRateText(String rate) {
		// Any "%" is stripped first, so "1.5%" is rounded as the bare number and ends with a
		// single "%".
		if (rate != null) {
			rate = rate.replaceAll("%", "");
		}
		rate = Utility.strRound(rate, 2);
		// When strRound yields empty text, no "%" is added and setTextViewValue shows "--".
		if (!CommonUtils.isNull(rate)) {
			rate += "%";
		}
		return rate;
	}

	/**
	 * 是否显示买入、质押按钮（封闭式基金和FBS不显示）
	 */
	public void setisShow_buy_pledge(boolean isShow) {
		// Stores the flag for later row binds and updates the header column at once.
		this.isShowBuyPledge = isShow;
		setBuyPledgeShow(isShow);
	}

	/**
	 * Shows or hides the "操作" column of the header; the rows follow setisShow_buy_pledge when
	 * they are bound.
	 */
	public void setBuyPledgeShow(boolean isShow) {
		// Does nothing until setViewsProperty has found caozuoView.
		if (caozuoView != null) {
			caozuoView.setVisibility(isShow ? View.VISIBLE : View.GONE);
		}
	}

	private void hideArrows() {
		ImageView[] arrows = { arrowUnitValue, arrowDayGrowthRate,
				arrowWeekGrowthRate, arrowMonthGrowthRate, arrowSeasonGrowthRate,
				arrowYearsGrowthRate, arrowTotalValue };
		for (ImageView arrow : arrows) {
			if (arrow != null) {
				// INVISIBLE rather than GONE, so each arrow keeps its space in the header while
				// hidden.
				arrow.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * 根据排序类型取得表头箭头
	 */
	private ImageView getArrow(int sortType) {
		// Returns null for -1 and for any value that is not one of the seven column constants.
		switch (sortType) {
		case FundComparator.FUNDRANKINUNIT:
			return arrowUnitValue;
		case FundComparator.FUNDRANKINTOTAL:
			return arrowTotalValue;
		case FundComparator.FUNDRANKINDAY:
			return arrowDayGrowthRate;
		case FundComparator.FUNDRANKINWEEK:
			return arrowWeekGrowthRate;
		case FundComparator.FUNDRANKINMONTH:
			return arrowMonthGrowthRate;
		case FundComparator.FUNDRANKINSEASON:
			return arrowSeasonGrowthRate;
		case FundComparator.FUNDRANKINYEARS:
			return arrowYearsGrowthRate;
		default:
			return null;
		}
	}

	/**
	 * Restores the arrow from outside: requestType 1 shows the falling arrow (descending) and 0
	 * the rising one. A sortType of no column only hides the arrows.
	 */
	public void setArrowImage(int requestType, int sortType) {
		hideArrows();
		// Both fields are stored even when sortType matches no arrow, so the next onClick toggles
		// against this state.
		this.requestType = requestType;
		this.sortType = sortType;
		ImageView currentIV = getArrow(sortType);
		if (currentIV != null) {
			currentIV.setVisibility(View.VISIBLE);
			if (requestType == 1) {
				currentIV.setBackgroundResource(R.drawable.arrow_rfall);
			} else {
				currentIV.setBackgroundResource(R.drawable.arrow_grise);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Any view other than the seven header buttons returns without changing the sort.
		int tempsortType = -1;
		switch (v.getId()) {
		case R.id.unitValueBtn:
			tempsortType = FundComparator.FUNDRANKINUNIT;
			break;
		case R.id.dayGrowthRateBtn:
			tempsortType = FundComparator.FUNDRANKINDAY;
			break;
		case R.id.weekGrowthRateBtn:
			tempsortType = FundComparator.FUNDRANKINWEEK;
			break;
		case R.id.monthGrowthRateBtn:
			tempsortType = FundComparator.FUNDRANKINMONTH;
			break;
		case R.id.seasonGrowthRateBtn:
			tempsortType = FundComparator.FUNDRANKINSEASON;
			break;
		case R.id.yearsGrowthRateBtn:
			tempsortType = FundComparator.FUNDRANKINYEARS;
			break;
		case R.id.totalValueBtn:
			tempsortType = FundComparator.FUNDRANKINTOTAL;
			break;
		default:
			return;
		}
		int tempRequestType;
		// A new column always starts descending, and the same column flips; clicking the day
		// column twice gives 1 and then 0.
		if (tempsortType != sortType) {
			tempRequestType = 1;
		} else {
			tempRequestType = requestType == 0 ? 1 : 0;
		}
		// setArrowImage writes both values to the fields before the listener reads them, so sort
		// receives the new column and direction.
		setArrowImage(tempRequestType, tempsortType);
		if (sortListener != null) {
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
		// A button that setViewsProperty has not yet found is still null and gets no listener, so
		// this call must come after setViewsProperty.
		Button[] buttons = { unitValue, dayGrowthRate, weekGrowthRate,
				monthGrowthRate, seasonGrowthRate, yearsGrowthRate, totalValue };
		for (Button button : buttons) {
			if (button != null) {
				button.setOnClickListener(this);
			}
		}

	}

	/** 根据数值正负显示颜色 */
	private void setTextViewValue(TextView tv, String data) {

		// A missing value shows as a black "--".
		if (CommonUtils.isNull(data)) {
			tv.setTextColor(cslBlack);
			tv.setText("--");
		} else {

			// "%" is dropped only for parsing; the text that is shown keeps it.
			String temStr = data.replaceAll("%", "");

			float currentData = 0;
			try {
				currentData = Float.parseFloat(temStr);
				// A positive value gains a "+" unless it already has one, e.g. "1.23%" becomes a
				// red "+1.23%".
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
					tv.setText("0.00%");
				}
			} catch (NumberFormatException e) {
				// Text that does not parse as a number, such as "N/A", shows as a black "--".
				tv.setTextColor(cslBlack);
				tv.setText("--");
			}
		}
	}
}
