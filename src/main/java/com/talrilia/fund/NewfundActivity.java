/*
 * Shows a list of newly issued funds and opens a fund's detail screen when a row is tapped. When
 * its views are set up, it checks the network and then either shows a toast or queues a new-fund
 * request while progress dialog 0 is shown. The results are read from the static dataNewFund list.
 * The list adapter is built only when mhandler receives message 1, and onResume reuses that
 * adapter to refresh the rows. The back button and the back key both finish the screen with a fade
 * transition.
 */
package com.talrilia.fund;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.talrilia.fund.activity.basic.SystemBasicActivity;
import com.talrilia.fund.adapter.NewFundAdaper;
import com.talrilia.fund.com.ApplicationException;
import com.talrilia.fund.com.data.request.NewFundPackage;
import com.talrilia.fund.data.resolver.impl.EntityData;
import com.talrilia.fund.event.impl.basic.NewFundImp;
import com.talrilia.fund.util.ToastBasic;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 
 * 新发基金列表
 * 
 */

@SuppressWarnings("deprecation")
public class NewfundActivity extends SystemBasicActivity implements View.OnClickListener,AdapterView.OnItemClickListener {

	/**
	 * Static, so it is shared by every instance and outlives this activity; this class only reads
	 * it.
	 */
	public static ArrayList<EntityData> dataNewFund = new ArrayList<EntityData>();//数据
	private NewFundAdaper newFundAdapter;// 适配器
	private ListView listnewfund;// 列表
	private ImageView btnback;//返回
	/**
	 * Fund code of the most recently tapped row, passed on to the detail screen.
	 */
	private String cuurentCode;
	
	@Override
	public void setViewsProperty() {		
		setContentView(R.layout.newfundlist);
		btnback = (ImageView) findViewById(R.id.btnback);
		btnback.setOnClickListener(this);

		
		listnewfund = (ListView) findViewById(R.id.listnewfund);
		listnewfund.setOnItemClickListener(this);
		listnewfund.setDivider(null);
		
		// The request is issued once per view setup, and the rows appear later, when mhandler
		// handles message 1.
		getDataNewFund();
		
	
	}
	
	@Override
	public void onResume(){
		super.onResume();
		MobclickAgent.onResume(this);
		changeNightMode();
		// The adapter exists only after message 1 produced a non-empty list, so a resume before
		// that point skips the refresh.
		if(dataNewFund!=null && newFundAdapter !=null){
			newFundAdapter.setitems(dataNewFund);
			newFundAdapter.notifyDataSetChanged();
		}	
	}

	public void onPause(){
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	/**
	 * 
	 * 发送请求，获取新发基金列表
	 * 
	 */
	private void getDataNewFund() {

		if (!CheckNetwork()) {
			ToastBasic.showToast("当前网络不可用");
		} else {
			// Dialog 0 is closed by mhandler for any message it receives.
			showDialog(0);
			NewFundPackage newFundPackage = new NewFundPackage(
					R.string.COMMAND_NEWFUND);
			addRequestToRequestCache(newFundPackage);//将请求加入队列
		}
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
		return new NewFundImp();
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
	 * 
	 * 进入基金详情页面
	 * 
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		// Returns early only when position is greater than the list size.
		if (dataNewFund.size() < position)
			return;
		cuurentCode = dataNewFund.get(position).getCode();
		if (cuurentCode != null) {
			try {
				Intent intent = new Intent();
				intent.setClass(this, NewFundDetailActivity.class);
				Bundle bundle = new Bundle();
				// The detail screen receives the fund code under the key "code".
				bundle.putString("code", cuurentCode);
				intent.putExtras(bundle);
				startActivity(intent);
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}

	/**
	 * 返回
	 * 
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnback:
			this.finish();
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			break;

		default:
			break;
		}

	}

	/**
	 * 按下相应的按键
	 * 
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case 4:
			// && binds tighter than ||, so this finishes on a first, non-repeated press or on a
			// long press; any other back event falls through to default and reaches
			// super.onKeyDown.
			if (keyCode == KeyEvent.KEYCODE_BACK
					&& event.getRepeatCount() == 0 || keyCode == 4
					&& event.isLongPress()) {
				this.finish();
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				return true;
			}

		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Returns false when there is no active network, and otherwise whatever isAvailable reports
	 * for it.
	 */
	private boolean CheckNetwork() {
		boolean flag = false;
		ConnectivityManager manager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		if (manager.getActiveNetworkInfo() != null) {
			flag = manager.getActiveNetworkInfo().isAvailable();
		}

		return flag;
	}

	public Handler mhandler = new Handler() {
		public void handleMessage(Message msg) {

			closeDialog(0);
			try {
				switch (msg.what) {
				case 1:
					// An empty or null list leaves the ListView with no adapter, so nothing is
					// shown.
					if (dataNewFund != null && dataNewFund.size() > 0) {
						newFundAdapter = new NewFundAdaper(
								NewfundActivity.this,
								dataNewFund,
								listnewfund);
						listnewfund.setAdapter(newFundAdapter);
						newFundAdapter.notifyDataSetChanged();
					}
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
	public void nightModeScene() {
		// Night mode dims the screen through the overlay's foreground alpha; day mode sets that
		// alpha to 0, which is fully transparent.
		viewmode.getForeground().setAlpha(VIEWMODEALPHA);
		
	}

	@Override
	public void dayModeScene() {
		viewmode.getForeground().setAlpha(0);
		
	}

	
	
	
}
