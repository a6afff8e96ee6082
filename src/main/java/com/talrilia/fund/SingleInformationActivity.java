/*
 * Shows news and announcements for the fund in curFund, with two tab buttons that switch between
 * them and a pull-to-refresh list that pages each one through a "more" footer. Each load builds a
 * request package from the fund code, a page number and a page size of 20, then queues it with
 * addRequestToRequestCache. handlerInfor acts on message codes 1, 2, 3, 5, 6 and 7: it binds or
 * refreshes an InforAdapter over the static inforData list, shows or removes the footer, or shows
 * the empty text. Tab switches, pull refresh and fund changes clear inforData and restart at page
 * 1, while the footer button moves to the next page. Tapping a row opens NewsDetailActivity or
 * NoticeDetailActivity, depending on the selected tab.
 */
package com.talrilia.fund;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrilia.fund.activity.basic.ListViewBasic;
import com.talrilia.fund.activity.basic.SharedPreferencesManager;
import com.talrilia.fund.activity.basic.SystemFundContentActivity;
import com.talrilia.fund.adapter.InforAdapter;
import com.talrilia.fund.com.ApplicationException;
import com.talrilia.fund.com.data.request.SingleInforNoticePackage;
import com.talrilia.fund.com.data.request.SingleInforPackage;
import com.talrilia.fund.data.resolver.impl.EntityData;
import com.talrilia.fund.data.resolver.impl.FundDataContext;
import com.talrilia.fund.event.impl.basic.PostionIml;
import com.talrilia.fund.util.LogUtils;
import com.talrilia.fund.util.ToastBasic;
import com.talrilia.fund.util.Utility;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 个股信息，新闻和公告都在这
 */

public class SingleInformationActivity extends SystemFundContentActivity implements View.OnClickListener,AdapterView.OnItemClickListener{

