/*
 * Shows the latest net values of funds for one fund kind at a time, chosen from a scrollable strip
 * of tab buttons, with a bottom menu, a pop-up "more" menu and a two-row index ticker above the
 * list. Each data fetch builds a LatestNetDataPackage (kind, sort type, request type, page, page
 * size) and hands it to addRequestToRequestCache; replies arrive in mHandler, which stores the
 * rows in mlistData and pushes them into the open/close or money-fund adapter, depending on the
 * kind. Scroll position is kept in static fields that the scroll listener writes and that setToast
 * and addFundFlowRequest read to page forward. onResume relies on views and adapters that
 * setViewsProperty and setMoreMenu set up.
 */
package com.talrilia.fund;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrilia.fund.activity.basic.ListViewBasic;
import com.talrilia.fund.activity.basic.SharedPreferencesManager;
import com.talrilia.fund.activity.basic.SystemBasicActivity;
import com.talrilia.fund.adapter.MoneyFundAdapter;
import com.talrilia.fund.adapter.OpenCloseFundAdapter;
import com.talrilia.fund.com.ApplicationException;
import com.talrilia.fund.com.CommonUtils;
import com.talrilia.fund.com.data.request.FundDataPackage;
import com.talrilia.fund.com.data.request.LatestNetDataPackage;
import com.talrilia.fund.com.data.request.MultiSnapShotPackage;
import com.talrilia.fund.data.entity.LatestNavgData;
import com.talrilia.fund.data.resolver.impl.FundDataContext;
import com.talrilia.fund.data.resolver.impl.StockDataContext;
import com.talrilia.fund.event.factory.EventInterfaceFactory;
import com.talrilia.fund.image.basic.ImageUtil;
import com.talrilia.fund.listener.SortListener;
import com.talrilia.fund.network.CheckNetwork3gwap;
import com.talrilia.fund.util.ToastBasic;
import com.talrilia.fund.util.Utility;
import com.talrilia.ui.component.SlidableListAdapter;
import com.talrilia.ui.component.SlidableListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as its own gesture listener, touch listener, sort callback for both adapters and
 * item-click listener for the fund list.
 */
public class LatestNetActivity  extends SystemBasicActivity implements GestureDetector.OnGestureListener,View.OnTouchListener,SortListener,AdapterView.OnItemClickListener

{
	
	/**
	 * Found in setMoreMenu; shown and hidden by the btmore clicks, by setMoreMenuVisibility and by
	 * orientation changes.
	 */
	public static LinearLayout moreMenu;
	public static boolean isInit=false;
	/**pmd**/
	protected RelativeLayout pmd;//整个公告栏的布局
	
	protected RelativeLayout pmdLeftLayout;
	protected RelativeLayout pmdRightLayout;//pmd公告栏上右侧的内容
	/**
	 * Ticker text views filled in mHandler case 3: the H pair shows the row whose code attribute
	 * equals "000001", and the S pair shows any other row.
	 */
	TextView priceH = null;
	TextView riseH = null;
	TextView priceS = null;
	TextView riseS = null;
	private ImageView btmy;
	private ImageView btvalue;
	private ImageView btnews;
	private ImageView btcom;
	private ImageView btmore;
	/**
	 * Rows read by the ticker update in mHandler case 3, where attributes 3, 5 and 6 of each row
	 * are used as code, price and rise.
	 */
	public List<StockDataContext> tempList = new ArrayList<StockDataContext>();
	
	/**主菜单**/
	private ImageView btmorenews;
	private ImageView btmoreset;
	
	private ImageView search;
	private Button refresh;
	/**主菜单**/
	
	private int requestType;
	public FrameLayout viewmode;
	public static final int MSG_TOKEN=0;		//推送令牌
	/**
	 * Page size for every list request; addFundFlowRequest also uses it to tell whether full pages
	 * have loaded, and changeListViewTyle uses it as the threshold for the list style.
	 */
	public static final int FUND_COUNT=30;
	
	RelativeLayout topbar;
	RelativeLayout subtopbar;
	public static LinearLayout bottomMenu;
	
	
	private MoneyFundAdapter moneyFundAdapter;
	
	private OpenCloseFundAdapter openCloseFundAdapter;
	
	private GestureDetector mGestureDetector;
	
	private SlidableListAdapter sAdapter;
	

	/**
	 * Sort index sent in requests: 4 is the default for the open/close kinds, and 13 is used when
	 * switching to a money-fund kind.
	 */
	private int sortType=-1;					// Data sort index
	private Toast toast;					// Tip before refresh data
	/**
	 * Kind code of the selected tab; it is sent in every request and decides which adapter and
	 * which toast text are used.
	 */
	private String fundKind;				// fund type
	private Button firstBtn;
	private LatestNavgData firstNavg;
	private SlidableListView myFundList;

	/**
	 * One-based page number of the last request; it goes up in addFundFlowRequest and back to 1 in
	 * initListViewItem.
	 */
	private int curPage=1;  				// default page

	private ImageButton hsvlb;
	private ImageButton hsvrb;
	private HorizontalScrollView mHorizontalScrollView;
	private LinearLayout scrollLinearLayout;
	/**
	 * Visible width of the tab strip between the two arrow buttons, computed once in
	 * setViewsProperty.
	 */
	private int scrollWidth;
	/**
	 * Number of tab buttons; it first holds the whole navigation list size, and initNavigation
	 * then recounts only the shown entries.
	 */
	private int nbtnNum;
	private int nbtnWidth;
	/**
	 * Holds a Configuration orientation value, so 1 means portrait and 2 means landscape; setToast
	 * needs fewer visible rows before it shows its toast when the value is 2.
	 */
	protected int screenType=1;					//default vertical screen
	
	/**
	 * The last instance on which setViewsProperty ran; getInstance returns it, and it is null
	 * before that.
	 */
	private static LatestNetActivity latestNetActivity;
	private Activity myActiviy;
	
