/*
 * Fills a horizontally slidable table of closed-fund grade records, with a header row of sortable
 * column buttons and one row per GradeDataContext item. setViewsProperty must run first: it loads
 * the text colors, builds the header, finds each column button and its arrow image, and sets the
 * default sort to this-year total return with its falling arrow shown. getView creates or recycles
 * a row, points the shared holder field at its TextViews, then calls setValue, which writes each
 * field or "--" and colors return columns by sign through setTextViewValue. Header clicks reach
 * onClick, which tracks column and direction in sortType and requestType and forwards them to the
 * SortListener; reset restores the default sort.
 */
package com.talrilia.fund.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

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
 * Acts as its own click listener so one onClick handles every sortable header button.
 */
public class ClosedGradeAdapter extends SlidableListAdapter implements View.OnClickListener {
	/**
	 * Holder of the row most recently bound; setValue writes through this field, so getView must
	 * set it before calling setValue.
	 */
	private ClosedGradeAdapter.ViewHolder holder = null;

	/**
	 * Arrow images paired one-to-one with the header buttons; after onClick or reset only one is
	 * visible, and its drawable marks the sort direction.
	 */
	private ImageView arrowSharp3y;
	private ImageView arrowSharp3yrank;
	private ImageView arrowUnitnetvalue;
	private ImageView arrowTotalreturn;
	private ImageView arrowTotalreturnthisyear;

	private ImageView arrowRisk3yswing;
	private ImageView arrowRisk3yswingrank;
	private ImageView arrowRisk3yfactor;
	private ImageView arrowPremiumrate;
	private ImageView arrowRisk3yfactorrank;

	/**
	 * Header buttons found in setViewsProperty; setSortListener registers this adapter as listener
	 * on seven of them.
	 */
	private Button unitnetvalue;
	private Button totalreturnthisyear;
	private Button totalreturn;

	private Button risk3yswing;
	private Button risk3yswingrank;
	private Button risk3yfactor;
	private Button premiumrate;
	private Button risk3yfactorrank;

	private Button sharp3y;
	private Button sharp3yrank;
	private Resources res;
	private SortListener sortListener;
	/** 请求排序过来的 区分是 升序 还是降序 */
	private int requestType;
	/** 当前回调指明的排序字段 */
	private int sortType;

	/** 表头各列占据屏幕的比例 */
	private float[] childViewWidthRate;
	/**
	 * Loaded in setViewsProperty and used by setTextViewValue: red for positive, green for
	 * negative, black for zero, missing or unparsable values.
	 */
	private ColorStateList cslRed;
	private ColorStateList cslGreen;
	private ColorStateList cslBlack;

	/** 排序字段编号 */
	private final int GRADERANKUNITNETVALUE = 2;
	private final int GRADERANKTOTALRETURNTHISYEAR = 3;
	private final int GRADERANKTOTALRETURN = 4;

	/**
	 * Codes 2 to 11 must stay distinct, because onClick compares the clicked code with sortType to
	 * decide whether the direction restarts at 0.
	 */
	private final int GRADERANKRISK3YSWING = 5;
	private final int GRADERANKRISK3YSWINGRANK = 6;
	private final int GRADERANKRISK3YFACTOR = 7;
	private final int GRADERANKRISK3YFACTORRANK = 8;
	private final int GRADERANKSHARP3Y = 9;
	private final int GRADERANKSHARP3YRANK = 10;
	private final int GRADERANKPERMIUMRATE = 11;

	/**
	 * The constructors only forward to SlidableListAdapter; header views are set up later in
	 * setViewsProperty.
	 */
	public ClosedGradeAdapter(Activity context, List<?> list, ListView listview) {
		super(context, list, listview);
	}

	public ClosedGradeAdapter(Context context, List<?> list) {
		super(context, list);
	}

	public ClosedGradeAdapter(Context context, List<?> list, SlidableListView listView) {
		super(context, list, listView);
	}

	@Override
	public int getHeadLayoutID() {
		return R.layout.closedgradelisthead;
	}

	@Override
	public int getItemLayoutID() {
		return R.layout.closedgradelistitem;
	}

	@Override
	public String setLayoutName() {
		return null;
	}

