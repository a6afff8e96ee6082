/*
 * Shows the income-guide list for the currently selected fund and offers tabs to the other
 * fund-detail screens. setViewsProperty builds the views, reads curFund into the header, shows
 * progress dialog 0 and queues an IncomeGuidePackage request for the fund code. mHandler handles
 * message 1 by closing that dialog and either filling the adapter or showing the empty-content
 * text. updateFund repeats the same request for a newly selected fund after clearing the old rows.
 * The five tab buttons start disabled and are enabled in onResume.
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
import com.talrilia.fund.adapter.IncomeGuideAdapter;
import com.talrilia.fund.com.ApplicationException;
import com.talrilia.fund.com.data.request.IncomeGuidePackage;
import com.talrilia.fund.data.resolver.impl.FundDataContext;
import com.talrilia.fund.data.resolver.impl.IncomeGuideDataContext;
import com.talrilia.fund.event.impl.basic.SingleIncomeGuideEventImpl;
import com.talrilia.fund.util.Utility;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class SingleIncomeGuideActivity extends SystemFundContentActivity implements View.OnClickListener {
	/**
	 * btsy is this screen's own tab: it gets the selected drawable below and has no case in
	 * onClick, so tapping it does nothing.
	 */
	private Button btzs;
	private Button btsy;
	private Button btjl;
	private Button btzx;
	private Button btgd;
	
	private ListView list;
	private IncomeGuideAdapter listAdapter;
	private TextView fundName;
	private TextView fundCode;
	private ImageView btback;
	private ImageView searchs;
	private TextView noContent;
	/**
	 * Copied from curFund; the code is both the request parameter and the header text.
	 */
	private String currentCode;
	private String currentName;
	
	public FrameLayout viewmode;
	@Override
	public void clearData() {
	}

	/**
	 * Only what == 1 is acted on. A null obj means no rows: the list is hidden and noContent
	 * shown. Otherwise obj replaces the adapter items. closeDialog(0) pairs with the showDialog(0)
	 * issued before each request.
	 */
	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			int what = msg.what;
			switch (what) {
			case 1:
				closeDialog(0);
				if(msg.obj==null){
					noContent.setVisibility(View.VISIBLE);
					list.setVisibility(View.GONE);
				}else{
					list.setVisibility(View.VISIBLE);
					noContent.setVisibility(View.GONE);
					// Unchecked cast: obj must be an ArrayList of IncomeGuideDataContext,
					// otherwise this throws ClassCastException.
					ArrayList<IncomeGuideDataContext> listData = (ArrayList<IncomeGuideDataContext>) msg.obj;
					listAdapter.setitems(listData);
					listAdapter.notifyDataSetChanged();
				}
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	public void setViewsProperty() {
		setContentView(R.layout.incomeguide);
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
		
		btzs.setBackgroundResource(R.drawable.isubtrend);
		btsy.setBackgroundResource(R.drawable.isbtsy_s); 
		btjl.setBackgroundResource(R.drawable.isbtjl);
		btzx.setBackgroundResource(R.drawable.isubnews);
		btgd.setBackgroundResource(R.drawable.iconmore);
		
		// Disabled until onResume enables them, so no tab can navigate away before the activity is
		// resumed.
		btzs.setEnabled(false);
		btsy.setEnabled(false);
		btjl.setEnabled(false);
		btzx.setEnabled(false);
		btgd.setEnabled(false);
		
        viewmode = (FrameLayout) findViewById(R.id.viewmode);
		list = (ListView) findViewById(R.id.list);
		// The adapter starts on an empty list so the ListView is bound before any reply arrives;
		// mHandler later swaps the items in.
		listAdapter = new IncomeGuideAdapter(this,new ArrayList<IncomeGuideDataContext>(),list);
		list.setAdapter(listAdapter);
		noContent = (TextView) findViewById(R.id.noContent);
		FundDataContext fund = curFund;
		// With no current fund this returns early: the header text, the back and search listeners,
		// the previous/next registration and the request are all skipped, and fundName and
		// fundCode stay null. updateFund writes to those views.
		if (null != fund) {
			currentCode = fund.getFundcode();
			currentName = fund.getFundname();
		}else{
			return;
		}
		fundName = (TextView) findViewById(R.id.fundName);
		fundName.setText(currentName);
		fundCode = (TextView) findViewById(R.id.fundCode);
		fundCode.setText(currentCode);
		btback = (ImageView) findViewById(R.id.btnback);
		btback.setOnClickListener(this);
		searchs = (ImageView) findViewById(R.id.searchs);
		searchs.setOnClickListener(this);
		registerFundChange(findViewById(R.id.btnPre));
		registerFundChange(findViewById(R.id.btnNext));
		// The dialog must be open before the request is queued, because message 1 in mHandler
		// closes it.
		showDialog(0);
		IncomeGuidePackage su = new IncomeGuidePackage(
				R.string.COMMAND_INCOME_GUIDE, currentCode);
		addRequestToRequestCache(su);
	}

	@Override
	public void updateFund(){
		if(null != curFund){
			currentCode = curFund.getFundcode();
			currentName = curFund.getFundname();
		} else{
			return ;
		}
		fundName.setText(currentName);
		fundCode.setText(currentCode);
		// Old rows are cleared first so the previous fund's data is not shown while the new
		// request is pending.
		listAdapter.setitems(new ArrayList<IncomeGuideDataContext>());
		listAdapter.notifyDataSetChanged();
		showDialog(0);
		IncomeGuidePackage su = new IncomeGuidePackage(
				R.string.COMMAND_INCOME_GUIDE, currentCode);
		addRequestToRequestCache(su);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		changeNightMode();
		btzs.setEnabled(true);
		btsy.setEnabled(true);
		btjl.setEnabled(true);
		btzx.setEnabled(true);
		btgd.setEnabled(true);
	}


	@Override
	public void onPause(){
    	super.onPause();
    	MobclickAgent.onPause(this);
    }
	@Override
	public String SetViewOnClickListener() {
		return null;
	}

	/**
	 * Unlike SingleMoreActivity, this screen supplies an event handler and asks for both a
	 * receiver and a bound service, which it needs to receive its data.
	 */
	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return new SingleIncomeGuideEventImpl();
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

	/**
	 * The four tab cases pass moveBundle() to the target screen and then finish this one, so tabs
	 * replace each other rather than stacking. Search opens LocalSearchActivity without finishing,
	 * so back returns here.
	 */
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
				MobclickAgent.onEvent(this,getString(R.string.onclick_zx));
				moveNextActivityAddBundle(SingleInformationActivity.class,
						moveBundle(), Utility.DEFAULT_MOVETYEP);
				finish();
				break;
			case R.id.btjl:
				MobclickAgent.onEvent(this,getString(R.string.onclick_jl));
				moveNextActivityAddBundle(SingleFundManagerActivity.class,
						moveBundle(), Utility.DEFAULT_MOVETYEP);
				finish();
				break;
			case R.id.btgd:
				MobclickAgent.onEvent(this,getString(R.string.onclick_gd));
				moveNextActivityAddBundle(SingleMoreActivity.class,
						moveBundle(), Utility.DEFAULT_MOVETYEP);
				finish();
				break;
			default:
				break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed on its first press (repeat count 0) or as a long press, finishing with
		// a fade. Other repeats of back and all other keys go to the superclass.
		if ((keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
				|| (keyCode == KeyEvent.KEYCODE_BACK && event.isLongPress())) {
			finish();
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			return  true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void nightModeScene() {
		// Night mode dims the screen through the foreground drawable of viewmode; dayModeScene
		// makes it fully transparent with alpha 0. Both require that foreground to be non-null.
		viewmode.getForeground().setAlpha(VIEWMODEALPHA);
	}

	@Override
	public void dayModeScene() {
		viewmode.getForeground().setAlpha(0);
	}

	
}
