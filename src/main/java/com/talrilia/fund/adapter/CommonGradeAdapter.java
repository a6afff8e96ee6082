/*
 * Fills a sideways-sliding fund ranking table with a header row of sortable column buttons and
 * arrows, and one row per GradeDataContext showing name, code and ten figures plus buy and pledge
 * buttons. setViewsProperty must run first: it loads the colours, builds the header, sizes the
 * columns and sets the default sort on the rank3y column. getView reuses row views through
 * ViewHolder and hands each item to setValue, which writes the texts and wires the trade buttons
 * to open FundTradeActivity. Header clicks reach onClick, which keeps the active column and
 * direction in sortType and requestType and reports each choice to the SortListener; reset
 * restores the default.
 */
package com.talrilia.fund.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilia.fund.FundTradeActivity;
import com.talrilia.fund.R;
import com.talrilia.fund.com.CommonUtils;
import com.talrilia.fund.data.resolver.impl.GradeDataContext;
import com.talrilia.fund.listener.SortListener;
import com.talrilia.fund.util.Utility;
import com.talrilia.ui.component.SlidableListAdapter;
import com.talrilia.ui.component.SlidableListItem;
import com.talrilia.ui.component.SlidableListView;

import java.util.List;

/**
 * @description 定制排行rank适配器
 */