	public static String TAG = "SingleInformationActivity";
	private Button btzs, btsy, btjl, btzx,btgd;
	private TextView fundNname,fundCode;
	private Button currentButton;
	private Button announcement;
	private Button newsinfor;
	/**
	 * Copied from curFund in setViewsProperty and updateFund; the code is the key sent with every
	 * request.
	 */
	private String cuurentCode,cuurentName;
	private ListViewBasic listinforNews;
	private TextView noContent;
	/**
	 * Announcement page number. It starts at 1, goes back to 1 on every fresh load and rises by
	 * one for each footer tap.
	 */
	private int cuurentPage = 1;
	/**
	 * News page number, kept apart from cuurentPage so that each tab pages on its own.
	 */
	private int currentPageNews = 1;
	/**
	 * Sent as the page size of every request. The scroll listener also uses it as a threshold: the
	 * footer appears only once the last visible row index reaches 20.
	 */
	private int pageSize = 20;
	private static  Button btnMore;
	private static boolean getMoreInProgress = false;
	/**
	 * Footer inflated in initRefreshPage. Its Boolean tag is true after hideFooter hid it and
	 * false after message 1 or 2 brought in data.
	 */
	private View listFoot;
	private RelativeLayout layoutFoot;
	private int lastItem = 0;// 最后可见的item
	/**
	 * True only while a refresh or "more" request is being queued, so that the request methods
	 * skip showDialog(0).
	 */
	private boolean isPullRefresh = false;
	private boolean lockRefresh = false;
	private ProgressBar progressMore;
	private RelativeLayout newslistlayoutbg;
	/**
	 * Second list, bound only by message 7. Its rows index inforData directly, with no header
	 * offset.
	 */
	private ListView listShao;
	private LinearLayout hsvnavll;// 顶部导航
	public  static int morenews = 0;
	public static int morenewsn = 1;
	private int btnHeight=60;
	public ArrayList<String> newsMirror;// 新闻
	public ArrayList<EntityData> moreList;
	/**
	 * Static, so it is shared across instances of this screen. Every adapter built here shows it,
	 * and every reload empties it first.
	 */
	public static ArrayList<EntityData> inforData;
	private InforAdapter inforAdapter;
	private ImageView btnback;
	private ImageView search;
	/**
	 * True from onPause until onResume; onItemClick ignores taps while it is set.
	 */
	private boolean isRquest=false;
	/**
	 * Builds the screen, wires every listener and requests page 1 of news. initRefreshPage must
	 * run before the footer is attached and before the first request, because both dereference
	 * listFoot.
	 */
	@Override
	public void setViewsProperty() {
		setContentView(R.layout.information);
		//底部导航
		btzs = (Button)findViewById(R.id.btzs);
		btzs.setOnClickListener(this);
		btsy = (Button)findViewById(R.id.btsy);
		btsy.setOnClickListener(this);
		btjl = (Button)findViewById(R.id.btjl);
		btjl.setOnClickListener(this);
		btzx = (Button)findViewById(R.id.btzx);
		btzx.setOnClickListener(this);
		btgd = (Button)findViewById(R.id.btgd);
		btgd.setOnClickListener(this);
		
		ToastBasic.initToast(this);
		
		btzs.setBackgroundResource(R.drawable.isubtrend);
		btsy.setBackgroundResource(R.drawable.isbtsy);
		btjl.setBackgroundResource(R.drawable.isbtjl);
		btzx.setBackgroundResource(R.drawable.isubnews_s);
		btgd.setBackgroundResource(R.drawable.iconmore);
		
		// The bottom buttons stay disabled until onResume enables them.
		btzs.setEnabled(false);
		btsy.setEnabled(false);
		btjl.setEnabled(false);
		btzx.setEnabled(false);
		btgd.setEnabled(false);
		newslistlayoutbg = (RelativeLayout) findViewById(R.id.newslistlayoutbg);
		hsvnavll = (LinearLayout)this.findViewById(R.id.topnav);
		DisplayMetrics dm = getResources().getDisplayMetrics(); 
		// Example: a density of 1.5 gives 60 px and a density of 2.0 gives 80 px; the int cast
		// drops any fraction.
		btnHeight = (int) (dm.density * 40); 
		LinearLayout.LayoutParams param =new LinearLayout.LayoutParams(Utility.screenWidth,btnHeight);
		hsvnavll.setLayoutParams(param);
		// The static list can still hold rows from an earlier instance, so it is emptied before
		// this fund loads.
		if(inforData != null){
			inforData.clear();
		}
		FundDataContext fundEntry = curFund;
		// With no current fund, the method returns before any tab, list or request is set up.
		if (fundEntry != null) {
			cuurentCode  = fundEntry.getFundcode();
			cuurentName = fundEntry.getFundname();
			
		}else{
			return ;
		}
		
		announcement = (Button)findViewById(R.id.announcement);
		announcement.setOnClickListener(this);
		newsinfor = (Button)findViewById(R.id.newsinfor);
		// News is the default tab. currentButton records the selected tab and is compared by
		// reference everywhere.
		newsinfor.setSelected(true);
		newsinfor.setOnClickListener(this);
		currentButton = newsinfor;

		listinforNews = (ListViewBasic)this.findViewById(R.id.listSingleInfor);
		listinforNews.setOnScrollListener(listViewOnScrollListener);
		listinforNews.setOnItemClickListener(this);
		// A pull on the list runs GetDataTask, which reloads page 1 of the current tab.
		listinforNews.setOnRefreshListener(new ListViewBasic.OnRefreshListener() {
			@Override
			public void onRefresh() {
				new GetDataTask().execute();
			}
		});
		noContent = (TextView)this.findViewById(R.id.noContent);
		initRefreshPage();
		fundNname = (TextView)this.findViewById(R.id.fundName);
		fundNname.setText(cuurentName);
		fundCode = (TextView)this.findViewById(R.id.fundCode);
		fundCode.setText(cuurentCode);
		btnback = (ImageView)this.findViewById(R.id.btnback);
		btnback.setOnClickListener(this);
		search = (ImageView)findViewById(R.id.searchs);
		search.setOnClickListener(this);
		listShao =(ListView)findViewById(R.id.listShao);
		// Row clicks on the second list open the notice or news detail for
		// inforData.get(position). The news branch also passes fromActivity = 1.
		listShao.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				try{
					if(announcement == currentButton){
						Intent intent = new Intent();
						intent.setClass(SingleInformationActivity.this, NoticeDetailActivity.class);
						EntityData edata = inforData.get(position);
						Bundle bundle = new Bundle();
						bundle.putString("id", edata.getInforNewsId());
						bundle.putInt("pos", position);
						bundle.putSerializable("list", newsMirror);
						intent.putExtras(bundle);
						SingleInformationActivity.this.startActivity(intent);
						SingleInformationActivity.this.overridePendingTransition(
								android.R.anim.fade_in, android.R.anim.fade_out);
					
					}else{
						Intent intent = new Intent();
						intent.setClass(SingleInformationActivity.this, NewsDetailActivity.class);
						EntityData edata = inforData.get(position);
						Bundle bundle = new Bundle();
						bundle.putString("id", edata.getInforNewsId());
						bundle.putInt("pos", position);
						bundle.putInt("fromActivity",1);
						bundle.putSerializable("list", newsMirror);
						intent.putExtras(bundle);
						SingleInformationActivity.this.startActivity(intent);
						SingleInformationActivity.this.overridePendingTransition(
								android.R.anim.fade_in, android.R.anim.fade_out);
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});
		// Removing the footer before adding it keeps the list from holding it twice; any exception
		// from either call is ignored.
		try {
			listinforNews.removeFooterView(listFoot);
			listinforNews.addFooterView(listFoot);
		} catch (Exception e) {
		}
		
		requestGetNews(this.cuurentCode);
		registerFundChange(findViewById(R.id.btnPre));
		registerFundChange(findViewById(R.id.btnNext));
	}
	
