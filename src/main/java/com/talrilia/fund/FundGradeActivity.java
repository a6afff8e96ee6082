/*
 * Shows a sortable, paged list of graded funds and opens a fund's detail screen when a row is
 * tapped. A strip of six category buttons sets gradeKind, and every change of category, sort,
 * pull-down refresh, the refresh button and onResume queue a GradeDataPackage with kind, sort
 * type, request type, page and page size through addRequestToRequestCache. Results come back
 * through mHandler: message 1 puts the new row list into the common or the closed adapter, and
 * message 2 carries one fund and opens SingleActivity with a bundle built from the current rows.
 * The scroll listener writes the visible range into static fields, which setToast and
 * addFundFlowRequest read to show a position toast and to ask for the next page once the list
 * reaches its end. Orientation changes hide or restore the bars and the more menu, and a static
 * reference plus static fields expose this state to other classes.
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
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.AdapterView.OnItemClickListener;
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
import com.talrilia.fund.adapter.ClosedGradeAdapter;
import com.talrilia.fund.adapter.CommonGradeAdapter;
import com.talrilia.fund.com.ApplicationException;
import com.talrilia.fund.com.CommonUtils;
import com.talrilia.fund.com.data.request.FundDataPackage;
import com.talrilia.fund.com.data.request.GradeDataPackage;
import com.talrilia.fund.data.resolver.impl.FundDataContext;
import com.talrilia.fund.data.resolver.impl.GradeDataContext;
import com.talrilia.fund.event.factory.EventInterfaceFactory;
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
 * Acts as SortListener so both grade adapters can call sort, and as OnItemClickListener for row
 * taps.
 */
