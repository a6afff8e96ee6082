/*
 * Shows a list backed by the static listdata, which is emptied before a BuyContactPackage request
 * is queued with addRequestToRequestCache while progress dialog 0 is shown. handler's message 1
 * closes the dialog and binds a new BuyContactAdapter to the list; until that message, onResume
 * has no adapter to refresh. MoreEventImpl is returned as the event handler. The back button and
 * back key close the screen with a fade, and the night and day hooks dim or clear the inherited
 * viewmode foreground.
 */
package com.talrilia.fund;

import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.talrilia.fund.activity.basic.SystemBasicActivity;
import com.talrilia.fund.adapter.BuyContactAdapter;
import com.talrilia.fund.com.ApplicationException;
import com.talrilia.fund.com.data.request.BuyContactPackage;
import com.talrilia.fund.data.resolver.impl.EntityData;
import com.talrilia.fund.event.impl.basic.MoreEventImpl;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class BuyContactActivity extends SystemBasicActivity implements View.OnClickListener {
	private ListView listContact;
	private ImageView btnback;
	/**
	 * Static and public, so the list outlives each instance and any code can fill it;
	 * setViewsProperty clears it before each new request.
	 */
	public static ArrayList<EntityData> listdata = new ArrayList<EntityData>();
	private BuyContactAdapter buyContactAdapter;

	@Override
	public void setViewsProperty() {
		this.setContentView(R.layout.buycontactlist);
		listContact = (ListView) findViewById(R.id.listbuyContact);
		listContact.setDivider(null);
		btnback = (ImageView) findViewById(R.id.btnback);
		btnback.setOnClickListener(this);
		if (listdata != null)
			listdata.clear();
		this.getdata();
	}

	private void getdata() {
		showDialog(0);
		BuyContactPackage su = new BuyContactPackage(R.string.COMMAND_BUYCONTACT);
		addRequestToRequestCache(su);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		changeNightMode();
		// Refreshes an existing adapter with the current list when returning to the screen; before
		// message 1 arrives buyContactAdapter is null and nothing happens.
		if (listdata != null && buyContactAdapter != null) {
			buyContactAdapter.setitems(listdata);
			buyContactAdapter.notifyDataSetChanged();
		}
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

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return new MoreEventImpl();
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

	public Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			try {
				switch (msg.what) {
					case 1: // 获取数据完成后，加载数据
						closeDialog(0);
						// A new adapter is built on each message 1, replacing any earlier one.
						buyContactAdapter = new BuyContactAdapter(BuyContactActivity.this, listdata, listContact);
						listContact.setAdapter(buyContactAdapter);
						buyContactAdapter.notifyDataSetChanged();

						break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public void clearData() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnback:
				this.finish();
				BuyContactActivity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				break;
			default:
				break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean flag = false;
		// A first back press and a long press both finish with a fade and consume the key; other
		// keys go to the base class.
		if ((keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
				|| (keyCode == KeyEvent.KEYCODE_BACK && event.isLongPress())) {
			finish();
			this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	@Override
	public void nightModeScene() {
		// Dims the screen by raising the alpha of the inherited viewmode foreground to
		// VIEWMODEALPHA; day mode sets it back to 0.
		viewmode.getForeground().setAlpha(VIEWMODEALPHA);
	}

	@Override
	public void dayModeScene() {
		viewmode.getForeground().setAlpha(0);
	}

}
