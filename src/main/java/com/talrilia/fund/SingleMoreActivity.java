/*
 * Lists ten fixed fund-detail topics for the current fund and opens SingleMoreItemsActivity at the
 * tapped topic. setViewsProperty fills listData through initData, puts curFund's name and code in
 * the header and binds SingleMoreAdapter. onNewIntent reloads the incoming bundle and then calls
 * updateFund, which refreshes only the header. No data request is made here: the screen declares
 * no event handler, receiver or bound service. The tab bar matches the income-guide screen, with
 * btgd as the selected tab.
 */
package com.talrilia.fund;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilia.fund.activity.basic.SystemFundContentActivity;
import com.talrilia.fund.adapter.SingleMoreAdapter;
import com.talrilia.fund.com.ApplicationException;
import com.talrilia.fund.data.resolver.impl.FundDataContext;
import com.talrilia.fund.util.Utility;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class SingleMoreActivity extends SystemFundContentActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * btgd is this screen's own tab: it gets the selected drawable and has no case in onClick.
	 */
	private Button btzs;
	private Button btsy;
	private Button btjl;
	private Button btzx;
	private Button btgd;

	private TextView fundName;
	private TextView fundCode;
	private ImageView searchs;
	private ImageView btnback;
	private ArrayList<String> listData;
	private ListView listSingle;
	private SingleMoreAdapter simpleAdapter;
	private String fundCurrentCode;
	private String fundCunrrentName;
	/**
	 * Holds curFund's fund type and is refreshed in updateFund alongside the code and name.
	 */
	private int isopen;
	public FrameLayout viewmode;

	@Override
	public void clearData() {

	}

	@Override
	public void setViewsProperty() {
		setContentView(R.layout.singlemore);

		// initData runs before the curFund check, so listData is already filled even when the
		// method returns early.
		initData();
		FundDataContext fundData = curFund;
		// With no current fund nothing below runs. The buttons, header, list and viewmode stay
		// unbound, and updateFund's setText calls depend on them.
		if(null == fundData)
			return;
		fundCurrentCode = fundData.getFundcode();
		fundCunrrentName = fundData.getFundname();
		isopen = fundData.getFundType();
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

		viewmode = (FrameLayout) findViewById(R.id.viewmode);

		btzs.setBackgroundResource(R.drawable.isubtrend);
		btsy.setBackgroundResource(R.drawable.isbtsy);
		btjl.setBackgroundResource(R.drawable.isbtjl);
		btzx.setBackgroundResource(R.drawable.isubnews);
		btgd.setBackgroundResource(R.drawable.iconmore_s);

		listSingle = (ListView) findViewById(R.id.listSingle);
		listSingle.setOnItemClickListener(this);

		fundName = (TextView) findViewById(R.id.fundName);
		fundName.setText(fundCunrrentName);
		fundCode = (TextView) findViewById(R.id.fundCode);
		fundCode.setText(fundCurrentCode);
		btnback = (ImageView) findViewById(R.id.btnback);
		btnback.setOnClickListener(this);
		searchs = (ImageView) findViewById(R.id.searchs);
		searchs.setOnClickListener(this);

		// After initData, listData holds ten entries, so the adapter is built with them. The
		// refill only matters if the list was emptied in between.
		if (listData.size() <= 0)
			initData();
		if (listData != null && listData.size() > 0) {
			simpleAdapter = new SingleMoreAdapter(SingleMoreActivity.this, listData,null);
			listSingle.setAdapter(simpleAdapter);
		}
		registerFundChange(findViewById(R.id.btnPre));
		registerFundChange(findViewById(R.id.btnNext));
	}

	@Override
	public void updateFund() {
		FundDataContext fundData = curFund;
		if(fundData != null) {
			fundCurrentCode = fundData.getFundcode();
			fundCunrrentName = fundData.getFundname();
			isopen = fundData.getFundType();
			fundName.setText(fundCunrrentName);
			fundCode.setText(fundCurrentCode);
		}
	}
	
	@Override
     protected void onNewIntent(final Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		getInitBundle(); 
		updateFund();
	}
	
	private void initData() {
		// The order of these entries defines the position passed to SingleMoreItemsActivity. For
		// example, the fourth label is sent as position 3.
		listData = new ArrayList<String>();
		listData.clear();
		listData.add("基金概况");
		listData.add("基金评级");
		listData.add("基金经理评价");
		listData.add("基金分红");
		listData.add("基金重仓股");
		listData.add("基金重仓行业");
		listData.add("基金债券组合");
		listData.add("基金重仓债券");
		listData.add("基金资产配置");
		listData.add("基金份额分析");
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		changeNightMode();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public String SetViewOnClickListener() {
		return null;
	}

	/**
	 * Returning null here and false from the two flags below leaves this screen without an event
	 * handler, receiver or service binding. It only navigates.
	 */
	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return null;
	}

	@Override
	public boolean isRegisterReceiver() {
		return false;
	}

	@Override
	public boolean isNeedBindService() {
		return false;
	}

	@Override
	public boolean isMainActivity() {
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnback:
			finish();
			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
			break;
		case R.id.searchs:
			moveNextActivity(LocalSearchActivity.class, null,
					Utility.DEFAULT_MOVETYEP);
			break;
		case R.id.btzs:
			moveNextActivityAddBundle(SingleActivity.class, moveBundle(),
					Utility.DEFAULT_MOVETYEP);
			finish();
			break;
		case R.id.btzx:
			MobclickAgent.onEvent(this, getString(R.string.onclick_zx));
			moveNextActivityAddBundle(SingleInformationActivity.class,
					moveBundle(), Utility.DEFAULT_MOVETYEP);
			finish();
			break;
		// Unlike the tab cases, this screen has no btgd case, so its own tab is inert.
		case R.id.btsy:
			MobclickAgent.onEvent(this, getString(R.string.onclick_sy));
			moveNextActivityAddBundle(SingleIncomeGuideActivity.class,
					moveBundle(), Utility.DEFAULT_MOVETYEP);
			finish();
			break;
		case R.id.btjl:
			MobclickAgent.onEvent(this, getString(R.string.onclick_jl));
			moveNextActivityAddBundle(SingleFundManagerActivity.class,
					moveBundle(), Utility.DEFAULT_MOVETYEP);
			finish();
			break;
		default:
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		try {
			Bundle bundle = moveBundle();
			bundle.putInt("position", position);
			moveNextActivityAddBundle(SingleMoreItemsActivity.class, bundle,
					Utility.DEFAULT_MOVETYEP);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is handled as in SingleIncomeGuideActivity: it is consumed on the first
		// press or a long press, with a fade. Other events go to the superclass.
		if ((keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
				|| (keyCode == KeyEvent.KEYCODE_BACK && event.isLongPress())) {
			this.finish();
			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void nightModeScene() {
		// Dims the screen through the foreground of viewmode in night mode. Alpha 0 in
		// dayModeScene clears it.
		viewmode.getForeground().setAlpha(VIEWMODEALPHA);
	}

	@Override
	public void dayModeScene() {
		viewmode.getForeground().setAlpha(0);
	}
}
