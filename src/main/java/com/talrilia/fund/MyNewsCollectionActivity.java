/*
 * Shows the user's collected news in a pull-to-refresh list, or a placeholder panel with an
 * optional login button when there is nothing to show or nobody is logged in. setViewsProperty
 * binds the views and listeners and hands newsList to the adapter. onResume chooses the visible
 * panel from FavNewsUtils' favourites array and the login token, and refreshes on every resume
 * after the first. refreshNewsList queues a collection request built from stored cookies, and
 * setData handles the reply with that command id by replacing newsList in place. The day and night
 * scene methods restyle the same views and repeat the panel choice with theme-specific images.
 */
package com.talrilia.fund;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talrilia.fund.activity.basic.SharedPreferencesManager;
import com.talrilia.fund.activity.basic.SystemBasicActivity;
import com.talrilia.fund.adapter.MyCollectionAdapter;
import com.talrilia.fund.com.ApplicationException;
import com.talrilia.fund.com.CommonUtils;
import com.talrilia.fund.com.data.request.MyNewsCollectionPackge;
import com.talrilia.fund.data.resolver.impl.NewsContentDataContext;
import com.talrilia.fund.event.impl.basic.MyNewsCollectionImpl;
import com.talrilia.fund.tencent.QStrOperate;
import com.talrilia.fund.util.FavNewsUtils;
import com.talrilia.fund.util.ThemeUtils;
import com.talrilia.fund.util.Utility;

import java.util.ArrayList;
import java.util.List;

public class MyNewsCollectionActivity extends SystemBasicActivity implements View.OnClickListener {
	/**
	 * 返回
	 */
	private ImageButton back;
	private TextView toptext;
	/**
	 * 刷新
	 */
	public Button refresh;
	public ImageView searchs;
	private LinearLayout wodeshoucang_layout;
	private RelativeLayout noCollectRel;
	private ImageView noCollectImgBg;
	private Button loginBtn;
	/**
	 * 列表
	 */
	private PullToRefreshListView mRefreshListView;
	/**
	 * 列表适配器
	 */
	private MyCollectionAdapter mAdapter;
	/**
	 * 列表数据
	 */
	private ArrayList<NewsContentDataContext> newsList = new ArrayList<NewsContentDataContext>();
	/**
	 * Sent as the "list" extra to the detail screen. It is public and never assigned in this
	 * class, so it holds whatever other code set, and may be null.
	 */
	public ArrayList<String> newsMirror;
	/**
	 * 上次更新时间
	 */
	private long lastUpdate;
	/**
	 * 是否为首次进入页面（首次不在onResume中刷新）
	 */
	private boolean isInitRequest = true;
	