	@Override
	public void setViewsProperty() {
		// Colors must be loaded before any row is bound, since setTextViewValue applies them to
		// every return cell.
		res = mContext.getResources();
		cslRed = this.res.getColorStateList(R.color.color_drgable_listview_red);
		cslGreen = this.res.getColorStateList(R.color.color_drgable_listview_green);
		cslBlack = this.res.getColorStateList(R.color.color_drgable_listview_code);
		headView = new SlidableListItem(this.mContext, this.getHeadLayoutID());

		// Eleven entries of 0.33, one per column; getView passes the same array to every row so
		// row cells get the header's widths.
		childViewWidthRate = new float[] { 0.33f, 0.33f, 0.33f, 0.33f, 0.33f, 0.33f, 0.33f, 0.33f, 0.33f, 0.33f,
				0.33f };

		headView.setChildViewWidth(childViewWidthRate, Utility.screenWidth);

		// 初始化为降序排
		this.requestType = 0;
		// A failed lookup or cast is only printed, leaving later fields null; reset tolerates null
		// arrows, but onClick and setSortListener expect every view to have been found.
		try {
			unitnetvalue = (Button) headView.findViewById(R.id.unitnetvalueBtn);
			totalreturnthisyear = (Button) headView.findViewById(R.id.totalreturnthisyearBtn);
			totalreturn = (Button) headView.findViewById(R.id.totalreturnBtn);

			risk3yswing = (Button) headView.findViewById(R.id.risk3yswingBtn);
			risk3yswingrank = (Button) headView.findViewById(R.id.risk3yswingrankBtn);
			risk3yfactor = (Button) headView.findViewById(R.id.risk3yfactorBtn);
			risk3yfactorrank = (Button) headView.findViewById(R.id.risk3yfactorrankBtn);
			sharp3y = (Button) headView.findViewById(R.id.sharp3yBtn);
			sharp3yrank = (Button) headView.findViewById(R.id.sharp3yrankBtn);
			premiumrate = (Button) headView.findViewById(R.id.premiumrateBtn);

			arrowUnitnetvalue = (ImageView) headView.findViewById(R.id.arrowUnitnetvalue);
			arrowTotalreturnthisyear = (ImageView) headView.findViewById(R.id.arrowTotalreturnthisyear);
			arrowTotalreturn = (ImageView) headView.findViewById(R.id.arrowTotalreturn);

			arrowRisk3yswing = (ImageView) headView.findViewById(R.id.arrowRisk3yswing);
			arrowRisk3yswingrank = (ImageView) headView.findViewById(R.id.arrowRisk3yswingrank);
			arrowRisk3yfactor = (ImageView) headView.findViewById(R.id.arrowRisk3yfactor);
			arrowRisk3yfactorrank = (ImageView) headView.findViewById(R.id.arrowRisk3yfactorrank);
			arrowSharp3y = (ImageView) headView.findViewById(R.id.arrowSharp3y);
			arrowSharp3yrank = (ImageView) headView.findViewById(R.id.arrowSharp3yrank);

			arrowPremiumrate = (ImageView) headView.findViewById(R.id.arrowPremiumrate);

			// Default state, overriding the 0 set above: this-year return shown as sorted with
			// arrow_rfall, and requestType 1 queued so the first click on that column sends
			// direction 1 and flips the arrow to arrow_grise.
			sortType = GRADERANKTOTALRETURNTHISYEAR;
			requestType = 1;
			if (arrowTotalreturnthisyear != null) {
				arrowTotalreturnthisyear.setVisibility(View.VISIBLE);
				arrowTotalreturnthisyear.setBackgroundResource(R.drawable.arrow_rfall);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Any exception while building or recycling the row is swallowed, and the code below then
		// uses whatever holder was last set.
		try {

			// A new row looks up its views once and caches them as its tag; a recycled row reuses
			// that tag instead of searching again.
			if (convertView == null) {
				SlidableListItem itemView = new SlidableListItem(mContext, this.getItemLayoutID());
				itemView.setChildViewWidth(childViewWidthRate, Utility.screenWidth);
				holder = new ClosedGradeAdapter.ViewHolder();
				holder.fundname = (TextView) itemView.findViewById(R.id.fundnameTV);
				holder.fundcode = (TextView) itemView.findViewById(R.id.fundcodeTV);
				holder.unitnetvalue = (TextView) itemView.findViewById(R.id.unitnetvalueTV);
				holder.totalreturnthisyear = (TextView) itemView.findViewById(R.id.totalreturnthisyearTV);
				holder.totalreturn = (TextView) itemView.findViewById(R.id.totalreturnTV);

				holder.risk3yswing = (TextView) itemView.findViewById(R.id.risk3yswingTV);
				holder.risk3yswingrank = (TextView) itemView.findViewById(R.id.risk3yswingrankTV);
				holder.risk3yfactor = (TextView) itemView.findViewById(R.id.risk3yfactorTV);
				holder.risk3yfactorrank = (TextView) itemView.findViewById(R.id.risk3yfactorrankTV);
				holder.sharp3y = (TextView) itemView.findViewById(R.id.sharp3yTV);
				holder.sharp3yrank = (TextView) itemView.findViewById(R.id.sharp3yrankTV);

				holder.premiumrate = (TextView) itemView.findViewById(R.id.premiumrateTV);

				convertView = itemView;
				convertView.setTag(holder);
			} else {
				holder = (ClosedGradeAdapter.ViewHolder) convertView.getTag();
			}

		} catch (Exception e) {

		}
		// A position beyond the list leaves the recycled row showing its previous values.
		// hasData ends up true when the item is non-null.
		if ((items != null) && (items.size() > position)) {
			GradeDataContext tmpFund = (GradeDataContext) items.get(position);
			setValue(tmpFund);
			hasData = false;
			if (tmpFund != null) {
				hasData = true;
			} else {
				hasData = false;
			}

		}

		return convertView;
	}

	/**
	 * A null record changes nothing, so a recycled row keeps its old text. Plain fields show the
	 * value as is, or "--" when CommonUtils.isNull reports it missing, without touching text
	 * color; the two return columns and premium rate go through setTextViewValue for sign
	 * coloring.
	 */
	private void setValue(GradeDataContext tmpFund) {
		if (tmpFund != null) {
			String fundName = tmpFund.getName();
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

			String totalreturnthisyear = tmpFund.getTotalreturnthisyear();
			setTextViewValue(holder.totalreturnthisyear, totalreturnthisyear);

			String totalreturn = tmpFund.getTotalreturn();
			setTextViewValue(holder.totalreturn, totalreturn);

			String risk3yswing = tmpFund.getRisk3yswing();
			if (!CommonUtils.isNull(risk3yswing)) {
				// Adds a percent sign only when absent: "12.5" shows as "12.5%", while "12.5%" is
				// left alone.
				if (!risk3yswing.endsWith("%")) {
					risk3yswing = risk3yswing + "%";
				}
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

			String premiumrate = tmpFund.getPremiumrate();
			setTextViewValue(holder.premiumrate, premiumrate);

		}
	}

	/**
	 * Strips every "%" before parsing, so "3.2%" parses as 3.2 and shows red as "+3.2%"; "+3.2%"
	 * keeps its single plus, "-1.5%" shows green unchanged, and any zero such as "0%" or "0.000"
	 * becomes black "0.00" without its percent sign. Text Float.parseFloat rejects shows black
	 * "--".
	 */
	private void setTextViewValue(TextView tv, String text) {
		if (CommonUtils.isNull(text)) {
			tv.setTextColor(cslBlack);
			tv.setText("--");
		} else {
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
			} catch (NumberFormatException ex) {
				tv.setTextColor(cslBlack);
				tv.setText("--");
			}
		}
	}

	/**
	 * Restores the state setViewsProperty leaves: default column, requestType 1, and only its
	 * arrow shown as arrow_rfall. It does not call the SortListener, so re-sorting the items is
	 * left to the caller.
	 */
	public void reset() {
		if (slidableListView != null) {
			slidableListView.reset();
		}
		sortType = GRADERANKTOTALRETURNTHISYEAR;
		requestType = 1;
		if (arrowUnitnetvalue != null) {
			arrowUnitnetvalue.setVisibility(View.INVISIBLE);
		}
		if (arrowTotalreturnthisyear != null) {
			arrowTotalreturnthisyear.setVisibility(View.VISIBLE);
			arrowTotalreturnthisyear.setBackgroundResource(R.drawable.arrow_rfall);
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

		if (arrowPremiumrate != null) {
			arrowPremiumrate.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * From the default state, clicking this-year return sends sort(3, 1) with arrow_grise and
	 * clicking it again sends sort(3, 0) with arrow_rfall; clicking unit net value next sends
	 * sort(2, 0) and queues 1 for its next click.
	 */
	@Override
	public void onClick(View v) {

		// Hiding every arrow first leaves only the clicked column's arrow visible; these calls
		// assume setViewsProperty found each arrow.
		arrowUnitnetvalue.setVisibility(View.INVISIBLE);
		arrowTotalreturnthisyear.setVisibility(View.INVISIBLE);
		arrowTotalreturn.setVisibility(View.INVISIBLE);

		arrowRisk3yswing.setVisibility(View.INVISIBLE);
		arrowRisk3yswingrank.setVisibility(View.INVISIBLE);
		arrowRisk3yfactor.setVisibility(View.INVISIBLE);
		arrowRisk3yfactorrank.setVisibility(View.INVISIBLE);
		arrowSharp3y.setVisibility(View.INVISIBLE);
		arrowSharp3yrank.setVisibility(View.INVISIBLE);
		arrowPremiumrate.setVisibility(View.INVISIBLE);

		ImageView iv = null;
		int tempSortType = -1;

		switch (v.getId()) {
		case R.id.unitnetvalueBtn:
			tempSortType = GRADERANKUNITNETVALUE;
			iv = arrowUnitnetvalue;
			break;
		case R.id.totalreturnthisyearBtn:
			tempSortType = GRADERANKTOTALRETURNTHISYEAR;
			iv = arrowTotalreturnthisyear;
			break;
		case R.id.totalreturnBtn:
			tempSortType = GRADERANKTOTALRETURN;
			iv = arrowTotalreturn;
			break;

		case R.id.risk3yswingBtn:
			tempSortType = GRADERANKRISK3YSWING;
			iv = arrowRisk3yswing;
			break;
		case R.id.risk3yswingrankBtn:
			tempSortType = GRADERANKRISK3YSWINGRANK;
			iv = arrowRisk3yswingrank;
			break;
		case R.id.risk3yfactorBtn:
			tempSortType = GRADERANKRISK3YFACTOR;
			iv = arrowRisk3yfactor;
			break;
		case R.id.risk3yfactorrankBtn:
			tempSortType = GRADERANKRISK3YFACTORRANK;
			iv = arrowRisk3yfactorrank;
			break;
		case R.id.sharp3yBtn:
			tempSortType = GRADERANKSHARP3Y;
			iv = arrowSharp3y;
			break;
		case R.id.sharp3yrankBtn:
			tempSortType = GRADERANKSHARP3YRANK;
			iv = arrowSharp3yrank;
			break;
		case R.id.premiumrateBtn:
			tempSortType = GRADERANKPERMIUMRATE;
			iv = arrowPremiumrate;
			break;
		}
		if (iv != null) {
			iv.setVisibility(View.VISIBLE);
		}

		// Switching columns restarts at direction 0, discarding the direction queued for the
		// previous column.
		if (tempSortType != sortType) {
			this.requestType = 0;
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
		// Flipped after the callback so the next click on the same column requests the other
		// direction.
		if (requestType == 0) {
			requestType = 1;
		} else {
			requestType = 0;
		}
	}

	/**
	 * Must be called after setViewsProperty has found the buttons. Only seven buttons are
	 * registered here; the three rank buttons handled in onClick get no listener from this method.
	 */
	public void setSortListener(SortListener sortListener) {
		this.sortListener = sortListener;

		unitnetvalue.setOnClickListener(this);
		totalreturnthisyear.setOnClickListener(this);
		totalreturn.setOnClickListener(this);

		risk3yswing.setOnClickListener(this);
		risk3yfactor.setOnClickListener(this);

		sharp3y.setOnClickListener(this);
		premiumrate.setOnClickListener(this);
	}

	/**
	 * Per-row cache of cell TextViews, kept as the row view's tag so recycled rows skip
	 * findViewById.
	 */
	class ViewHolder {

		TextView fundname;
		TextView fundcode;

		TextView unitnetvalue;
		TextView totalreturnthisyear;
		TextView totalreturn;

		TextView risk3yswing;
		TextView risk3yswingrank;
		TextView risk3yfactor;
		TextView premiumrate;
		TextView risk3yfactorrank;

		TextView sharp3y;
		TextView sharp3yrank;
	}
}