	@Override
	public void setViewsProperty() {
		myActiviy = this;
		setContentView(R.layout.latestnet);
		latestNetActivity = this;
		if(Utility.mainActSetFlag==1){
			ToastBasic.initToast(this);
		}
		//判断是否是电信网络
		if(Utility.mainActSetFlag==1){
			CheckNetwork3gwap  net3wap = new CheckNetwork3gwap(this, Utility.phoneMgr);
			net3wap.startCheck();
		}
		// main title
		TextView mainTitle = (TextView) findViewById(R.id.toptext);
		mainTitle.setText(R.string.latestnet);
		viewmode=(FrameLayout) findViewById(R.id.viewmode);
		topbar=(RelativeLayout) findViewById(R.id.topbar);
		// sub navigation title
		subtopbar=(RelativeLayout) findViewById(R.id.navLayout);
		btmy=(ImageView) findViewById(R.id.btmy);	
		btmy.setOnClickListener(menuOnClickListener);
		btvalue=(ImageView) findViewById(R.id.btvalue);	
		btvalue.setOnClickListener(menuOnClickListener);
		// The value tab starts selected with its _s icon, the same state that
		// setMoreMenuVisibility(false, true, false) restores later.
		btvalue.setSelected(true);
		btnews=(ImageView) findViewById(R.id.btnews);
		btnews.setOnClickListener(menuOnClickListener);
		btcom=(ImageView) findViewById(R.id.btcom);
		btcom.setOnClickListener(menuOnClickListener);
		
		btmore=(ImageView) findViewById(R.id.btmore);	
		btmore.setOnClickListener(menuOnClickListener);
		
	
		btmy.setBackgroundResource(R.drawable.iconmy);
		btvalue.setBackgroundResource(R.drawable.iconvalue_s);
		btnews.setBackgroundResource(R.drawable.iconnews);
		btcom.setBackgroundResource(R.drawable.iconcom);
		btmore.setBackgroundResource(R.drawable.iconmore);
		
		// Disabled here and enabled again in onResume, so taps cannot navigate before the screen
		// has resumed.
		btmy.setEnabled(false);
		btvalue.setEnabled(false);
		btnews.setEnabled(false);
		btcom.setEnabled(false);
		btmore.setEnabled(false);
		
//		search	refresh
		search=(ImageView) findViewById(R.id.searchs);
		search.setOnClickListener(menuOnClickListener);
		refresh=(Button) findViewById(R.id.refresh);
		refresh.setOnClickListener(menuOnClickListener);		
//		search	refresh
		//Latest net
		//iniitial first button 
		firstNavg = Utility.latestNavgVector.get(0);
		nbtnNum=Utility.latestNavgVector.size();
		//initial navigation num
		initListViewItem();
		sortType=4;
		requestType=1;//default result sort
		mGestureDetector = new GestureDetector(this);
		toast=Toast.makeText(this,"数据获取中...", Toast.LENGTH_SHORT);
		// default show openclosefundlist
		myFundList = (SlidableListView) findViewById(R.id.myfundlist);
		// left right button and navigation 
		hsvlb=(ImageButton) findViewById(R.id.hsvlb);
		hsvrb=(ImageButton) findViewById(R.id.hsvrb);
		mHorizontalScrollView=(HorizontalScrollView) findViewById(R.id.hsvnav);
		scrollLinearLayout=(LinearLayout) findViewById(R.id.scrollLinearLayout);
		registerForContextMenu(mHorizontalScrollView);
		mHorizontalScrollView.setSmoothScrollingEnabled(true);
		initHorzonTalScrollView();
		// Taken from the first entry even when that entry is hidden; initNavigation switches to
		// the first shown kind if no shown button matches.
		fundKind = firstNavg.getKind();
		// initial navigation and set the firstbutton information
		firstBtn = (Button) findViewById(R.id.firstBtn);
		firstBtn.setText(firstNavg.getName());
		firstBtn.setTag(firstNavg);
		firstBtn.setSelected(true);
		firstBtn.setOnClickListener(btnOnClickListener);		
		Display display= this.getWindowManager().getDefaultDisplay();
		DisplayMetrics dm =this.getResources().getDisplayMetrics();
		int rectWidth=display.getWidth();		
		// Subtracts both arrow buttons and two margins of ceil(6 × density) px each. Example:
		// screen 480, arrow width 40 and density 1.5 give 480 − 80 − 18 = 382, so nbtnWidth = (382
		// − 4) / 4 = 94, which fits four tabs across the strip.
		scrollWidth=rectWidth-hsvrb.getLayoutParams().width*2-(int)Math.ceil((dm.density*6))*2;
		nbtnWidth=(scrollWidth-4)/4;
		// firstbtn width
		firstBtn.setLayoutParams(new ViewGroup.LayoutParams(nbtnWidth,ViewGroup.LayoutParams.FILL_PARENT));
		//listview
		mlistData = new ArrayList<FundDataContext>();
		openCloseFundAdapter = new OpenCloseFundAdapter(this, mlistData,myFundList);
		openCloseFundAdapter.setArrowImage(requestType, sortType);
		openCloseFundAdapter.setSortListener(this);
		sAdapter= openCloseFundAdapter;					
		moneyFundAdapter=new MoneyFundAdapter(this, mlistData,myFundList);
		moneyFundAdapter.setSortListener(this);
		// The list starts on the open/close adapter, which matches the default sortType of 4.
		myFundList.setAdapter(openCloseFundAdapter);
		if(Utility.mainActSetFlag==1){
			//判断是否是电信网络	
			CheckNetwork3gwap  net3wap = new CheckNetwork3gwap(this, Utility.phoneMgr);
			net3wap.startCheck();
		}
		//刷新监听
		onRefreshListener = new ListViewBasic.OnRefreshListener()
		{

			public void onRefresh()
			{
				new GetListDataTask().execute();
			}
		}; 
		// Must run before the next lines, because it is where pmd is looked up.
		initcommonpmd();
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				Utility.screenWidth, Utility.heightPMD);
		pmd.setLayoutParams(params);
		myFundList.setOnRefreshListener(onRefreshListener );
		myFundList.setOnScrollListener(listViewOnScrollListener);
		myFundList.setOnItemClickListener(this);
		bottomMenu=(LinearLayout) findViewById(R.id.btmnavLayout);
		// setScreenType hides the bottom menu and the ticker when the screen starts in landscape;
		// setMoreMenu looks up the more-menu buttons that onResume enables.
		setScreenType();
		setMoreMenu();
	}
	
	/**用于显示用户评论标志**/
	private void userRemark(){
		boolean isShowRemarkDialog = Utility.getUserRemarkFlag(this);
		if(isShowRemarkDialog){
			Utility.remarkTimer();
		}
		Utility.saveUserRemarkFlag(this);
	}
	
	//初始化公告栏
    public void initcommonpmd() {
    	pmd=(RelativeLayout)findViewById(R.id.pmd);
    	pmdLeftLayout=(RelativeLayout)findViewById(R.id.pmdLeftLayout);
    	pmdRightLayout=(RelativeLayout)findViewById(R.id.pmdRightLayout);
    	
    	//指数价格的TextView
    	priceH = (TextView) findViewById(R.id.markPriceH);
    	riseH = (TextView) findViewById(R.id.markRiseH);
    	priceS = (TextView) findViewById(R.id.markPriceS);
    	riseS = (TextView) findViewById(R.id.markRiseS);
    	
    	//获得行情的线程
       	Thread thread  = new Thread(new Runnable() {
			public void run() {
				try {
					MultiSnapShotPackage pp  = new MultiSnapShotPackage(
							R.string.COMMAND_PMD_MARK, "2318,2185", 0, 1);
					pp.setNeedRefresh(true);
					addRequestToRequestCache(pp);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		thread.start();
    }
    
	@Override
	public String SetViewOnClickListener() {
		
		return null;
	}
	
	/**
	 * Static access to the last instance set up; it returns null if setViewsProperty has not run
	 * yet.
	 */
	public static LatestNetActivity getInstance(){
		return latestNetActivity;
	}
	
	//  listener init
	private void initHorzonTalScrollView(){
		mHorizontalScrollView.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int actionId=event.getAction();
				switch(actionId){
				case MotionEvent.ACTION_UP:
					// Checked 800 ms after release, so a fling has time to settle before the
					// arrows are set.
					detectScrollXDelayed();
				      break;
				case MotionEvent.ACTION_MOVE:
					detectScrollXAtTime();
					break;
				default:
					break;						
				}
				return false;
			}
			// The left arrow shows as scrollable once the strip has scrolled more than half a tab;
			// the right arrow does while scrollX is below total tab width minus view width.
			// Example: 6 tabs of 94 in a 382 view give 564 − 382 = 182, so at scrollX 100 both
			// arrows are active and at 182 the right one turns off.
			public void detectScrollXDelayed() {  
				  Handler handler = new Handler();
			        handler.postDelayed(new Runnable() {
			            public void run() {
			                 int scrollx=mHorizontalScrollView.getScrollX();			                 
			                 if(scrollx>nbtnWidth/2){
									hsvlb.setBackgroundResource(R.drawable.left_glide);
								}else{
									hsvlb.setBackgroundResource(R.drawable.left_not_glide);
								}
								if(scrollx<nbtnWidth*nbtnNum-mHorizontalScrollView.getWidth()){
									hsvrb.setBackgroundResource(R.drawable.right_glide);
								}else{
									hsvrb.setBackgroundResource(R.drawable.right_not_glide);
								}
			            }
			        }, 800);
			    }
			
			   public void detectScrollXAtTime() {  
				  Handler handler = new Handler();
				   // postAtTime takes an absolute uptime, and 10 ms is already past, so the check
				   // runs on the next pass of the message loop.
				   handler.postAtTime(new Runnable() {
					  public void run() {
						  int scrollx=mHorizontalScrollView.getScrollX();
		                  if(scrollx>nbtnWidth/2){
								hsvlb.setBackgroundResource(R.drawable.left_glide);
							}else{
								hsvlb.setBackgroundResource(R.drawable.left_not_glide);
							}
							if(scrollx<nbtnWidth*nbtnNum-mHorizontalScrollView.getWidth()){
								hsvrb.setBackgroundResource(R.drawable.right_glide);
							}else{
								hsvrb.setBackgroundResource(R.drawable.right_not_glide);
							}
					  }
				  }, 10);
			   		
			    }		
		});	
	}
	
	/**
	 * 初始化导航信息
	 */
	private void initNavigation(){
		final int size =Utility.latestNavgVector.size();
		if(scrollLinearLayout==null){
			scrollLinearLayout=(LinearLayout) findViewById(R.id.scrollLinearLayout);
		}
		scrollLinearLayout.removeAllViews();
		if(size>0){
			boolean isSelect=false;
			int j=0;
			LatestNavgData firstNavg=null;
			Button firstButton=null;
			for (int i = 0; i < size; i++) {
				final LatestNavgData navg = Utility.latestNavgVector.get(i);
				if(navg!=null && navg.getIsShow()!=0){
					final Button btn = new Button(this);
					   if(j==0){
						   firstNavg=navg;
						   firstButton=btn;
					   }
					   // The kinds are compared by reference (==); when nothing matches, isSelect
					   // stays false and the fallback below picks the first shown tab.
					   if (fundKind==navg.getKind()){
						   isSelect=true;
						   btn.setSelected(true);
						   int resId_press=getResources().getColor(R.color.white);
						   btn.setTextColor(resId_press);
					   }else{						   
						   int resId_press=getResources().getColor(R.color.minitabcolorselector);
						   btn.setTextColor(resId_press);
					   }
					btn.setLayoutParams(firstBtn.getLayoutParams());
					btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, firstBtn.getTextSize());
					btn.setText(navg.getName());
					btn.setTag(navg);
					btn.setOnClickListener(btnOnClickListener);
					btn.setBackgroundResource(R.layout.newsbtnl);
					scrollLinearLayout.addView(btn);
					j++;
				}
			}
			// From here on nbtnNum counts only the shown tabs, which the arrow checks in
			// initHorzonTalScrollView rely on.
			nbtnNum=j;
			if(!isSelect){
				// Every entry is hidden, so there is no tab to fall back to and fundKind is left
				// unchanged.
				if(firstNavg==null||firstButton==null){
					return;
				}
               firstButton.setSelected(true);
               int resId_press=getResources().getColor(R.color.white);
			   firstButton.setTextColor(resId_press);
			   fundKind=firstNavg.getKind();
			}
			// The right arrow starts active only when the tabs are wider than the strip. Example:
			// 5 × 94 = 470 > 382 makes it active.
			if(nbtnWidth*nbtnNum>scrollWidth){
				hsvrb.setBackgroundResource(R.drawable.right_glide);		
			}else{
				hsvrb.setBackgroundResource(R.drawable.right_not_glide);	
			}	
		}
		
	}
	
	/**
	 * 重新设置导航信息
	 */
	private void resetNavigation(){
		int childCount = scrollLinearLayout.getChildCount();
		int resId_no_press=getResources().getColor(R.color.color_drgable_listview_name);
		for(int i=0;i<childCount;i++){
			View v = scrollLinearLayout.getChildAt(i);
			if(v instanceof Button){
				v.setSelected(false);
				((Button)v).setTextColor(resId_no_press);
			}
		}
	}
	
	/**
	 * Handles a tab tap: it always resets paging, the sort pair (4, 1) and both adapters, and
	 * highlights the tapped tab. A request is sent only when the tab's kind differs from fundKind.
	 * The thirteen open/close kinds use the open/close adapter, and HBX and CXLCX use the money
	 * adapter with sortType 13. Any other kind sends nothing and leaves fundKind unchanged.
	 */
	private View.OnClickListener btnOnClickListener=new View.OnClickListener(){

    	public void onClick(View v) {  
    		resetNavigation();
    	    mlistData= new ArrayList<FundDataContext>();
			initListViewItem();
			sortType=4;
	        requestType=1;
	        resetlist();
			int resId_press=getResources().getColor(R.color.white);
			if (v instanceof Button) {
				//名称选中
				v.setSelected(true);
				((Button)v).setTextColor(resId_press);
				}
			    
				LatestNavgData navg=(LatestNavgData)v.getTag();
			    
				if(!fundKind.equals(navg.getKind())){
					if("KFS".equals(navg.getKind())||"GPX".equals(navg.getKind())||"PZX".equals(navg.getKind())||"ZQX".equals(navg.getKind())||"BBX".equals(navg.getKind())||"ETF".equals(navg.getKind())||"LOF".equals(navg.getKind())
							||"QDII".equals(navg.getKind())||"FOF".equals(navg.getKind())||"ZSX".equals(navg.getKind())||"LJX".equals(navg.getKind())||"CXX".equals(navg.getKind())||"FBS".equals(navg.getKind())){
						showDialog(0);
					    fundKind=navg.getKind();
					    // Every open/close kind except FBS shows the buy/pledge part of the rows.
					    openCloseFundAdapter.setisShow_buy_pledge(!"FBS".equals(navg.getKind()));
					    myFundList.setAdapter(openCloseFundAdapter);
					    openCloseFundAdapter.removeAll();
					    openCloseFundAdapter.setArrowImage(requestType,sortType);    
						// The list stays hidden until mHandler receives the reply and calls
						// showListView.
						myFundList.hideListView();
						LatestNetDataPackage lnPackage = new LatestNetDataPackage(
								R.string.COMMAND_LATESTNET, fundKind, sortType,
								requestType, curPage, FUND_COUNT);
						addRequestToRequestCache(lnPackage);
					}else if("HBX".equals(navg.getKind())||"CXLCX".equals(navg.getKind())){
						showDialog(0);
						// Set before setArrowImage and before the request, so both use the
						// money-fund sort of 13 rather than the 4 set above.
						sortType=13;
						moneyFundAdapter.setArrowImage(requestType,sortType);
						myFundList.setAdapter(moneyFundAdapter);
						moneyFundAdapter.removeAll();
						myFundList.hideListView();
						fundKind=navg.getKind();	
						LatestNetDataPackage lnPackage = new LatestNetDataPackage(
								R.string.COMMAND_LATESTNET, fundKind, sortType,
								requestType, curPage, FUND_COUNT);
						addRequestToRequestCache(lnPackage);
					}
					
				}
    	  
       } 
	}; 
	
	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return EventInterfaceFactory.getLatestNetInterface();
	}
	public boolean isRegisterReceiver(){
		return true;
	}
	@Override
	public boolean isNeedBindService() 
	{
		return true;
	}
	
	public boolean isMainActivity(){
		return false;
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		changeNightMode();
		btmy.setEnabled(true);
		btvalue.setEnabled(true);
		btnews.setEnabled(true);
		btcom.setEnabled(true);
		btmore.setEnabled(true);
		
		// 重设主菜单按钮状态
		
		btmorenews.setEnabled(true);		
		btmoreset.setEnabled(true);
		
		// With isRepeatClick true, the next btmore tap opens the more menu.
		isRepeatClick=true;
		// 重设二级菜单按钮
		setMoreMenuVisibility(false, true, false);
		

		
		
		// The progress dialog opened here is closed by closeDialog(0) in mHandler when the reply
		// arrives.
		showDialog(0);
		// Runs before the request so that fundKind is first moved to a shown kind when needed.
		initNavigation();
		LatestNetDataPackage lnPackage = new LatestNetDataPackage(
				R.string.COMMAND_LATESTNET, fundKind, sortType, requestType,
				curPage, FUND_COUNT);
		addRequestToRequestCache(lnPackage);
		if("KFS".equals(fundKind)||"GPX".equals(fundKind)||"PZX".equals(fundKind)||"ZQX".equals(fundKind)||"BBX".equals(fundKind)||"ETF".equals(fundKind)||"LOF".equals(fundKind)
				||"QDII".equals(fundKind)||"FOF".equals(fundKind)||"ZSX".equals(fundKind)||"LJX".equals(fundKind)||"CXX".equals(fundKind)||"FBS".equals(fundKind)){		
			// Both adapters are normally created in setViewsProperty; these branches only create
			// an adapter when one is missing for the current kind group.
			if(openCloseFundAdapter == null){
				openCloseFundAdapter = new OpenCloseFundAdapter(this,
							mlistData);
				openCloseFundAdapter.setArrowImage(requestType,sortType);
				openCloseFundAdapter.setSortListener(this);
				sAdapter=openCloseFundAdapter;
		   }
		}else if("HBX".equals(fundKind)||"CXLCX".equals(fundKind)){
			if(moneyFundAdapter == null){
				moneyFundAdapter=new MoneyFundAdapter(this, mlistData); 
				moneyFundAdapter.setSortListener(this);
				sAdapter=moneyFundAdapter;
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onStop() {
		super.onStop();
	}
	/** 
	 * change list view 
	 */
	private void changeListViewTyle(){
		int currentTyle = myFundList.getListStyle();
		int listTyle = 0;
		if (DataCount > FUND_COUNT)
		{
			listTyle = 1;
		}
		else
		{
			listTyle = 0;
		}
		if (currentTyle != listTyle)
		{
			myFundList.setListStyle(listTyle);
			myFundList.setAdapter(sAdapter);
			myFundList.setOnRefreshListener(this.onRefreshListener );
			myFundList.setOnScrollListener(listViewOnScrollListener);
			myFundList.setOnItemClickListener(this);
		}
	}
	
	/**
	 * Lists every loaded row that has a fund code as "type,code,name", using the selected fund's
	 * type for every entry. curFundIndex is the selected fund's place among those rows. Example:
	 * rows A, B (no code), C (selected) give [A, C] and index 1; if no row matches, the index
	 * stays 0.
	 */
	private Bundle buildMoveBundle(FundDataContext selected)
	{
		int fundType = selected.getFundType();
		ArrayList<String> allFund = new ArrayList<String>();
		int size = 0;
		int index = 0;
		for(FundDataContext fc:mlistData){
			if(!Utility.isNull(fc.getFundcode())){
				if(selected.getFundcode().equals(fc.getFundcode()))
				{
					allFund.add(fundType+","+selected.getFundcode()+","+selected.getFundname());
					index = size;
				}
				else
				{
					allFund.add(fundType+","+fc.getFundcode()+","+fc.getFundname());
				}
				size++;
			}
		}
		Bundle bundle = new Bundle();
		bundle.putInt("curFundIndex", index);	//mark the select fund 
		bundle.putStringArrayList("allFund", allFund);
		return bundle;
	}
	

	/**
	 * reSort
	 */
	public void sort(int sortType, int requestType) {
		this.sortType = sortType;
		this.requestType = requestType;
		showDialog(0);
		initListViewItem();
		mlistData = new ArrayList<FundDataContext>();
		int sType =this.sortType;
		myFundList.hideListView();
		LatestNetDataPackage lnPackage = new LatestNetDataPackage(
				R.string.COMMAND_LATESTNET, fundKind, sType, this.requestType,
				curPage, FUND_COUNT);
		addRequestToRequestCache(lnPackage);
	}

	/**
	 * show data page or request data .
	 */
	private void setToast() {
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			public void run() {
				final int firstindex = firstItem;
				final int lastindex = firstItem + ItemCount - 1;
				if (firstindex != 0) {
					// Held false while this runs, so showToastType skips its update toast until
					// the flag is set true again below.
					isListViewScrollStop = false;
					if (state != AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
						addFundFlowRequest();
						int t = 3;
						if (screenType == 2) {
							t = 2;
						}
						if (lastindex - firstindex > t) {
							toast.setText("总共" + DataCount + "条  当前显示"
									+ firstindex + "~" + lastindex + "条");
							toast.show();
						}
						isListViewScrollStop = true;
					}
				}
			}
		}, 10);
	}

	/**
	 * scroll to next page .
	 */
	private void addFundFlowRequest() {
		if (totalCount <= (firstItem + ItemCount) && totalCount > 0) {
				if ((curPage + 1) <=pageCount) {
					int size = mlistData.size();
					if ((size / FUND_COUNT) == curPage) {
						curPage++;
						showDialog(0);
						LatestNetDataPackage lnPackage = new LatestNetDataPackage(
								R.string.COMMAND_LATESTNET, fundKind, sortType,
								requestType, curPage, FUND_COUNT);
						addRequestToRequestCache(lnPackage);
						// Example: curPage 3 gives 3 × 30 + 30 = 120.
						totalItemCountNow = curPage * FUND_COUNT + FUND_COUNT;
					}
				}		
		}
	}

	/** Initial listview   */
	public void initListViewItem() {
		totalCount = 0;
		firstItem = 0;
		ItemCount = 29;
		state = -1;		
		totalCount = FUND_COUNT;
		totalItemCountNow = FUND_COUNT;
		curPage = 1;
	}

	// gesture event
	@Override
	public boolean onDown(MotionEvent e) {
		
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		
		return false;
	}

	// set listview touch listener
	private int touchy;

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (!mGestureDetector.onTouchEvent(event)) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				touchy = (int) event.getY();
			}
			if (event.getAction() == MotionEvent.ACTION_UP) {
				int touchy2 = (int) event.getY();
				if (Math.abs(touchy - touchy2) > 5) {
					addFundFlowRequest();
					setToast();
				}
			}
			return super.onTouchEvent(event);
		}
		return true;
	}

	// return the select fundInfo to next activity
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		FundDataContext fd=null;
		// Every list skips the refresh header, which only a list of more than one page has, and
		// positions outside the loaded rows are ignored.
		if("FOF".equals(fundKind)){
			position -= ((ListView) parent).getHeaderViewsCount();
			if(mlistData == null || position< 0 || position >= mlistData.size())
				return;
			fd = mlistData.get(position);
		}else{
			position -= ((ListView) parent).getHeaderViewsCount();
			if(mlistData == null || position< 0 || position >= mlistData.size())
				return;
			fd = mlistData.get(position);
		}
		//get fundcodes
		if (fd != null && !CommonUtils.isNull(fd.getFundcode())) {
			if(Utility.checkNetwork(this,Utility.phoneMgr) ){
				showDialog(0);
				FundDataPackage fp = new FundDataPackage(R.string.COMMAND_MY_FUND, fd.getFundcode());
				addRequestToRequestCache(fp);
			}else{
				Utility.selectFund = fd;
				MobclickAgent.onEvent(myActiviy,getString(R.string.onclick_intoSingle));
				moveNextActivity(SingleActivity.class, null, Utility.DEFAULT_MOVETYEP);
			}
		}	
	}

	/**
	 * Exit confirmation dialog: confirming cancels the network toast, sets the big-image flag and
	 * finishes the activity; cancelling does nothing more.
	 */
	private void showTips() {
		AlertDialog alertDialog = new AlertDialog.Builder(this).setTitle(
				getResources().getString(R.string.notice)).setMessage(
				getResources().getString(R.string.exitnotice)).setPositiveButton(
				getResources().getString(R.string.confirm),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if(Utility.netToast!=null){
							Utility.netToast.cancel();
						}
						dialog.dismiss();
						Utility.isShowBigImag=true;
						finish();
					}
				}).setNegativeButton(
				getResources().getString(R.string.cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						return;
					}
				}).create();
		alertDialog.show();
	}
	
	
	protected void onDestroy(){
		super.onDestroy();
		
	}
	
	@Override
	public void clearData() {
		
		
	}
	
	/**
	 * show listview data refresh result
	 * @param type
	 * @param isSuccess
	 */
	private void showToastType(String type,int isSuccess){
		Utility.toastCancel(toast);
		String issuccessStr=null;
		if(isSuccess>0){
			if(isSuccess==1){
				issuccessStr="成功";
			}else if(isSuccess==2){
				issuccessStr="失败";
			}
		}
		if(!Utility.CheckNetwork(this)){
			toast.setText( getString(R.string.no_active_network));
			toast.show();
		}else if (isListViewScrollStop){	
			if (type.equals("KFS")) {
				toast.setText("开放式基金更新" + issuccessStr + "  " + Utility.formatMiliLongToStringDate());
				toast.show();
			} else if (type.equals("GPX")) {
				toast.setText("股票型基金更新" + issuccessStr + "  " + Utility.formatMiliLongToStringDate());
				toast.show();
			} else if (type.equals("PZX")) {
				toast.setText("配置型基金更新" + issuccessStr + "  "+ Utility.formatMiliLongToStringDate());
				toast.show();
			} else if (type.equals("ZQX")) {
				toast.setText("债券型基金更新" + issuccessStr + "  " + Utility.formatMiliLongToStringDate());
				toast.show();
			} else if (type.equals("BBX")) {
				toast.setText("保本型基金更新" + issuccessStr + "  " + Utility.formatMiliLongToStringDate());
				toast.show();
			} else if (type.equals("ETF")) {
				toast.setText("ETF基金更新" + issuccessStr + "  " + Utility.formatMiliLongToStringDate());
				toast.show();
			} else if (type.equals("LOF")) {
				toast.setText("LOF基金更新" + issuccessStr + "  " + Utility.formatMiliLongToStringDate());
				toast.show();
			} else if (type.equals("QDII")) {
				toast.setText("QDII基金更新" + issuccessStr + "  " + Utility.formatMiliLongToStringDate());
				toast.show();
			} else if (type.equals("FOF")) {
				toast.setText("FOF基金更新" + issuccessStr + "  " + Utility.formatMiliLongToStringDate());
				toast.show();
			} else if (type.equals("LJX")) {
				toast.setText("联接基金更新" + issuccessStr + "  " + Utility.formatMiliLongToStringDate());
				toast.show();
			} else if (type.equals("CXX")) {
				toast.setText("创新型基金更新" + issuccessStr + "  " + Utility.formatMiliLongToStringDate());
				toast.show();
			} else if (type.equals("ZSX")) {
				toast.setText("指数型基金更新" + issuccessStr + "  " + Utility.formatMiliLongToStringDate());
				toast.show();
			} else if (type.equals("HBX")) {
				toast.setText("货币型基金更新" + issuccessStr + "  " + Utility.formatMiliLongToStringDate());
				toast.show();
			} else if (type.equals("CXLCX")) {
				toast.setText("创新理财基金更新" + issuccessStr + "  " + Utility.formatMiliLongToStringDate());
				toast.show();
			} else if (type.equals("FBS")) {
				toast.setText("封闭式基金更新" + issuccessStr + "  "+Utility.formatMiliLongToStringDate());
				toast.show();
			}
		}
	}
	
	/**
	 * Rows currently shown. Each list reply in mHandler replaces the whole list, and tab changes,
	 * sorts and refreshes replace it with an empty one.
	 */
	public List<FundDataContext> mlistData;
	
	@Override
	public void nightModeScene() {
		// Night mode dims the screen through the alpha of the FrameLayout foreground; day mode
		// sets that alpha to 0, which makes the foreground fully transparent.
		viewmode.getForeground().setAlpha(VIEWMODEALPHA);
	}
	@Override
	public void dayModeScene() {
		viewmode.getForeground().setAlpha(0);
	}
	
	/**
	 * These are static, so every instance shares them; the scroll listener writes them,
	 * initListViewItem resets them, and setToast and addFundFlowRequest read them.
	 */
	public static int state=-1;
	public static int firstItem=0;
	public static int ItemCount=29;
	public static int totalCount=0;
	public static int totalItemCountNow=FUND_COUNT;
	public static boolean isListViewScrollStop=true;
	/**
	 * what codes handled by mHandler; case 3 there handles the ticker data.
	 */
	private static final int MSG_LATESTNET=1;	
	private static final int MSG_FUND=2;	
	
	private ListViewBasic.OnRefreshListener onRefreshListener;
	
	/**
	 * Total row count and page count, read by changeListViewTyle, setToast and addFundFlowRequest.
	 */
	public int DataCount;
	public int pageCount;
	
	/**
	 * Copies each scroll callback into the shared statics and runs setToast once the list comes to
	 * rest.
	 */
	private AbsListView.OnScrollListener listViewOnScrollListener=new AbsListView.OnScrollListener() {
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			firstItem=firstVisibleItem;
			ItemCount = visibleItemCount;
			totalCount=totalItemCount;
		}
		@Override
		public void onScrollStateChanged(final AbsListView view, int scrollState) {
			state=scrollState;
			 if (state == OnScrollListener.SCROLL_STATE_IDLE) {
						// 当不滚动时
						setToast();
					}
			}
	};
	
	/**
	 * Looks up the more-menu buttons, disabled until onResume enables them, and sizes and pads the
	 * menu from the base activity's values in left, top, right, bottom order. The menu starts
	 * hidden.
	 */
	private void setMoreMenu(){
		btmorenews=(ImageView) findViewById(R.id.morebtnews);
		btmoreset=(ImageView) findViewById(R.id.morebtset);
		btmorenews.setOnClickListener(menuOnClickListener);
		btmoreset.setOnClickListener(menuOnClickListener);
		btmorenews.setEnabled(false);
		btmoreset.setEnabled(false);
		moreMenu=(LinearLayout) findViewById(R.id.moremenu);
		moreMenu.setLayoutParams(getSubMenuBarParams());
		int[] padding = getSubMenuBarPadding();
		moreMenu.setPadding(padding[0], padding[1], padding[2], padding[3]);
		setMoreMenuVisibility(false, false, false);
	}
	/**
	 * The three flags set, in order: whether the more menu shows, the selected value-tab icon, and
	 * the selected more-button icon.
	 */
	private void setMoreMenuVisibility(boolean isVis,boolean iscus,boolean isselectSet){
		if(isVis)moreMenu.setVisibility(View.VISIBLE);
		else moreMenu.setVisibility(View.GONE);
		
		if(iscus)btvalue.setBackgroundResource(R.drawable.iconvalue_s);
		else btvalue.setBackgroundResource(R.drawable.iconvalue);

		if(isselectSet)btmore.setBackgroundResource(R.drawable.iconmore_s);
		else btmore.setBackgroundResource(R.drawable.iconmore);
	}
	
	/**
	 * Toggle for the more button: true means the next tap opens the menu, and false means it
	 * closes it.
	 */
	public static boolean isRepeatClick = false;
	/**
	 * Remembers that the more menu was open when the screen turned to landscape, so that turning
	 * back to portrait reopens it once.
	 */
	public static boolean isShowMoreMenu= false;
	// setting screen
	
	@Override
	public void onConfigurationChanged(Configuration newConfig)	{
		super.onConfigurationChanged(newConfig);
		screenType=getResources().getConfiguration().orientation;
		if(screenType==Configuration.ORIENTATION_PORTRAIT){
			pmd.setVisibility(View.VISIBLE);
			if(isShowMoreMenu){
				moreMenu.setVisibility(View.VISIBLE);
				isShowMoreMenu=false;
			}
			if(bottomMenu!=null){
				bottomMenu.setVisibility(View.VISIBLE);
			}
			if(topbar!=null){
				topbar.setVisibility(View.VISIBLE);
			}
			if(subtopbar!=null){
				subtopbar.setVisibility(View.VISIBLE);
			}
		}else if(screenType==Configuration.ORIENTATION_LANDSCAPE){	
			if(bottomMenu!=null){
				bottomMenu.setVisibility(View.GONE);
			}
			if(moreMenu.getVisibility()==View.VISIBLE){
				isShowMoreMenu=true;
			}
			if(topbar!=null){
				topbar.setVisibility(View.GONE);
			}
			if(subtopbar!=null){
				subtopbar.setVisibility(View.GONE);
			}
			pmd.setVisibility(View.GONE);
			moreMenu.setVisibility(View.GONE);	
		}	
	}
	
	/**
	 * Applies the landscape layout when the activity starts in landscape; onConfigurationChanged
	 * handles later rotations.
	 */
	private void setScreenType(){
		bottomMenu=(LinearLayout) findViewById(R.id.btmnavLayout);
		screenType=getResources().getConfiguration().orientation;
		if(screenType==Configuration.ORIENTATION_LANDSCAPE){
			if(bottomMenu!=null){
				bottomMenu.setVisibility(View.GONE);
			}
			pmd.setVisibility(View.GONE);
		}
	}
	
    /**
     * Routes the menu taps. btmore toggles through isRepeatClick: when it is true, the menu opens
     * and the flag turns false; on the next tap the menu closes, the icons are restored and the
     * flag turns true again. Refresh repeats the current request without resetting paging.
     */
    private View.OnClickListener menuOnClickListener=new View.OnClickListener()
	{
		public void onClick(View v)
		{
			switch(v.getId())
			{
				case R.id.btmy:
					MyFundActivity.isMoveToMyFund = true;
					SharedPreferencesManager sm = new SharedPreferencesManager();
					// Reads the stored user preferences before moving to the own-funds screen.
					sm.readSharedPreferences(LatestNetActivity.this, "user_infohunt");
					moveNextActivity(MyFundActivity.class, null, Utility.DEFAULT_MOVETYEP);
					break;
				case R.id.btvalue:
					isRepeatClick = true;
					setMoreMenuVisibility(false, true, false);
					break;
				case R.id.btnews:
					moveNextActivity(News.class, null, Utility.DEFAULT_MOVETYEP);
					break;
				case R.id.btcom:
					moveNextActivity(FundGradeActivity.class, null, Utility.DEFAULT_MOVETYEP);
					break;
				case R.id.btmore:
					setMoreMenuVisibility(true, false, true);
					if(!isRepeatClick)
					{
						isRepeatClick = true;
						moreMenu.setVisibility(View.GONE);
						setMoreMenuVisibility(false, true, false);
					}
					else 
					{
						isRepeatClick = false;
						moreMenu.setVisibility(View.VISIBLE);
					}
					break;
				case R.id.morebtnews:
					setMoreMenuVisibility(false, false, true);
					moveNextActivity(FundTradeActivity.class, null, Utility.DEFAULT_MOVETYEP);
					break;
				case R.id.morebtset:
					setMoreMenuVisibility(false, false, true);
					moveNextActivity(MoreActivity.class, null, Utility.DEFAULT_MOVETYEP);
					break;
				case R.id.searchs:
					moveNextActivity(LocalSearchActivity.class, null, Utility.DEFAULT_MOVETYEP);
					break;
				case R.id.refresh:
					showDialog(0);
					LatestNetDataPackage lnPackage = new LatestNetDataPackage(
							R.string.COMMAND_LATESTNET, fundKind, sortType,
							requestType, curPage, FUND_COUNT);
					addRequestToRequestCache(lnPackage);
					break;
			}
		}
	};
	
	// 推送令牌返回后注册推送
	public Handler handler=new Handler()
	{
		public void handleMessage(Message msg)
		{
			switch(msg.what) {
			case MSG_TOKEN:
			{
				String tokenTmid = msg.obj.toString();
				Utility.isOpenPush = SharedPreferencesManager.readNewsPushFlag(LatestNetActivity.this);
				if(!Utility.isNull(tokenTmid)){
					if(Utility.isOpenPush){
						Utility.requestPush(tokenTmid, "enabled", "enabled", "enabled");
					}else{
						Utility.requestPush(tokenTmid, "enabled", "disabled", "enabled");
					}
					if(Utility.isZbfhPush){
						if(Utility.isOpenZbfhPush){
							if(Utility.userinfo!=null){
								Utility.requestHuaWeiZBFHPush(Utility.userinfo.getUserid(),
										Utility.userinfo.getUsername(), tokenTmid, 1);
							}
						}else{
							if(Utility.userinfo!=null){
								Utility.requestHuaWeiZBFHPush(Utility.userinfo.getUserid(),
										Utility.userinfo.getUsername(), tokenTmid, 0);
							}
						}
					}
				}
				break;
			}
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	
   /**
    * Handles server replies on the UI thread: list pages (MSG_LATESTNET), details of a single fund
    * (MSG_FUND) and ticker data (3).
    */
   public Handler mHandler=new Handler()
    {
    	@SuppressWarnings("unchecked")
		public void handleMessage(Message msg)
    	{
		    	switch(msg.what) {
		    	case MSG_LATESTNET:
		    	{	
			    	closeDialog(0);
			    	ArrayList<FundDataContext> mList = 
			    	 (ArrayList<FundDataContext>) msg.obj;
			    	// An empty or missing reply hides the list and shows the failure toast;
			    	// mlistData stays as it was.
			    	if(mList==null ||mList.isEmpty()){
			    		myFundList.hideListView();
			    		showToastType(fundKind,2);
			    	}else{
			    		// The reply replaces mlistData rather than being added to it, so the size
			    		// check in addFundFlowRequest advances only when a reply holds every page
			    		// loaded so far.
			    		mlistData=mList;
			    		changeListViewTyle();
		    			if("KFS".equals(fundKind)||"GPX".equals(fundKind)||"PZX".equals(fundKind)||"ZQX".equals(fundKind)||"BBX".equals(fundKind)||"ETF".equals(fundKind)||"LOF".equals(fundKind)
		    		    		||"QDII".equals(fundKind)||"FOF".equals(fundKind)||"ZSX".equals(fundKind)||"LJX".equals(fundKind)||"CXX".equals(fundKind)||"FBS".equals(fundKind))
		    		    {
		    				{if(openCloseFundAdapter == null){
			    				openCloseFundAdapter = new OpenCloseFundAdapter(LatestNetActivity.this,
			    							mlistData);
			    				openCloseFundAdapter.setSortListener(LatestNetActivity.this);
			    		   }else {
								openCloseFundAdapter.setitems(mlistData);
			    			}
		    				// setAdapter is called only when the other adapter was on the list;
		    				// otherwise the new rows are shown through notifyDataSetChanged.
		    				if(!(sAdapter instanceof OpenCloseFundAdapter))
		    				{
		    					myFundList.setAdapter(openCloseFundAdapter);
		    				}
			    			sAdapter=openCloseFundAdapter;
		    				myFundList.setUpdateTime(System.currentTimeMillis());
		    				myFundList.showListView();
		    				openCloseFundAdapter.notifyDataSetChanged();
		    				// A first-page reply also invalidates the data set, so the rows are
		    				// rebuilt instead of reused.
		    				if(curPage==1){
		    					openCloseFundAdapter.notifyDataSetInvalidated();
		    				}
						}
			    		}else if("HBX".equals(fundKind)||"CXLCX".equals(fundKind)){
			    			if(moneyFundAdapter == null){
				    			moneyFundAdapter=new MoneyFundAdapter(LatestNetActivity.this, mlistData);
				    			moneyFundAdapter.setSortListener(LatestNetActivity.this);
				    		}else{
				    			moneyFundAdapter.setitems(mlistData);
							}
			    			if(!(sAdapter instanceof MoneyFundAdapter))
		    				{
			    				myFundList.setAdapter(moneyFundAdapter);
			    			}
			    			sAdapter = moneyFundAdapter;
		    				myFundList.setUpdateTime(System.currentTimeMillis());
		    			    myFundList.showListView();
		    			    moneyFundAdapter.notifyDataSetChanged();
		    			    if(curPage==1){
		    			    	moneyFundAdapter.notifyDataSetInvalidated();
		    			    }
		    		    }
		    	   // Kinds outside both groups still get the success toast, but no adapter is
		    	   // updated for them.
		    	   showToastType(fundKind,1);
			   }
			    	
		    	 break;
		    	}
		    	case MSG_FUND:
		    	{
		    		closeDialog(0);
		    		Object obj = msg.obj;
		    		if (obj != null && obj instanceof FundDataContext) 
		    		{
		    			Utility.selectFund = (FundDataContext)obj;
		    			MobclickAgent.onEvent(myActiviy,getString(R.string.onclick_intoSingle));
		    			// The bundle is built from the rows currently loaded, so the detail screen
		    			// can step through them starting at the selected fund.
		    			moveNextActivityAddBundle(SingleActivity.class,buildMoveBundle((FundDataContext) obj), Utility.DEFAULT_MOVETYEP);
		    		}
		    		break;
		    	}
		    	case 3:
		    		// 公告栏行情数据返回
					for(int ii = 0;ii<tempList.size();ii++ ){
						StockDataContext sdc = tempList.get(ii);
						String stockCode = sdc.getAttributeByID(3);
						String price = sdc.getAttributeByID(5);
						String rise = sdc.getAttributeByID(6);
						String markup = sdc.getAttributeByID(7);
						// A missing rise value is shown as "--".
						if(rise==null || "".equals(rise))
							rise = "--";
						if(markup==null || "".equals(markup))
							markup = "--";
						else 
							markup = markup + "%";
						// The row's code attribute must be non-null here; any code other than
						// "000001" goes to the S pair.
						if(stockCode.equals("000001"))
						{
							priceH.setTextColor(ImageUtil.utilFuncGetPriceColor(price));
							priceH.setText(ImageUtil.utilFuncGetPriceValue(price));
							riseH.setTextColor(ImageUtil.utilFuncGetPriceColor(price));
							riseH.setText(rise);
						}
						else 
						{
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
    
    
	/**
	 * doInBackground returns at once, so the refresh work happens in onPostExecute on the UI
	 * thread: paging is reset, the list is emptied and page 1 is requested.
	 */
	private class GetListDataTask extends AsyncTask<Void, Void, String[]>
	{
		@Override
		protected void onPostExecute(String[] result)
		{
			initListViewItem();
			mlistData = new ArrayList<FundDataContext>();
			int sType = sortType;
			 
				LatestNetDataPackage lnPackage = new LatestNetDataPackage(
						R.string.COMMAND_LATESTNET, fundKind, sType,
						requestType, curPage, FUND_COUNT);
				addRequestToRequestCache(lnPackage);
			
			super.onPostExecute(result);
		}

		@Override
		protected String[] doInBackground(Void... params)
		{
			return null;
		}
	}
	/**
	 * Calls reset on each adapter that has been created.
	 */
	private void resetlist(){
		if(openCloseFundAdapter!=null){
			openCloseFundAdapter.reset();
		}
		if(moneyFundAdapter!=null){
			moneyFundAdapter.reset();
		}
	}
}