public class FundGradeActivity extends SystemBasicActivity implements
		OnGestureListener, OnTouchListener ,SortListener, OnItemClickListener{
	/**
	 * Rows asked for per request; addFundFlowRequest also divides the row count by it to tell how
	 * many pages are loaded.
	 */
	public static final int GRADE_COUNT = 30;
	/**
	 * The only message code handleMessage in handler reacts to.
	 */
	public static final int MSG_TOKEN = 0 ;
	private ImageView btmore ,btvalue,btnews ,btcom ,btmy,search ,btmorenews,btmoreset;
	private Button refresh; 
	/**
	 * Static, so the last instance to run setViewsProperty owns these two views.
	 */
	public  static  LinearLayout bottomMenu, moreMenu;
	
	public static boolean isInit;
    public FrameLayout	viewmode;
	private SlidableListView myFundList;  //listView为XMLbuju
	private SlidableListAdapter sAdapter;
	private CommonGradeAdapter commonGradeAdapter;
	private ClosedGradeAdapter closedGradeAdapter;
	private ListViewBasic.OnRefreshListener onRefreshListener;
    public  List<GradeDataContext> mlistData;
	/**
	 * The fields down to totalItemCountNow are written by listViewOnScrollListener and reset by
	 * initListViewItem; -1 means no scroll state has been reported yet.
	 */
	public static int state = -1; 
	public static int firstItem = 0;
	public static int ItemCount = GRADE_COUNT-1;
	public static int  totalCount = 0, totalItemCountNow = GRADE_COUNT;
	/**
	 * Read as the total row count for the position toast and to choose the list style in
	 * changeListViewTyle.
	 */
	public int DataCount;
	public static boolean isListViewScrollStop = true;
	/**
	 * Drives the btmore toggle: true means the next btmore tap leaves the more menu open.
	 */
	public static boolean isRepeatClick = false;
	public static boolean isShowMoreMenu = false;
	//左右按钮
	private HorizontalScrollView hsvnav;
	private ImageButton hsvlb,hsvrb;
	private GestureDetector mGestureDetector;
	/**
	 * nbtnWidth is a quarter of the room between the two arrow buttons, so four of the nbtnNum
	 * buttons show at a time.
	 */
	private int nbtnWidth, nbtnNum;
	private Button stockBtn, jjpzBtn, bzhhBtn, jjzqBtn, ptzqBtn, fbBtn;
	/**
	 * Category code sent with every request; the strip sets 0, 1, 3, 5, 7 or 9.
	 */
	private int gradeKind;  				
	/**
	 * Sent with each request; category taps reset them to 3 and 0, and sort sets them from the
	 * adapters.
	 */
	private int sortType = 0;
	private int requestType ;
	/**
	 * Page numbers start at 1.
	 */
	private int curPage = 1;
	private Activity myActiviy;
	private Toast toast;
	private static FundGradeActivity fundGradeActivity ;
	/**
	 * addFundFlowRequest will not request a page above this.
	 */
	public int pageCount;// 最大页数
	protected int screenType = Configuration.ORIENTATION_PORTRAIT ;
	RelativeLayout topbar ,subtopbar ;
	
	/**
	 * Returns the instance that last ran setViewsProperty, or null before any has.
	 */
	public static FundGradeActivity getInstance(){
		return fundGradeActivity;
	}
	public void clearData() {
		
	}

	/**
	 * Builds the screen. The bottom nav icons start disabled and only onResume enables them;
	 * setMoreMenu must run here because onResume also enables btmorenews and btmoreset.
	 */
	@Override
	public void setViewsProperty() {
		this.myActiviy=this;
		setContentView(R.layout.fundgrade);
		if(Utility.mainActSetFlag==2){
			ToastBasic.initToast(this);
		}
		fundGradeActivity = this ;
		((TextView)findViewById(R.id.toptext)).setText(R.string.fundgrade);
		topbar=(RelativeLayout) findViewById(R.id.topbar);
		subtopbar=(RelativeLayout) findViewById(R.id.navLayout);
		
		btmy=(ImageView) findViewById(R.id.btmy);
		btmy.setOnClickListener(menuOnClickListener);
		btvalue=(ImageView) findViewById(R.id.btvalue);
		btvalue.setOnClickListener(menuOnClickListener);
		btnews=(ImageView) findViewById(R.id.btnews);
		btnews.setOnClickListener(menuOnClickListener);
		btcom=(ImageView) findViewById(R.id.btcom);
		btcom.setOnClickListener(menuOnClickListener);
		btcom.setSelected(true);
		btmore=(ImageView) findViewById(R.id.btmore);
		btmore.setOnClickListener(menuOnClickListener);
		viewmode = (FrameLayout) findViewById(R.id.viewmode);
		search = (ImageView) findViewById(R.id.searchs);
		search.setOnClickListener(menuOnClickListener);
		refresh = (Button) findViewById(R.id.refresh);
		refresh.setOnClickListener(menuOnClickListener);

		btmy.setBackgroundResource(R.drawable.iconmy);
		btvalue.setBackgroundResource(R.drawable.iconvalue);
		btnews.setBackgroundResource(R.drawable.iconnews);
		btcom.setBackgroundResource(R.drawable.iconcom_s);
		btmore.setBackgroundResource(R.drawable.iconmore);
		btmy.setEnabled(false);
		btvalue.setEnabled(false);
		btnews.setEnabled(false);
		btcom.setEnabled(false);
		btmore.setEnabled(false);
		
		nbtnNum = 6;
		// Puts the paging fields back to page 1 before any request is built.
		initListViewItem();
		sortType = 3;
		requestType = 0;
		mGestureDetector = new GestureDetector(this);
		
		hsvlb = (ImageButton) findViewById(R.id.hsvlb);
		hsvrb = (ImageButton) findViewById(R.id.hsvrb);
		hsvnav = (HorizontalScrollView) findViewById(R.id.hsvnav);
		this.registerForContextMenu(hsvnav);
		hsvnav.setSmoothScrollingEnabled(true);
		
		// 当鼠标滚动即改变左右按钮的亮灭
		initHorzonTalScrollView();
		gradeKind = 1;   //股票型
		stockBtn = (Button) findViewById(R.id.stockBtn);
		stockBtn.setSelected(true);

		// 获得屏幕尺寸
		Display display = getWindowManager().getDefaultDisplay();
		// Example: screen 480 px, arrow width 40, density 1.5 gives 480 - 80 - ceil(9)*2 = 382, so
		// each button is 382 / 4 = 95 px wide.
		DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();
		int rectWidth = display.getWidth();
		int	nbtnsWidth = rectWidth
				- hsvrb.getLayoutParams().width
				* 2
				- (int) Math.ceil(6.0F
						* displayMetrics.density) * 2;
		nbtnWidth = nbtnsWidth / 4;

		jjpzBtn = (Button) findViewById(R.id.jjpzBtn);
	
		bzhhBtn = (Button) findViewById(R.id.bzhhBtn);
	
		jjzqBtn = (Button) findViewById(R.id.jjzqBtn);
		
		ptzqBtn = (Button) findViewById(R.id.ptzqBtn);	
		fbBtn = (Button) findViewById(R.id.fbBtn);
		
		// One toast is reused, so a new message replaces the shown text instead of queueing.
		toast = Toast.makeText(this, "数据获取中...", Toast.LENGTH_SHORT);
		// 生成事件
		stockBtn.setOnClickListener(btnOnClickListener);
		stockBtn.setLayoutParams(new LinearLayout.LayoutParams(nbtnWidth,	ViewGroup.LayoutParams.FILL_PARENT));
		jjpzBtn.setOnClickListener(btnOnClickListener);
		jjpzBtn.setLayoutParams(new LinearLayout.LayoutParams(nbtnWidth, ViewGroup.LayoutParams.FILL_PARENT));
		bzhhBtn.setOnClickListener(btnOnClickListener);
		bzhhBtn.setLayoutParams(new LinearLayout.LayoutParams(nbtnWidth, ViewGroup.LayoutParams.FILL_PARENT));
		jjzqBtn.setOnClickListener(btnOnClickListener);
		jjzqBtn.setLayoutParams(new LinearLayout.LayoutParams(nbtnWidth, ViewGroup.LayoutParams.FILL_PARENT));
		ptzqBtn.setOnClickListener(btnOnClickListener);
		ptzqBtn.setLayoutParams(new LinearLayout.LayoutParams(nbtnWidth, ViewGroup.LayoutParams.FILL_PARENT));
		fbBtn.setOnClickListener(btnOnClickListener);
		fbBtn.setLayoutParams(new LinearLayout.LayoutParams(nbtnWidth, ViewGroup.LayoutParams.FILL_PARENT));
		
		myFundList = (SlidableListView)this.findViewById(R.id.myfundlist);
		
		// Both adapters start on this same list; later results are handed to them with setitems.
		mlistData = new ArrayList<GradeDataContext>();	
		commonGradeAdapter = new CommonGradeAdapter(this, mlistData ,myFundList);
		commonGradeAdapter.setSortListener(this);
		closedGradeAdapter = new ClosedGradeAdapter(this, mlistData, myFundList);
		closedGradeAdapter.setSortListener(this);
        sAdapter = commonGradeAdapter;
		myFundList.setAdapter(commonGradeAdapter);
		
		   //pull down refresh listview
        onRefreshListener = new ListViewBasic.OnRefreshListener() {
    		public void onRefresh() {
					new GetListDataTask().execute();
    		}
    	};
    	
      	myFundList.setOnRefreshListener(onRefreshListener);
       	myFundList.setOnScrollListener(listViewOnScrollListener);		
       	myFundList.setOnItemClickListener(this);
        
        bottomMenu = (LinearLayout) findViewById(R.id.btmnavLayout);
        
        setScreenType();
		setMoreMenu();
       
        // The network check runs only when mainActSetFlag is 2, the same case that sets up
        // ToastBasic above.
        if(Utility.mainActSetFlag==2){
			CheckNetwork3gwap net3wap = 
				new CheckNetwork3gwap(this, Utility.phoneMgr);
			net3wap.startCheck();
		}
	}
	/**
	 * Starts the remark timer only when the stored flag asks for it, then saves the flag on every
	 * call.
	 */
	private void userRemark(){
		boolean isShowRemarkDialog = Utility.getUserRemarkFlag(this);
		if(isShowRemarkDialog){
			Utility.remarkTimer();
		}
		//保存存储不再弹出该提示的信息
		Utility.saveUserRemarkFlag(this);	
	}
	
	/**
	 * Re-enables the nav icons and reloads the list each time the screen returns, asking for the
	 * current category, sort and page.
	 */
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
		btmorenews.setEnabled(true);
		btmoreset.setEnabled(true);
		// Set so the first btmore tap after returning opens the more menu.
		isRepeatClick =true;
		setMoreMenuVisibility(false, true, false);
		showDialog(0);
		GradeDataPackage lnPackage = new GradeDataPackage(
				R.string.COMMAND_FUND_GRADE, gradeKind, sortType, requestType,
				curPage, GRADE_COUNT);
		addRequestToRequestCache(lnPackage);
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
	 * Keeps the arrow images in step with the strip's scroll position; onTouch returns false so
	 * the scroll view still scrolls.
	 */
	private void initHorzonTalScrollView() {
		hsvnav.setOnTouchListener(new OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				switch (action) {
				// 离开
				case MotionEvent.ACTION_UP:
					// After a finger lift the check waits 800 ms so a fling has mostly settled.
					detectScrollXDelayed();
					break;
				// move
				case MotionEvent.ACTION_MOVE:
					// postAtTime takes an absolute uptime, and 10 ms of uptime is already past, so
					// this check runs on the next pass of the message loop.
					detectScrollXAtTime();
					break;
				default:
					break;
				}
				return false;
			}

			public void detectScrollXDelayed() {
				(new Handler()).postDelayed(new Runnable() {
					public void run() {
						int scrollX = hsvnav.getScrollX();
						// Left arrow is lit once the strip has scrolled more than half a button,
						// e.g. scrollX 48 with 95 px buttons.
						if (scrollX > nbtnWidth / 2) {
							// 左移动(小手指向有边)
							hsvlb.setBackgroundResource(R.drawable.left_glide);
						} else {
							// 不移动(小手指向左边)
							hsvlb.setBackgroundResource(R.drawable.left_not_glide);
						}
						// Right arrow is lit while content remains to the right: with six 95 px
						// buttons and a 382 px view, until scrollX reaches 570 - 382 = 188.
						if (scrollX < nbtnWidth * nbtnNum
								- hsvnav.getWidth()) {
							// 可移动(小手指向左边)
							hsvrb.setBackgroundResource(R.drawable.right_glide);
						} else {
							// 不可移动(小手指向右边边)
							hsvrb
									.setBackgroundResource(R.drawable.right_not_glide);
						}
					}
				}, 800);
			}

			public void detectScrollXAtTime() {
				(new Handler()).postAtTime(new Runnable() {
					public void run() {
						int scrollX = hsvnav.getScrollX();
						if (scrollX > nbtnWidth / 2) {
							// 左移动(小手指向有边)
							hsvlb.setBackgroundResource(R.drawable.left_glide);
						} else {
							// 不移动(小手指向左边)
							hsvlb.setBackgroundResource(R.drawable.left_not_glide);
						}
						if (scrollX < nbtnWidth * nbtnNum
								- hsvnav.getWidth()) {
							// 可移动(小手指向左边)
							hsvrb.setBackgroundResource(R.drawable.right_glide);
						} else {
							// 不可移动(小手指向右边边)
							hsvrb
									.setBackgroundResource(R.drawable.right_not_glide);
						}
					}
				}, 10);
			}
		});
	}

	
	@Override
	public String SetViewOnClickListener() {
		return null;
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return EventInterfaceFactory.getFundGradeInterface();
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
	 * Resets paging to page 1. ItemCount 29 against totalCount 30 keeps firstItem + ItemCount
	 * below totalCount, so addFundFlowRequest does nothing until real scroll values arrive.
	 */
	public void initListViewItem() {
		totalCount = 0;
		firstItem = 0;	
		ItemCount = GRADE_COUNT-1;
		state = -1;
		totalCount = GRADE_COUNT;
		totalItemCountNow = GRADE_COUNT;
		curPage = 1;
	}

	/**
	 * Records the visible range on every scroll; when scrolling stops, setToast may show the
	 * position and load the next page.
	 */
	private AbsListView.OnScrollListener listViewOnScrollListener = new AbsListView.OnScrollListener() {
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			firstItem = firstVisibleItem;
			ItemCount = visibleItemCount;
			totalCount = totalItemCount;
		}
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			state = scrollState;
			  //当不滚动时
            if (state == OnScrollListener.SCROLL_STATE_IDLE) {
              setToast();
            }
		}
	};

	//		进入详情页面逻辑
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,long id) { 	
		// The refresh header, which only a list of more than one page has, comes before the data
		// rows. Any position outside mlistData is ignored.
		position -= ((ListView) arg0).getHeaderViewsCount();
		// Offline, the detail screen opens at once from the row's own name and code; online, a
		// detail request is queued and mHandler case 2 opens the screen.
		if(mlistData != null && position >= 0 && position < mlistData.size()){
			 GradeDataContext fd = mlistData.get(position);
			 // Rows without a code are ignored.
			 if(fd == null || CommonUtils.isNull(fd.getCode())){
				 return;
			 }
			 if(!Utility.checkNetwork(this, Utility.phoneMgr)){
				// 如果无网络
				 FundDataContext fc = new FundDataContext();
				 fc.setFundname(fd.getName());
				 fc.setFundcode(fd.getCode());
				 // Kinds 1 to 10 give fund type 1, 0 gives 0, 11 gives 2; any other kind leaves
				 // the type unset.
				 if(1 == gradeKind 
						 || 2 == gradeKind
						 || 3 == gradeKind
						 || 4 == gradeKind
						 || 5 == gradeKind
						 || 6 == gradeKind
						 || 7 == gradeKind
						 || 8 == gradeKind
						 || 9 == gradeKind
						 || 10 == gradeKind){
					 fc.setFundType(1);
				 }else if(0 == gradeKind){
					// 封闭基金
					 fc.setFundType(0);
				 }else if(11 == gradeKind){
					 fc.setFundType(2);
				 }
				 
				 Utility.selectFund = fc;
				 MobclickAgent.onEvent(myActiviy, getString(R.string.onclick_intoSingle));
				 moveNextActivity(SingleActivity.class,null ,Utility.DEFAULT_MOVETYEP);
				 return;
				}
			 // The dialog shown here is closed in mHandler case 2.
			 showDialog(0);
			 FundDataPackage fp = new FundDataPackage(R.string.COMMAND_MY_FUND , fd.getCode());
			 addRequestToRequestCache(fp);
		}
	}

	/**
	 * Called back by the adapters: sc becomes sortType and ad requestType, paging restarts at page
	 * 1 and the list stays hidden until the reply arrives.
	 */
	public void sort(int sc , int ad){
		showDialog(0);
		initListViewItem();
		// A fresh empty list; the adapters keep their old rows until mHandler hands them the new
		// ones.
		mlistData = new ArrayList<GradeDataContext>();		
		sortType = sc;
		requestType = ad;
		myFundList.hideListView();
		GradeDataPackage lnPackage = new GradeDataPackage(
				R.string.COMMAND_FUND_GRADE, gradeKind, sortType,
				requestType, curPage, GRADE_COUNT);
		addRequestToRequestCache(lnPackage);
		
	}

	/**
	 * Y of the last ACTION_DOWN, the baseline for the drag check in onTouch.
	 */
	private int touchy;
	/**
	 * Each gesture callback below returns false, so the detector consumes nothing and the drag
	 * check runs; a vertical move of more than 5 px between down and up tries the next page and
	 * the toast.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		if (mGestureDetector.onTouchEvent(event))
			return true;
		else {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				touchy = (int) event.getY();
			} 
			if (event.getAction() == MotionEvent.ACTION_UP) {
					// This local shadows the field; this.touchy still holds the down Y. Example:
					// down at 200, up at 190 gives 10 > 5.
					int touchy = (int)event.getY();
					if(Math.abs(this.touchy- touchy) > 5){
					addFundFlowRequest();
					setToast();
				}
			}
		}
		// Returns the activity's own touch handling result.
		return super.onTouchEvent(event);
	}

	/**
	 * The gesture callbacks all decline the event; they exist to satisfy OnGestureListener.
	 */
	public boolean onDown(MotionEvent e) {
		return false;
	}

	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	public void onLongPress(MotionEvent e) {
		
	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	public void onShowPress(MotionEvent e) {

	}

	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
	
	
    /*
     * 底部弹出toast
     */
    private void setToast()
    {
         // Runs after 10 ms so the scroll listener's values are current. Nothing happens at the
         // top of the list (firstItem 0) or during a fling.
         new Handler().postDelayed(new Runnable() 
         {
              public void run() 
              {
            	  int firstindex = firstItem;
					int lastindex = firstItem + ItemCount - 1;
					if(firstindex !=0){
						isListViewScrollStop = false;
						if (state == OnScrollListener.SCROLL_STATE_FLING) {
							return;
						}
						addFundFlowRequest();
						// Only shown with more than four rows visible, e.g. firstItem 10 and
						// ItemCount 8 give last index 17, and 17 - 10 = 7 > 3, so the text reads
						// 10~17.
						if((lastindex - firstindex)>3){
							toast.setText("总共" + DataCount + "条" + "  当前显示"
									+ firstindex + "~" + lastindex + "条");
							toast.show();
						}
						// Set back once the load attempt and toast are done.
						isListViewScrollStop = true;
					}
					
              }
        }, 10);
    }    
       
    /**
     * Requests the next page only when every guard passes; the request itself goes through the
     * same cache as every other load.
     */
    private void addFundFlowRequest(){
    	// Proceeds only when the visible range reaches the end, e.g. totalCount 31 with firstItem
    	// 24 and ItemCount 7, and when the list has any rows.
    	if (totalCount > firstItem + ItemCount || totalCount <= 0) {
			return;
		}
    	// Example: pageCount 3 and curPage 3 stop here.
    	if (curPage + 1 > pageCount) {
			// 至最大页还是加载不完数据
    		return;
		}
    	// Integer division: 60 rows on page 2 give 2 and go on, while 45 or 59 rows give 1 and
    	// stop, so a request goes out only when the list holds exactly curPage full pages.
    	int size = mlistData.size();
    	int sizeOfPage = size / GRADE_COUNT;
    	if (sizeOfPage != curPage) {
			return;
		}
		// The page number rises before the request is built, so the request asks for the new page.
		curPage = curPage + 1;
		showDialog(0);
		GradeDataPackage lnPackage = new GradeDataPackage(
				R.string.COMMAND_FUND_GRADE, gradeKind, sortType, requestType,
				curPage, GRADE_COUNT);
		addRequestToRequestCache(lnPackage);
		// Example: curPage 2 gives 2 * 30 + 30 = 90.
		totalItemCountNow = curPage * GRADE_COUNT + GRADE_COUNT;
    }
	    

	
	/**
	 * Handles MSG_TOKEN: msg.obj must be non-null, since toString is called on it. A non-empty
	 * token is registered for push, with the second switch set from the stored news-push flag, and
	 * when isZbfhPush is on a second registration sends 1 or 0 from isOpenZbfhPush, but only once
	 * user info exists.
	 */
	public   Handler handler = new Handler(){
	   		 public void handleMessage(Message msg){
	   			 switch(msg.what){
	   			 case MSG_TOKEN:
	   				 String tokenTmid = msg.obj.toString();
	   				Utility.isOpenPush =  SharedPreferencesManager.readNewsPushFlag(FundGradeActivity.this);
	   				 if(!Utility.isNull(tokenTmid)){
	   					 if(Utility.isOpenPush){
	   						Utility.requestPush(tokenTmid ,"enabled" ,"enabled", "enabled");	 
	   					 }else{
	   						Utility.requestPush(tokenTmid ,"enabled" ,"disabled", "enabled");   
	   					 }
	   				
		   				 if(Utility.isZbfhPush) {
			   				 if(Utility.isOpenZbfhPush) {
			   					 if(Utility.userinfo!= null){
			   						 	Utility.requestHuaWeiZBFHPush(Utility.userinfo.getUserid(), Utility.userinfo.getUsername(), tokenTmid, 1);	
			   					 }
			   				 }else {
			   					 if(Utility.userinfo != null){
			   						Utility.requestHuaWeiZBFHPush(Utility.userinfo.getUserid(), Utility.userinfo.getUsername(), tokenTmid, 0);	
			   					 }
			   				 }
		   				 }
	   				 }
	   				 break;
	   		        }
	   			 // Every message, MSG_TOKEN or not, is also passed to the base handler.
	   			 super.handleMessage(msg);
	   		 };
	   };
	   
	  
	   
			 // 对应显示的基金等级
	   private String gradeString(int kind) {
		   String s = "";
			switch (kind) {
			// 封闭基金
			case 0:
				s = "封闭";
				break;
			// 股票型
			case 1:
				s = "股票型";
				break;
			// 激进配置
			case 3:
				s = "激进配置";
				break;
			// 标准混合
			case 5:
				s = "标准混合";
				break;
			// 普通债券
			case 7:
				s = "普通债券";
				break;
			// 激进债券
			case 9:
				s = "激进债券";
				break;
		
		}
			return s;
	}
	   //判断显示样式，分页，无分页
	    private void changeListViewTyle(){
	    	int currentTyle = myFundList.getListStyle();
	    	int listTyle = (DataCount > GRADE_COUNT) ? 1
					: 0;
			if (currentTyle != listTyle) {
				myFundList.setListStyle(listTyle);
				myFundList.setAdapter(sAdapter);
				myFundList.setOnRefreshListener(onRefreshListener);
				myFundList.setOnScrollListener(listViewOnScrollListener);
				myFundList.setOnItemClickListener(this);
			}
	    }
	    
	    /**
	     * Lists every row that has a code as "type,code,name", all with the selected fund's type,
	     * and records the selected fund's position among those rows. Example: rows with codes
	     * empty, B, C and C selected give two entries and index 1; with no match the index stays
	     * 0.
	     */
	    private Bundle buildMoveBundle(FundDataContext selected){
	    	
			int fundType = selected.getFundType();
			int index = 0 ;
			int size  = 0 ;
			ArrayList<String> allFund = new ArrayList<String>() ;
			for(GradeDataContext gdc : mlistData){
				if(Utility.isNull(gdc.getCode())){
					continue ;
				}
				
				if(selected.getFundcode().equals(gdc.getCode())){
					allFund.add(fundType + "," + selected.getFundcode()+","+selected.getFundname());
					index = size ;
				}else {
					allFund.add(fundType + "," + gdc.getCode()+","+gdc.getName());
				}
				size++ ;
			}
			
			Bundle bundle = new Bundle() ;
			bundle.putInt("curFundIndex", index);
			bundle.putStringArrayList("allFund", allFund);
			return bundle ;
		}
	    
	/**
	 * Confirm cancels the shared network toast, sets the big-image flag and finishes the activity;
	 * cancel only closes the dialog.
	 */
	private void showTips() {
		AlertDialog alertDialog = new AlertDialog.Builder(this)
		.setTitle(getResources().getString(R.string.notice))
		.setMessage(getResources().getString(R.string.exitnotice))
		.setPositiveButton(getResources().getString(R.string.confirm),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int which) {
						if(Utility.netToast != null){	
							Utility.netToast.cancel();
						}
						dialog.dismiss();
						Utility.isShowBigImag=true;
						// 退出应用程序
						finish();
					}
				}).setNegativeButton(
						getResources().getString(R.string.cancel),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {

							}
						}).create();
		alertDialog.show();
		}   	   
				 
			 protected void onDestroy() {
					super.onDestroy();
					}

			 /**
			  * Does no background work; it only moves the refresh request to onPostExecute on the
			  * UI thread.
			  */
			 private class GetListDataTask extends AsyncTask<Void, Void, String[]> {
					
					@Override
					protected String[] doInBackground(Void... params)
					{	
						return null;
					}	
							
					@Override
					protected void onPostExecute(String[] result) {
						// Paging restarts and a new list is started before page 1 is requested
						// again.
						initListViewItem();
						mlistData = new ArrayList<GradeDataContext>();		
						GradeDataPackage lnPackage = new GradeDataPackage(
								R.string.COMMAND_FUND_GRADE, gradeKind, sortType,
								requestType, curPage, GRADE_COUNT);
						addRequestToRequestCache(lnPackage);
						super.onPostExecute(result);
					}
				   }
			 
