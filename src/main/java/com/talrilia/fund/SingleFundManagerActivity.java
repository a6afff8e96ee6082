/*
 * Shows the manager list for the current fund, curFund, and offers tab buttons that switch to the
 * fund's other screens. setViewsProperty binds the views and disables the five tabs. onResume
 * enables them, shows dialog 0 and queues a manager-info request for the current fund code. The
 * handler gets message 3 and builds a ManagerAdapter from the static managerData list, or shows
 * the no-content text when the list is empty or null, and then closes dialog 0. updateFund does
 * the same reload after the previous or next fund buttons change curFund.
 */
package com.talrilia.fund;

import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilia.fund.activity.basic.SystemFundContentActivity;
import com.talrilia.fund.adapter.ManagerAdapter;
import com.talrilia.fund.com.ApplicationException;
import com.talrilia.fund.com.data.request.SingleGradePackage;
import com.talrilia.fund.data.resolver.impl.EntityData;
import com.talrilia.fund.data.resolver.impl.FundDataContext;
import com.talrilia.fund.event.impl.basic.SingleFundManagerEventImpl;
import com.talrilia.fund.util.Utility;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class SingleFundManagerActivity extends SystemFundContentActivity
		implements View.OnClickListener {
	public FrameLayout viewmode;
	private Button btzs;
	private Button btsy;
	private Button btjl;
	private Button btgd;
	private Button btzx;
	private ImageView btback;
	private ImageView searchs;
	private TextView fundName;
	private TextView fundCode;
	private ListView listManager;
	private TextView noContent;
	private String currentName;
	private String currentCode;
	/**
	 * Static list read by the handler when message 3 arrives; nothing in this class assigns it.
	 */
	public static ArrayList<EntityData> managerData;
	private ManagerAdapter managerAdapter;

	public void setViewsProperty() {
		setContentView(R.layout.fundmanager);
		btzs = (Button) findViewById(R.id.btzs);
		btzs.setOnClickListener(this);
		btsy = (Button) findViewById(R.id.btsy);
		btsy.setOnClickListener(this);
		btjl = (Button) findViewById(R.id.btjl);
		btjl.setOnClickListener(this);
		btzx = (Button) findViewById(R.id.btzx);
		btzx.setOnClickListener(this);
		btgd = (Button) findViewById(R.id.btgd);
		btgd.setOnClickListener(this);
		viewmode=(FrameLayout)findViewById(R.id.viewmode);
		// btjl gets its own drawable and has no case in onClick, so tapping it falls to default
		// and does nothing.
		btzs.setBackgroundResource(R.drawable.isubtrend);
		btsy.setBackgroundResource(R.drawable.isbtsy);
		btjl.setBackgroundResource(R.drawable.isbtjl_s);
		btzx.setBackgroundResource(R.drawable.isubnews);
		btgd.setBackgroundResource(R.drawable.iconmore);
		// Tabs stay disabled until onResume enables them.
		btzs.setEnabled(false);
		btsy.setEnabled(false);
		btjl.setEnabled(false);
		btzx.setEnabled(false);
		btgd.setEnabled(false);
		
		// When curFund is null, none of the fund views, listeners or fund-switch buttons are
		// looked up, and currentCode stays null.
		FundDataContext fundEntry = curFund;
		if(fundEntry!=null){
			currentCode=fundEntry.getFundcode();
			currentName=fundEntry.getFundname();
				fundName = (TextView) findViewById(R.id.fundName);
				fundName.setText(currentName);
				fundCode = (TextView) findViewById(R.id.fundCode);
				fundCode.setText(currentCode);
				btback = (ImageView) findViewById(R.id.btnback);
				btback.setOnClickListener(this);
				searchs=(ImageView)findViewById(R.id.searchs);
				searchs.setOnClickListener(this);
				listManager = (ListView) findViewById(R.id.listManager);
				listManager.setDivider(null); //remove the split.
				noContent = (TextView) findViewById(R.id.noContent);
			// Hooks the previous and next buttons into the base class's fund switching, after
			// which updateFund reloads for the new fund.
			registerFundChange(findViewById(R.id.btnPre));
			registerFundChange(findViewById(R.id.btnNext));
		}
	}

	/**
	 * Refreshes the header, empties the current list and starts a new load. The progress dialog
	 * opened here is closed by the handler once message 3 arrives.
	 */
	public void updateFund() {
		// 增加切换功能

		FundDataContext fundEntry = curFund;
		if (fundEntry!=null) {
			currentCode = fundEntry.getFundcode();
			currentName = fundEntry.getFundname();
			fundName.setText(currentName);
			fundCode.setText(currentCode);
			if (managerAdapter != null) {
				managerAdapter.removeAll();
			}
			showDialog(0);
			getManagerInforRequest(currentCode);
		}

	}

	@Override
	public void onResume(){
		super.onResume();
		MobclickAgent.onResume(this);
		changeNightMode();
		
		btzs.setEnabled(true);
		btsy.setEnabled(true);
		btjl.setEnabled(true);
		btzx.setEnabled(true);
		btgd.setEnabled(true);
			// The list reloads on every resume, not only on first display.
			showDialog(0);
			getManagerInforRequest(currentCode);

	}
	@Override
	public void onPause(){
		super.onPause();
		MobclickAgent.onPause(this);
	}
	/**
	 * 从基金管理公司获取
	 * 
	 * @param fundcode
	 */
	private void getManagerInforRequest(String fundcode) {

		// Builds the request from a command string resource id and the fund code, and adds it to
		// the base class's request cache instead of sending it here.
		SingleGradePackage sp = new SingleGradePackage(
				R.string.COMMAND_MANAGERINFOR, fundcode);
		this.addRequestToRequestCache(sp);
	}

	@Override
	public String SetViewOnClickListener() {
		return null;
	}

	@Override
	public void clearData() {

	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return new SingleFundManagerEventImpl();
	}

	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 3:
					// The old adapter is dropped and a new one is always built from managerData,
					// so the list shows the newest data.
					if (managerAdapter != null) {
						managerAdapter = null;
					}

					// Example: if managerData is null or has 0 items, the list is hidden and
					// noContent is shown. If it has 3 items, the list is shown with 3 rows.
					if (managerData != null && managerData.size() > 0) {
						listManager.setVisibility(View.VISIBLE);
						noContent.setVisibility(View.GONE);
						managerAdapter = new ManagerAdapter(
								SingleFundManagerActivity.this,
								managerData,
								listManager);
						listManager.setAdapter(managerAdapter);
						managerAdapter.notifyDataSetChanged();
					} else {

						noContent.setVisibility(View.VISIBLE);
						listManager.setVisibility(View.GONE);
					}
					// Paired with showDialog(0) in onResume and updateFund, and called whether the
					// list is empty or not. If an exception is thrown earlier in the case, it is
					// printed and this call is skipped.
					closeDialog(0);
					break;
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.btnback:
			finish();
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			break;
		case R.id.searchs:
			moveNextActivity(LocalSearchActivity.class,
					null,
					Utility.DEFAULT_MOVETYEP);
			break;
		// Each tab opens a sibling screen with the bundle from moveBundle and then finishes this
		// one, so switching tabs replaces this screen instead of stacking on top of it.
		case R.id.btzs:
			moveNextActivityAddBundle(SingleActivity.class,
					moveBundle(),
					Utility.DEFAULT_MOVETYEP);
			finish();
			break;
		case R.id.btzx:
			MobclickAgent.onEvent(this,
					getString(R.string.onclick_zx));
			moveNextActivityAddBundle(SingleInformationActivity.class,
					moveBundle(),
					Utility.DEFAULT_MOVETYEP);
			finish();
			break;
		case R.id.btsy:
			MobclickAgent.onEvent(this,
					getString(R.string.onclick_sy));

			moveNextActivityAddBundle(SingleIncomeGuideActivity.class,
					moveBundle(),
					Utility.DEFAULT_MOVETYEP);
			finish();

			break;

		case R.id.btgd:
			MobclickAgent.onEvent(this,
					getString(R.string.onclick_gd));
			moveNextActivityAddBundle(SingleMoreActivity.class,
					moveBundle(),
					Utility.DEFAULT_MOVETYEP);
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 视情况实现返回键的功能
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press or a long press closes with a fade; all other keys go to the
		// superclass.
		if ((keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)) {
			finish();
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			return true;
		}else if((keyCode == KeyEvent.KEYCODE_BACK && event.isLongPress())){
			finish();
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean isRegisterReceiver() {
		return true;
	}

	@Override
	public boolean isNeedBindService() {
		return true;
	}

	public boolean isMainActivity() {
		return false;
	}
	@Override
	public void nightModeScene() {
		// Applies the night overlay alpha to viewmode, the FrameLayout bound in setViewsProperty.
		viewmode.getForeground().setAlpha(VIEWMODEALPHA);
		
	}

	@Override
	public void dayModeScene() {
		viewmode.getForeground().setAlpha(0);
	}


}