	/**
	 * Reloads the current tab for the fund now in curFund. It empties inforData, pushes the empty
	 * list into the old adapter, hides the list and requests page 1 of news or announcements. If
	 * curFund is null, the list stays hidden and nothing is requested.
	 */
	@Override
	public void updateFund() {
		if(inforData != null){
			inforData.clear();
		}
		if(inforData != null && inforAdapter != null){
			inforAdapter.refreshData(inforData);
		}
		// As on a tab switch, the next message 1, 2 or 7 builds an adapter for its own list.
		inforAdapter = null;
		listinforNews.setVisibility(View.GONE);
		FundDataContext fundEntry = curFund;
		if (fundEntry != null) {
			cuurentCode = fundEntry.getFundcode();
			cuurentName = fundEntry.getFundname();
			fundNname.setText(cuurentName);
			fundCode.setText(cuurentCode);
			if(currentButton == newsinfor){
				currentPageNews = 1;
				requestGetNews(this.cuurentCode);
			}else{
				cuurentPage = 1;
				requestGetNotice(this.cuurentCode);
			}
		}
	}
	/**
	 * 刷新
	 */
	private class GetDataTask extends AsyncTask<Void, Void, String[]> {
		/**
		 * Does no work in the background; it returns null only so that the reload in onPostExecute
		 * runs on the UI thread after the refresh callback.
		 */
		@Override
		protected String[] doInBackground(Void... params) {
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			// Set around the request call so that no loading dialog opens during a pull refresh.
			// It can be reset right after, because the request is only queued here.
			isPullRefresh = true;
			listinforNews.getTime();
			if(inforData != null){
				inforData.clear();
			}
			if(currentButton == newsinfor){
				currentPageNews = 1;
				requestGetNews(cuurentCode);
			}else{
				cuurentPage = 1;
				requestGetNotice(cuurentCode);
			}
			isPullRefresh = false;
			super.onPostExecute(result);
		}
	}

