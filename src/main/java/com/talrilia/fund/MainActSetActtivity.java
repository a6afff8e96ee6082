/*
 * Settings screen where the user picks one of four rows as the stored main-screen choice. A click
 * writes the row number (1 to 4) to Utility.mainFlag and to SharedPreferencesManager at once, and
 * onStop writes the flag again. onResume reads the flag back, highlights the matching row through
 * setView, then applies the day or night scene. setView relies on initColor to reset every label
 * from a ColorStateList field, so initView must load both lists first.
 */
package com.talrilia.fund;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrilia.fund.activity.basic.SharedPreferencesManager;
import com.talrilia.fund.activity.basic.SystemBasicActivity;
import com.talrilia.fund.com.ApplicationException;
import com.talrilia.fund.util.Utility;

public class MainActSetActtivity extends SystemBasicActivity {
	
	private RelativeLayout topbar;
	
	private ImageView back;
	private LinearLayout scrollView;
	
	private RelativeLayout zhixuan_layout;
	private RelativeLayout hangqing_layout;
	private RelativeLayout zhixun_layout;
	private RelativeLayout gongju_layout;
	private TextView zhixuan_TV;
	private TextView hangqing_TV;
	private TextView zhixun_TV;
	private TextView gongju_TV;
	private ImageView zhixuan_img;
	private ImageView hangqing_img;
	private ImageView zhixun_img;
	private ImageView gongju_img;
	
	private TextView setTips;

	
	private LinearLayout l1,l2,l3;
	private ImageView divide1, divide2, divide3, divide4,divide5;
	
	/**
	 * yjcs is applied to the labels when Utility.DAYNIGHT_MODE is -1 and cs otherwise; initView
	 * loads both, and the scene methods reload one each.
	 */
	private ColorStateList yjcs,cs;
	
	@Override
	public void setViewsProperty() {
		setContentView(R.layout.set_main_acticity);
		initView();
	}
	
	/**
	 * initColor first resets all labels; then the chosen label gets the fixed highlight color and
	 * only its image stays visible. Both 0 and 1 highlight the zhixuan row, so a stored 0 looks
	 * the same as 1. A value outside 0 to 4 leaves every label reset and the images as they were.
	 */
	public void setView(int i){
		
		initColor();

		switch (i) {
		case 0:
			zhixuan_TV.setTextColor(Color.parseColor("#990000"));
			zhixuan_img.setVisibility(View.VISIBLE);

			hangqing_img.setVisibility(View.GONE);
			zhixun_img.setVisibility(View.GONE);
			gongju_img.setVisibility(View.GONE);

			break;
		case 1:
			zhixuan_TV.setTextColor(Color.parseColor("#990000"));
			zhixuan_img.setVisibility(View.VISIBLE);

			hangqing_img.setVisibility(View.GONE);
			zhixun_img.setVisibility(View.GONE);
			gongju_img.setVisibility(View.GONE);
			break;
		case 2:
			hangqing_TV.setTextColor(Color.parseColor("#990000"));

			zhixuan_img.setVisibility(View.GONE);
			hangqing_img.setVisibility(View.VISIBLE);
			zhixun_img.setVisibility(View.GONE);
			gongju_img.setVisibility(View.GONE);
			
			
			break;
		case 3:
			zhixun_TV.setTextColor(Color.parseColor("#990000"));

			zhixuan_img.setVisibility(View.GONE);
			hangqing_img.setVisibility(View.GONE);
			zhixun_img.setVisibility(View.VISIBLE);
			gongju_img.setVisibility(View.GONE);
			break;
		case 4:
			gongju_TV.setTextColor(Color.parseColor("#990000"));

			zhixuan_img.setVisibility(View.GONE);
			hangqing_img.setVisibility(View.GONE);
			zhixun_img.setVisibility(View.GONE);
			gongju_img.setVisibility(View.VISIBLE);
			break;
		}
	}

	@Override
	public void nightModeScene() {
		scrollView.setBackgroundColor(Color.parseColor("#151515"));
		zhixuan_layout.setBackgroundColor(Color.parseColor("#1b1b1b"));
		hangqing_layout.setBackgroundColor(Color.parseColor("#1b1b1b"));
		zhixun_layout.setBackgroundColor(Color.parseColor("#1b1b1b"));
		gongju_layout.setBackgroundColor(Color.parseColor("#1b1b1b"));
		

		
		l1.setBackgroundColor(Color.parseColor("#1b1b1b"));
		l2.setBackgroundColor(Color.parseColor("#1b1b1b"));
		l3.setBackgroundColor(Color.parseColor("#1b1b1b"));

		divide1.setBackgroundColor(Color.parseColor("#101010"));
		divide2.setBackgroundColor(Color.parseColor("#101010"));
		divide3.setBackgroundColor(Color.parseColor("#101010"));
		divide4.setBackgroundColor(Color.parseColor("#101010"));
		divide5.setBackgroundColor(Color.parseColor("#101010"));

		yjcs = getResources().getColorStateList(R.color.color_content);

		topbar.getBackground().setAlpha(130);

	}
	
	@Override
	public void dayModeScene() {
		scrollView.setBackgroundColor(Color.parseColor("#f0f0f0"));
		zhixuan_layout.setBackgroundColor(Color.parseColor("#ffffff"));
		hangqing_layout.setBackgroundColor(Color.parseColor("#ffffff"));
		zhixun_layout.setBackgroundColor(Color.parseColor("#ffffff"));
		gongju_layout.setBackgroundColor(Color.parseColor("#ffffff"));
		

		
		l1.setBackgroundColor(Color.parseColor("#ffffff"));
		l2.setBackgroundColor(Color.parseColor("#ffffff"));
		l3.setBackgroundColor(Color.parseColor("#ffffff"));

		divide1.setBackgroundColor(Color.parseColor("#d3d3d6"));
		divide2.setBackgroundColor(Color.parseColor("#d3d3d6"));
		divide3.setBackgroundColor(Color.parseColor("#d3d3d6"));
		divide4.setBackgroundColor(Color.parseColor("#d3d3d6"));
		divide5.setBackgroundColor(Color.parseColor("#d3d3d6"));


		cs = getResources().getColorStateList(R.color.color_key_share_bg_night);
		
	}
	
