/*
 * Shows history pushed news in a pull-to-refresh expandable list grouped as today, yesterday and
 * earlier. requestData sets curPage and queues a paged request, and setData receives each page.
 * setData splits the items by place code into the three groups. Page 1 replaces what is shown, and
 * later pages append to it. While more pages remain, the last group ends with an extra null child
 * that loads the next page when tapped. Tapping a real item opens NewsDetailActivity with the ids
 * of every loaded item. nightModeScene and dayModeScene recolour the screen and the adapter.
 */
package com.talrilia.fund;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.talrilia.fund.activity.basic.SharedPreferencesManager;
import com.talrilia.fund.activity.basic.SystemBasicActivity;
import com.talrilia.fund.adapter.HXBaseExpandableListAdapter;
import com.talrilia.fund.com.ApplicationException;
import com.talrilia.fund.com.data.request.FundLiShiTuiSongPackge;
import com.talrilia.fund.data.resolver.impl.NewsContentDataContext;
import com.talrilia.fund.event.factory.EventInterfaceFactory;
import com.talrilia.fund.tencent.QStrOperate;
import com.talrilia.fund.util.ThemeUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FundLiShiTuiSongActivity extends SystemBasicActivity {
	
	/**
	 * Passed unchanged to the detail screen as its "pid" extra.
	 */
	private static final String LISHI_TUISONG_PID = "148852237";
	
	/**
	 * Place codes are compared case-insensitively in getChildData: group 0 takes "2", group 1
	 * takes "1" and group 2 takes "0".
	 */
	private static final String PLACE_BEFORE = "0"; 	//以前
	private static final String PLACE_YESTERDAY = "1"; //昨天
	private static final String PLACE_TODAY = "2"; //今天
	/**
	 * The order here must match the group indices used by getChildData and setData.
	 */
	public static final String[] GROUP_TITLE = {"今天","昨天","以往"};
	
	private Button refreshBtn; //刷新按钮
	private ImageView back;
	private TextView toptext;
	
	private RelativeLayout errorLayout; 	//数据加载错误显示的界面
	
	private PullToRefreshExpandableListView mRefreshListView;
	private LishiTuisongAdapter mLishiTuisongAdapter;
	
	/**
	 * Zero until the first setData, and the pull handler only shows the last-updated label once it
	 * is above zero.
	 */
	private long lastUpdate; //上次更新时间
	/**
	 * Every loaded item in arrival order, across all groups; it feeds the id list for the detail
	 * screen and the empty check.
	 */
	private List<NewsContentDataContext> mNewsList = new ArrayList<NewsContentDataContext>();
	private int curPage = 1;	//当前展示的页面
	/**
	 * Load-more is offered only while curPage < pageNum. Starting from 1, taps can take curPage to
	 * 2, 3, 4 and 5, and at 5 the extra row disappears.
	 */
	private int pageNum = 5; //总页数
	
	@Override
	public void setViewsProperty() {
		setContentView(R.layout.lishituisong);
		refreshBtn = (Button) findViewById(R.id.refresh);
		refreshBtn.setVisibility(View.GONE);
		back = (ImageView)findViewById(R.id.back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		findViewById(R.id.searchs).setVisibility(View.GONE);
		toptext =(TextView)findViewById(R.id.toptext);
		toptext.setText("历史推送");
		
		errorLayout = (RelativeLayout)findViewById(R.id.errorLayout);
		errorLayout.setVisibility(View.GONE); //隐藏
		errorLayout.setOnClickListener(refreshLintener);
		
		mLishiTuisongAdapter = new LishiTuisongAdapter(this, R.layout.trade_broken_item_header, R.layout.newsitme2,GROUP_TITLE);
		mRefreshListView = (PullToRefreshExpandableListView)findViewById(R.id.lishiListView);
		// Removing the indicator and divider extras leaves group headers as plain text rows from
		// bindGroupView.
		mRefreshListView.getRefreshableView().setGroupIndicator(null);
		mRefreshListView.getRefreshableView().setHeaderDividersEnabled(false);
		mRefreshListView.getRefreshableView().setFooterDividersEnabled(false);
		mRefreshListView.getRefreshableView().setAdapter(mLishiTuisongAdapter);
		mRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ExpandableListView>(){
			@Override
			public void onRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
				if (lastUpdate > 0) {
					mRefreshListView.getLoadingLayoutProxy().setLastUpdatedLabel("上次更新时间 : "+QStrOperate.getTimeState(String.valueOf(lastUpdate)));
				}
				//从第一页开始加载数据
				requestData(1, false);
			}
		});
		
		mRefreshListView.getRefreshableView().setOnChildClickListener(new ExpandableListView.OnChildClickListener(){
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				NewsContentDataContext ndc =  mLishiTuisongAdapter.getChild(groupPosition, childPosition);
				// getChild returns null only for the extra load-more row past the real children of
				// the last group.
				if(ndc == null){ //点击了加载更多的Item
					boolean isLastGroup = (groupPosition+1)==mLishiTuisongAdapter.getGroupCount();
					boolean isLastChild = (childPosition+1)==mLishiTuisongAdapter.getChildrenCount(groupPosition);
					// With 3 groups and 7 real items in the last group while more pages remain,
					// only child index 7 of group 2 passes all three checks.
					if(isLastGroup&&isLastChild&&isShowMoreItem()){ //加载更多
						// curPage is incremented first so the next page number is requested;
						// requestData stores it again.
						requestData(++curPage, true);
					}
				}else{
					Intent intent = new Intent();
					intent.setClass(FundLiShiTuiSongActivity.this, NewsDetailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("id", ndc.getId());
					bundle.putString("pid", LISHI_TUISONG_PID);
					// A flat position across groups from getChildId; for example, with 3 today and
					// 2 yesterday items, child 1 of group 2 gives 1 + 3 + 2 = 6.
					bundle.putInt("pos", (int)mLishiTuisongAdapter.getChildId(groupPosition, childPosition));
					bundle.putInt("fromActivity", 2);
					// getIdList returns an ArrayList, which is Serializable, so the cast succeeds.
					bundle.putSerializable("list", (Serializable)getIdList());
					intent.putExtras(bundle);
					startActivity(intent);
					overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				}
				// Returning true marks every child click as handled, including a load-more tap
				// that does nothing.
				return true;
			}
		});
		
		//加载新闻列表
		requestData(1, true);
	}
	
	private List<String> getIdList(){
		List<String> tmpList = new ArrayList<String>();
		for(NewsContentDataContext ndc : mNewsList){
			tmpList.add(ndc.getId());
		}
		return tmpList;
	}

	private void requestData(int page, boolean isShowProgress){
		if(isShowProgress){
			showDialog(0);
		}
		// curPage is set before the request is built, so setData later sees the page that was
		// asked for and treats page 1 as a replacement.
		this.curPage = page;
		// Only the page number varies; the other two arguments are fixed on every call.
		FundLiShiTuiSongPackge fundLiShiTuiSongPackge = new FundLiShiTuiSongPackge(R.string.COMMAND_LISHI_TUISONG,"3","40",curPage+"");
		addRequestToRequestCache(fundLiShiTuiSongPackge);
	}
	
	@Override
	public String SetViewOnClickListener() {
		return null;
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return EventInterfaceFactory.getLiShiTuiSongInterface();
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
		onNightModeChange(true);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		changeNightMode();
	}
	
	private class LishiTuisongAdapter extends HXBaseExpandableListAdapter<NewsContentDataContext> {

		public LishiTuisongAdapter(Context context, int groupLayoutId,
				int childLayoutId, String[] groupTitle) {
			super(context, groupLayoutId, childLayoutId, Arrays.asList(groupTitle));
		}
		
		@Override
		public int getChildrenCount(int groupPosition) {
			// Adds one to the real count of the last group while isShowMoreItem holds; for
			// example, 7 items on page 2 of 5 give 8 children.
			int childrenCount = 0;
			if(getChildData() == null){
				childrenCount = 0;
			}else{
				childrenCount = getChildData().get(groupPosition).size();
				if((groupPosition+1 == getGroupCount()) && isShowMoreItem()){ //最后一个Group要在后面加载一个加载更多的Item
					childrenCount++;
				}
			}
			return childrenCount;
		}
		
		@Override
		public long getChildId(int groupPosition, int childPosition) {
			// Sums the real sizes of every earlier group and adds the child index, so ids run
			// continuously across groups. The load-more row gets an id equal to the total number
			// of items.
			int lastGroupItemCount = 0;
			for(int ii=0; ii<groupPosition; ii++){
				lastGroupItemCount += getChildData().get(ii).size();
			}
			return childPosition + lastGroupItemCount;
		}
		
		@Override
		public NewsContentDataContext getChild(int groupPosition, int childPosition) {
			if(getChildData() == null){
				return null;
			}else{
				// Only the last group can be asked for an index past its data, because only it
				// carries the extra row.
				if(groupPosition+1 == getGroupCount()){ //最后一个Group返回的是数据或者自己加载更多Item
					int realChildrenCount = getChildData().get(groupPosition).size();
					if(childPosition >= realChildrenCount){
						return null;
					}
				}
				return getChildData().get(groupPosition).get(childPosition);
			}
		}
		
		public boolean isNight = false;
		
		@Override
		public void bindGroupView(View view, Object groupItem, int groupPosition,
				boolean isExpanded) {
			TextView tv = (TextView)view;
			tv.setText(String.valueOf(groupItem));
			tv.setTextColor(ThemeUtils.getColor(FundLiShiTuiSongActivity.this.getResources(), 29, isNight));
			tv.setBackgroundColor(ThemeUtils.getColor(FundLiShiTuiSongActivity.this.getResources(), 28, isNight));
		}
		
		@Override
		public void bindChildView(View view, NewsContentDataContext item, int groupPosition, int childPosition,
				boolean isLastChild) {
			// The holder is built once per row view and kept in its tag, so recycled views skip
			// the findViewById lookups.
			ViewHolder holder = (ViewHolder)view.getTag();
			if(holder==null){
				holder=new ViewHolder();
				holder.itemLayout = (LinearLayout)view.findViewById(R.id.itemLayout);
				holder.titleView=(TextView)view.findViewById(R.id.newsTitle);
				holder.titleSpaceView=(TextView)view.findViewById(R.id.titleSpace);
				holder.abstractView=(TextView)view.findViewById(R.id.newsAbstract);
				holder.newsTimeView=(TextView)view.findViewById(R.id.newsTime);
				holder.itemMoreView=(TextView)view.findViewById(R.id.itemMore);
				holder.divideLine=(ImageView)view.findViewById(R.id.divideLine);
				view.setTag(holder);
			}
			
			// Rows are recycled between the load-more row and news rows, so each branch sets the
			// visibility of both itemLayout and itemMoreView.
			if(item == null){ //要显示加载更多的Item
				holder.itemLayout.setVisibility(View.GONE);
				holder.itemMoreView.setVisibility(View.VISIBLE);
			}else{
				holder.divideLine.setVisibility(View.GONE);
				String newsId = item.getId();
				holder.titleView.setText(item.getTitle());
				
				Resources res = FundLiShiTuiSongActivity.this.getResources();
				// Items already marked as read get a different title colour from unread ones.
				if(SharedPreferencesManager.isRead(FundLiShiTuiSongActivity.this,newsId)){//判断是否已读
					
					holder.titleView.setTextColor(ThemeUtils.getColor(res, 9, isNight));
				}else{
					
					holder.titleView.setTextColor(ThemeUtils.getColor(res, 6, isNight));
				}
				holder.titleSpaceView.setVisibility(View.VISIBLE);
				// Converts 10 dp to pixels for the current screen before applying it as the spacer
				// height.
				holder.titleSpaceView.getLayoutParams().height = SystemBasicActivity.dip2px(FundLiShiTuiSongActivity.this, 10);
				holder.newsTimeView.setVisibility(View.VISIBLE);
				holder.abstractView.setVisibility(View.GONE);
				holder.newsTimeView.setTextColor(ThemeUtils.getColor(res, 8, isNight));
				holder.newsTimeView.setText(item.getNewsTime());
				holder.itemLayout.setVisibility(View.VISIBLE);
				holder.itemMoreView.setVisibility(View.GONE);
			}
		}
		
		/**
		 * Stores the mode and calls notifyDataSetChanged so visible rows rebind with the new
		 * colours.
		 */
		public void onNightModeChange(boolean isNight){
			this.isNight = isNight;
			notifyDataSetChanged();
		}
	}
	
	/**
	 * 切换日夜间模式界面
	 */
	public void onNightModeChange(boolean isNight) {
		Resources res = getResources();
		findViewById(R.id.lishituisong_layout).setBackgroundColor(ThemeUtils.getColor(res, 0, isNight));
		//Bottom
		mRefreshListView.getLoadingLayoutProxy().setTextColor(ThemeUtils.getColor(res, 24, isNight));
		//ListView
		ExpandableListView listView = mRefreshListView.getRefreshableView();
		listView.setBackgroundColor(ThemeUtils.getColor(res, 5, isNight));
		listView.setChildDivider(ThemeUtils.getDrawable(res, 4, isNight));
		listView.setSelector(ThemeUtils.getDrawableRes(31, isNight));

		if(mLishiTuisongAdapter!=null)
			mLishiTuisongAdapter.onNightModeChange(isNight);
	}
	
	/**
	 * 白天模式界面场景
	 */
	@Override
	public void dayModeScene() {
		onNightModeChange(false);
	}
	
	public final class ViewHolder{
		LinearLayout itemLayout;//Item总布局
		
		TextView titleView;//标题
		TextView titleSpaceView;//标题后空格
		
		TextView abstractView;//摘要
		
		TextView newsTimeView;//时间
		
		ImageView divideLine;//分割线
		
		TextView itemMoreView;//加载更多
	}
	
	//判断是否可以加载更多的Item
	private boolean isShowMoreItem(){
		return curPage < pageNum;
	}
	
	/**
	 * Shows the error view only when nothing has been loaded yet and the new page is null or
	 * empty; an empty page 2 keeps the loaded list on screen.
	 */
	private boolean checkForEmptyError(List<NewsContentDataContext> newsList){
		//检查数据是否为空，如果为空则显示加载错误页面
		boolean isShowEmptyError = false; 
		if(mNewsList.size()==0 && (newsList==null || newsList.size()==0)){
			isShowEmptyError = true;
		}
		if(isShowEmptyError){
			mRefreshListView.setVisibility(View.GONE); 
			errorLayout.setVisibility(View.VISIBLE);//显示加载错误页面
		}else{
			mRefreshListView.setVisibility(View.VISIBLE); 
			errorLayout.setVisibility(View.GONE);//显示加载新闻列表
		}
		return isShowEmptyError;
	}
	
	/**
	 * Selects the items whose place code matches the group; an item with any other code joins no
	 * group but stays in mNewsList.
	 */
	private List<NewsContentDataContext> getChildData(int groupPosition, List<NewsContentDataContext> newsList){
		List<NewsContentDataContext> childData = new ArrayList<NewsContentDataContext>();
		for(NewsContentDataContext ndc : newsList){
			if(groupPosition == 0){
				if(PLACE_TODAY.equalsIgnoreCase(ndc.getPlace())){
					childData.add(ndc);
				}
			}else if(groupPosition == 1){
				if(PLACE_YESTERDAY.equalsIgnoreCase(ndc.getPlace())){
					childData.add(ndc);
				}
			}else{
				if(PLACE_BEFORE.equalsIgnoreCase(ndc.getPlace())){
					childData.add(ndc);
				}
			}
		}
		return childData;
	}
	
	public void setData(ArrayList<NewsContentDataContext> newsList) {
		if(checkForEmptyError(newsList)){
			return;
		}
		
		// When the new page is empty but earlier data exists, the groups are left as they are, and
		// the timestamp and the refresh state below are still updated.
		if(newsList != null && newsList.size()>0){
			boolean clearList = false;
			if(curPage == 1){
				clearList = true;
			}
			
			if(clearList){
				mNewsList.clear();
			}
			mNewsList.addAll(newsList);
			
			// Each group gets its own slice of this page only; clearList makes page 1 replace the
			// group contents instead of appending.
			mLishiTuisongAdapter.addAll(0, getChildData(0, newsList), clearList);
			mLishiTuisongAdapter.addAll(1, getChildData(1, newsList), clearList);
			mLishiTuisongAdapter.addAll(2, getChildData(2, newsList), clearList);
			
			// All three groups are re-expanded after each merge so new children are visible
			// without a tap.
			mRefreshListView.getRefreshableView().expandGroup(0);
			mRefreshListView.getRefreshableView().expandGroup(1);
			mRefreshListView.getRefreshableView().expandGroup(2);
		}
		lastUpdate = System.currentTimeMillis();
		mRefreshListView.getLoadingLayoutProxy().setLastUpdatedLabel("上次更新时间 : "+QStrOperate.getTimeState(String.valueOf(lastUpdate)));
		// onRefreshComplete is called only when a pull refresh is in progress, so dialog-driven
		// loads leave the pull state alone.
		if(mRefreshListView.isRefreshing())
			mRefreshListView.onRefreshComplete();
	}

	//加载错误页面的重新加载
	private View.OnClickListener refreshLintener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			requestData(1, true);
		}
	};
}
