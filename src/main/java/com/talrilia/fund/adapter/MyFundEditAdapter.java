package com.talrilia.fund.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilia.fund.MyFundEditActivity;
import com.talrilia.fund.R;
import com.talrilia.fund.activity.basic.SystemBasicAdapter;
import com.talrilia.fund.com.CommonUtils;
import com.talrilia.fund.com.data.request.MyGoodsDelPackage;
import com.talrilia.fund.data.resolver.impl.FundDataContext;
import com.talrilia.fund.util.Utility;

import java.util.ArrayList;
import java.util.List;

/**
 * 自选基金编辑列表：拖动排序，每行一个删除按钮。
 */
public class MyFundEditAdapter extends SystemBasicAdapter {

	/**
	 * Codes of the funds deleted on this screen, in the order they were deleted.
	 */
	public ArrayList<String> delCode = new ArrayList<String>();

	private MyFundEditActivity activity;

	class ViewHolder {
		TextView myfundname;
		TextView myfundcode;
		View delbtn;
	}

	public MyFundEditAdapter(MyFundEditActivity context, List<?> items, ListView listView) {
		super(context, items, listView);
		activity = context;
	}

	@Override
	public String setLayoutName() {
		// getView inflates myfundeditlist itself and does not use this name.
		return null;
	}

	@Override
	public void setViewsProperty() {
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.myfundeditlist, parent, false);
			holder = new ViewHolder();
			holder.myfundname = (TextView) convertView.findViewById(R.id.myfundname);
			holder.myfundcode = (TextView) convertView.findViewById(R.id.myfundcode);
			holder.delbtn = convertView.findViewById(R.id.delbtn);
			// One listener serves every row; it learns the fund from the button's tag.
			holder.delbtn.setOnClickListener(delListener);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		FundDataContext fund = (FundDataContext) items.get(position);
		holder.myfundname.setText(CommonUtils.isNull(fund.getFundname()) ? "--" : fund.getFundname());
		holder.myfundcode.setText(CommonUtils.isNull(fund.getFundcode()) ? "--" : fund.getFundcode());
		// The row's fund is read back from the tag at tap time, so a recycled row deletes the fund
		// it currently shows.
		holder.delbtn.setTag(fund);
		return convertView;
	}

	private View.OnClickListener delListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			delete((FundDataContext) v.getTag());
		}
	};

	/**
	 * Removes the fund from the local list of its type and from this list. A logged-in user's
	 * server copy is deleted too when its server id is known, as on the fund screen.
	 */
	private void delete(FundDataContext fund) {
		String fundCode = fund.getFundcode();
		boolean boo = Utility.getInstance().deleteStockRecent(fundCode, activity.fundType);
		// This is the remove(Object) overload: it drops the first element equal to fund, not a
		// position.
		items.remove(fund);
		// The code is recorded even when the local delete reported false.
		delCode.add(fundCode);
		notifyDataSetChanged();
		// The server copy is deleted only when the local delete returned true and the user state
		// is 1.
		if (boo && Utility.userinfo != null && Utility.userinfo.getState() == 1) {// 登录
			String dbId = Utility.getInstance().syncFundIDMap.get(fundCode);
			// With no server id for the code, only the local delete happens.
			if (!CommonUtils.isNull(dbId)) {// 存在
				MyGoodsDelPackage mdp = new MyGoodsDelPackage(R.string.COMMAND_DEL_MYGOODS, dbId,
						Utility.userinfo.getUsertoken());
				activity.addRequestToRequestCache(mdp);
			}
		}
	}

	/**
	 * The item is removed first, so `to` indexes the shortened list. For example, [A,B,C] with
	 * from 0 and to 2 gives [B,C,A].
	 */
	public void changePosition(int from, int to) {
		// Only from is checked; to must lie between 0 and the size after the removal, or add
		// throws IndexOutOfBoundsException.
		if (items != null && items.size() > from) {
			Object obj = items.remove(from);
			items.add(to, obj);
			this.notifyDataSetChanged();
		}
	}
}
