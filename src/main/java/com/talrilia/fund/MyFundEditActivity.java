/*
 * Edit screen for the followed funds of the type in MyFundActivity.fundType (1, 0 or 2), backed by
 * the list Utility returns for that type. Dragging a row swaps the entry in the matching shared
 * Utility vector and then in the adapter, so the stored order and the display stay aligned. The
 * done button uploads all three vectors through the request cache, with a type code for each
 * entry. Utility.isSyn allows only one upload per screen setup, and without a logged-in user the
 * button opens LoginActivity instead.
 */
package com.talrilia.fund;

import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrilia.fund.activity.basic.SystemBasicActivity;
import com.talrilia.fund.adapter.MyFundEditAdapter;
import com.talrilia.fund.com.ApplicationException;
import com.talrilia.fund.com.CommonUtils;
import com.talrilia.fund.com.data.request.MyGoodsAddPackage;
import com.talrilia.fund.data.resolver.impl.FundDataContext;
import com.talrilia.fund.event.factory.EventInterfaceFactory;
import com.talrilia.fund.util.LogUtils;
import com.talrilia.fund.util.Utility;
import com.talrilia.ui.component.EditStockListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class MyFundEditActivity extends SystemBasicActivity implements android.view.View.OnClickListener{
	private Button add, syncBtn;
	private Button back;
	private TextView myfundType;
	public EditStockListView myfundeditlist = null;
	public FrameLayout viewmode;
	public List<FundDataContext> myFundListData;
	public MyFundEditAdapter myfundeditadapter;
	/**
	 * Copied from MyFundActivity.fundType in setViewsProperty; the drop listener uses it to pick
	 * which shared vector to reorder.
	 */
	public int fundType;
	/**
	 * Created in setViewsProperty and released in onPause, so every use first checks for null.
	 */
	private Toast toastNull;

	@Override
	public void setViewsProperty() {
		setContentView(R.layout.myfundedit);

		// Resets the sync guard so the done button can upload once for this setup.
		Utility.isSyn = false;

		back = (Button) findViewById(R.id.btnback);
		back.setOnClickListener(this);
		add = (Button) findViewById(R.id.add);
		add.setOnClickListener(this);
		syncBtn = (Button) findViewById(R.id.done);
		syncBtn.setOnClickListener(this);

		viewmode = (FrameLayout) findViewById(R.id.viewmode);

		myfundType = (TextView) findViewById(R.id.myfundType);
		if (MyFundActivity.fundType == 1) {
			myfundType.setText(getString(R.string.open));
		} else if (MyFundActivity.fundType == 0) {
			myfundType.setText(getString(R.string.closed));

		} else if (MyFundActivity.fundType == 2) {
			myfundType.setText(getString(R.string.currency));// 货币
		}

		fundType = MyFundActivity.fundType;
		myFundListData = Utility.getInstance().getFundDataList(fundType);
		// A missing list becomes an empty one, so the adapter never receives null.
		if (null == myFundListData) {
			myFundListData = new ArrayList<FundDataContext>();
		}

		myfundeditlist = (EditStockListView) findViewById(R.id.mystocklist);

		myfundeditadapter = new MyFundEditAdapter(this, myFundListData, myfundeditlist);

		myfundeditlist.setAdapter(myfundeditadapter);
		myfundeditlist.setDropListener(onDrop);

		if (toastNull == null) {
			toastNull = Toast.makeText(MyFundEditActivity.this, "无法同步，请您添加基金", Toast.LENGTH_SHORT);
		}
	}

	/**
	 * Reorders only when from and to differ and both are non-negative. For a fundType outside 0 to
	 * 2 no vector is chosen and only the adapter moves.
	 */
	private EditStockListView.DropListener onDrop = new EditStockListView.DropListener() {

		@Override
		public void drop(int from, int to) {
			if (from == to) {
				return;
			}

			if (from >= 0 && to >= 0) {
				Vector<String> listTemp = null;
				if (fundType == 1) {
					listTemp = Utility.getInstance().openFundVector;
				} else if (fundType == 0) {
					listTemp = Utility.getInstance().closeFundVector;
				} else if (fundType == 2) {
					listTemp = Utility.getInstance().moneyFundVector;
				}

				if (listTemp != null) {
					Utility.swapStockRecentItem(from, to, listTemp);
				}
				myfundeditadapter.changePosition(from, to);
			}
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		changeNightMode();
	};

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		if (toastNull != null) {
			toastNull.cancel();
			toastNull = null;
		}
	}

	/**
	 * Day mode hides the foreground overlay with alpha 0; night mode shows it at the base class's
	 * VIEWMODEALPHA.
	 */
	@Override
	public void dayModeScene() {
		viewmode.getForeground().setAlpha(0);
	}

	@Override
	public void nightModeScene() {
		viewmode.getForeground().setAlpha(VIEWMODEALPHA);
	}

	@Override
	public void onStop() {
		if (null != myfundeditadapter.delCode && 0 != myfundeditadapter.delCode.size()) {
			super.onStop();
		} else {
			super.onStop();
		}
	}

	@Override
	public String SetViewOnClickListener() {
		return null;
	}

	/**
	 * Returns the edit-screen event interface; the two true flags below report that this screen
	 * needs a receiver and a bound service.
	 */
	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return EventInterfaceFactory.getMyFundEditInterface();
	}

	@Override
	public boolean isRegisterReceiver() {
		return true;
	}

	@Override
	public boolean isNeedBindService() {
		return true;
	}

	@Override
	public boolean isMainActivity() {
		return false;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnback) {
			finish();
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);// 退出动画
		} else if (v.getId() == R.id.add) {
			moveNextActivity(LocalSearchActivity.class, null, Utility.DEFAULT_MOVETYEP);
		} else if (v.getId() == R.id.done) {
			// Uploads only for a user in state 1 who has not synced since setup. State 1 with
			// isSyn already true does nothing; a missing user or any other state closes this
			// screen and opens login.
			if (null != Utility.userinfo) {
				if (Utility.userinfo.getState() == 1 && !Utility.isSyn) {
					StringBuffer codeSb = new StringBuffer();
					StringBuffer codeTypeSb = new StringBuffer();
					String fundStr = "";
					// Builds two parallel comma lists: the codes of each non-empty vector, and one
					// type entry per vector element. That entry is 11 for the open and money
					// vectors and 3 for the closed one. Example: two open funds and one closed
					// fund give the type list 11,11,3 with a trailing comma.
					int size = 0;
					fundStr = Utility.getFundStr(Utility.getInstance().openFundVector);
					if (!CommonUtils.isNull(fundStr)) {
						codeSb.append(fundStr);
						codeSb.append(",");

						size = Utility.getInstance().openFundVector.size();
						for (int i = 0; i < size; i++) {
							codeTypeSb.append(11);
							codeTypeSb.append(",");
						}

					}

					fundStr = Utility.getFundStr(Utility.getInstance().closeFundVector);
					if (!CommonUtils.isNull(fundStr)) {
						codeSb.append(fundStr);
						codeSb.append(",");

						size = Utility.getInstance().closeFundVector.size();
						for (int i = 0; i < size; i++) {
							codeTypeSb.append(3);
							codeTypeSb.append(",");
						}

					}

					fundStr = Utility.getFundStr(Utility.getInstance().moneyFundVector);
					// No comma follows the money codes, so the code list ends in a comma only when
					// this vector is empty.
					if (!CommonUtils.isNull(fundStr)) {
						codeSb.append(fundStr);

						size = Utility.getInstance().moneyFundVector.size();
						for (int i = 0; i < size; i++) {
							codeTypeSb.append(11);
							codeTypeSb.append(",");
						}
					}

					// With nothing to upload, shows the empty-list toast if it still exists and
					// stops.
					if (codeSb == null || codeSb.length() == 0 || codeTypeSb == null || codeTypeSb.length() == 0) {
						if (toastNull != null) {
							toastNull.show();
						}
						return;
					}

					String code = codeSb.toString();
					// Drops the single trailing comma, e.g. 11,11,3, becomes 11,11,3.
					if (null != code && code.endsWith(",") && code.length() > 1) {
						code = code.substring(0, code.length() - 1);
					}

					String codeType = codeTypeSb.toString();
					if (null != codeType && codeType.endsWith(",") && codeType.length() > 1) {
						codeType = codeType.substring(0, codeType.length() - 1);
					}

					LogUtils.d("fund", "code=" + code);
					LogUtils.d("fund", "codeType=" + codeType);
					// Shows dialog 1 and queues the add request with the user token, then sets
					// isSyn so a second press cannot queue the same upload.
					showDialog(1);
					MyGoodsAddPackage map = new MyGoodsAddPackage(R.string.COMMAND_ADD_MYGOODS, code, codeType, Utility.userinfo.getUsertoken());
					addRequestToRequestCache(map);

					Utility.isSyn = true;

				} else if (Utility.userinfo.getState() != 1){
					finish();
					moveNextActivity(LoginActivity.class, null, Utility.DEFAULT_MOVETYEP);
				}
			} else {
				finish();
				moveNextActivity(LoginActivity.class, null, Utility.DEFAULT_MOVETYEP);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A fresh back press or a long press both finish with a fade, and the event is consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);// 退出动画
			return true;

		} else if (keyCode == KeyEvent.KEYCODE_BACK && event.isLongPress()) {
			finish();
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);// 退出动画
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void clearData() {
	}
}