//			 昼夜视图		
			 public void nightModeScene() {
					viewmode.getForeground().setAlpha(VIEWMODEALPHA);
					refresh.setBackgroundResource(R.drawable.yj_refresh);	
			 	}
			 public void dayModeScene() {
					// Alpha 0 hides the overlay.
					viewmode.getForeground().setAlpha(0);
					refresh.setBackgroundResource(R.drawable.refresh);
				 }

   /**
    * Case 1 receives a grade list, case 2 a single fund for the detail screen; both close the
    * dialog first.
    */
   public Handler mHandler = new Handler() {
          	@Override
          	public void handleMessage(Message msg) {
          		switch (msg.what) {
          		case 1:
          			closeDialog(0);
       				@SuppressWarnings("unchecked")
					ArrayList<GradeDataContext> mList =(ArrayList<GradeDataContext>)msg.obj;
       				String updateToastStr = gradeString(gradeKind);
       				if(mList!= null && !mList.isEmpty()){
       					
							mlistData = mList;
							// Kinds 1 to 11 use the common adapter and kind 0 the closed one; for
							// any other kind mlistData is still replaced but no adapter is
							// updated.
							if((1 == gradeKind) ||	(2 == gradeKind) ||
									(3 == gradeKind) ||	(4 == gradeKind) ||
									(5 == gradeKind) ||	(6 == gradeKind) ||
									(7 == gradeKind) ||	(8 == gradeKind) ||
									(9 == gradeKind) ||	(10 == gradeKind) ||
									(11 == gradeKind)){
									
									// Both adapters are built in setViewsProperty, so the null
									// branches only run if they were cleared.
									if(commonGradeAdapter == null){
										commonGradeAdapter = new CommonGradeAdapter(FundGradeActivity.this, mlistData);
										commonGradeAdapter.setSortListener(FundGradeActivity.this);
									}else{
										commonGradeAdapter.setitems(mlistData);
									}
									sAdapter = commonGradeAdapter;
									// The list is rebuilt with the adapter of this kind when its style changes.
									changeListViewTyle();
									myFundList.setUpdateTime(System.currentTimeMillis());
                                    myFundList.showListView();
									commonGradeAdapter.notifyDataSetChanged();
									// On page 1 the adapter is also invalidated, as after a new
									// category, sort or refresh.
									if(curPage == 1){
										commonGradeAdapter.notifyDataSetInvalidated();
									}
							}else if(gradeKind == 0){ 
									if(closedGradeAdapter == null){
										closedGradeAdapter = new ClosedGradeAdapter(FundGradeActivity.this, mlistData);
										closedGradeAdapter.setSortListener(FundGradeActivity.this);
									}else{
										closedGradeAdapter.setitems(mlistData);
									}
									sAdapter = closedGradeAdapter;
									// The list is rebuilt with the adapter of this kind when its style changes.
									changeListViewTyle();
									myFundList.setUpdateTime(System.currentTimeMillis());
									myFundList.showListView();
									closedGradeAdapter.notifyDataSetChanged();
									if(curPage == 1){
										closedGradeAdapter.notifyDataSetInvalidated();
									}
							}
							 // The toast appends the current time to the label.
							 if(!TextUtils.isEmpty(updateToastStr)){
								 updateToastStr+="基金更新成功: "+ Utility.formatMiliLongToStringDate();
								 toast.setText(updateToastStr);
								 toast.show();
							 }
       				}else{
       					// A null or empty result hides the list and reports failure.
       					myFundList.hideListView();
						if(!TextUtils.isEmpty(updateToastStr)){
							updateToastStr+="基金更新失败: "+Utility.formatMiliLongToStringDate();
							toast.setText(updateToastStr);
							toast.show();
						}
       				}
						break;
          		case 2:
      				closeDialog(0);
      				Object obj = msg.obj ;
      				
					// instanceof is false for null, so a null object opens nothing.
					if(obj != null && obj instanceof FundDataContext){
						Utility.selectFund = (FundDataContext)obj ;
						moveNextActivityAddBundle(SingleActivity.class, buildMoveBundle((FundDataContext)obj), Utility.DEFAULT_MOVETYEP);
						MobclickAgent.onEvent(myActiviy, getString(R.string.onclick_intoSingle));
					}
      				
					break ;
          		
          		}
          	}
   };
   
   /**
    * Portrait restores the bars and reopens the more menu if landscape had closed it; landscape
    * hides them and notes whether the menu was open. Both reset the adapters.
    */
   @Override
   public void onConfigurationChanged(Configuration newConfig) {
	   super.onConfigurationChanged(newConfig);
	   screenType = getResources().getConfiguration().orientation;
       if(screenType == Configuration.ORIENTATION_PORTRAIT){
    	   // The flag is cleared so later rotations start clean.
    	   if(isShowMoreMenu){
    		   moreMenu.setVisibility(View.VISIBLE);
    		   isShowMoreMenu = false;
    	   }
    	   if(bottomMenu != null) {
    		   bottomMenu.setVisibility(View.VISIBLE);
    	   }
    	   if(topbar != null) {
    		   topbar.setVisibility(View.VISIBLE);
    	   }
    	   if(subtopbar != null) {
    		   subtopbar.setVisibility(View.VISIBLE);
    	   }
    	   // After the layout switch the strip starts scrolled left, so the left arrow is dimmed
    	   // and the right lit.
    	   hsvlb.setBackgroundResource(R.drawable.left_not_glide);
    	   hsvrb.setBackgroundResource(R.drawable.right_glide);
    	   
        	
           resetlist();
       }else if(screenType == Configuration.ORIENTATION_LANDSCAPE){
    	   // Remembered before hiding so portrait can reopen it.
    	   if(moreMenu.getVisibility() == View.VISIBLE){
    		   isShowMoreMenu = true;
    	   }
    	   moreMenu.setVisibility(View.GONE);
    	   if(bottomMenu != null) {
    		   bottomMenu.setVisibility(View.GONE);
    	   }
    	   if(topbar != null) {
    		   topbar.setVisibility(View.GONE);
    	   }
    	   if(subtopbar != null) {
    		   subtopbar.setVisibility(View.GONE);
    	   }
       	resetlist();
       }
   }
   /**
    * Hides the bottom nav when the screen starts in landscape.
    */
   private void setScreenType(){
	   bottomMenu = (LinearLayout) findViewById(R.id.btmnavLayout);
	   screenType = getResources().getConfiguration().orientation;
       if(screenType == Configuration.ORIENTATION_LANDSCAPE && bottomMenu != null){
    	   bottomMenu.setVisibility(View.GONE);
       }
	   
   }
   
 //设置二级菜单
   	private void setMoreMenu(){
		btmorenews=(ImageView) findViewById(R.id.morebtnews);
		btmoreset=(ImageView) findViewById(R.id.morebtset);
		btmorenews.setOnClickListener(menuOnClickListener);
		btmoreset.setOnClickListener(menuOnClickListener);
		btmorenews.setEnabled(false);
		btmoreset.setEnabled(false);
		moreMenu = (LinearLayout) findViewById(R.id.moremenu);
		moreMenu.setLayoutParams(getSubMenuBarParams());
		int[] padding = getSubMenuBarPadding();
		moreMenu.setPadding(padding[0], padding[1], padding[2], padding[3]);
		setMoreMenuVisibility(false, false,false);
	}
	/**
	 * isVis shows the menu, iscus selects the btcom icon and isselectSet selects the btmore icon.
	 */
	private void setMoreMenuVisibility(boolean isVis ,boolean iscus ,boolean isselectSet){
		if(isVis){
			moreMenu.setVisibility(View.VISIBLE);
		}else{
			moreMenu.setVisibility(View.GONE);
		}
		if(iscus){
			btcom.setBackgroundResource(R.drawable.iconcom_s);
		}else{
			btcom.setBackgroundResource(R.drawable.iconcom);
		}
		if(isselectSet){
			btmore.setBackgroundResource(R.drawable.iconmore_s);
		}else{
			btmore.setBackgroundResource(R.drawable.iconmore);
		}
	}
	/**
	 * Calls reset on each adapter that exists.
	 */
	private void resetlist(){
		 if(commonGradeAdapter != null) {
			 commonGradeAdapter.reset();
		 }
		 if(closedGradeAdapter != null) {
			 closedGradeAdapter.reset();
		 }
	 }
	 /**
	  * Every tap clears all selections and resets paging, sort and the row list; only when the
	  * tapped button's kind differs from gradeKind is the list cleared, hidden and page 1
	  * requested, so tapping the current category sends nothing.
	  */
	 private OnClickListener btnOnClickListener =new OnClickListener(){

			public void onClick(View v) {
				stockBtn.setSelected(false);
				jjpzBtn.setSelected(false);
				bzhhBtn.setSelected(false);

				jjzqBtn.setSelected(false);
		
				ptzqBtn.setSelected(false);
				fbBtn.setSelected(false);
				
				// A new empty list; each case below empties the adapter itself with removeAll.
				mlistData = new ArrayList<GradeDataContext>();
				initListViewItem();
				sortType = 3;
				requestType = 0;
				resetlist();
				
				switch (v.getId()) {
				// stockBtn sets kind 1, jjpzBtn 3, bzhhBtn 5, jjzqBtn 9, ptzqBtn 7 and fbBtn 0,
				// which switches the list to the closed adapter.
				case R.id.stockBtn:
					stockBtn.setSelected(true);
					if(gradeKind != 1)
					{
						showDialog(0);
						gradeKind = 1;						
						myFundList.setAdapter(commonGradeAdapter);
						commonGradeAdapter.removeAll();
						myFundList.hideListView();
						GradeDataPackage gdPackage = new GradeDataPackage(R.string.COMMAND_FUND_GRADE,gradeKind,sortType,requestType,curPage,GRADE_COUNT);
						addRequestToRequestCache(gdPackage);
					}
					break;
					
				case R.id.jjpzBtn:
					jjpzBtn.setSelected(true);
					if(gradeKind != 3)
					{
						showDialog(0);
						gradeKind = 3;
						myFundList.setAdapter(commonGradeAdapter);
						commonGradeAdapter.removeAll();
						myFundList.hideListView();
						GradeDataPackage gdPackage = new GradeDataPackage(R.string.COMMAND_FUND_GRADE,gradeKind,sortType,requestType,curPage,GRADE_COUNT);
						addRequestToRequestCache(gdPackage);
					}
					break;

				case R.id.bzhhBtn:
					bzhhBtn.setSelected(true);
					if(gradeKind != 5)
					{
						showDialog(0);
						gradeKind = 5;
						myFundList.setAdapter(commonGradeAdapter);
						commonGradeAdapter.removeAll();
						myFundList.hideListView();
						GradeDataPackage gdPackage = new GradeDataPackage(R.string.COMMAND_FUND_GRADE,gradeKind,sortType,requestType,curPage,GRADE_COUNT);
						addRequestToRequestCache(gdPackage);
					}
					break;

				case R.id.jjzqBtn:
					jjzqBtn.setSelected(true);
					if(gradeKind != 9)
					{
						showDialog(0);
						gradeKind = 9;
						myFundList.setAdapter(commonGradeAdapter);
						commonGradeAdapter.removeAll();
						myFundList.hideListView();
						GradeDataPackage gdPackage = new GradeDataPackage(R.string.COMMAND_FUND_GRADE,gradeKind,sortType,requestType,curPage,GRADE_COUNT);
						addRequestToRequestCache(gdPackage);
					}

					break;

				case R.id.ptzqBtn:
					ptzqBtn.setSelected(true);
					if(gradeKind != 7)
					{
						showDialog(0);
						gradeKind = 7;
						myFundList.setAdapter(commonGradeAdapter);
						commonGradeAdapter.removeAll();
						myFundList.hideListView();
						GradeDataPackage gdPackage = new GradeDataPackage(R.string.COMMAND_FUND_GRADE,gradeKind,sortType,requestType,curPage,GRADE_COUNT);
						addRequestToRequestCache(gdPackage);
					}

					break;

				case R.id.fbBtn:
					fbBtn.setSelected(true);
					if(gradeKind != 0)
					{
						showDialog(0);
						gradeKind = 0;
						
						myFundList.setAdapter(closedGradeAdapter);
						closedGradeAdapter.removeAll();
						myFundList.hideListView();
						GradeDataPackage gdPackage = new GradeDataPackage(R.string.COMMAND_FUND_GRADE,gradeKind,sortType,requestType,curPage,GRADE_COUNT);
						addRequestToRequestCache(gdPackage);
					}
					break;

				}
			}
	 };
	 
	 /**
	  * Routes the top-bar and bottom-nav buttons to other screens or to actions on this one.
	  */
	 private OnClickListener menuOnClickListener = new OnClickListener() {
			public void onClick(View v) {
					switch (v.getId()) {
					case R.id.searchs:
						FundGradeActivity.this.moveNextActivity(LocalSearchActivity.class,null,Utility.DEFAULT_MOVETYEP);
						break;
					// Reloads the current page with the current sort; paging is not reset here.
					case R.id.refresh:
						showDialog(0);
						GradeDataPackage lnPackage = new GradeDataPackage(
								R.string.COMMAND_FUND_GRADE, gradeKind, sortType, requestType,
								curPage, GRADE_COUNT);
						addRequestToRequestCache(lnPackage);
						break;
					case  R.id.morebtnews:
						setMoreMenuVisibility(false, false, true);
						moveNextActivity(FundTradeActivity.class, null, Utility.DEFAULT_MOVETYEP) ;
						
						break;
					case  R.id.morebtset:
						setMoreMenuVisibility(false, false, true);
						moveNextActivity(MoreActivity.class, null, Utility.DEFAULT_MOVETYEP) ;
						
						break;
					case  R.id.btmy:
						MyFundActivity.isMoveToMyFund = true;
						// The stored user info is read before MyFundActivity opens.
						SharedPreferencesManager sm = new SharedPreferencesManager();
						sm.readSharedPreferences(FundGradeActivity.this, "user_infohunt");
						moveNextActivity(MyFundActivity.class, null, Utility.DEFAULT_MOVETYEP) ;
						break;
					case  R.id.btvalue:
						moveNextActivity(LatestNetActivity.class, null, Utility.DEFAULT_MOVETYEP) ;
						break;
					case  R.id.btnews:
						moveNextActivity(News.class, null, Utility.DEFAULT_MOVETYEP) ;
						break;
					// Closes the more menu, reselects this screen's icon, and lets the next btmore
					// tap open the menu.
					case  R.id.btcom:
						isRepeatClick=true;
						setMoreMenuVisibility(false, true, false);
						break;
					// Toggles the more menu: it is shown first, then isRepeatClick decides. With
					// true it stays open and the flag turns false; with false it closes, btcom is
					// reselected and the flag turns true. After onResume the flag is true, so taps
					// alternate open, close.
					case  R.id.btmore:
						setMoreMenuVisibility(true, false, true);
						if(isRepeatClick){
							isRepeatClick = false;
							moreMenu.setVisibility(View.VISIBLE);
						}else{
							isRepeatClick = true ;
							moreMenu.setVisibility(View.GONE);
							setMoreMenuVisibility(false, true, false);
						}
						break;
					default:
						break;
					}
			}
		};

}