public class CommonGradeAdapter extends SlidableListAdapter implements
		OnClickListener {
	/**
	 * 可滚动头部单元格显示及位置控制
	 */
	private Resources res;
	/**
	 * Width share of each slidable column, scaled by Utility.screenWidth in setChildViewWidth; the
	 * same array sizes the header and every row so their columns line up.
	 */
	private float[] childViewWidthRate;
	/**
	 * ColorStateList
	 */
	private ColorStateList cslRed, cslGreen, cslBlack;
	/**
	 * 表头各控件
	 */
	private Button unitnetvalue, rank3y, rank5y, totalreturn, risk3yswing,
			risk3yswingrank, risk3yfactor, risk3yfactorrank, sharp3y,
			sharp3yrank;
	/**
	 * Each arrow belongs to the header button of the same name; onClick and reset leave at most
	 * one visible, and its drawable shows the direction last requested.
	 */
	private ImageView arrowUnitnetvalue, arrowRank3y, arrowRank5y,
			arrowTotalreturn, arrowRisk3yswing, arrowRisk3yswingrank,
			arrowRisk3yfactor, arrowRisk3yfactorrank, arrowSharp3y,
			arrowSharp3yrank;

	/**
	 * Shared between getView and setValue: getView points it at the current row's holder just
	 * before calling setValue, which writes through it, so setValue only works inside that call.
	 */
	private CommonGradeAdapter.ViewHolder holder = null;
	/**
	 * sortType holds the GRADERANK code of the active column; requestType holds the direction (0
	 * or 1) that the next click on that same column will request.
	 */
	private int sortType, requestType;
	private SortListener sortListener;

	/**
	 * Sort codes handed to SortListener.sort as its first argument, one per header column.
	 */
	private final int GRADERANKUNITNETVALUE = 2;
	private final int GRADERANKRANK3Y = 3;
	private final int GRADERANKRANK5Y = 4;
	private final int GRADERANKTOTALRETURN = 5;
	private final int GRADERANKRISK3YSWING = 6;
	private final int GRADERANKRISK3YSWINGRANK = 7;
	private final int GRADERANKRISK3YFACTOR = 8;
	private final int GRADERANKRISK3YFACTORRANK = 9;
	private final int GRADERANKSHARP3Y = 10;
	private final int GRADERANKSHARP3YRANK = 11;

	/**
	 * @Description 构造函数
	 * @param sc
	 * @param array
	 */
	public CommonGradeAdapter(Context sc, List<?> array) {
		super(sc, array);
	}

	/**
	 * @Description 构造函数
	 * @param sc
	 * @param array
	 * @param slidableListView
	 */
	public CommonGradeAdapter(Context sc, List<?> array,
			SlidableListView slidableListView) {
		super(sc, array, slidableListView);
	}

	/**
	 * @Description 构造函数
	 * @param sc
	 * @param array
	 * @param listView
	 */
	public CommonGradeAdapter(Activity sc, List<?> array, ListView listView) {
		super(sc, array, listView);
	}

	@Override
	public String setLayoutName() {
		// No layout name is given; the head and row layouts come by resource id from the two
		// methods below.
		return null;
	}

	@Override
	public int getHeadLayoutID() {
		return R.layout.commongradelisthead;
	}

	@Override
	public int getItemLayoutID() {
		return R.layout.commongradelistitem;
	}

	@Override
	public void setViewsProperty() {
		res = mContext.getResources();
		cslRed = res.getColorStateList(R.color.color_drgable_listview_red);
		cslGreen = res.getColorStateList(R.color.color_drgable_listview_green);
		cslBlack = res.getColorStateList(R.color.color_drgable_listview_code);
		headView = new SlidableListItem(mContext, getHeadLayoutID());
		// Eleven equal shares of 0.33, so each column is about a third of the screen wide.
		childViewWidthRate = new float[] { 0.33f, 0.33f, 0.33f, 0.33f, 0.33f,
				0.33f, 0.33f, 0.33f, 0.33f, 0.33f, 0.33f, };
		headView.setChildViewWidth(childViewWidthRate, Utility.screenWidth);
		// If a lookup below throws, the catch leaves requestType at 0 and sortType unset.
		requestType = 0;
		try {
			unitnetvalue = (Button) headView.findViewById(R.id.unitnetvalueBtn);
			rank3y = (Button) headView.findViewById(R.id.rank3yBtn);
			rank5y = (Button) headView.findViewById(R.id.rank5yBtn);
			totalreturn = (Button) headView.findViewById(R.id.totalreturnBtn);
			risk3yswing = (Button) headView.findViewById(R.id.risk3yswingBtn);
			risk3yswingrank = (Button) headView
					.findViewById(R.id.risk3yswingrankBtn);
			risk3yfactor = (Button) headView.findViewById(R.id.risk3yfactorBtn);
			risk3yfactorrank = (Button) headView
					.findViewById(R.id.risk3yfactorrankBtn);
			sharp3y = (Button) headView.findViewById(R.id.sharp3yBtn);
			sharp3yrank = (Button) headView.findViewById(R.id.sharp3yrankBtn);

			arrowUnitnetvalue = (ImageView) headView
					.findViewById(R.id.arrowUnitnetvalue);
			arrowRank3y = (ImageView) headView.findViewById(R.id.arrowRank3y);
			arrowRank5y = (ImageView) headView.findViewById(R.id.arrowRank5y);
			arrowTotalreturn = (ImageView) headView
					.findViewById(R.id.arrowTotalreturn);
			arrowRisk3yswing = (ImageView) headView
					.findViewById(R.id.arrowRisk3yswing);
			arrowRisk3yswingrank = (ImageView) headView
					.findViewById(R.id.arrowRisk3yswingrank);
			arrowRisk3yfactor = (ImageView) headView
					.findViewById(R.id.arrowRisk3yfactor);
			arrowRisk3yfactorrank = (ImageView) headView
					.findViewById(R.id.arrowRisk3yfactorrank);
			arrowSharp3y = (ImageView) headView.findViewById(R.id.arrowSharp3y);
			arrowSharp3yrank = (ImageView) headView
					.findViewById(R.id.arrowSharp3yrank);

			// Default state: rank3y column, requestType 1, falling arrow; reset() puts back
			// exactly this state, so a first click on rank3y requests direction 1.
			sortType = GRADERANKRANK3Y;
			requestType = 1;
			if (arrowRank3y != null) {
				arrowRank3y.setVisibility(View.VISIBLE);
				arrowRank3y.setBackgroundResource(R.drawable.arrow_rfall);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try {
			if (convertView == null) {
				SlidableListItem itemView = new SlidableListItem(mContext,
						getItemLayoutID());
				itemView.setChildViewWidth(childViewWidthRate,
						Utility.screenWidth);
				holder = new CommonGradeAdapter.ViewHolder();
				holder.fundname = (TextView) itemView
						.findViewById(R.id.fundnameTV);
				holder.fundcode = (TextView) itemView
						.findViewById(R.id.fundcodeTV);
				holder.unitnetvalue = (TextView) itemView
						.findViewById(R.id.unitnetvalueTV);
				holder.rank3y = (TextView) itemView.findViewById(R.id.rank3yTV);
				holder.rank5y = (TextView) itemView.findViewById(R.id.rank5yTV);
				holder.totalreturn = (TextView) itemView
						.findViewById(R.id.totalreturnTV);
				holder.risk3yswing = (TextView) itemView
						.findViewById(R.id.risk3yswingTV);
				holder.risk3yswingrank = (TextView) itemView
						.findViewById(R.id.risk3yswingrankTV);
				holder.risk3yfactor = (TextView) itemView
						.findViewById(R.id.risk3yfactorTV);
				holder.risk3yfactorrank = (TextView) itemView
						.findViewById(R.id.risk3yfactorrankTV);
				holder.sharp3y = (TextView) itemView.findViewById(R.id.sharp3yTV);
				holder.sharp3yrank = (TextView) itemView
						.findViewById(R.id.sharp3yrankTV);
				holder.btn_buy = (ImageButton) itemView.findViewById(R.id.bt_Buy);
				holder.btn_pledge = (ImageButton) itemView
						.findViewById(R.id.bt_fundPledge);
				// New rows start with both trade buttons disabled; setValue decides per item
				// whether to enable them.
				if (holder.btn_buy != null && holder.btn_pledge != null) {
					holder.btn_buy.setEnabled(false);
					holder.btn_pledge.setEnabled(false);
				}
				convertView = itemView;
				convertView.setTag(holder);
			} else {
				holder = (CommonGradeAdapter.ViewHolder) convertView.getTag();
			}
		} catch (Exception e) {

		}
		// hasData ends true only when the item at this position is non-null; a position past the
		// end of items leaves it and the row untouched.
		if (items != null && items.size() > position) {
			GradeDataContext tmpFund = (GradeDataContext) items.get(position);
			setValue(tmpFund, position);
			hasData = false;
			if (tmpFund != null) {
				hasData = true;
			} else {
				hasData = false;
			}
		}
		return convertView;
	}

	private void setValue(GradeDataContext tmpFund, int position) {
		if (tmpFund != null) {
			// fundType is taken from getName, so it carries the same text as fundName, or the
			// string "null" when the name is null, as String.valueOf does for a null object.
			String fundType = String.valueOf(tmpFund.getName());
			String fundName = tmpFund.getName();
			// Plain columns show the value as given, or "--" whenever CommonUtils.isNull reports
			// it empty.
			if (!CommonUtils.isNull(fundName)) {
				holder.fundname.setText(fundName);
			} else {
				holder.fundname.setText("--");
			}
			String fundCode = tmpFund.getCode();
			if (!CommonUtils.isNull(fundCode)) {
				holder.fundcode.setText(fundCode);
			} else {
				holder.fundcode.setText("--");
			}
			String unitnetvalue = tmpFund.getUnitnetvalue();
			if (!CommonUtils.isNull(unitnetvalue)) {
				holder.unitnetvalue.setText(unitnetvalue);
			} else {
				holder.unitnetvalue.setText("--");
			}
			String rank3y = tmpFund.getRank3y();
			if (!CommonUtils.isNull(rank3y)) {
				holder.rank3y.setText(rank3y);
			} else {
				holder.rank3y.setText("--");
			}
			String rank5y = tmpFund.getRank5y();
			if (!CommonUtils.isNull(rank5y)) {
				holder.rank5y.setText(rank5y);
			} else {
				holder.rank5y.setText("--");
			}
			String totalreturn = tmpFund.getTotalreturn();
			// Only the total return column goes through setTextViewValue, which colours it by
			// sign.
			setTextViewValue(holder.totalreturn, totalreturn);
			String risk3yswing = tmpFund.getRisk3yswing();
			if (!CommonUtils.isNull(risk3yswing)) {
				holder.risk3yswing.setText(risk3yswing);
			} else {
				holder.risk3yswing.setText("--");
			}
			String risk3yswingrank = tmpFund.getRisk3yswingrank();
			if (!CommonUtils.isNull(risk3yswingrank)) {
				holder.risk3yswingrank.setText(risk3yswingrank);
			} else {
				holder.risk3yswingrank.setText("--");
			}
			String risk3yfactor = tmpFund.getRisk3yfactor();
			if (!CommonUtils.isNull(risk3yfactor)) {
				holder.risk3yfactor.setText(risk3yfactor);
			} else {
				holder.risk3yfactor.setText("--");
			}
			String risk3yfactorrank = tmpFund.getRisk3yfactorrank();
			if (!CommonUtils.isNull(risk3yfactorrank)) {
				holder.risk3yfactorrank.setText(risk3yfactorrank);
			} else {
				holder.risk3yfactorrank.setText("--");
			}
			String sharp3y = tmpFund.getSharp3y();
			if (!CommonUtils.isNull(sharp3y)) {
				holder.sharp3y.setText(sharp3y);
			} else {
				holder.sharp3y.setText("--");
			}
			String sharp3yrank = tmpFund.getSharp3yrank();
			if (!CommonUtils.isNull(sharp3yrank)) {
				holder.sharp3yrank.setText(sharp3yrank);
			} else {
				holder.sharp3yrank.setText("--");
			}
			String buyok = tmpFund.getBuyOK();// 买入
			String pledge = tmpFund.getPledgeOK();// 质押
			// If either button is missing, this row's buttons keep the tag, enabled
			// state and listener left by the row this view last showed.
			if (holder.btn_buy != null && holder.btn_pledge != null) {
				// The tag records which list position the recycled button currently serves.
				holder.btn_buy.setTag(position);
				holder.btn_pledge.setTag(position);
				// Both buttons are disabled first so a recycled row cannot keep the last item's
				// state; each is enabled only when its flag is exactly "1", and any other value,
				// null included, gets the _s drawable.
				holder.btn_buy.setEnabled(false);
				holder.btn_pledge.setEnabled(false);
				if ("1".equals(buyok)) {
					holder.btn_buy.setEnabled(true);
					holder.btn_buy.setBackgroundResource(R.drawable.trade_buy);
				} else {
					holder.btn_buy.setEnabled(false);
					holder.btn_buy
							.setBackgroundResource(R.drawable.trade_buy_s);
				}
				if ("1".equals(pledge)) {
					holder.btn_pledge.setEnabled(true);
					holder.btn_pledge
							.setBackgroundResource(R.drawable.trade_pledge);
				} else {
					holder.btn_pledge.setEnabled(false);
					holder.btn_pledge
							.setBackgroundResource(R.drawable.trade_pledge_s);
				}
				// The listener captures this item's name, code and fundType and sends buyType 1;
				// the pledge listener below sends 2. The cast to Activity for the fade transition
				// means the adapter must be built with an Activity context.
				holder.btn_buy.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(context, FundTradeActivity.class);
						intent.putExtra("fundName", fundName);
						intent.putExtra("fundCode", fundCode);
						intent.putExtra("fundType", fundType);
						intent.putExtra("buyType", 1);
						context.startActivity(intent);
						((Activity) context).overridePendingTransition(
								android.R.anim.fade_in,
								android.R.anim.fade_out);
					}
				});
				holder.btn_pledge.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(context, FundTradeActivity.class);
						intent.putExtra("fundName", fundName);
						intent.putExtra("fundCode", fundCode);
						intent.putExtra("fundType", fundType);
						intent.putExtra("buyType", 2);
						context.startActivity(intent);
						((Activity) context).overridePendingTransition(
								android.R.anim.fade_in,
								android.R.anim.fade_out);
					}
				});
			}
		}
	}

	/**
	 * Shows a signed figure coloured by sign: positive red with a leading "+", negative green,
	 * zero black, empty or unparseable a black "--".
	 */
	private void setTextViewValue(TextView tv, String text) {
		if (CommonUtils.isNull(text)) {
			tv.setTextColor(cslBlack);
			tv.setText("--");
		} else {
			// Percent signs are removed only for parsing; the shown text keeps them. For example
			// "12.5%" parses to 12.5 and shows red "+12.5%", "-3.1%" shows green unchanged, and
			// "0.00%" shows black "0.00".
			String temStr = text.replaceAll("%", "");
			try {
				float f = Float.parseFloat(temStr);
				if (f > 0) {
					tv.setTextColor(cslRed);
					if (!text.startsWith("+")) {
						tv.setText("+" + text);
					} else {
						tv.setText(text);
					}
				} else if (f < 0) {
					tv.setTextColor(cslGreen);
					tv.setText(text);
				} else if (f == 0) {
					tv.setTextColor(cslBlack);
					tv.setText("0.00");
				}
			} catch (NumberFormatException e) {
				tv.setTextColor(cslBlack);
				tv.setText("--");
			}
		}
	}

	/**
	 * 重置按钮箭头
	 */
	public void reset() {
		// Returns the slidable list to its start and the header to the default rank3y sort set in
		// setViewsProperty.
		if (slidableListView != null) {
			slidableListView.reset();
		}
		sortType = GRADERANKRANK3Y;
		requestType = 1;
		if (arrowUnitnetvalue != null) {
			arrowUnitnetvalue.setVisibility(View.INVISIBLE);
		}
		if (arrowRank3y != null) {
			arrowRank3y.setVisibility(View.VISIBLE);
			arrowRank3y.setBackgroundResource(R.drawable.arrow_rfall);
		}
		if (arrowRank5y != null) {
			arrowRank5y.setVisibility(View.INVISIBLE);
		}
		if (arrowTotalreturn != null) {
			arrowTotalreturn.setVisibility(View.INVISIBLE);
		}
		if (arrowRisk3yswing != null) {
			arrowRisk3yswing.setVisibility(View.INVISIBLE);
		}
		if (arrowRisk3yswingrank != null) {
			arrowRisk3yswingrank.setVisibility(View.INVISIBLE);
		}
		if (arrowRisk3yfactor != null) {
			arrowRisk3yfactor.setVisibility(View.INVISIBLE);
		}
		if (arrowRisk3yfactorrank != null) {
			arrowRisk3yfactorrank.setVisibility(View.INVISIBLE);
		}
		if (arrowSharp3y != null) {
			arrowSharp3y.setVisibility(View.INVISIBLE);
		}
		if (arrowSharp3yrank != null) {
			arrowSharp3yrank.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		// Hiding every arrow first leaves only the clicked column's arrow visible afterwards.
		arrowUnitnetvalue.setVisibility(View.INVISIBLE);// 最新净值
		arrowRank3y.setVisibility(View.INVISIBLE);
		arrowRank5y.setVisibility(View.INVISIBLE);
		arrowTotalreturn.setVisibility(View.INVISIBLE);// 累计收益率
		arrowRisk3yswing.setVisibility(View.INVISIBLE);// 波动率
		arrowRisk3yswingrank.setVisibility(View.INVISIBLE);// 波动率排名
		arrowRisk3yfactor.setVisibility(View.INVISIBLE);// 风险系数
		arrowRisk3yfactorrank.setVisibility(View.INVISIBLE);// 风险系数排名
		arrowSharp3y.setVisibility(View.INVISIBLE);// 夏普指数
		arrowSharp3yrank.setVisibility(View.INVISIBLE);// 夏普指数排名

		ImageView iv = null;
		int tempSortType = -1;
		switch (v.getId()) {
		case R.id.unitnetvalueBtn:// 最新净值
			tempSortType = GRADERANKUNITNETVALUE;
			iv = arrowUnitnetvalue;
			break;
		case R.id.totalreturnBtn:// 累计收益率
			tempSortType = GRADERANKTOTALRETURN;
			iv = arrowTotalreturn;
			break;
		case R.id.risk3yswingBtn:// 波动率
			tempSortType = GRADERANKRISK3YSWING;
			iv = arrowRisk3yswing;
			break;
		case R.id.risk3yswingrankBtn:// 波动率排名
			tempSortType = GRADERANKRISK3YSWINGRANK;
			iv = arrowRisk3yswingrank;
			break;
		case R.id.risk3yfactorBtn:// 风险系数
			tempSortType = GRADERANKRISK3YFACTOR;
			iv = arrowRisk3yfactor;
			break;
		case R.id.risk3yfactorrankBtn:// 风险系数排名
			tempSortType = GRADERANKRISK3YFACTORRANK;
			iv = arrowRisk3yfactorrank;
			break;
		case R.id.sharp3yBtn:// 夏普指数
			tempSortType = GRADERANKSHARP3Y;
			iv = arrowSharp3y;
			break;
		case R.id.sharp3yrankBtn:// 夏普指数排名
			tempSortType = GRADERANKSHARP3YRANK;
			iv = arrowSharp3yrank;
			break;
		case R.id.rank3yBtn:
			tempSortType = GRADERANKRANK3Y;
			iv = arrowRank3y;
			break;
		case R.id.rank5yBtn:
			tempSortType = GRADERANKRANK5Y;
			iv = arrowRank5y;
			break;
		}

		if (iv != null) {
			iv.setVisibility(View.VISIBLE);
		}
		// Switching to another column always starts with direction 0. Trace from the default
		// (sortType 3, requestType 1): click rank3y, sort(3, 1) with the rising arrow, requestType
		// becomes 0; click totalreturn, 5 differs from 3 so sort(5, 0) with the falling arrow,
		// requestType becomes 1.
		if (tempSortType != sortType) {
			requestType = 0;
		}
		sortType = tempSortType;
		if (requestType == 0) {
			iv.setBackgroundResource(R.drawable.arrow_rfall);
		} else {
			iv.setBackgroundResource(R.drawable.arrow_grise);
		}
		if (sortListener != null) {
			sortListener.sort(sortType, requestType);
		}
		// Toggled after the report so a repeated click on the same column asks for the other
		// direction.
		if (requestType == 0) {
			requestType = 1;
		} else {
			requestType = 0;
		}
	}

	/**
	 * Registers this adapter as click handler on seven header buttons; it must run after
	 * setViewsProperty has found those buttons.
	 */
	public void setSortListener(SortListener sortListener) {
		this.sortListener = sortListener;

		unitnetvalue.setOnClickListener(this);
		rank3y.setOnClickListener(this);
		rank5y.setOnClickListener(this);
		totalreturn.setOnClickListener(this);
		risk3yswing.setOnClickListener(this);
		risk3yfactor.setOnClickListener(this);
		sharp3y.setOnClickListener(this);
	}

	/**
	 * Caches the row's views, stored as the row's tag so recycled rows skip findViewById.
	 */
	class ViewHolder {
		TextView fundname;
		TextView fundcode;
		TextView unitnetvalue;
		TextView rank3y;
		TextView rank5y;
		TextView totalreturn;
		TextView risk3yswing;
		TextView risk3yswingrank;
		TextView risk3yfactor;
		TextView risk3yfactorrank;
		TextView sharp3y;
		TextView sharp3yrank;

		ImageButton btn_buy, btn_pledge;
	}
}