	private AbsListView.OnScrollListener listViewOnScrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// Index of the last visible row. Example: first 15 and visible 6 give 20, which
			// reaches pageSize and lets the idle branch below show the footer.
			lastItem = firstVisibleItem + visibleItemCount - 1;
			LogUtils.d(TAG, "lastItem===" + lastItem);
		}
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			LogUtils.d(TAG,"scrollState == OnScrollListener.SCROLL_STATE_IDLE==="+
					(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE));
			// Shows the footer only when scrolling stops past the first page and an adapter
			// exists.
			if (lastItem > 0	&&	inforAdapter != null) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
	                    && lastItem >= pageSize ) {
					morenews = 1;
					showFooter();
				}
			}
			// On the news tab, every scroll-state change shows the footer, whatever the position.
			if(currentButton == newsinfor){
				showFooter();
			}
		}
	};
	/**
	 * 查看更多
	 */
	private View.OnClickListener showMoreData = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Adds one to the current tab's page and requests it with the MORE command, for
			// example page 1 becomes 2. isPullRefresh keeps the dialog closed, because the footer
			// spinner shows progress instead.
			morenews = 1;
			showProgressMore();
			isPullRefresh = true;
			if(currentButton == newsinfor){
				currentPageNews = currentPageNews +1;
				requestGetNewsMore(cuurentCode);
			}else{
				cuurentPage = cuurentPage +1;
				requestGetNoticeMore(cuurentCode);
			}
			isPullRefresh = false;
			showFooter();
		}
	};
	/* 显示加载圈 */
	private void showProgressMore() {
		// Changes the footer button text and shows its spinner; hideProgressMore sets both back.
		btnMore.setText("\u6b63\u5728\u83b7\u53d6\u6570\u636e..");
		progressMore.setVisibility(View.VISIBLE);
	}

	/**
	 * 获取公告数据
	 * 
	 * @param cuurentCodes
	 */
	private void requestGetNotice(String cuurentCodes) {
		// A normal load shows dialog 0; refresh and "more" loads skip it.
		if(!isPullRefresh){
			showDialog(0);
		}
		try {
			listinforNews.removeFooterView(listFoot);
			listinforNews.addFooterView(listFoot);
		} catch (Exception e) {
		}
		try {
			// A footer that hideFooter hid (tag true) becomes visible again for a fresh load.
			// Before any tag is set, the null unboxing throws and the catch skips this step.
			if((Boolean)listFoot.getTag()){
				listFoot.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// First-page announcement request: the fund code, cuurentPage and pageSize.
		SingleInforNoticePackage su = new SingleInforNoticePackage(
				R.string.COMMAND_SINGLENOTICE,cuurentCodes,cuurentPage,pageSize);
		addRequestToRequestCache(su);
	}

	/**
	 * 获取公告更多数据
	 * 
	 * @param cuurentCodes
	 */
	private void requestGetNoticeMore(String cuurentCodes) {
		if(!isPullRefresh){
			showDialog(0);
		}
		try {
			listinforNews.removeFooterView(listFoot);
			listinforNews.addFooterView(listFoot);
		} catch (Exception e) {
		}
		// Same as requestGetNotice, but uses the MORE command and does not touch the footer's
		// visibility.
		SingleInforNoticePackage su = new SingleInforNoticePackage(
				R.string.COMMAND_SINGLENOTICEMORE,cuurentCodes,cuurentPage,pageSize);
		addRequestToRequestCache(su);
	}
	
	/**
	 * 获取新闻数据
	 * 
	 * @param cuurentCodes
	 */
	private void requestGetNews(String cuurentCodes) {
		if(!isPullRefresh){
			showDialog(0);
		}
		try {
			listinforNews.removeFooterView(listFoot);
			listinforNews.addFooterView(listFoot);
		} catch (Exception e) {
		}
		// News request with currentPageNews. Unlike the notice path, it does not check the footer
		// tag.
		SingleInforPackage su = new SingleInforPackage(
				R.string.COMMAND_SINGLEINFOR,cuurentCodes,currentPageNews,pageSize);
		addRequestToRequestCache(su);
	}
	
	/**
	 * 获取新闻更多数据
	 * 
	 * @param cuurentCodes
	 */
	private void requestGetNewsMore(String cuurentCodes) {
		if(!isPullRefresh){
			showDialog(0);
		}
		try {
			listinforNews.removeFooterView(listFoot);
			listinforNews.addFooterView(listFoot);
		} catch (Exception e) {
		}
		// "More" news request for the page the footer button just advanced.
		SingleInforPackage su = new SingleInforPackage(
				R.string.COMMAND_SINGLEINFORMORE,cuurentCodes,currentPageNews,pageSize);
		addRequestToRequestCache(su);
	}

	/* 消息处理 */
	public Handler handlerInfor = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				// msg.what selects the outcome: 1 and 2 are a first page of news or notices, 3 a
				// further page, 5 the last page, 6 no content and 7 data for the second list.
				switch (msg.what) {
				case 1: 
				{	

					closeDialog(0);
					noContent.setVisibility(View.GONE);
					listinforNews.setVisibility(View.VISIBLE);
					listShao.setVisibility(View.GONE);
					// With an empty inforData, this case only closes the dialog and shows the
					// list.
					if (inforData != null
							&& inforData.size() > 0) {
						hideProgressMore();
						listFoot.setTag(false);
						listinforNews.setUpdateTime(System.currentTimeMillis());
						listinforNews.onRefreshComplete();
						// The first page creates an adapter with the news row layout. Later first
						// pages replace its data and jump to position 1, which onItemClick maps to
						// the first data row.
						if(inforAdapter == null){
							inforAdapter = new InforAdapter(SingleInformationActivity.this,
									inforData, listinforNews, R.layout.inforitems);
							listinforNews.setAdapter(inforAdapter);
							inforAdapter.notifyDataSetChanged();
						}else{
							inforAdapter.refreshData(inforData);
							inforAdapter.notifyDataSetChanged();
							listinforNews.setSelection(1);
							
						}

					} 
					break;
				}case 2: {
					// Same flow as case 1, but it builds the adapter with the notice row layout.
					closeDialog(0);
					listinforNews.setVisibility(View.VISIBLE);
					listShao.setVisibility(View.GONE);
					noContent.setVisibility(View.GONE);
					if (inforData != null
							&& inforData.size() > 0) {
						hideProgressMore();
						listFoot.setTag(false);
						listinforNews.setUpdateTime(System.currentTimeMillis());
						listinforNews.onRefreshComplete();
						if(inforAdapter == null){
							inforAdapter = new InforAdapter(SingleInformationActivity.this,
									inforData, listinforNews, R.layout.inforinotictems);
							listinforNews.setAdapter(inforAdapter);
							inforAdapter.notifyDataSetChanged();
						}else{
							inforAdapter.refreshData(inforData);
							inforAdapter.notifyDataSetChanged();
							listinforNews.setSelection(1);
							
						}

					}
					break;
				}
				case 3: {
					// A further page has grown inforData. The existing adapter takes it in, the
					// button text returns and the footer stays shown.
					closeDialog(0);
					if (inforAdapter != null) {
						inforAdapter.refreshData(inforData);
						inforAdapter.notifyDataSetChanged();
					}
					hideProgressMore();
					showFooter();
					break;
				}
				case 5:
					closeDialog(0);
					// A short last page has already been appended to inforData, so the adapter
					// takes it in here as in case 3.
					if (inforAdapter != null) {
						inforAdapter.refreshData(inforData);
					}
					hideProgressMore();
					// hideFooter sets the tag to true, so a later requestGetNotice can show the
					// footer again; the footer is then detached so that no more pages are offered.
					hideFooter();
					try {
						listinforNews.removeFooterView(listFoot);
					} catch (Exception e) {
					}
					break;
				case 6:
					// Nothing to show: both lists are hidden, the empty text is shown and the
					// adapter's data is cleared.
					closeDialog(0);
					try {
						listinforNews.setVisibility(View.GONE);
						listShao.setVisibility(View.GONE);
					} catch (Exception e) {
						e.printStackTrace();
					}
					noContent.setVisibility(View.VISIBLE);
					if(inforAdapter != null){
						inforAdapter.clearData();
					}
					break;
				case 7:
				{
					// Binds the second list instead of listinforNews and leaves both lists'
					// visibility as it is.
					closeDialog(0);
					noContent.setVisibility(View.GONE);
					if (inforData != null	&& inforData.size() > 0) {
						if(inforAdapter == null){
							inforAdapter = new InforAdapter(SingleInformationActivity.this,
									inforData, listShao, R.layout.inforitems);
							listShao.setAdapter(inforAdapter);
							inforAdapter.notifyDataSetChanged();
						}else{
							inforAdapter.refreshData(inforData);
						}inforAdapter.notifyDataSetChanged();
					}
				}
					break;
				
				}
			} catch (Exception e) {
				// Closing the dialog here keeps a failed message from leaving it open.
				closeDialog(0);
				LogUtils.d("geturl", "e.toString==" + e.toString());
				e.printStackTrace();
			}
			super.handleMessage(msg);
		};
	};
	/**
	 * show foot
	 */
	private void showFooter() {
		listFoot.setVisibility(View.VISIBLE);
		// Footer dividers follow the footer: shown here, turned off in hideFooter.
		listinforNews.setFooterDividersEnabled(true);
		LogUtils.d(TAG,"showFooter");
	}

	/**
	 * hide foot
	 */
	private void hideFooter() {
		// The true tag is what requestGetNotice checks to bring the footer back.
		listFoot.setTag(true);
		listFoot.setVisibility(View.GONE);
		listinforNews.setFooterDividersEnabled(false);
	}

	/* 隐藏加载圈 */
	private void hideProgressMore() {
		btnMore.setText("\u67e5\u770b\u66f4\u591a");
		progressMore.setVisibility(View.GONE);
	}

	/* 置空数据 */
	@Override
	public void clearData() {
		
	}
	/* 对象初始化 */
	private void initRefreshPage() {
		// Inflated with no parent, because the list attaches it as a footer later. The button and
		// the whole footer layout both run showMoreData.
		listFoot = LayoutInflater.from(SingleInformationActivity.this).inflate(
				R.layout.list_foot, null);
		layoutFoot = (RelativeLayout) listFoot.findViewById(R.id.layoutListFoot);
		progressMore = (ProgressBar) listFoot.findViewById(R.id.progressMore);
		progressMore.setVisibility(View.GONE);
		btnMore = (Button) listFoot.findViewById(R.id.btnMore);
		btnMore.setText(getString(R.string.btn_more)); // 查看更多
		btnMore.setOnClickListener(showMoreData);
		layoutFoot.setOnClickListener(showMoreData);
		doAdaptiveFooter();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		this.changeNightMode();
		// Enables the bottom buttons that setViewsProperty disabled.
		btzs.setEnabled(true);
		btsy.setEnabled(true);
		btjl.setEnabled(true);
		btzx.setEnabled(true);
		btgd.setEnabled(true);
		// Taps work again once the screen is back in front.
		isRquest = false;
		// Rebinds the shared inforData so the list shows its current contents on return.
		if (inforData != null && inforAdapter != null) {
			inforAdapter.refreshData(inforData);
			inforAdapter.notifyDataSetChanged();
		}
		// The two preference writes run only when isTrace returns false.
		if(!SharedPreferencesManager.isTrace(this))
		{
			SharedPreferencesManager.writeSharedPreferencesUserDate(this);
			SharedPreferencesManager.writeSharedPreferences31(this);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// Blocks row taps from the moment the screen pauses, for example once a detail screen
		// starts.
		isRquest = true;
	}
	
	
	@Override
	public String SetViewOnClickListener() {
		return null;
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return new PostionIml();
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
		try {
			// Tab selection is cleared only for tab clicks, so the case below reselects exactly
			// one tab.
			if(v.getId() == R.id.announcement||v.getId() == R.id.newsinfor){
				announcement.setSelected(false);
				newsinfor.setSelected(false);
			}
			switch (v.getId()) {
			case R.id.btnback:
				finish();
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				break;
			case R.id.searchs:
				moveNextActivity(LocalSearchActivity.class, null,
						Utility.DEFAULT_MOVETYEP);
				break;
			case R.id.newsinfor:
				newsinfor.setSelected(true);
				// Clicking the tab that is already current only reselects it and triggers no
				// reload.
				if(currentButton != newsinfor){
					if(inforData != null && inforData.size()>0){
						inforData.clear();
					}
					if(inforAdapter != null){
						// Dropping the adapter makes the next message 1 build a new one with the
						// news row layout instead of the notice layout.
						inforAdapter = null;
					}
					currentPageNews = 1;
					listinforNews.setVisibility(View.GONE);
					currentButton = newsinfor;
					// A mode of -1 applies the night tab colours and 1 the day colours; any other
					// value leaves them as they are.
					if (Utility.DAYNIGHT_MODE == -1) {
						nightModleNav();
					} else if (Utility.DAYNIGHT_MODE == 1) {
						dayTextColorNav();
					}
					requestGetNews(this.cuurentCode);
				}
				break;
			case R.id.announcement:
				announcement.setSelected(true);
				// Mirrors the news case, with cuurentPage and a notice request, so the next
				// message 2 builds the notice adapter.
				if(currentButton != announcement){
					if(inforData != null && inforData.size()>0){
						inforData.clear();
					}
					if(inforAdapter != null){
						inforAdapter = null;
					}
					cuurentPage = 1;
					listinforNews.setVisibility(View.GONE);
					currentButton = announcement;
					if (Utility.DAYNIGHT_MODE == -1) {
						nightModleNav();
					} else if (Utility.DAYNIGHT_MODE == 1) {
						dayTextColorNav();
					}
					requestGetNotice(this.cuurentCode);
				}
				break;
			case R.id.btzs:
				// Each bottom button opens a sibling fund screen with moveBundle and then finishes
				// this one, so it is not left underneath.
				moveNextActivityAddBundle(SingleActivity.class, moveBundle(),Utility.DEFAULT_MOVETYEP);
				this.finish();
				break;
			case R.id.btsy:
				MobclickAgent.onEvent(this, getString(R.string.onclick_sy));
				moveNextActivityAddBundle(SingleIncomeGuideActivity.class, moveBundle(),Utility.DEFAULT_MOVETYEP);
				this.finish();
				break;
			case R.id.btjl:
				MobclickAgent.onEvent(this, getString(R.string.onclick_jl));
				moveNextActivityAddBundle(SingleFundManagerActivity.class, moveBundle(),Utility.DEFAULT_MOVETYEP);
				this.finish();
				break;
			case R.id.btgd:
				MobclickAgent.onEvent(this, getString(R.string.onclick_gd));
				moveNextActivityAddBundle(SingleMoreActivity.class, moveBundle(),Utility.DEFAULT_MOVETYEP);
				this.finish();
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();

		}
		
	}
	
	
	/**
	 * LisView OnItem点击事件，跳转新闻详情界面或公告详情界面
	 */
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,long id) {
		// Position p maps to inforData index p - 1. Example: position 1 opens inforData.get(0),
		// and position == size opens the last row. Taps are ignored while isRquest is set.
		if(inforData.size()>=position &&!isRquest){
			try{
				Intent intent=new Intent();
				if (announcement == currentButton) {
				intent.setClass(SingleInformationActivity.this, NoticeDetailActivity.class);
				EntityData edata = inforData.get(position-1);
				Bundle bundle = new Bundle();
				bundle.putString("id", edata.getInforNewsId());
				bundle.putInt("pos", position-1);
				bundle.putSerializable("list", newsMirror);
				intent.putExtras(bundle);
				} else {
				intent.setClass(SingleInformationActivity.this, NewsDetailActivity.class);
				EntityData edata = inforData.get(position-1);
				Bundle bundle = new Bundle();
				bundle.putString("id", edata.getInforNewsId());
				bundle.putInt("pos", position-1);
				bundle.putInt("fromActivity",1);
				bundle.putSerializable("list", newsMirror);
				intent.putExtras(bundle);
				}
				startActivity(intent);
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			}catch(Exception e){
				
			}
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// The first back press, or a long press, finishes with a fade and returns true to consume
		// the key; other keys go to the superclass.
		if ((keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
				|| (keyCode == KeyEvent.KEYCODE_BACK && event.isLongPress())) {
			this.finish();
			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
			flag = true;
		}else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
	/** 根据屏幕宽度调整列表底部“查看更多”的布局*/
	private void doAdaptiveFooter() {
		// Pixel sizes by screen width. At 320 or less: footer 33, spinner 20×20 with no margins.
		// At 720 or more: footer 103, spinner 50×50 with a 28 top margin. Between them, for
		// example 480: footer 76 only. Text size 18 is in sp.
		if (Utility.screenWidth <= 320) {
			LinearLayout.LayoutParams layoutParam = (LinearLayout.LayoutParams) layoutFoot
					.getLayoutParams();
			layoutParam.height = 33;
			layoutFoot.setLayoutParams(layoutParam);
			RelativeLayout.LayoutParams progressParam = (RelativeLayout.LayoutParams) progressMore
					.getLayoutParams();
			progressParam.height = 20;
			progressParam.width = 20;
			progressParam.setMargins(0, 0, 0, 0);
			progressMore.setLayoutParams(progressParam);
			RelativeLayout.LayoutParams moreParam = (RelativeLayout.LayoutParams) btnMore
					.getLayoutParams();
			moreParam.setMargins(0, 0, 0, 0);
			btnMore.setLayoutParams(moreParam);
			btnMore.setTextSize(18);

		} else if (Utility.screenWidth >= 720) {
			LinearLayout.LayoutParams layoutParam = (LinearLayout.LayoutParams) layoutFoot
					.getLayoutParams();
			layoutParam.height = 103;
			layoutFoot.setLayoutParams(layoutParam);
			btnMore.setTextSize(18);
			RelativeLayout.LayoutParams progressParam = (RelativeLayout.LayoutParams) progressMore
					.getLayoutParams();
			progressParam.height = 50;
			progressParam.width = 50;
			progressParam.setMargins(0, 28, 0, 0);
			progressMore.setLayoutParams(progressParam);
		} else {
			LinearLayout.LayoutParams layoutParam = (LinearLayout.LayoutParams) layoutFoot
					.getLayoutParams();
			layoutParam.height = 76;
			layoutFoot.setLayoutParams(layoutParam);

		}
	}
	
	private void nightModleNav() {
		// Sets the top bar background's alpha to 130 of 255 in night mode.
		topbar.getBackground().setAlpha(130);
		// The selected tab's text is white; the other tab gets a fixed colour value.
		if (currentButton == newsinfor) {
			newsinfor.setTextColor(getResources().getColor(R.color.white));
		} else {
			newsinfor.setTextColor(-5395027);
		}
		if (currentButton == announcement) {
			announcement.setTextColor(getResources().getColor(R.color.white));
		} else {
			announcement.setTextColor(-5395027);
		}
	}
	
	private void dayTextColorNav() {
		// Day variant: the selected tab is white and the other uses the list name colour.
		if (currentButton == newsinfor) {
			newsinfor.setTextColor(getResources().getColor(R.color.white));
		} else {
			newsinfor.setTextColor(getResources().getColor(
					R.color.color_drgable_listview_name));
		}
		if (currentButton == announcement) {
			announcement.setTextColor(getResources().getColor(R.color.white));
		} else {
			announcement.setTextColor(getResources().getColor(
					R.color.color_drgable_listview_name));
		}
	}
	@Override
	public void nightModeScene() {
		// Applies the night backgrounds to both tabs, the list area, the second list, the top nav
		// and the footer, then recolours the tab text.
		newsinfor.setBackgroundResource(R.layout.yj_newsbtn);
		announcement.setBackgroundResource(R.layout.yj_newsbtn);
		newslistlayoutbg.setBackgroundResource(R.color.color_newslist_itembg_n_yj);
		listShao.setBackgroundResource(R.color.color_newslist_itembg_n_yj);
		hsvnavll.setBackgroundResource(R.drawable.rtbtn_yj);
		nightModleNav();
		listFoot.setBackgroundResource(R.color.color_newslist_itembg_n_yj);
		btnMore.setTextColor(getResources().getColor(R.color.color_night_toptitle));
		
	}

	@Override
	public void dayModeScene() {
		// Day counterpart of nightModeScene. It sets the same views back to day resources and
		// recolours the tab text and footer button.
		newsinfor.setBackgroundResource(R.layout.newsbtnl);
		announcement.setBackgroundResource(R.layout.newsbtnl);
		newslistlayoutbg.setBackgroundResource(R.color.color_newslist_itembg_n);
		listShao.setBackgroundResource(R.color.color_newslist_itembg_n);
		hsvnavll.setBackgroundResource(R.drawable.rtbtn);
		dayTextColorNav();
		listFoot.setBackgroundResource(R.color.color_newslist_itembg_n);
		btnMore.setTextColor(getResources().getColor(R.color.color_content));
	}

}
