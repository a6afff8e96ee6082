/*
 * Runs a local code search screen. Each edit of the search box filters the cached code table into
 * searchList, then posts message 0 to msgHandler, which hands that list to the adapter on the
 * thread that created the handler. Tapping a result with exactly four comma-separated fields
 * builds a FundDataContext, publishes it in Utility.selectFund and opens SingleActivity with a
 * one-entry bundle, then closes this screen. setViewsProperty wires every view and listener, and
 * it ends by loading the code table when the cache is missing or small. Night and day mode change
 * only the overlay alpha and the top bar background.
 */
package com.talrilia.fund;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.talrilia.fund.adapter.LocalSearchAdapter;
import com.talrilia.fund.com.ApplicationException;
import com.talrilia.fund.data.resolver.impl.FundDataContext;
import com.talrilia.fund.event.factory.EventInterfaceFactory;
import com.talrilia.fund.search.LocalSearchFilter;
import com.talrilia.fund.search.StockBaseInfoTableUtil;
import com.talrilia.fund.util.Utility;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class LocalSearchActivity extends SystemSearchActivity {
	/** 当前搜索框中的文本 */
	public static String searchtext = "";
	
	private ListView listView;
	private EditText searchTextView;
	private Toast toast;
	private List<String> stockList = new ArrayList<String>();
	private ImageButton close;
	private LinearLayout searchLayout;
	private View stockSearchFoot;
	private Button stockSearchMore;
	private LocalSearchAdapter adapter;
	private LinearLayout changeKey;
	public FrameLayout viewmode;
	private LinearLayout layoutFoot;

	@Override
	public void setViewsProperty() {
		// The layout is set first so that each findViewById below resolves against it.
		setContentView(R.layout.search);
		super.setViewsProperty();
		viewmode = (FrameLayout) findViewById(R.id.viewmode);
		searchTextView = (EditText) this.findViewById(R.id.searchTextView);
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);// 获得InputMethodManager对象
		imm.showSoftInput(viewmode, InputMethodManager.SHOW_FORCED);
		searchTextView.setOnClickListener(this);
		searchLayout = (LinearLayout) this.findViewById(R.id.searchLayout);

		close = (ImageButton) findViewById(R.id.searchCloseBtn);
		close.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				finish();
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				hiddenSysetemKeyBroad();// 关闭搜索时隐藏输入法
			}
		});
		listView = (ListView) findViewById(R.id.searchListView);
		listView.setOnItemClickListener(gridListener);
		// A value of 0 makes the cache color hint fully transparent.
		listView.setCacheColorHint(0x000);
		listView.setOnScrollListener(onScrollListener);
		searchTextView.addTextChangedListener(searchtextwatcher);
		adapter = new LocalSearchAdapter(this, searchList, listView, isShowAddBtn, searchTextView);
		listView.setAdapter(adapter);
		toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
		// Runs last, after the adapter is attached, so the screen is already usable while the
		// table loads.
		initSearchStock();
	}

	AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Any change in scroll state hides the keyboard, so scrolling the results frees screen
			// space.
			hiddenSysetemKeyBroad();
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

		}

	};

	private TextWatcher searchtextwatcher = new TextWatcher() {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// The list is cleared before filtering, so an empty query always leaves an empty
			// result list.
			searchList.clear();

			if (!"".equals(s.toString())) {
				LocalSearchFilter.filter(StockBaseInfoTableUtil.stockList, searchList, s);
			}
			// A toast appears only for non-empty text with zero matches. For example, text with no
			// match shows the toast, and deleting all the text cancels it, so no stale message
			// stays.
			if (!"".equals(s.toString()) && searchList.size() < 1) {
				toast.setText("无此商品代码");
				toast.show();

			} else {
				toast.cancel();
			}
			// The filter above gets the untrimmed Editable, while searchtext is trimmed.
			searchtext = s.toString().trim();
			// The adapter refresh goes through msgHandler instead of being applied directly in
			// this callback.
			Message message = new Message();
			message.what = 0;
			msgHandler.sendMessage(message);
		}
	};

	Handler msgHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 0: // 搜索股票
					// The adapter gets the same searchList reference that afterTextChanged filled.
					adapter.setitems(searchList);
					adapter.notifyDataSetChanged();
					break;
				}
			} catch (Exception e) {

			}
			super.handleMessage(msg);
		}
	};

	private AdapterView.OnItemClickListener gridListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			try {
				// Items are expected as comma-separated text. Any row that does not split into
				// exactly four fields is ignored, and the third field is not read.
				String[] info = ((String) parent.getItemAtPosition(position)).split(",");
				if (info != null && info.length == 4) {
					hiddenSysetemKeyBroad();
					FundDataContext fc = new FundDataContext();
					fc.setFundcode(info[0]);
					fc.setFundname(info[1]);
					// A fourth field that does not parse as an integer leaves the type at -1.
					int fundType = -1;
					try {
						fundType = Integer.parseInt(info[3]);
					} catch (Exception e) {
					}
					fc.setFundType(fundType);
					// Shared static selection, set before SingleActivity starts.
					Utility.selectFund = fc;
					Intent intent = new Intent();
					intent.putExtras(buildMoveBundle(fc));
					intent.setClass(LocalSearchActivity.this, SingleActivity.class);
					startActivity(intent);
					// Finishing here means the back key from SingleActivity skips this search
					// screen.
					finish();

				}
			} catch (Exception e) {
			}
		}
	};

	private View.OnClickListener getMoreData = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

		}
	};

	/**
	 * The entry order here is type, code, name, which differs from the list rows. For example,
	 * code 000001, name Foo and type 2 become "2,000001,Foo", and curFundIndex 0 points at that
	 * single entry.
	 */
	private Bundle buildMoveBundle(FundDataContext selected) {
		ArrayList<String> allFund = new ArrayList<String>();
		allFund.add(new StringBuilder(String.valueOf(selected.getFundType())).append(",").append(selected.getFundcode())
				.append(",").append(selected.getFundname()).toString());
		Bundle bundle = new Bundle();
		bundle.putInt("curFundIndex", 0);
		bundle.putStringArrayList("allFund", allFund);
		return bundle;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press is handled, and held-key repeats are ignored. The event is
		// consumed, so the superclass never sees it.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			hiddenSysetemKeyBroad();
			finish();
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public List<String> getSearchList() {
		return searchList;
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(LocalSearchActivity.this);
		changeNightMode();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(LocalSearchActivity.this);
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		return false;
	}

	/**
	 * The footer is removed only while it is visible, but footer dividers are turned off on every
	 * call.
	 */
	private void hideFooter() {
		if (stockSearchFoot.getVisibility() == View.VISIBLE) {
			stockSearchFoot.setVisibility(View.GONE);
			listView.removeFooterView(stockSearchFoot);
		}
		listView.setFooterDividersEnabled(false);
	}

	/**
	 * Returns false when there is no active network; otherwise it returns that network's
	 * availability flag.
	 */
	private boolean CheckNetwork() {
		boolean flag = false;
		ConnectivityManager cwjManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cwjManager.getActiveNetworkInfo() != null)
			flag = cwjManager.getActiveNetworkInfo().isAvailable();
		return flag;
	}

	/**
	 * 初始化股票搜索列表
	 */
	private void initSearchStock() {
		// Reloads when the cache is null or holds fewer than 10 entries. For example, 9 cached
		// rows trigger a reload. Failures are only printed, so the screen still opens with
		// whatever list exists.
		if (StockBaseInfoTableUtil.stockList == null || StockBaseInfoTableUtil.stockList.size() < 10) {
			try {
				StockBaseInfoTableUtil stockBaseInfo = new StockBaseInfoTableUtil(this);
				stockBaseInfo.init();
				stockBaseInfo.updateStockBaseInfoFromService();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public String SetViewOnClickListener() {
		return null;
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		// The event interface comes from the shared factory.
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
	public void clearData() {

	}

	@Override
	public void nightModeScene() {
		// Night mode lays a partly opaque foreground over the content, using VIEWMODEALPHA.
		viewmode.getForeground().setAlpha(VIEWMODEALPHA);
		searchLayout.setBackgroundResource(R.drawable.yj_topbarback);
	}

	@Override
	public void dayModeScene() {
		// An alpha of 0 makes the overlay invisible for day mode.
		viewmode.getForeground().setAlpha(0);
		searchLayout.setBackgroundResource(R.drawable.topbarback);
	}
}
