/*
 * Feeds a ListView from a list of (title, rows) groups, flattening them into one run of positions
 * where each group gives its head followed by its rows. getCount, getItem and getItemViewType all
 * walk the groups in the same order, so a position maps to the same entry in each. getView picks
 * one of three layouts from that type and binds it. The summary head recomputes its totals from
 * every fund row in every group each time it is drawn, parsing the rows' text values as decimals.
 */
package com.talrilia.fund.adapter;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrilia.fund.R;
import com.talrilia.fund.com.CommonUtils;
import com.talrilia.fund.data.resolver.impl.MyAccountListContext;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 账本列表：按AccountData的分组显示，每组先是一行组头，再是该组的基金行。
 * The "sub_header" group's head is the account summary (sums over every fund row); any other
 * group's head is a plain title row.
 */
public class MyAccountAdapter extends BaseAdapter {

	/**
	 * Group title that marks the summary group; getItemViewType compares each head's title against
	 * it.
	 */
	private static final String SUB_HEADER = "sub_header";

	private static final int TYPE_SUMMARY = 0;
	private static final int TYPE_TITLE = 1;
	private static final int TYPE_ITEM = 2;

	private LayoutInflater mInflater;
	/**
	 * Never null: setItem swaps a null argument for an empty list, so every loop below can iterate
	 * it directly.
	 */
	private List<Pair<String, List<Object>>> all = new ArrayList<Pair<String, List<Object>>>();

	public MyAccountAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * Replaces the groups; callers refresh the list with notifyDataSetChanged.
	 */
	public void setItem(List<Pair<String, List<Object>>> all) {
		this.all = all == null ? new ArrayList<Pair<String, List<Object>>>() : all;
	}

	@Override
	public int getCount() {
		int count = 0;
		for (Pair<String, List<Object>> section : all) {
			// Each group counts its head plus its rows; groups with 2 and 3 rows give 3 + 4 = 7
			// positions.
			count += 1 + section.second.size();
		}
		return count;
	}

	/**
	 * A group head returns its title, a fund row its MyAccountListContext.
	 */
	@Override
	public Object getItem(int position) {
		// Subtracts each group's span until the position falls inside one. With groups A (2 rows)
		// and B (1 row), position 3 passes A (3, then 2, then 0) and returns B's title; position 4
		// returns B's first row.
		for (Pair<String, List<Object>> section : all) {
			if (position == 0) {
				return section.first;
			}
			position--;
			if (position < section.second.size()) {
				return section.second.get(position);
			}
			position -= section.second.size();
		}
		// Positions past the last row return null, which getItemViewType then treats as a fund
		// row.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Matches the three TYPE_ constants, so ListView only hands back a convertView built for
		// the same type.
		return 3;
	}

	@Override
	public int getItemViewType(int position) {
		Object item = getItem(position);
		if (item instanceof String) {
			return SUB_HEADER.equals(item) ? TYPE_SUMMARY : TYPE_TITLE;
		}
		return TYPE_ITEM;
	}

	@Override
	public boolean isEnabled(int position) {
		return getItemViewType(position) == TYPE_ITEM;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		// Because recycled views come back per view type, inflating only when convertView is null
		// keeps the three layouts from mixing.
		switch (type) {
		case TYPE_SUMMARY:
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.account_head, parent, false);
			}
			bindSummary(convertView);
			break;
		case TYPE_TITLE:
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.item_composer_header, parent, false);
			}
			break;
		default:
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.item_account_list, parent, false);
			}
			bindItem(convertView, (MyAccountListContext) getItem(position));
			break;
		}
		return convertView;
	}

	/**
	 * 汇总：本金、市值、累计收益、现金分红为各基金之和，累计收益率 = 累计收益 / 本金。
	 */
	private void bindSummary(View view) {
		BigDecimal principal = BigDecimal.ZERO;
		BigDecimal marketValue = BigDecimal.ZERO;
		BigDecimal income = BigDecimal.ZERO;
		BigDecimal melon = BigDecimal.ZERO;
		for (Pair<String, List<Object>> section : all) {
			for (Object obj : section.second) {
				// Every non-head entry must be a MyAccountListContext; any other object here
				// throws ClassCastException.
				MyAccountListContext mal = (MyAccountListContext) obj;
				principal = principal.add(toDecimal(mal.getPrincipal()));
				marketValue = marketValue.add(toDecimal(mal.getMarketValue()));
				income = income.add(toDecimal(mal.getTotlaIncome()));
				melon = melon.add(toDecimal(mal.getCashCutMelon()));
			}
		}
		((TextView) view.findViewById(R.id.benjin)).setText(format(principal));
		((TextView) view.findViewById(R.id.shizhi)).setText(format(marketValue));
		((TextView) view.findViewById(R.id.leijishouyi)).setText(format(income));
		// Shown when the principal sum is zero, which also keeps divide from throwing
		// ArithmeticException.
		String rate = "--";
		if (principal.signum() != 0) {
			// Scales income by 100 before dividing to two places, half-up: income 150 over
			// principal 1200 gives 15000 / 1200 = 12.50, shown as "12.50%".
			rate = format(income.multiply(new BigDecimal(100)).divide(principal, 2,
					BigDecimal.ROUND_HALF_UP)) + "%";
		}
		((TextView) view.findViewById(R.id.leijishouyilv)).setText(rate);
		((TextView) view.findViewById(R.id.xianjinfenhong)).setText(format(melon));
	}

	private void bindItem(View view, MyAccountListContext mal) {
		setText(view, R.id.fund_name, mal.getFundName());
		setText(view, R.id.fund_code, mal.getFundCode());
		setText(view, R.id.new_value, mal.getFundValue());
		TextView dayRate = (TextView) view.findViewById(R.id.day_earn_rate);
		String rate = mal.getFundDayEarnRate();
		if (CommonUtils.isNull(rate)) {
			dayRate.setText("--");
		} else {
			dayRate.setText(rate);
			// 涨红跌绿
			if (rate.startsWith("-")) {
				dayRate.setTextColor(0xff009900);
			} else {
				dayRate.setTextColor(0xffcc0000);
			}
		}
		setText(view, R.id.benjin, mal.getPrincipal());
		setText(view, R.id.shizhi, mal.getMarketValue());
		setText(view, R.id.leijishouyi, mal.getTotlaIncome());
		setText(view, R.id.leijishouyilv, mal.getTotalIncomeRate());
		setText(view, R.id.chiyoufene, mal.getHoldPortio());
		setText(view, R.id.xianjinfenhong, mal.getCashCutMelon());
		// The dividend mark shows only for funds flagged as having one.
		view.findViewById(R.id.fenhongbtn).setVisibility(
				mal.isHaveMelon() ? View.VISIBLE : View.GONE);
	}

	private void setText(View view, int id, String text) {
		((TextView) view.findViewById(id)).setText(CommonUtils.isNull(text) ? "--" : text);
	}

	/**
	 * Text that is no number counts as zero.
	 */
	private BigDecimal toDecimal(String value) {
		try {
			// Strips percent signs so a rate like "12.5%" parses as 12.5; a null value throws
			// inside the try and also yields zero.
			return new BigDecimal(value.replaceAll("%", "").trim());
		} catch (Exception e) {
			return BigDecimal.ZERO;
		}
	}

	private String format(BigDecimal value) {
		// Two decimals, half-up, without exponent notation: 1234.565 becomes "1234.57" and 1E+3
		// becomes "1000.00".
		return value.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
	}
}
