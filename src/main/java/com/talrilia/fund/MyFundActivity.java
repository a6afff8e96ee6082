/*
 * Runs the main watch-list screen: one list shows the user's saved open-end, closed-end or
 * money-market funds, switching between two adapters that share the myFundListData list, next to a
 * two-quote carousel, a bottom navigation bar and a pop-up more menu. setViewsProperty builds the
 * views and starts push registration, the stock table load and the carousel request. Each later
 * onResume re-requests quotes for the current fundType through addRequestToRequestCache, except
 * right after creation or a new intent that brought its own request. mHandler applies results:
 * what 1 passes a fund list to loadData, and what 2 repaints the carousel from tempList. fundType,
 * sortType and static flags on this class and Utility tie the lifecycle methods, click handlers
 * and the sort callback together.
 */
package com.talrilia.fund;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.talrilia.fund.activity.basic.SharedPreferencesManager;
import com.talrilia.fund.activity.basic.SystemBasicActivity;
import com.talrilia.fund.adapter.MoneyFundAdapter;
import com.talrilia.fund.adapter.MyAccountAdapter;
import com.talrilia.fund.adapter.OpenCloseFundAdapter;
import com.talrilia.fund.com.ApplicationException;
import com.talrilia.fund.com.CommonUtils;
import com.talrilia.fund.com.data.request.FundDataPackage;
import com.talrilia.fund.com.data.request.MultiSnapShotPackage;
import com.talrilia.fund.com.data.request.MyGoodsListPackage;
import com.talrilia.fund.data.entity.AccountData;
import com.talrilia.fund.data.resolver.impl.FundComparator;
import com.talrilia.fund.data.resolver.impl.FundDataContext;
import com.talrilia.fund.data.resolver.impl.MyAccountListContext;
import com.talrilia.fund.data.resolver.impl.StockDataContext;
import com.talrilia.fund.event.impl.basic.MyFundEventImpl;
import com.talrilia.fund.image.basic.ImageUtil;
import com.talrilia.fund.listener.SortListener;
import com.talrilia.fund.network.CheckNetwork3gwap;
import com.talrilia.fund.pushHuaWei.NotificationUtilFund;
import com.talrilia.fund.pushHuaWei.SharedPrefHelper;
import com.talrilia.fund.search.StockBaseInfoTableUtil;
import com.talrilia.fund.util.LogUtils;
import com.talrilia.fund.util.Utility;
import com.talrilia.ui.component.SlidableListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Serves as the click listener for every tab and navigation icon, as the SortListener the adapters
 * call through sort, and as the item listener that opens a single fund.
 */
public class MyFundActivity extends SystemBasicActivity implements View.OnClickListener, SortListener ,AdapterView.OnItemClickListener {
 
	public static boolean isSendDeviced = true;
	/**
	 * Selected tab, shared statically: 0 is closed-end, 1 open-end, 2 money-market, and 4 while
	 * the account book screen is open. getFundDataPackage, emptyTextShow, loadData and
	 * showToastTip all switch on it.
	 */
	public static int fundType;
	/**
	 * Process-wide guard: only the first setViewsProperty in a process shows the loading toast,
	 * runs userRemark and starts the stock base info thread.
	 */
	public static boolean isInit = false;
	public static final int MSG_TOKEN = 0;
	/**
	 * Set at the end of setViewsProperty, so getInstance returns null before the first screen is
	 * built.
	 */
	private static MyFundActivity myFundActivity;
	private FundDataPackage fp;
	private MoneyFundAdapter moneyFundAdapter;
	private OpenCloseFundAdapter openCloseFundAdapter;
	private MyAccountAdapter myAccountAdadpter;
	private RelativeLayout mainLayout;
	private RelativeLayout guideFundLayout;
	/**
	 * Set true by setViewsProperty, and by onNewIntent when the intent carries a request, so the
	 * next onResume skips its own refresh once and then clears it.
	 */
	private boolean isInitRequest;//是否初始化的请求
	private RelativeLayout errorLayout;//数据请求失败布局
	/**
	 * The same list object is handed to both adapters, so clearing it empties whichever one is
	 * bound. fillListView may null it, and loadData then creates a new list and rebinds it with
	 * setitems.
	 */
	private List<FundDataContext> myFundListData;
	private SlidableListView myFundList;
	private Toast toast;
	private Toast listToast;
	private TextView emptyTv;
	/**
	 * Set by onItemClick and cleared only in onResume, so a single fund can be opened once per
	 * visit to this screen.
	 */
	private boolean isItemClick;//防止快速被点击
	private Button edite;// 编辑按钮
	private Button open;// 开放式
	private Button currency;// 货币式
	private Button closed;// 封闭式
	private Button account;// 账本
	protected RelativeLayout pmd;// 轮播
	protected RelativeLayout pmdLeftLayout;// 轮播 左右按钮 以及指示
	protected RelativeLayout pmdRightLayout;// 轮播 左右按钮 以及指示
	/**
	 * Toggle for the more button: true means the next tap leaves the menu open, false means it
	 * closes it. onResume and the my button reset it to true.
	 */
	public static  boolean isRepeatClick = false;// 是否重复按
	/**
	 * Holds 0, 1 or 2 while fundType is 4, so onResume can restore the tab that was active before
	 * the account book opened.
	 */
	private int lastFundType ;// 用于记录，从自选基金帐本出来时所需切换 至 原来的某个类型
	/**
	 * Second key handed to FundComparator together with sortType when loadData sorts.
	 */
	private int  requestType ;// 排序请求类型
	private ImageView search,btmy, btvalue, btnews,btcom,btmorenews,btmoreset,btmore ;
   public FrameLayout viewmode;//切换日夜间使用半透明居然布局
   private int alpha = 180;
   CookieManager cookieManager = null;
   