	@Override
	public void setViewsProperty() {
		// The layout must be inflated before any findViewById call below, or those lookups return
		// null.
		setContentView(R.layout.my_news_colletion);
		noCollectRel = (RelativeLayout)findViewById(R.id.noCollectRel);
		noCollectImgBg = (ImageView)findViewById(R.id.noCollectImgBg);
		wodeshoucang_layout = (LinearLayout)findViewById(R.id.wodeshoucang_layout);
		back = (ImageButton) findViewById(R.id.btnback);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		loginBtn = (Button)findViewById(R.id.dengLuBtn);
		loginBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(MyNewsCollectionActivity.this, LoginActivity.class);
				intent.putExtra("toColletion", 1000);
				startActivity(intent);
			}
		});
		refresh = (Button) findViewById(R.id.refresh);
		// The button refresh shows progress dialog 0. The pull gesture passes false because the
		// list header already shows its own loading indicator.
		refresh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				refreshNewsList(true);
			}
		});
		searchs = (ImageView) findViewById(R.id.searchs);
		/**
		 * 消息列表控件初始化
		 */
		mRefreshListView = (PullToRefreshListView) findViewById(R.id.newsListView);
		mRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// lastUpdate stays 0 until a non-empty reply arrives, so the label is only set
				// once a load has succeeded.
				if(lastUpdate>0)refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("\u4e0a\u6b21\u66f4\u65b0\u65f6\u95f4 : "+ QStrOperate.getTimeState(String.valueOf(lastUpdate)));
				refreshNewsList(false);
			}
		});
		mRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The code treats position 0 as the pull-to-refresh header, so tapping the first
				// news row gives position 1 and index 0 in newsList.
				int index = position-1;
				// Any exception here, including an index outside newsList, is caught and the tap
				// is ignored.
				try {
					NewsContentDataContext ndc = newsList.get(index);
					Intent intent = new Intent();
					intent.setClass(MyNewsCollectionActivity.this, NewsDetailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("id", ndc.getId());
					bundle.putString("pid", "101767368");
					bundle.putInt("pos", position-1);
					bundle.putInt("fromActivity", 2);
					bundle.putSerializable("list", newsMirror);
					// Marks the item as read in shared preferences before the detail screen opens.
					SharedPreferencesManager.writeCollectRead(MyNewsCollectionActivity.this, ndc.getId());
					intent.putExtras(bundle);
					startActivity(intent);
					overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
				} catch (Exception e) {
				}
			}
		});
		// The adapter keeps this same newsList reference, so setData can clear and refill it and
		// call notifyDataSetChanged instead of building a new adapter.
		mAdapter = new MyCollectionAdapter(MyNewsCollectionActivity.this, newsList);
		mRefreshListView.setAdapter(mAdapter);
	}

	/**
	 * 重写父类方法，实现点击事件监听
	 */
	@Override
	public String SetViewOnClickListener() {
		return null;
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onResume() {
		super.onResume();
		// The empty state is judged from FavNewsUtils' array, not from newsList; a null array and
		// an empty one are treated the same.
		if(FavNewsUtils.getFavNewsArray() == null || FavNewsUtils.getFavNewsArray().size() == 0) {
			// The login button is hidden only when a user object exists with a non-empty token.
			if(Utility.userinfo != null && !CommonUtils.isNull(Utility.userinfo.getUsertoken())){
				loginBtn.setVisibility(View.GONE);
			}else {
				loginBtn.setVisibility(View.VISIBLE);
			}
			noCollectRel.setVisibility(View.VISIBLE);
			wodeshoucang_layout.setVisibility(View.GONE);
		}else {
			noCollectRel.setVisibility(View.GONE);
			wodeshoucang_layout.setVisibility(View.VISIBLE);
		}
		// The first resume only clears the flag. Each later resume, such as returning from the
		// detail or login screen, reloads with the progress dialog.
		if(isInitRequest) {
			isInitRequest = false;
		}else {
			refreshNewsList(true);
		}
		// Runs after the visibility choice, so the theme styling is applied again on each resume.
		changeNightMode();
	}
	/**
	 * 请求刷新数据
	 */
	private void refreshNewsList(boolean isShowProgress) {
		// Login for the request is judged from the "user_infohunt" preferences, not from
		// Utility.userinfo. An empty user name shows a toast and queues nothing.
		SharedPreferencesManager sm1 = new SharedPreferencesManager();
		sm1.readSharedPreferences(this, "user_infohunt");
		if(CommonUtils.isNull(sm1.getUserName())){
			Toast.makeText(this, "\u8bf7\u5148\u767b\u5f55", Toast.LENGTH_SHORT).show();
			return;
		}else {
			if(isShowProgress)showDialog(0);
			// The request carries the command id and a cookie string in the form
			// userToken=…;loginStateCookie=…;snapCookie=…, each value taken from the same
			// preferences.
			MyNewsCollectionPackge collectionPackge = new MyNewsCollectionPackge(
				R.string.COMMAND_NEWS_GET_COLLECTION,
				"userToken="+sm1.getUserToken()+";" + "loginStateCookie="+sm1.getStateCookie()+";" + "snapCookie="+sm1.getSnapCookie());
			addRequestToRequestCache(collectionPackge);
		}
	}

	@Override
	public void clearData() {
	}
	/**
	 * 数据返回后调用此方法
	 */
	public void setData(int requestId, List<NewsContentDataContext> arrayList) {
		// Stops the pull animation for a reply with any request id, before the id is checked.
		if (mRefreshListView.isRefreshing()) {
			mRefreshListView.onRefreshComplete();
		}
		
		if (requestId == R.string.COMMAND_NEWS_GET_COLLECTION) {
			// A null or empty reply only swaps to the placeholder. newsList keeps its old items in
			// the adapter, hidden behind that panel.
			if (arrayList != null && arrayList.size() != 0) {
				lastUpdate = System.currentTimeMillis();
				mRefreshListView.getLoadingLayoutProxy().setLastUpdatedLabel("\u4e0a\u6b21\u66f4\u65b0\u65f6\u95f4 : "+ QStrOperate.getTimeState(String.valueOf(lastUpdate)));
				newsList.clear();
				newsList.addAll(arrayList);
				mAdapter.notifyDataSetChanged();
				wodeshoucang_layout.setVisibility(View.VISIBLE);
				noCollectRel.setVisibility(View.GONE);
			} else {
				noCollectRel.setVisibility(View.VISIBLE);
				wodeshoucang_layout.setVisibility(View.GONE);
				// A mode value of -1 picks no_collect_y, the image nightModeScene uses. Any other
				// value picks collect, the one dayModeScene uses.
				if(Utility.DAYNIGHT_MODE == -1){
					noCollectImgBg.setImageResource(R.drawable.no_collect_y);
				}else {
					noCollectImgBg.setImageResource(R.drawable.collect);
				}
			}
		}
	}
	
	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return new MyNewsCollectionImpl();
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
	@SuppressLint("ResourceAsColor") 
	public void nightModeScene() {
		noCollectRel.setBackgroundColor(R.color.night_color_normal_bg);
		// Same rule as onResume: a non-empty token hides the login button. The favourites array
		// then picks the list or the empty panel; with no login, the not-logged-in image is shown.
		if(Utility.userinfo != null && !CommonUtils.isNull(Utility.userinfo.getUsertoken())){
			loginBtn.setVisibility(View.GONE);
			if(FavNewsUtils.getFavNewsArray() == null || FavNewsUtils.getFavNewsArray().size() == 0) {
				wodeshoucang_layout.setVisibility(View.GONE);
				noCollectRel.setVisibility(View.VISIBLE);
				noCollectImgBg.setImageResource(R.drawable.no_collect_y);
			}else {
				wodeshoucang_layout.setVisibility(View.VISIBLE);
				noCollectRel.setVisibility(View.GONE);
			}
		}else {
			wodeshoucang_layout.setVisibility(View.GONE);
			noCollectRel.setVisibility(View.VISIBLE);
			loginBtn.setVisibility(View.VISIBLE);
			noCollectImgBg.setImageResource(R.drawable.no_login_collect_y);
		}
		loginBtn.setBackgroundResource(R.drawable.lijidenglu_y_selector);
		// Uses a ColorStateList so the button text keeps separate colours for each of its states.
		ColorStateList cs = getResources().getColorStateList(R.color.lijidenglu_text_y);
		loginBtn.setTextColor(cs);
		
		Resources res = getResources();
		// ThemeUtils is queried by index and night flag. dayModeScene uses the same indices 0, 5,
		// 24 and 31 with false.
		wodeshoucang_layout.setBackgroundColor(ThemeUtils.getColor(res, 0, true));
		ListView listView = mRefreshListView.getRefreshableView();
		listView.setBackgroundColor(ThemeUtils.getColor(res, 5, true));
		listView.setSelector(ThemeUtils.getDrawableRes(31, true));
		mRefreshListView.getLoadingLayoutProxy().setTextColor(ThemeUtils.getColor(res, 24, true));
		// Lets the adapter restyle its rows for night mode.
		mAdapter.onNightModeChange(true);
	}
	@Override
	@SuppressLint("ResourceAsColor") 
	public void dayModeScene() {
		loginBtn.setBackgroundResource(R.drawable.lijidenglu_selector);
		ColorStateList cs = getResources().getColorStateList(R.color.lijidenglu_text);
		loginBtn.setTextColor(cs);
		if(Utility.userinfo != null && !CommonUtils.isNull(Utility.userinfo.getUsertoken())){
			loginBtn.setVisibility(View.GONE);
			if(FavNewsUtils.getFavNewsArray() == null || FavNewsUtils.getFavNewsArray().size() == 0) {
				wodeshoucang_layout.setVisibility(View.GONE);
				noCollectRel.setVisibility(View.VISIBLE);
				noCollectImgBg.setImageResource(R.drawable.collect);
			}else {
				wodeshoucang_layout.setVisibility(View.VISIBLE);
				noCollectRel.setVisibility(View.GONE);
			}
		}else {
			wodeshoucang_layout.setVisibility(View.GONE);
			noCollectRel.setVisibility(View.VISIBLE);
			loginBtn.setVisibility(View.VISIBLE);
			noCollectImgBg.setImageResource(R.drawable.no_login_collect);
		}
		Resources res = getResources();
		wodeshoucang_layout.setBackgroundColor(ThemeUtils.getColor(res, 0, false));
		mRefreshListView.getLoadingLayoutProxy().setTextColor(ThemeUtils.getColor(res, 24, false));
		ListView listView = mRefreshListView.getRefreshableView();
		listView.setBackgroundColor(ThemeUtils.getColor(res, 5, false));
		listView.setSelector(ThemeUtils.getDrawableRes(31, false));
		mAdapter.onNightModeChange(false);
	}
}
