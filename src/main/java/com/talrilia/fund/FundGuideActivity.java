/*
 * Shows a swipeable guide of pre-inflated pages with a row of dot indicators, then leaves it
 * through init, which picks the next screen. setViewsProperty builds the pages into pageViews,
 * which ImagePagerAdapter serves by position. It also builds one dot per page into imageViews,
 * which GuidePageChangeListener recolours as pages change. The two controls on the last page and
 * the back key all call init. init branches on firstBoo, set from the "boo" extra in
 * getInitBundle, and on the saved login and auto-login state.
 */
package com.talrilia.fund;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talrilia.fund.activity.basic.SharedPreferencesManager;
import com.talrilia.fund.activity.basic.SystemBasicActivity;
import com.talrilia.fund.com.ApplicationException;
import com.talrilia.fund.com.CommonUtils;
import com.talrilia.fund.com.data.request.FundDataPackage;
import com.talrilia.fund.com.data.request.LoginPackage;
import com.talrilia.fund.com.data.request.MyGoodsListPackage;
import com.talrilia.fund.util.Utility;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class FundGuideActivity extends SystemBasicActivity{ 
	private LinearLayout dotLayout;
	/**
	 * Stays false when the intent has no extras or no "boo" key, and then init only closes the
	 * guide.
	 */
	private boolean firstBoo;
	private ViewPager viewPager;
	/**
	 * Holds the page views in display order; the adapter hands out these same objects, so pages
	 * are never re-inflated while swiping.
	 */
	private ArrayList<View> pageViews;
	private ImagePagerAdapter imgAdapter;
	/**
	 * One dot per page, indexed by page position, so onPageSelected can address the dot of the
	 * selected page directly.
	 */
	private ImageView[] imageViews ;
	private ImageView tyBtn;
	
	private Button button;
	
	@Override
	public void setViewsProperty() {
		setContentView(R.layout.guidehelp);
		viewPager = (ViewPager)findViewById(R.id.viewPager); 
		dotLayout = (LinearLayout)findViewById(R.id.dotLayout);
        LayoutInflater inflater = getLayoutInflater();  
        pageViews = new ArrayList<View>();
        // Kept after inflation because the exit controls are looked up inside this last page.
        View item4 = null;
        // An OutOfMemoryError is caught here, so the list may end up holding fewer pages; the dot
        // array is sized from the list afterwards, so the dots match the pages that were actually
        // added.
        try{
	        pageViews.add(inflater.inflate(R.layout.item01, null)); 
	        pageViews.add(inflater.inflate(R.layout.item02, null)); 
	        pageViews.add(inflater.inflate(R.layout.item03, null)); 
	        item4 = inflater.inflate(R.layout.item1, null) ;
	        pageViews.add(item4);
        }catch(OutOfMemoryError e){
        	e.printStackTrace();
        }
        imgAdapter = new ImagePagerAdapter();// 创建适配器
        // The adapter reads pageViews lazily through getCount, so setting it here already reflects
        // every page added above.
        viewPager.setAdapter(imgAdapter); 
        imageViews = new ImageView[pageViews.size()] ;
        // 滑动小圆点
        for (int ii = 0; ii < imageViews.length; ii++) {
     		// 创建一个View对象
     		ImageView dotImg = new ImageView(this);
     		// 设置布局参数
     		dotImg.setLayoutParams(new LinearLayout.LayoutParams(10, 10));
     		imageViews[ii] = dotImg;
     		if (ii == 0) {
     			// 初始化为选中
     			imageViews[ii].setImageResource(R.drawable.dot_focused);
     		}
     		else {
     			imageViews[ii].setImageResource(R.drawable.dot);
     		}
     		//添加到ViewGroup
     		dotLayout.addView(imageViews[ii]);
     		//添加space
     		View spaceView = new View(this);
     		// A 5 px spacer follows every dot, including the last, so four pages give dotLayout
     		// eight children.
     		spaceView.setLayoutParams(new LinearLayout.LayoutParams(5, 10));
     		dotLayout.addView(spaceView);
     	}
        
        viewPager.setOnPageChangeListener(new GuidePageChangeListener());
        
        //跳过按钮
        tyBtn = (ImageView)item4.findViewById(R.id.tybtn);
		// The image on the last page and the button below both run the same exit routing as the
		// back key.
		tyBtn.setOnClickListener(btnClick);
        
        button = (Button)item4.findViewById(R.id.btn);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				init();
			}
		});
	}
	
	@Override
	public String SetViewOnClickListener() {
		return null;
	}
	
	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return null;
	}

	/**
	 * Serves the views in pageViews as they are. instantiateItem adds the view at the position and
	 * returns that view as the page key. isViewFromObject therefore matches by identity, and
	 * destroyItem removes the same view. saveState returns null, so the pager keeps no state of
	 * its own.
	 */
	private class ImagePagerAdapter extends PagerAdapter{

		@Override
		public int getCount() {
			return pageViews.size();
		}
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return (view == object);
		}
		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager)container).removeView(pageViews.get(position));
		}
		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager)container).addView(pageViews.get(position));
			return pageViews.get(position);
		}
		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}
		@Override
		public Parcelable saveState() {
			return null;
		}
		@Override
		public void startUpdate(View container) {
		}
		@Override
		public void finishUpdate(View container) {
		}
	}
	
	/**
	 * 滑动事件
	 *
	 */
	private class GuidePageChangeListener implements ViewPager.OnPageChangeListener{
		@Override
		public void onPageSelected(int position) {
			// Sets the selected dot to focused and every other dot to plain; for example,
			// selecting position 2 of 4 leaves dot 2 focused and dots 0, 1 and 3 plain.
			for(int i=0; i < imageViews.length; i++){ 
				imageViews[position].setImageResource(R.drawable.dot_focused); 
				if (position != i){ 
					imageViews[i].setImageResource(R.drawable.dot); 
				} 
			} 
			
		}
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}
		@Override
		public void onPageScrollStateChanged(int arg0) {
		} 
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with the MobclickAgent.onPause call so the analytics library can track when this
		// screen is in the foreground.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void getInitBundle() {
		Intent intent = getIntent();
		if(intent != null){
			Bundle bundle = intent.getExtras();
			if(bundle != null){
				// getBoolean returns false when the key is absent.
				firstBoo = bundle.getBoolean("boo");
			}
		}
	}
	
	View.OnClickListener btnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			init();
		}
	};
	
	/**
	 * Exit routing. With firstBoo false the guide only closes. With firstBoo true, a logged-in
	 * user (state 1) opens MyFundActivity with the goods request. Otherwise auto-login is tried
	 * with the saved cookies, and failing that the open-fund codes are sent.
	 */
	public void init(){
		SharedPreferencesManager sm =new SharedPreferencesManager();
		// Loads the saved user preferences first, because the auto-login branch reads its flag,
		// token, user id and cookies from this manager.
		sm.readSharedPreferences(this,"user_infohunt");
		if(firstBoo){
			if(Utility.userinfo != null && Utility.userinfo.getState() == 1){
				if(Utility.userinfo != null && Utility.userinfo.getState() == 1){		//正常登录
					MyGoodsListPackage mp = new MyGoodsListPackage(R.string.COMMAND_GET_MYGOODS, Utility.userinfo.getUserid());
					moveNextActivity(MyFundActivity.class, mp, Utility.DEFAULT_MOVETYEP);
					overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
					finish();
				}
			}else{ //自动登录判断
				// Auto-login needs the saved flag, a non-empty token and a non-empty user id; the
				// id is turned into a string for the empty check.
				if(sm.isAutoLogin()&&!CommonUtils.isNull(sm.getUserToken())&&!CommonUtils.isNull(sm.getUserID()+"")){
					//用登录接口检测一遍
					LoginPackage lp = new LoginPackage(R.string.COMMAND_CHECK_LOGIN,"SnapCookie="+sm.getSnapCookie()+";LoginStateCookie="+sm.getStateCookie());
					moveNextActivity(MyFundActivity.class, lp, Utility.DEFAULT_MOVETYEP);
					overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
					finish();
				}else{
					// When no open-fund codes are stored, fp stays null and MyFundActivity is
					// still opened, just without a request package.
					String codeStr = Utility.getFundStr(Utility.getInstance().openFundVector);
					FundDataPackage fp =null;
					if(!CommonUtils.isNull(codeStr)){
					    fp = new FundDataPackage(R.string.COMMAND_MY_FUND,codeStr);
					}
					moveNextActivity(MyFundActivity.class, fp, Utility.DEFAULT_MOVETYEP);
					overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
					finish();
				}
			}
		}else{
			finish();
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		}
	}

	@Override
	public boolean isRegisterReceiver() {
		return false;
	}

	@Override
	public boolean isNeedBindService() {
		return false;
	}

	@Override
	public boolean isMainActivity() {
		return false;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back-key releases are consumed here so the base class never acts on them; the routing
		// runs on key down.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			return true;
		}
		else return super.onKeyUp(keyCode, event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b = false;
		// A first back press (repeat count 0) and a long press both run init. Other repeated back
		// events go to the base class.
		if(keyCode == KeyEvent.KEYCODE_BACK &&event.getRepeatCount() == 0){
			init();
			b = true;
		}else if(keyCode == KeyEvent.KEYCODE_BACK && event.isLongPress()){
			init();
			b = true;
		}else{
			b = super.onKeyDown(keyCode, event);
		}
		return b;
	}

	@Override
	public void clearData() {
		
	}

	@Override
	public void nightModeScene() {
		
	}

	@Override
	public void dayModeScene() {
		
	}
}