	public static LinearLayout moreMenu;
	public static LinearLayout bottomMenu;//底部menu
	public static boolean isShowMoreMenu = false;
	public static boolean isMoveToMyFund = true;
	RelativeLayout topbar;
	LinearLayout subtopbar;
	@Override
	public void setViewsProperty() {
		setContentView(R.layout.myfund);
		isMainActive = true;
		topbar = (RelativeLayout) findViewById(R.id.topbar);
		subtopbar = (LinearLayout) findViewById(R.id.subtopbar);
		search = (ImageView) findViewById(R.id.searchs);
		search.setOnClickListener(this);
		edite = (Button) findViewById(R.id.edite);
		toast = Toast.makeText(this, "数据获取中...", Toast.LENGTH_SHORT);
		edite.setOnClickListener(this);
		open = (Button) findViewById(R.id.open);
		open.setOnClickListener(this);
		open.setSelected(true);
		errorLayout = (RelativeLayout) findViewById(R.id.errorLayout);
		errorLayout.setOnClickListener(refreshLintener);
		currency = (Button) findViewById(R.id.currency);
		currency.setOnClickListener(this);
		account = (Button) findViewById(R.id.account);
		account.setOnClickListener(this);
		closed = (Button) findViewById(R.id.closed);
		closed.setOnClickListener(this);
		btmy = (ImageView) findViewById(R.id.btmy);
		btmy.setOnClickListener(this);
		btvalue = (ImageView) findViewById(R.id.btvalue);
		btvalue.setOnClickListener(this);
		btnews = (ImageView) findViewById(R.id.btnews);
		btnews.setOnClickListener(this);
		btcom = (ImageView) findViewById(R.id.btcom);
		btcom.setOnClickListener(this);
		btmore = (ImageView) findViewById(R.id.btmore);
		btmore.setOnClickListener(this);
		viewmode=(FrameLayout)findViewById(R.id.viewmode);
		btmy.setBackgroundResource(R.drawable.iconmy_s);
		btvalue.setBackgroundResource(R.drawable.iconvalue);
		btnews.setBackgroundResource(R.drawable.iconnews);
		btcom.setBackgroundResource(R.drawable.iconcom);
		btmore.setBackgroundResource(R.drawable.iconmore);
		if (myFundListData != null) {
			myFundListData.clear();
		}else {
			myFundListData=new ArrayList<FundDataContext>();
		}

		// The bottom icons stay disabled from here until onResume enables them again.
		btmy.setEnabled(false);
		btvalue.setEnabled(false);
		btnews.setEnabled(false);
		btcom.setEnabled(false);
		btmore.setEnabled(false);
		
		Utility.initDeviceInfo(this);
		SharedPrefHelper.init(this);

	       JPushInterface.init(this);

	        // The push registration id becomes Utility.tmid. It is stored as deviceToken only when
	        // it is not empty.
	        Utility.tmid = JPushInterface.getRegistrationID(this);
	       
			
			if (!CommonUtils.isNull(Utility.tmid)) {
				SharedPrefHelper.putString("deviceToken", Utility.tmid);
			}
		Utility.isOpenPush = SharedPreferencesManager.readNewsPushFlag(this);
		Utility.isOpenZbfhPush = SharedPreferencesManager.readZbfhPushFlag(this);
		NotificationUtilFund.isOpenPushAlert = SharedPreferencesManager.readPushAlertFlag(this);
        
        // The push settings request runs on a background thread. Its second value is enabled or
        // disabled according to the saved news push flag, and the other two are always enabled.
        if(Utility.tmid != null){
        	new Thread(new Runnable() {
				@Override
				public void run() {
					if(Utility.isOpenPush){
						Utility.requestPush(Utility.tmid,"enabled", "enabled", "enabled");
					}else{
						Utility.requestPush(Utility.tmid,"enabled", "disabled", "enabled");
					}
				}
			}).start();
        }
       
		SharedPreferences share = getSharedPreferences("P_INIT",
				Activity.MODE_PRIVATE);
		// IS_INIT defaults to true. The first run stores the text "null" under FundBaseInfo_STR
		// and then writes IS_INIT false, so later launches skip this block.
		boolean isinit = share.getBoolean("IS_INIT", true);
		
		if (isinit) {
			SharedPreferences sp = getSharedPreferences("FundBaseInfo_STR",
					Activity.MODE_PRIVATE);
			sp.edit().putString("FundBaseInfo_STR", "null").commit();

			share.edit().putBoolean("IS_INIT", false).commit();
		}

		// Runs once per process because the static isInit is set true at the end of the block.
		if (!isInit) {

			toast.show();
			userRemark();
			//为主界面股票列表分配空间;
			new Thread(new Runnable() {

				@Override
				public void run() {
					StockBaseInfoTableUtil stockBaseInfo = new StockBaseInfoTableUtil(MyFundActivity.this);
					stockBaseInfo.init();
					stockBaseInfo.updateStockBaseInfoFromService();
				} 
			}).start();
			isInit = true;
		}
	
		myFundList = (SlidableListView) findViewById(R.id.myfundlist);
		openCloseFundAdapter = new OpenCloseFundAdapter(this, myFundListData,myFundList);
		openCloseFundAdapter.setSortListener(this);
		moneyFundAdapter = new MoneyFundAdapter(this, myFundListData,myFundList);
		moneyFundAdapter.setSortListener(this);
 
		myFundList.setAdapter(openCloseFundAdapter);
		
		emptyTv = (TextView) findViewById(R.id.emptyText);
		// Starts on the open-end tab, which matches open being selected above and
		// openCloseFundAdapter being bound to the list.
		fundType = 1;
		toast = Toast.makeText(this, "数据获取中...", Toast.LENGTH_SHORT);

		// Without a request from the intent the empty-state text shows until data arrives.
		if (initRequest == null) {
			emptyTextShow();
		}
		mainLayout = (RelativeLayout)this.findViewById(R.id.mainLayout);
		guideFundLayout = (RelativeLayout)this.findViewById(R.id.guideFundLayout);
		mainLayout.setVisibility(View.VISIBLE);
		guideFundLayout.setVisibility(View.GONE);
		guideFundLayout.setOnClickListener(btnListener);
		// The guide overlay replaces the main layout once: guideMyStockType is reset to -1 here,
		// and tapping the overlay runs btnListener to bring the main layout back.
		if (Utility.guideMyStockType == 1) {
			Utility.guideMyStockType = -1;
			mainLayout.setVisibility(View.GONE);
			guideFundLayout.setVisibility(View.VISIBLE);
		}
		//首页轮播
		initcommonpmd();
		
		// pmd is only assigned inside initcommonpmd, so the carousel sizing must follow that call.
		// Its width is the screen width and its height is Utility.heightPMD.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				Utility.screenWidth, Utility.heightPMD);
		pmd.setLayoutParams(params);
		
		myFundList.setOnItemClickListener(this);
		// Makes the onResume that follows creation skip its refresh.
		isInitRequest = true;
		myFundActivity = this;
		
		CheckNetwork3gwap net3wap=new CheckNetwork3gwap(this,Utility.phoneMgr);
		net3wap.startCheck();
		//set screen type
		setScreenType();
		//set morebar and refresh ui
		setMoreMenu();
		
		// Unless isMoveToMyFund is set, the saved start-screen choice opens another screen at
		// once: 0 and 3 open News, 2 opens LatestNetActivity and 4 opens FundGradeActivity. A
		// value of 1, or any other value, stays on this screen.
		Utility.mainFlag = SharedPreferencesManager.readMainActivitySet(this);
		if(!isMoveToMyFund){
			switch(Utility.mainFlag){
			case 0:
				moveNextActivity(News.class, null, Utility.DEFAULT_MOVETYEP);
				break;
			case 1:
				break;	
			case 2:
				moveNextActivity(LatestNetActivity.class, null, Utility.DEFAULT_MOVETYEP);
				break;
			case 3:
				moveNextActivity(News.class, null, Utility.DEFAULT_MOVETYEP);
				break;
			case 4:
				moveNextActivity(FundGradeActivity.class, null, Utility.DEFAULT_MOVETYEP);
				break;
			default: 
				break;
			}
		}	
	}
	
	
	/**
	 * 初始化轮播
	 */
	public void initcommonpmd() {
		pmd = (RelativeLayout) findViewById(R.id.pmd);
		pmdLeftLayout = (RelativeLayout) findViewById(R.id.pmdLeftLayout);
		pmdRightLayout = (RelativeLayout) findViewById(R.id.pmdRightLayout);
		priceH = (TextView)findViewById(R.id.markPriceH);
		riseH = (TextView)findViewById(R.id.markRiseH);
		priceS = (TextView)findViewById(R.id.markPriceS);
		riseS = (TextView)findViewById(R.id.markRiseS);
		
		// Builds the carousel quote request on a background thread. A failure while building it is
		// only printed, and the labels are filled when mHandler receives what 2.
		new Thread(new Runnable() {
			public void run() {
				try {
					MultiSnapShotPackage pp = new MultiSnapShotPackage(
							R.string.COMMAND_PMD_MARK, "2318,2185", 0, 1);
					pp.setNeedRefresh(true);
					MyFundActivity.this.addRequestToRequestCache(pp);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	
	public static MyFundActivity getInstance(){
		return myFundActivity;
		
	}
	

	/**
	 * The running main screen brought back: the request the intent brings is sent once, and the
	 * onResume after it sends none of its own, as after onCreate.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Cleared before getInitBundle so that a request left over from an earlier intent does not
		// count for this one.
		initRequest = null;
		getInitBundle(intent);
		isInitRequest = initRequest != null;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Allows one fund click again after returning to the screen.
		isItemClick = false;
		MobclickAgent.onResume(this);
		changeNightMode();
		//回到首页后恢复底部菜单点击
		btmy.setEnabled(true);
		btvalue.setEnabled(true);
		btnews.setEnabled(true);
		btcom.setEnabled(true);
		btmore.setEnabled(true);
		// btmorenews and btmoreset are assigned in setMoreMenu, so this depends on
		// setViewsProperty having run first.
		btmorenews.setEnabled(true);
		btmoreset.setEnabled(true);
		isRepeatClick = true;
		// Hides the more menu, shows the my icon as selected and the more icon as unselected.
		setMoreMenuVisibility(false, true, false);
		
		// Any sort chosen on an earlier visit is dropped, so the reload comes back unsorted and
		// both adapters are reset.
		sortType = -1;
		resetlist();
		Utility.PhoneStatBoo = true;
		//切换上次 查看帐本的类型
		if (fundType==4) {
			// 滞留于原来的开放、封闭、货币 按钮
			  fundType = lastFundType ;
			  // Coming back from the account book. For example, money-market (2) was active and
			  // account was tapped, so lastFundType is 2 and fundType is 4. Here fundType becomes
			  // 2 again, currency is selected and account is deselected.
			  if (fundType==1) {
				  open.setSelected(true);
			  }else if(fundType==0){
				  closed.setSelected(true);
			  }else if(fundType==2){
				  currency.setSelected(true);
			  }
			  
	        account.setSelected(false);
		}
		
		if (!isInitRequest) {
			LogUtils.d("fund","myFundActivity onResume request......");
			// When Utility.isGetGoodsBoo is set, the user's goods list is requested instead of
			// fund quotes, but only if a user is logged in. The flag is cleared in both cases.
			if (Utility.isGetGoodsBoo) {//基金新用户列表
				if(Utility.ISCONNECTED){
					showDialog(0);
				}
				if(Utility.userinfo != null){
					MyGoodsListPackage mp = new MyGoodsListPackage(
							R.string.COMMAND_GET_MYGOODS, Utility.userinfo.getUserid());
					addRequestToRequestCache(mp);
				}else{
					closeDialog(0);
				}
				Utility.isGetGoodsBoo = false;
			} else {
				// Shows the cached list for the tab through fillListView first, then sends the
				// request for fresh quotes. With no saved codes, the empty text is shown instead.
				fp = getFundDataPackage();
				if (fp != null && !CommonUtils.isNull(fp.getCodeStr())) {
					if(Utility.ISCONNECTED){
						showDialog(0);
					}
					fillListView();
					addRequestToRequestCache(fp);
				} else {
					emptyTextShow();
					if (myFundListData != null) {
						myFundListData.clear();
					} 
				}
			}
		} else {
			isInitRequest = false;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// ISCONNECTED is true after any pause and false after onDestroy. onResume shows its
		// progress dialog only while it is true.
		Utility.ISCONNECTED = true;
	}
	
	@Override
	protected void onStop() {
		super.onStop();

		// Saves the fund lists and latest net values each time the screen stops being visible.
		Utility.getInstance().saveMyFund(this);
		Utility.getInstance().saveLatestNetNavg(this);
	}
	
	private void emptyTextShow(){
		myFundList.setVisibility(View.GONE);
		emptyTv.setVisibility(View.VISIBLE);
		String text = "";
		// The tab name is inserted into the sentence. For example, fundType 2 gives "您还没有添加货币式基金".
		// For fundType 4 the name is empty.
		if(1==fundType){
			text = "开放式";
		}else if(fundType == 0){
			text = "封闭式";
		}else if(2 == fundType){
			text = "货币式";
		} 
		emptyTv.setText("您还没有添加"+text+"基金");
	}

	

	public FundDataPackage getFundDataPackage() {
		FundDataPackage fp = null;
		String codeStr = null;
		// Picks the code vector for the tab and joins it with Utility.getFundStr. fundType 4, any
		// other value, or an empty code string leaves fp null, and callers treat null as having no
		// funds.
		switch (fundType) {
			case 0:
				codeStr = Utility.getFundStr(Utility.getInstance().closeFundVector);
				break;
			case 1:
				codeStr = Utility.getFundStr(Utility.getInstance().openFundVector);
				break;
			case 2:
				codeStr = Utility.getFundStr(Utility.getInstance().moneyFundVector);  
				break;
			default:
				break;
		}
		if (!CommonUtils.isNull(codeStr)) {
			fp = new FundDataPackage(R.string.COMMAND_MY_FUND,
					codeStr);
		}
		return fp;
	}

	@Override
	public String SetViewOnClickListener() {
		return null;
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return new MyFundEventImpl();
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
		return true;
	}
 
	@Override
    public void onClick(View v) {
		
 
		// Tapping any tab clears the highlight on the three fund tabs. The account button is
		// deselected only by onResume.
		if (v.getId() == R.id.open || v.getId() == R.id.closed
				|| v.getId() == R.id.currency || v.getId() == R.id.account) {
			//选择时，取消 切换至帐本时的高亮选择状态
			open.setSelected(false);
			currency.setSelected(false);
			closed.setSelected(false);
		}
		switch (v.getId()) {
		
		case R.id.add_fund:
			// Shows the login prompt only when there is no user, or when the user's state is -1.
			if (Utility.userinfo == null || Utility.userinfo.getState() == -1) {
				alertNoLoginDialog();
			} 
			break;
		case R.id.searchs:
			moveNextActivity(LocalSearchActivity.class, null, Utility.DEFAULT_MOVETYEP);
			break;
		case R.id.morebtnews:
			setMoreMenuVisibility(false, false, true);
			moveNextActivity(FundTradeActivity.class, null, Utility.DEFAULT_MOVETYEP);
			break;
		case R.id.morebtset:
			setMoreMenuVisibility(false, false, true);
			moveNextActivity(MoreActivity.class, null, Utility.DEFAULT_MOVETYEP);
			break;
		case R.id.btmy:
			isRepeatClick = true;
			setMoreMenuVisibility(false, true, false);
			break;
		case R.id.btvalue:
			moveNextActivity(LatestNetActivity.class, null, Utility.DEFAULT_MOVETYEP);
			break;
		case R.id.btnews:
			moveNextActivity(News.class, null, Utility.DEFAULT_MOVETYEP);
			break;
		case R.id.btcom:
			moveNextActivity(FundGradeActivity.class, null, Utility.DEFAULT_MOVETYEP);
			break;
		case R.id.btmore:
			// Opens the menu and highlights more. If the toggle shows the menu was already open,
			// it closes it and highlights my again. For example, the first tap after onResume
			// opens the menu and the second tap closes it.
			setMoreMenuVisibility(true, false, true);
			if (isRepeatClick) {
				isRepeatClick = false;
				moreMenu.setVisibility(View.VISIBLE);
			} else {
				isRepeatClick = true;
				moreMenu.setVisibility(View.GONE);
				setMoreMenuVisibility(false, true, false);
			}
			break;
		case R.id.edite:// 用户自选基金编辑器
			MobclickAgent.onEvent(this, getString(R.string.onclick_MyFund_edite));
			moveNextActivity(MyFundEditActivity.class, null, Utility.DEFAULT_MOVETYEP);
			break;
		case R.id.open:// 开放式
			
			// Tapping the current tab again only reselects it and drops the sort. A change of tab
			// clears the shared list, resets and rebinds the adapter, shows cached data through
			// loadData(null) and sends the request for fresh quotes.
			sortType = -1;
			open.setSelected(true);

			//不重复点击
			if (fundType != 1) {
				errorLayout.setVisibility(View.GONE);
				myFundList.setVisibility(View.VISIBLE);
				edite.setVisibility(View.VISIBLE);
				// The same adapter serves open-end and closed-end funds. This flag is true here
				// and false on the closed tab, which also calls setBuyPledgeShow(false).
				openCloseFundAdapter.setisShow_buy_pledge(true);
				fundType = 1;
				fp = getFundDataPackage();
				if (myFundListData != null) {
					myFundListData.clear();
				}
		
				openCloseFundAdapter.reset();
				myFundList.setAdapter(openCloseFundAdapter);
				openCloseFundAdapter.removeAll();// 解绑
				if (fp != null && !CommonUtils.isNull(fp.getCodeStr())) {
					loadData(null);
					showDialog(0);
					addRequestToRequestCache(fp);
				} else {
					emptyTextShow();
				}
			}
			break;
			
			
		case R.id.closed:// 封闭式
			sortType = -1;
			closed.setSelected(true);
			if (fundType != 0) {
				errorLayout.setVisibility(View.GONE);
				myFundList.setVisibility(View.VISIBLE);
				openCloseFundAdapter.setisShow_buy_pledge(false);
				edite.setVisibility(View.VISIBLE);
				fundType = 0;
				fp = getFundDataPackage();
				if (myFundListData != null) {
					myFundListData.clear();
				}
				openCloseFundAdapter.reset();
				myFundList.setAdapter(openCloseFundAdapter);
				openCloseFundAdapter.removeAll();// 解绑
				if (fp != null && !CommonUtils.isNull(fp.getCodeStr())) {
					loadData(null);
					showDialog(0);
					addRequestToRequestCache(fp);
				} else {
					emptyTextShow();
				}
				openCloseFundAdapter.setBuyPledgeShow(false);

			}
			break;
			
			
		case R.id.currency:// 货币式
			sortType = -1;
			currency.setSelected(true);
			if (fundType != 2) {
				myFundList.setVisibility(View.VISIBLE);
				errorLayout.setVisibility(View.GONE);
				edite.setVisibility(View.VISIBLE);
				fundType = 2;
				fp = getFundDataPackage();
				if (myFundListData != null) {
					myFundListData.clear();
				}
				// The money-market tab uses its own adapter, which is reset and bound to the same
				// shared list.
				moneyFundAdapter.reset();
				myFundList.setAdapter(moneyFundAdapter);
				moneyFundAdapter.removeAll();// 解绑
				if (fp != null && !CommonUtils.isNull(fp.getCodeStr())) {
					loadData(null);
					showDialog(0);
					addRequestToRequestCache(fp);
				} else {
					emptyTextShow();
				}
			}
			break;
			
			
		case R.id.account: // 账本
			account.setSelected(true);
			
			// Remembers the fund tab so onResume can return to it, and marks fundType 4 while the
			// account book is shown.
			lastFundType = fundType;// 记住上次 所在id （ 开放、封闭、货币）
			fundType = 4;// 自定义 帐本 4
			MobclickAgent.onEvent(this, "onclick_zb"); //统计自选基金账本
			moveNextActivity(ZhangBenWebManagerActivity.class, null, Utility.DEFAULT_MOVETYEP);
			break;
			
		case R.id.manager: // 理财助手
			// A logged-in user opens the account book screen with type "2". Anyone else is sent to
			// login.
			if (Utility.userinfo != null) {
				Intent intent = new Intent(this, ZhangBenWebManagerActivity.class);
				intent.putExtra("type", "2");
				startActivity(intent);

			} else {
				moveNextActivity(LoginActivity.class, null, Utility.DEFAULT_MOVETYEP);
			}

			break;
			
			
		default:
			break;
		}
	}
	
	

	private void initAdapterData(){
		
		ArrayList<MyAccountListContext> mList = getInitAdapteList();
		if(mList != null && !mList.isEmpty()){
			fillData(mList);
		}
		
		myAccountAdadpter.setItem(AccountData.getAllData());
		 
		myAccountAdadpter.notifyDataSetChanged();
	}
	
	 
	
	
	
	private void fillData(ArrayList<MyAccountListContext> mList){
		List<MyAccountListContext> list = new ArrayList<MyAccountListContext>();
		for(int i = 0,len = mList.size();i<len;i++){
			MyAccountListContext mal = mList.get(i);
			list.add(mal);
			
			if(i == 0){
				AccountData.composerss[0] = list.toArray();
				list = new ArrayList<MyAccountListContext>();
			}
		}
		
		AccountData.composerss[1] = list.toArray();
			
		 
	}
	
	private ArrayList<MyAccountListContext> getInitAdapteList(){
		int counts = 10;
		ArrayList<MyAccountListContext> mList = new ArrayList<MyAccountListContext>(counts);
		for(int i = 0;i < counts;i++ ){
			MyAccountListContext context = new MyAccountListContext();
			//基金简称
			context.setFundName("华夏成长混合");
			//基金代码
			context.setFundCode("000001");
			//基金净值
			context.setFundValue("1.013"); 
			//日收益
			if(i == 3){
				context.setFundDayEarnRate("4.17%");
			}else{
				context.setFundDayEarnRate("-1.17%");
			}
			//本金
			context.setPrincipal("1000");
			//市值
			context.setMarketValue("1000");
			//总收益
			   context.setTotlaIncome("100");
			//总收益率
			context.setTotalIncomeRate("100%");
			//持有份数
			context.setHoldPortio("200.32");
			//可卖份数
			context.setSellPortio("234.32");
			//现金分红	
			context.setCashCutMelon("342354.12");
			//是否有更多信息
			if(i == 1){
				context.setHaveMelon(true);
			}else{
				context.setHaveMelon(false);
			}
			
			//添加到list
			mList.add(context);
		}
	 
		return mList;
	}
	
	
	/**
	 * Runs on the main thread. A message with what 1 carries a fund list in obj, or null when
	 * fillListView posts it; loadData shows it and the progress dialog closes. A message with what
	 * 2 redraws the carousel.
	 */
	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			
			case 1:
				List<FundDataContext> mList = (ArrayList<FundDataContext>) msg.obj;
				loadData(mList);
				closeDialog(0);
				break;
			case 2:
				// 更新轮播中的指数行情
				for (int ii = 0; ii < tempList.size(); ii++) {
					StockDataContext sdc = tempList.get(ii);
					String stockCode = sdc.getAttributeByID(3);
					String price = sdc.getAttributeByID(5);
					String rise = sdc.getAttributeByID(6);
					String markup = sdc.getAttributeByID(7);
					if (rise == null || "".equals(rise)) {
						rise = "--";
					}
					if (markup == null || "".equals(markup)) {
						markup = "--";
					} else {
						markup = markup + "%";
					}
					if (stockCode.equals("000001")) {
						priceH.setTextColor(ImageUtil.utilFuncGetPriceColor(price));
						priceH.setText(ImageUtil.utilFuncGetPriceValue(price));
						
						riseH.setTextColor(ImageUtil.utilFuncGetPriceColor(price));
						riseH.setText(rise);
					} else{
						priceS.setTextColor(ImageUtil.utilFuncGetPriceColor(price));
						priceS.setText(ImageUtil.utilFuncGetPriceValue(price));
						
						riseS.setTextColor(ImageUtil.utilFuncGetPriceColor(price));
						riseS.setText(rise);
					}
				}
				break;
			}

		}
	};
	
	TextView priceH = null;
	TextView riseH = null;
	TextView priceS = null;
	TextView riseS = null;
	public List<StockDataContext> tempList = new ArrayList<StockDataContext>();
	
	private void userRemark() {
		// Reads the stored flag before saving it, so remarkTimer runs according to the state left
		// by the previous launch.
		boolean isShowRemarkDialog = Utility.getUserRemarkFlag(this);
		if (isShowRemarkDialog) {
			Utility.remarkTimer();
		}
		Utility.saveUserRemarkFlag(this);
	}
	
	
	private void softNotice() {
		String softNoticeTag = Utility.getSoftNotice(this);
		if ("0".equals(softNoticeTag)) {
			Message m = new Message();
			m.what = 100;
			msgHandler.sendMessage(m);
		}
	}
	
	Handler msgHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 100:
					softNoticeDialog();
					break;
				}
			} catch (Exception e) {
			}
			super.handleMessage(msg);
		}
	};
	/**
	 * Confirming stores the notice as seen and keeps the app open. Cancelling closes the dialog
	 * and finishes this activity.
	 */
	protected void softNoticeDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(R.string.softnotice);
		builder.setTitle(R.string.softnoticetitle);
		builder.setPositiveButton(R.string.softnoticeconfirm, softNoticePositiveButtonListener);
		builder.setNegativeButton(R.string.softnoticecancel, softNoticeNegativeButtonListener);
		builder.create().show();
	}
	
	public DialogInterface.OnClickListener softNoticePositiveButtonListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which){
			Utility.saveSoftNotice(MyFundActivity.this);
			dialog.dismiss();
		}
	};
	public DialogInterface.OnClickListener softNoticeNegativeButtonListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which){
			dialog.dismiss();
			finish();
		}
	};
	
	// 收到推送token后向服务器提交推送设置
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_TOKEN:
				// The news push flag is read again from preferences, so a change made since
				// startup is used. An empty token sends nothing. The account book push is sent
				// only when Utility.isZbfhPush is set and a user is logged in, with 1 when it is
				// enabled and 0 when it is disabled.
				String tokenTmid = msg.obj.toString();
				Utility.isOpenPush = SharedPreferencesManager.readNewsPushFlag(MyFundActivity.this);
				if (!Utility.isNull(tokenTmid)) {
					if (Utility.isOpenPush) {
						Utility.requestPush(tokenTmid, "enabled", "enabled", "enabled");
					} else {
						Utility.requestPush(tokenTmid, "enabled", "disabled", "enabled");
					}
					if (Utility.isZbfhPush) {
						if (Utility.isOpenZbfhPush) {
							if (Utility.userinfo != null) {
								Utility.requestHuaWeiZBFHPush(Utility.userinfo.getUserid(),
										Utility.userinfo.getUsername(), tokenTmid, 1);
							}
						} else {
							if (Utility.userinfo != null) {
								Utility.requestHuaWeiZBFHPush(Utility.userinfo.getUserid(),
										Utility.userinfo.getUsername(), tokenTmid, 0);
							}
						}
					}
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	/**
	 * 初始加载
	 * 
	 * @param mList
	 */
	private void loadData(List<FundDataContext> mList) {
		boolean isShowTop = true;
		// Given no list, falls back to the cached list for the current tab when there are saved
		// codes. Without saved codes it shows the empty text and clears the shared list, and
		// nothing more is drawn.
		if (mList == null || mList.isEmpty()) {
			FundDataPackage fptemp = getFundDataPackage();
			if (fptemp != null && !CommonUtils.isNull(fptemp.getCodeStr())) {
				mList = Utility.getInstance().getFundDataList(fundType);
				isShowTop = false;
			} else {
				emptyTextShow();

				if (myFundListData != null) {
					myFundListData.clear();
				}
			}
		}
		// isShowTop stays true only for a list passed in by the caller, so the "updated" toast
		// appears for fresh results but not for cached ones.
		if (mList != null && !mList.isEmpty()) {
			myFundList.setVisibility(View.VISIBLE);
			emptyTv.setVisibility(View.GONE);
			emptyTv.setText("");
		
			// Sorting happens here on arrival. sort only stores the keys and re-requests the data,
			// and -1 keeps server order.
			if (sortType != -1) {
				Collections.sort(mList, new FundComparator(sortType,requestType));
			}
			if (myFundListData == null) {
				myFundListData = new ArrayList<FundDataContext>();
			}
			myFundListData.clear();
			myFundListData.addAll(mList);
			// Tabs 0 and 1 fill openCloseFundAdapter and tab 2 fills moneyFundAdapter. An adapter
			// is created here only if setViewsProperty has not made one.
			if (1 == fundType || fundType == 0) {
				if (openCloseFundAdapter == null) {
					openCloseFundAdapter = new OpenCloseFundAdapter(this, myFundListData);
					openCloseFundAdapter.setSortListener(this);
				} else {
					openCloseFundAdapter.setitems(myFundListData);
				}
				openCloseFundAdapter.notifyDataSetChanged();
				if (isShowTop) {
					showToastTip(fundType);
				}
			} else if (2 == fundType) {
				if (moneyFundAdapter == null) {
					moneyFundAdapter = new MoneyFundAdapter(this, myFundListData);
					moneyFundAdapter.setSortListener(this);
				} else {
					moneyFundAdapter.setitems(myFundListData);
				}
				moneyFundAdapter.notifyDataSetChanged();
				if (isShowTop) {
					showToastTip(fundType);
				}
			}
		}
	}
	
	View.OnClickListener btnListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Tapping the guide overlay hides it and shows the main layout.
			if (v.getId() == R.id.guideFundLayout) {
				mainLayout.setVisibility(View.VISIBLE);
				guideFundLayout.setVisibility(View.GONE);
			}
		}
	};
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag=false;
		// Only the first event of a back press opens the exit dialog and consumes the key.
		// Repeated events and other keys go to super.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			showTips();
			flag=true;
		}
		else {
			flag=super.onKeyDown(keyCode, event);
		}
		return flag;
	}
	
	private void showTips() {
		// Confirming cancels any pending network toast, sets Utility.isShowBigImag and finishes
		// the activity. Cancel only closes the dialog.
		AlertDialog alertDialog = new AlertDialog.Builder(this)
		.setTitle(getResources().getString(R.string.notice))
		.setMessage(getResources().getString(R.string.exitnotice))
		.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if(Utility.netToast !=null){
					Utility.netToast.cancel();
				}
				dialog.dismiss(); 
				Utility.isShowBigImag = true;
				MyFundActivity.this.finish();
			}
		})
		.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {				
			}
		}).create();
		alertDialog.show();
	}
	

	/**
	 * -1 means unsorted. onResume and each tab tap reset it to -1.
	 */
	private int sortType = -1;// 当前排序类型
	
	@Override
	public void sort(int sortType,int requestType) {
		// Stores the keys and re-requests the current tab's codes, and loadData applies the order
		// when results come back. With no package, such as on the account book or with no saved
		// codes, nothing is sent and the keys wait for the next load.
		this.sortType = sortType;
		this.requestType = requestType;
		fp = getFundDataPackage();
		if (fp != null) {
			showDialog(0);
			addRequestToRequestCache(fp);
		}
	}
	
	
	View.OnClickListener refreshLintener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Without network, shows the no-network message and closes the dialog again. With
			// network, it only hides the error layout.
			showDialog(0);
			if (!Utility.CheckNetwork(MyFundActivity.this)) {
				Utility.showInfo(MyFundActivity.this, getText(R.string.networkInfo).toString(), 0);
				closeDialog(0);
			} else {
				errorLayout.setVisibility(View.GONE);
			}
		}
	};
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Saves the start-screen choice, stops the phone state listener and marks the main screen
		// inactive. The cached stock list and its stamps are cleared only when Utility.isHasData
		// is set.
		SharedPreferencesManager.writeMainActivitySet(this, Utility.mainFlag);
		isMainActive = false;
		Utility.ISCONNECTED = false;
		
		if(Utility.phoneMgr != null){
			Utility.phoneMgr.listen(Utility.pl, PhoneStateListener.LISTEN_NONE);
		}	
		Utility.PhoneStatBoo = false;
		
		if(Utility.isHasData){
			StockBaseInfoTableUtil.stockList.clear();
			StockBaseInfoTableUtil.stockTimeStamp="";
			StockBaseInfoTableUtil.stockCodeStamp="";
		}
		Utility.isHasData = false;
		LogUtils.d("fund","MyfundActivity destroy...");
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
		// The bounds check skips positions outside the shared list. The chosen fund is stored in
		// Utility.selectFund, and the whole list is passed on so the next screen knows its
		// neighbours.
		if(!isItemClick){//禁止连续点击
			isItemClick = true;
			if(myFundListData != null && position >= 0 && position < myFundListData.size()){
				FundDataContext fd = myFundListData.get(position);
				if(fd != null){
					Utility.selectFund = fd;
					moveNextActivityAddBundle(SingleActivity.class, buildMoveBundle(position),Utility.DEFAULT_MOVETYEP);
					MobclickAgent.onEvent(this, getString(R.string.onclick_intoSingle));
				}
				
			}
		}
	}
	
	/**
	 * 构造到单只基金的MoveBundle
	 */
	private Bundle buildMoveBundle(int position){
		// Each entry is type, code and name joined by commas. For example, a type 1 fund with code
		// 100001 becomes "1,100001," followed by its name. curFundIndex is the tapped position in
		// that list.
		ArrayList<String> allFund = new ArrayList<String>();
		for(FundDataContext fc : myFundListData){
			allFund.add(fc.getFundType() + "," + fc.getFundcode() + "," + fc.getFundname());
		}
		Bundle bundle = new Bundle();
		bundle.putInt("curFundIndex", position);
		bundle.putStringArrayList("allFund", allFund);
		return bundle;
	}
	public void fillListView() {
		// Empties and drops the shared list, then posts what 1 with no obj. loadData(null) then
		// rebuilds the list from the cached data for fundType and rebinds the adapter.
		if (myFundListData != null) {
			myFundListData.clear();
		}
		myFundListData = null;
		Message msg = Message.obtain();
		msg.what = 1;
		mHandler.sendMessage(msg);
	}
	
	private void alertNoLoginDialog() {
		// The confirm button opens the login screen. The cancel button only closes the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setTitle("登录提示");
		builder.setMessage("我的基金账本功能仅限登陆用户使用,请您先完成登录。");

		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				moveNextActivity(LoginActivity.class, null, Utility.DEFAULT_MOVETYEP);
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
	
	@Override
	public void clearData() {
		
	}
	
	
	public void showNoZXGTip(){
		// Reuses the shared toast and shows it only while a network is connected. Failures are
		// printed.
		if(Utility.isNetworkConnected()){
			try{
				Utility.toastCancel(toast);
				toast.setText("您还没有添加自选股");
				toast.show();
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}
	}
	
	private void showToastTip(int fundType) {
		// Offline, shows the no-network text. Online, shows the tab's "updated" message with the
		// formatted current time. fundType 4 shows nothing.
		if (!Utility.CheckNetwork(this)) {
			toast.setText(getString(R.string.no_active_network));
			toast.show();
		} else {
			Utility.toastCancel(toast);
			if (1 == fundType) {
				toast.setText("开放式基金更新成功  "+Utility.formatMiliLongToStringDate());
				toast.show();
			} else if(fundType == 0){
				toast.setText("封闭式基金更新成功  "+Utility.formatMiliLongToStringDate());
				toast.show();
			}else if(2 == fundType){
				toast.setText("货币式基金更新成功  "+Utility.formatMiliLongToStringDate());
				toast.show();
			}
		}
	}
	
	@Override
	public void nightModeScene() {
		// Night mode dims the screen by raising the alpha of the viewmode foreground overlay. Day
		// mode sets that alpha to 0 so the overlay is invisible.
		viewmode.getForeground().setAlpha(VIEWMODEALPHA);
 	}

	@Override
	public void dayModeScene() {
		viewmode.getForeground().setAlpha(0);
		
	}
	
	
	
	/**
	 * 屏幕类型
	 * 
	 */
	protected int screenType = Configuration.ORIENTATION_PORTRAIT;
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Portrait restores the carousel, bars and bottom menu, and reopens the more menu if it
		// was open before landscape. Landscape records whether the menu was open, then hides the
		// menu, the bars and the carousel. Both orientations reset the adapters.
		screenType = getResources().getConfiguration().orientation;
		if (screenType == Configuration.ORIENTATION_PORTRAIT) {
			pmd.setVisibility(View.VISIBLE);
			if(isShowMoreMenu){
				moreMenu.setVisibility(View.VISIBLE);
				isShowMoreMenu = false;
			}
			resetlist();
			if(bottomMenu != null){
				bottomMenu.setVisibility(View.VISIBLE);
			}
			if(topbar!=null){
				topbar.setVisibility(View.VISIBLE);
			}
			if(subtopbar!=null){
				subtopbar.setVisibility(View.VISIBLE);
			}
		} else if (screenType == Configuration.ORIENTATION_LANDSCAPE) {
		
			if(bottomMenu != null){
				bottomMenu.setVisibility(View.GONE);
			}
			if(moreMenu.getVisibility() == View.VISIBLE){
				isShowMoreMenu = true;
			}
			if(topbar!=null){
				topbar.setVisibility(View.GONE);
			}
			if(subtopbar!=null){
				subtopbar.setVisibility(View.GONE);
			}
			resetlist();
			moreMenu.setVisibility(View.GONE);
			pmd.setVisibility(View.GONE);
		}
	}
	
	private void setScreenType(){
		// Reads the orientation at creation. In landscape the bottom menu and carousel start
		// hidden, so this must run after initcommonpmd has assigned pmd.
		bottomMenu = (LinearLayout) findViewById(R.id.btmnavLayout);
		screenType = getResources().getConfiguration().orientation;
		if (screenType == Configuration.ORIENTATION_LANDSCAPE) {
			if(bottomMenu != null){
				bottomMenu.setVisibility(View.GONE);
			}
			pmd.setVisibility(View.GONE);
		}
	}
	
	
	private void setMoreMenu(){
		// Wires the two more-menu items and keeps them disabled until onResume. The menu is sized
		// and padded from the base class values, then starts hidden.
		btmorenews =   (ImageView) findViewById(R.id.morebtnews);
		btmoreset = (ImageView) findViewById(R.id.morebtset);
		btmorenews.setOnClickListener(this);
		btmoreset.setOnClickListener(this);
		btmorenews.setEnabled(false);
		btmoreset.setEnabled(false);
		
		moreMenu = (LinearLayout) findViewById(R.id.moremenu);
		moreMenu.setLayoutParams(getSubMenuBarParams());
		int[] padding = getSubMenuBarPadding();
		moreMenu.setPadding(padding[0], padding[1], padding[2], padding[3]);
		setMoreMenuVisibility(false, false,false);
	}
	
	/**
	 * isVis shows or hides the more menu, iscus picks the selected or plain my icon, and
	 * isselectSet does the same for the more icon.
	 */
	private void setMoreMenuVisibility(boolean isVis,boolean iscus,boolean isselectSet){
		if (isVis) {
			moreMenu.setVisibility(View.VISIBLE);
		} else {
			moreMenu.setVisibility(View.GONE);
		}
		if(iscus){
		  btmy.setBackgroundResource(R.drawable.iconmy_s);
		}else {
			btmy.setBackgroundResource(R.drawable.iconmy);
		}
		if(isselectSet){
			btmore.setBackgroundResource(R.drawable.iconmore_s);
		}else{
			btmore.setBackgroundResource(R.drawable.iconmore);
		}
	}
	
	
	private void resetlist(){
		// The null checks allow this to run whichever adapters exist.
		if (openCloseFundAdapter != null) {
			openCloseFundAdapter.reset();
		}
		if (moneyFundAdapter != null) {
			moneyFundAdapter.reset();
		}
	}
	
	
}