	/**
	 * Any exception is printed and swallowed, so one failing call leaves the remaining labels with
	 * their old color instead of aborting setView.
	 */
	void initColor() {

		try {
			if (Utility.DAYNIGHT_MODE == -1) {
				zhixuan_TV.setTextColor(yjcs);
				zhixun_TV.setTextColor(yjcs);
				hangqing_TV.setTextColor(yjcs);
				gongju_TV.setTextColor(yjcs);
				
				setTips.setTextColor(yjcs);
			} else {
				zhixuan_TV.setTextColor(cs);
				zhixun_TV.setTextColor(cs);
				setTips.setTextColor(cs);
				
				hangqing_TV.setTextColor(cs);
				gongju_TV.setTextColor(cs);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Also loads both color lists, so initColor has values even before either scene method has
	 * run.
	 */
	public void initView() {
		topbar = (RelativeLayout) findViewById(R.id.topbar);
		back = (ImageView) findViewById(R.id.versionback);
		back.setOnClickListener(clickListener);
		
		scrollView = (LinearLayout) findViewById(R.id.scrollView);
		
		zhixuan_layout = (RelativeLayout) findViewById(R.id.zhixuan_layout);
		hangqing_layout = (RelativeLayout) findViewById(R.id.hangqing_layout);
		zhixun_layout = (RelativeLayout) findViewById(R.id.zhixun_layout);
		gongju_layout = (RelativeLayout) findViewById(R.id.gongju_layout);
		zhixuan_TV = (TextView) findViewById(R.id.zhixuan_TV);
		hangqing_TV = (TextView) findViewById(R.id.hangqing_TV);
		zhixun_TV = (TextView) findViewById(R.id.zhixun_TV);
		gongju_TV = (TextView) findViewById(R.id.gongju_TV);
		zhixuan_img = (ImageView) findViewById(R.id.zhixuan_img);
		hangqing_img = (ImageView) findViewById(R.id.hangqing_img);
		zhixun_img = (ImageView) findViewById(R.id.zhixun_img);
		gongju_img = (ImageView) findViewById(R.id.gongju_img);

		
		divide1 = (ImageView) findViewById(R.id.image1);
		divide2 = (ImageView) findViewById(R.id.image2);
		divide3 = (ImageView) findViewById(R.id.image3);
		divide4 = (ImageView) findViewById(R.id.image4);
		divide5 = (ImageView) findViewById(R.id.image5);


		l1 = (LinearLayout) findViewById(R.id.l1);
		l2 = (LinearLayout) findViewById(R.id.l2);
		l3 = (LinearLayout) findViewById(R.id.l3);


		zhixuan_layout.setOnClickListener(onclickListener);
		hangqing_layout.setOnClickListener(onclickListener);
		zhixun_layout.setOnClickListener(onclickListener);
		gongju_layout.setOnClickListener(onclickListener);

		
		yjcs = getResources().getColorStateList(R.color.color_content);
		cs = getResources().getColorStateList(R.color.color_key_share_bg_night);
		
		setTips = (TextView) findViewById(R.id.setTips);


	}
	
	@Override
	protected void onStop() {
		super.onStop();
		SharedPreferencesManager.writeMainActivitySet(getApplicationContext(), Utility.mainFlag);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		Utility.mainFlag = SharedPreferencesManager.readMainActivitySet(getApplicationContext());
		setView(Utility.mainFlag);
		changeNightMode();
	}
	
	/**
	 * Each row stores its number in the shared flag and the saved preference, sets the
	 * first-install value to 1, then redraws the highlight. Clicks from any other view reach
	 * default and change nothing.
	 */
	View.OnClickListener onclickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.zhixuan_layout:
				Utility.mainFlag = 1;
				SharedPreferencesManager.writeMainActivitySet(MainActSetActtivity.this, 1);
				SharedPreferencesManager.writeFirstInstall(MainActSetActtivity.this, 1);
				setView(1);
				break;
			case R.id.hangqing_layout:
				Utility.mainFlag = 2;
				SharedPreferencesManager.writeMainActivitySet(MainActSetActtivity.this, 2);
				SharedPreferencesManager.writeFirstInstall(MainActSetActtivity.this, 1);
				setView(2);
				break;
			case R.id.zhixun_layout:
				Utility.mainFlag = 3;
				SharedPreferencesManager.writeMainActivitySet(MainActSetActtivity.this, 3);
				SharedPreferencesManager.writeFirstInstall(MainActSetActtivity.this, 1);
				setView(3);
				break;
			case R.id.gongju_layout:
				Utility.mainFlag = 4;
				SharedPreferencesManager.writeMainActivitySet(MainActSetActtivity.this, 4);
				SharedPreferencesManager.writeFirstInstall(MainActSetActtivity.this, 1);
				setView(4);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Only the versionback image closes the screen; other ids are ignored.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {

			case R.id.versionback:
				finish();
				break;

			default:
				break;
			}

		}
	};

	/**
	 * The hooks below report that this screen has no event handler, receiver or bound service and
	 * is not the main activity; clearData has nothing to release.
	 */
	@Override
	public String SetViewOnClickListener() {
		return null;
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return null;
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
	public void clearData() {
		
	}

}
