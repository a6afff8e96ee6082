/*
 * Shows one fund's price chart, headline figures and trade buttons. It builds a portrait or
 * landscape layout by orientation and requests either a net-value trend (drawType 0) or a
 * valuation trend (drawType 12) for fundCode. Answers come back through mHandler: case 1 stores a
 * TrendData and redraws through updateView, and case 2 keeps fund data for sharing. updateView
 * picks the newest point as defaultNd, fills the info rows and trade row from it, and passes the
 * data to WaterLineView and TimeImageView. Both views get their drawing rectangles from the cached
 * bodyLayoutRect, which is set to null whenever the chart height may change.
 */
package com.talrilia.fund;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrilia.fund.activity.basic.SystemFundContentActivity;
import com.talrilia.fund.com.ApplicationException;
import com.talrilia.fund.com.CommonUtils;
import com.talrilia.fund.com.data.request.FundDataPackage;
import com.talrilia.fund.com.data.request.NetvalueTrendPackage;
import com.talrilia.fund.com.data.request.ValuationTrendPackage;
import com.talrilia.fund.data.entity.TrendData;
import com.talrilia.fund.data.resolver.impl.FundDataContext;
import com.talrilia.fund.data.resolver.impl.NetValueTrendDataContext;
import com.talrilia.fund.data.resolver.impl.ValuationTrendDataContext;
import com.talrilia.fund.event.factory.EventInterfaceFactory;
import com.talrilia.fund.image.basic.ImageUtil;
import com.talrilia.fund.image.basic.TimeImageView;
import com.talrilia.fund.image.basic.WaterLineView;
import com.talrilia.fund.util.LogUtils;
import com.talrilia.fund.util.Utility;
import com.umeng.analytics.MobclickAgent;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SingleActivity extends SystemFundContentActivity implements
		View.OnClickListener {

	protected TimeImageView timeImageView;
	protected WaterLineView waterLineView;

	/**
	 * Text colours: red marks a positive value, green a negative one, and black a zero, empty or
	 * unparsable value (see setTextViewValue).
	 */
	private ColorStateList cslRed, cslGreen, cslBlack;

	/**
	 * Chart mode, either 0 or 12. Each branch in this class tests for exactly these two values, so
	 * any other value leaves the requests and redraws undone.
	 */
	private int drawType = 0;
	/**
	 * Range index for the net-value chart: 0 for the month button, 1 for the season button and 2
	 * for the year button. updateTrendView passes it to trendData.
	 */
	public int netValueType = 0;

	public String fundCode, fundName;
	public int fundType;

	private float lastNetValue;

	private int absoluteY;// 描绘正文的Y绝对位置
	private int textSize = Utility.imageFontSize;

	protected int screenType = Configuration.ORIENTATION_PORTRAIT;

	protected FrameLayout bodyLayout;
	/**
	 * Cached full chart area. getBodyRect recomputes it only while it is null, so any code that
	 * changes the height of views above or below the chart must set it to null first.
	 */
	private Rect bodyLayoutRect;

	LinearLayout linearLayout03;

	protected DisplayMetrics displayMetrics;

	private Button bt_01, bt_02;

	public TextView sub_rate, sub_rate2;

	public ImageButton trade_buy;

	public ImageButton trade_pledge;

	private Activity myAcitivty;

	private ImageView search;

	private ImageView back;

	public LinearLayout addStockLayout;
	public FrameLayout viewmode;
	private ImageView addStock;
	private TextView addTv;
	public LinearLayout crossOff;

	private TextView infoTvTitle01, infoTvTitle02, infoTvTitle03;
	private TextView infoTvValue01, infoTvValue02, infoTvValue03, infoTvValue04;

	private Button btzs, btsy, btjl, btzx, btgd;

	private Button topTableBtn;

	private Toast toast;

	private Toast verToast;

	/**
	 * Fund data from the last case-2 message whose code matched curFund. getShareData returns null
	 * while this is null.
	 */
	private FundDataContext shareFundData = null;

	private Button monthBtn;
	private Button seasonBtn;
	private Button yearBtn;

	/**
	 * Data behind the current chart. Null means nothing has loaded yet for the current fund and
	 * mode, and onResume uses that to decide whether to send a request.
	 */
	private TrendData trendData;

	/**
	 * Newest point of trendData, either a NetValueTrendDataContext or a ValuationTrendDataContext.
	 * The info rows fall back to it when a touch ends or a touched index holds no data.
	 */
	private Object defaultNd;

	private GestureDetector mGestureDetector;

	/**
	 * Switches between the two chart modes. drawType is set before resetTrend, so updateView
	 * already lays out for the new mode while the new request is in flight.
	 */
	private View.OnClickListener trendBtnListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The landscape toggle button acts only for fundType 1 and flips between modes 0 and
			// 12. Its caption always names the mode it will switch to next.
			if (v.getId() == R.id.topTableBtn) {
				if (fundType == 1) {
					if (drawType == 0) {
						MobclickAgent.onEvent(myAcitivty, getString(R.string.onclick_Valuation));
						drawType = 12;
						showDialog(0);
						resetTrend();
						ValuationTrendPackage np = new ValuationTrendPackage(R.string.COMMAND_VALUATION_TREND,
								fundCode);
						np.setNeedRefresh(true);
						addRequestToRequestCache(np);
						topTableBtn.setText("净值走势");
					} else if (drawType == 12) {
						drawType = 0;
						showDialog(0);
						resetTrend();
						NetvalueTrendPackage np = new NetvalueTrendPackage(R.string.COMMAND_NETVALUE_TREND, fundCode,
								240);
						addRequestToRequestCache(np);
						topTableBtn.setText("估值走势");
					}
				}
			} else {
				// Portrait pair bt_01/bt_02. Both are cleared first and then only the pressed one
				// is re-selected. Pressing the mode already shown sends no request, and the share
				// icon is enabled only in net-value mode.
				int selectBtId = v.getId();
				bt_01.setSelected(false);
				bt_02.setSelected(false);
				if (selectBtId == R.id.bt_01) {
					if (fundType == 1) {
						bt_01.setSelected(true);
						if (drawType != 0) {
							drawType = 0;
							showDialog(0);
							resetTrend();
							NetvalueTrendPackage np = new NetvalueTrendPackage(
									R.string.COMMAND_NETVALUE_TREND, fundCode, 240);
							addRequestToRequestCache(np);
							ImageView share = (ImageView) findViewById(R.id.share);
							share.setEnabled(true);
						}
					}
				} else if (selectBtId == R.id.bt_02) {
					if (fundType == 1) {
						bt_02.setSelected(true);
						if (drawType != 12) {
							drawType = 12;
							MobclickAgent.onEvent(myAcitivty, getString(R.string.onclick_Valuation));
							showDialog(0);
							resetTrend();
							ValuationTrendPackage np = new ValuationTrendPackage(R.string.COMMAND_VALUATION_TREND,
									fundCode);
							np.setNeedRefresh(true);
							addRequestToRequestCache(np);
							ImageView share = (ImageView) findViewById(R.id.share);
							share.setEnabled(false);
						}
					}
				}
			}
		}
	};

	/**
	 * Changes the net-value range without a new request. The loaded TrendData is told the new
	 * range in updateTrendView and redrawn. Pressing the button that is already active returns
	 * early.
	 */
	private View.OnClickListener netValueTypeListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			monthBtn.setSelected(false);
			seasonBtn.setSelected(false);
			yearBtn.setSelected(false);
			switch (v.getId()) {
			case R.id.monthBtn:
				monthBtn.setSelected(true);
				if (netValueType != 0) {
					netValueType = 0;
					MobclickAgent.onEvent(myAcitivty, getString(R.string.onclick_Month));
				} else {
					return;
				}
				break;
			case R.id.seasonBtn:
				seasonBtn.setSelected(true);
				if (netValueType != 1) {
					netValueType = 1;
					MobclickAgent.onEvent(myAcitivty, getString(R.string.onclick_Quarter));
				} else {
					return;
				}
				break;
			case R.id.yearBtn:
				yearBtn.setSelected(true);
				if (netValueType != 2) {
					netValueType = 2;
				} else {
					return;
				}
				break;
			default:
				break;
			}
			// With no data loaded there is nothing to redraw; the chosen range is applied when
			// data arrives.
			if (trendData != null)
				updateTrendView();
		}
	};

	/**
	 * Receives results for the requests queued through addRequestToRequestCache. what 1 carries a
	 * TrendData and what 2 carries a FundDataContext.
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: {
				// The loading dialog opened by showDialog(0) is closed for every trend answer,
				// including one that is then ignored.
				closeDialog(0);
				TrendData trendData = (TrendData) msg.obj;
				// A result whose type differs from drawType belongs to the mode the user has
				// already left, so it is dropped. For example, a late type-0 answer that arrives
				// after a switch to 12 is dropped. A null result is accepted and clears the chart.
				if ((trendData == null) || (drawType == trendData.type)) {
					setTrendData(trendData);
					// A state of 0 calls stopRefresh; any other state leaves refreshing as it is.
					if (trendData != null && trendData.getState() == 0) {
						stopRefresh();
					}
				}
			}
				break;
			// Fund data is kept only if it is for the fund now shown, so an answer for a fund the
			// user has moved past is not used for sharing.
			case 2: {
				FundDataContext fc = (FundDataContext) msg.obj;
				if (fc != null) {
					if (fc.getFundcode().equals(curFund.getFundcode()))
						shareFundData = fc;
				}
			}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Builds the whole view tree for the current orientation and is rerun by updateFund and
	 * onConfigurationChanged. Fields not looked up in the layout being built keep whatever value
	 * they already had.
	 */
	@Override
	public void setViewsProperty() {
		myAcitivty = this;
		FundDataContext fd = curFund;
		if (fd != null) {
			fundCode = fd.getFundcode();
			fundType = fd.getFundType();
			// Type 3 is handled exactly like type 2, so from here on only 0, 1 and 2 occur.
			if (3 == fundType) {
				fundType = 2;
			}
			fundName = fd.getFundname();
		}
		if (toast == null)
			toast = Toast.makeText(SingleActivity.this, "竖屏返回", Toast.LENGTH_SHORT);
		// The rotation hint image toast is shown at most once, because Utility.isShowBigImag is
		// cleared right after showing it.
		if (verToast == null && Utility.isShowBigImag) {
			verToast = Toast.makeText(SingleActivity.this, " ", Toast.LENGTH_SHORT);
			verToast.setDuration(Toast.LENGTH_SHORT);
			verToast.setGravity(Gravity.CENTER, 0, 0);
			ImageView iv = new ImageView(this);
			iv.setImageResource(R.drawable.rotation);
			verToast.setView(iv);
			verToast.show();
			Utility.isShowBigImag = false;
		}
		// The layout is chosen from the actual configuration, not from the screenType field, and
		// screenType is updated to match.
		screenType = getResources().getConfiguration().orientation;
		if (screenType == Configuration.ORIENTATION_PORTRAIT) {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			setContentView(R.layout.singleindex_portait);
			// menu
			try {
				// Any exception while looking up the menu bar is swallowed. getBodyRect later
				// reads menubg's height in portrait.
				menubg = (LinearLayout) findViewById(R.id.btmnavLayout);
				menubg.setLayoutParams(getMenuBarParams());
			} catch (Exception e) {
			}
			viewmode = (FrameLayout) findViewById(R.id.viewmode);
			changeNightMode();

			back = (ImageView) findViewById(R.id.btnback);
			search = (ImageView) findViewById(R.id.searchs);
			back.setOnClickListener(this);
			search.setOnClickListener(this);

			registerFundChange(findViewById(R.id.btnPre));// 上一基金
			registerFundChange(findViewById(R.id.btnNext));// 下一基金
			registerShare(findViewById(R.id.share));// 分享
			sub_rate = (TextView) findViewById(R.id.subRate);
			sub_rate.setText("--");

			sub_rate2 = (TextView) findViewById(R.id.subRate2);
			sub_rate2.setText("--");

			trade_buy = (ImageButton) findViewById(R.id.bt_Buy);
			// Both trade buttons start disabled; setTradeData enables them only when the newest
			// data point says trading is allowed.
			trade_buy.setEnabled(false);
			trade_buy.setOnClickListener(this);

			trade_pledge = (ImageButton) findViewById(R.id.bt_fundPledge);
			trade_pledge.setOnClickListener(this);
			trade_pledge.setEnabled(false);

			// This disables the menu buttons; callers of setViewsProperty enable them again
			// afterwards.
			initMenuBtn();

			// 基金名称
			TextView topText = (TextView) findViewById(R.id.toptext);
			topText.setText(fundName);

			TextView codeText = (TextView) findViewById(R.id.fundcodeTV);
			codeText.setText(fundCode);

			initTrendBtn();

			addStock = (ImageView) findViewById(R.id.addStock);
			addTv = (TextView) findViewById(R.id.add);
			addStockLayout = (LinearLayout) findViewById(R.id.addStockLayout);
			
			// The add/remove caption reflects whether Utility already holds this code and type.
			if(Utility.getInstance().isHaveStock(fundCode,fundType))
			{
				addStock.setBackgroundResource(R.drawable.deletestock);
				addTv.setText("删除");
			}
			else
			{
				addStock.setBackgroundResource(R.drawable.addstock);
				addTv.setText("添加");
			}
			
			addStockLayout.setOnClickListener(this);
		} else if (screenType == Configuration.ORIENTATION_LANDSCAPE) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			setContentView(R.layout.singleindex_landscape);

			((TextView) findViewById(R.id.topTableFundName)).setText(fundName);
			((TextView) findViewById(R.id.topTableFundCode)).setText("(" + fundCode + ")");

			viewmode = (FrameLayout) findViewById(R.id.viewmode);
			topTableBtn = (Button) findViewById(R.id.topTableBtn);
			topTableBtn.setOnClickListener(trendBtnListener);
			changeNightMode();

			// Only fundType 1 has two chart modes, so the landscape toggle is hidden for types 0
			// and 2.
			switch (fundType) {
			case 0:
				topTableBtn.setVisibility(View.GONE);
				break;
			case 1:
				if (drawType == 0)
					topTableBtn.setText("估值走势");
				else if (drawType == 12)
					topTableBtn.setText("净值走势");
				topTableBtn.setVisibility(View.VISIBLE);
				break;
			case 2:
				topTableBtn.setVisibility(View.GONE);
				break;
			}

			registerFundChange(findViewById(R.id.land_btnPre));// 上一基金
			registerFundChange(findViewById(R.id.land_btnNext));// 下一基金
		}
		// These two run for both orientations, so both layouts must contain the range buttons and
		// the info rows.
		initNetValueBtn();
		initInfoTitle();

		displayMetrics = getResources().getDisplayMetrics();
		cslRed = getResources().getColorStateList(R.color.color_drgable_listview_red);
		cslGreen = getResources().getColorStateList(R.color.color_drgable_listview_green);
		cslBlack = getResources().getColorStateList(R.color.color_stockInfoFont);

		waterLineView = (WaterLineView) findViewById(R.id.waterLineView);
		timeImageView = (TimeImageView) findViewById(R.id.timeImageView);
		initWaterLineView();

		// This detector is created on every layout rebuild.
		mGestureDetector = new GestureDetector(getApplicationContext(), new GestureListener());
	}

	@Override
	public void updateFund() {
		// Rebuilds the screen for the fund now in curFund. It then clears the old chart and
		// requests data for the current mode, so drawType carries over from the previous fund.
		setViewsProperty();
		resetTrend();
		setMenuBtnEnabled(true);

		showDialog(0);

		if (drawType == 0) {
			NetvalueTrendPackage np = new NetvalueTrendPackage(R.string.COMMAND_NETVALUE_TREND, fundCode, 240);
			addRequestToRequestCache(np);
		} else if (drawType == 12) {
			ValuationTrendPackage np = new ValuationTrendPackage(R.string.COMMAND_VALUATION_TREND, fundCode);
			np.setNeedRefresh(true);
			addRequestToRequestCache(np);
		}
		// Share data is dropped before it is requested again, so sharing stays unavailable until
		// the new fund's data arrives.
		shareFundData = null;

		FundDataPackage fp = new FundDataPackage(R.string.COMMAND_MY_FUND, curFund.getFundcode());
		addRequestToRequestCache(fp);
	}

	@Override
	public Map<String, Object> getShareData() {
		// Builds the share payload. It returns null until fund data for the current fund has
		// arrived through case 2 of mHandler.
		FundDataContext nc = shareFundData;
		Map<String, Object> map;
		if (nc == null) {
			map = null;
		} else {
			StringBuilder buffer = new StringBuilder();
			// Type 2 funds show the per-ten-thousand yield and the seven-day annualised rate
			// rounded to 2 places with a percent sign. Other types show unit value, daily rate and
			// total value.
			if (fundType == 2) {
				String myriaProfit = nc.getMyriaProfit();
				if (CommonUtils.isNull(myriaProfit)) {
					myriaProfit = "--";
				}
				String sevenProfitRate = nc.getSevenProfitRate();
				sevenProfitRate = Utility.strRound(sevenProfitRate, 2);
				if (!CommonUtils.isNull(sevenProfitRate)) {
					sevenProfitRate += "%";
				}
				buffer.append(" 万份收益:" + myriaProfit);
				buffer.append(" 七日年化:" + sevenProfitRate);
				buffer.append(" ");
			} else {
				buffer.append(" 最新净值: " + nc.getUnitValue());
				buffer.append(" 日收益率: " + nc.getDayGrowthRate());
				buffer.append(" 累计净值:" + nc.getTotalValue());
				buffer.append(" ");
			}
			map = new HashMap<String, Object>();
			String name = "";
			// The fund name is URL-encoded for the link's query string. If encoding fails, the
			// name parameter is left empty.
			try {
				name = URLEncoder.encode(nc.getFundname(), "utf-8");
			} catch (Exception e) {
			}
			map.put("title", nc.getFundname() + " " + nc.getFundcode());
			map.put("content", buffer.toString());
			map.put("url", "http://m.fundsite.example/fund_detail.php?code=" + nc.getFundcode() + "&name=" + name);
			// The image is a snapshot of the chart area and is null if the layout has no
			// trendLayout.
			map.put("img", getShareBitmap());
			map.put("name", nc.getFundname());
			map.put("code", nc.getFundcode());
		}

		return map;
	}

	/**
	 * Returns the view's drawing cache. The bitmap belongs to that cache, so it reflects the chart
	 * as last drawn.
	 */
	private Bitmap getShareBitmap() {
		Bitmap bmp = null;
		View view = findViewById(R.id.trendLayout);
		if (view != null) {
			view.setDrawingCacheEnabled(true);
			view.buildDrawingCache();
			bmp = view.getDrawingCache();
		}
		return bmp;
	}

	private void initInfoTitle() {
		infoTvValue01 = (TextView) findViewById(R.id.infoTvValue01);
		infoTvValue02 = (TextView) findViewById(R.id.infoTvValue02);
		infoTvValue03 = (TextView) findViewById(R.id.infoTvValue03);
		infoTvValue04 = (TextView) findViewById(R.id.infoTvValue04);
		infoTvTitle01 = (TextView) findViewById(R.id.infoTvTitle01);
		infoTvTitle02 = (TextView) findViewById(R.id.infoTvTitle02);
		infoTvTitle03 = (TextView) findViewById(R.id.infoTvTitle03);
		linearLayout03 = (LinearLayout) findViewById(R.id.linearLayout03);
		// Type 2 hides the third row, so only two figures and the date show.
		if (fundType == 0 || fundType == 1) {
			infoTvTitle01.setText("最新净值:");
			infoTvTitle02.setText("日收益率:");
			linearLayout03.setVisibility(View.VISIBLE);
			infoTvTitle03.setText("累计净值:");
		} else if (fundType == 2) {
			infoTvTitle01.setText("万份收益:");
			infoTvTitle02.setText("七日年化:");
			linearLayout03.setVisibility(View.GONE);
			infoTvTitle03.setText("累计净值:");
		}
	}

	/**
	 * Clears the chart at once so old data is not shown while new data loads.
	 */
	private void resetTrend() {
		trendData = null;
		updateView();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		setMenuBtnEnabled(true);
		// With no data, the current mode is requested. With valuation data already loaded, the old
		// chart is redrawn and a refresh is requested as well. Net-value data is only redrawn.
		if (trendData == null) {
			showDialog(0);
			if (drawType == 0) {
				NetvalueTrendPackage np = new NetvalueTrendPackage(R.string.COMMAND_NETVALUE_TREND, fundCode, 240);
				addRequestToRequestCache(np);
			} else if (drawType == 12) {
				ValuationTrendPackage np = new ValuationTrendPackage(R.string.COMMAND_VALUATION_TREND, fundCode);
				np.setNeedRefresh(true);
				addRequestToRequestCache(np);
			}
		} else {
			if (drawType == 0) {
				updateView();
			} else if (drawType == 12) {
				updateView();
				ValuationTrendPackage np = new ValuationTrendPackage(R.string.COMMAND_VALUATION_TREND, fundCode);
				np.setNeedRefresh(true);
				addRequestToRequestCache(np);
			}
		}
		// Share data is requested only if none is held yet.
		if (shareFundData == null) {
			FundDataPackage fp = new FundDataPackage(R.string.COMMAND_MY_FUND, curFund.getFundcode());
			addRequestToRequestCache(fp);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		if (toast != null)
			toast.cancel();
		if (verToast != null)
			verToast.cancel();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is handled on the first press or on a long press. Both orientations reset the chart
		// state and finish, and only portrait adds the fade transition.
		boolean isProcessed;
		// 点击回退按钮，回到之前的Activity。
		if ((keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
				|| (keyCode == KeyEvent.KEYCODE_BACK && event.isLongPress())) {

			if (Configuration.ORIENTATION_LANDSCAPE == screenType) {
				if (trendData != null)
					trendData.clear();
				trendData = null;
				drawType = 0;
				netValueType = 0;
				lastNetValue = 0;
				this.finish();
			} else {
				if (trendData != null)
					trendData.clear();
				trendData = null;
				drawType = 0;
				netValueType = 0;
				lastNetValue = 0;
				this.finish();
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			}
			isProcessed = true;
		} else {
			isProcessed = super.onKeyDown(keyCode, event);
		}
		return isProcessed;
	}

	private void initMenuBtn() {
		// 设置按钮
		btzs = (Button) findViewById(R.id.btzs);
		btzs.setOnClickListener(this);

		btsy = (Button) findViewById(R.id.btsy);
		btsy.setOnClickListener(this);

		btjl = (Button) findViewById(R.id.btjl);
		btjl.setOnClickListener(this);

		btzx = (Button) findViewById(R.id.btzx);
		btzx.setOnClickListener(this);

		btgd = (Button) findViewById(R.id.btgd);
		btgd.setOnClickListener(this);

		// Sets the background images of the five menu buttons.
		btzs.setBackgroundResource(R.drawable.isubtrend_s);
		btsy.setBackgroundResource(R.drawable.isbtsy);
		btjl.setBackgroundResource(R.drawable.isbtjl);
		btzx.setBackgroundResource(R.drawable.isubnews);
		btgd.setBackgroundResource(R.drawable.iconmore);

		// The menu stays disabled until a caller re-enables it after setup.
		setMenuBtnEnabled(false);
	}

	/**
	 * Type 0 hides both the mode selector and the trade entry, type 2 hides only the mode
	 * selector, and type 1 gets the two mode buttons with the selection taken from drawType.
	 */
	private void initTrendBtn() {
		bt_01 = (Button) findViewById(R.id.bt_01);
		bt_02 = (Button) findViewById(R.id.bt_02);
		switch (fundType) {
		case 0:
			((LinearLayout) findViewById(R.id.btnLayout)).setVisibility(View.GONE);
			((LinearLayout) findViewById(R.id.singleFundTradeEntry)).setVisibility(View.GONE);
			break;
		case 1:
			bt_01.setText("净值走势");
			bt_01.setOnClickListener(trendBtnListener);
			bt_02.setText("估值走势");
			bt_02.setOnClickListener(trendBtnListener);
			if (drawType == 0) {
				bt_01.setSelected(true);
				bt_02.setSelected(false);
			} else if (drawType == 12) {
				bt_01.setSelected(false);
				bt_02.setSelected(true);
			}
			ImageView share = (ImageView) findViewById(R.id.share);
			share.setEnabled(drawType == 0);
			break;
		case 2:
			((LinearLayout) findViewById(R.id.btnLayout)).setVisibility(View.GONE);
			break;
		}
	}

	private void initNetValueBtn() {
		monthBtn = (Button) findViewById(R.id.monthBtn);
		monthBtn.setOnClickListener(netValueTypeListener);
		seasonBtn = (Button) findViewById(R.id.seasonBtn);
		seasonBtn.setOnClickListener(netValueTypeListener);
		yearBtn = (Button) findViewById(R.id.yearBtn);
		yearBtn.setOnClickListener(netValueTypeListener);
		// Restores the range selection from netValueType, which survives layout rebuilds.
		switch (netValueType) {
		case 0:
			monthBtn.setSelected(true);
			break;
		case 1:
			seasonBtn.setSelected(true);
			break;
		case 2:
			yearBtn.setSelected(true);
			break;
		}
		// The range selector belongs only to the net-value chart.
		if (drawType == 0) {
			if (findViewById(R.id.selectLayout) != null)
				((LinearLayout) findViewById(R.id.selectLayout)).setVisibility(View.VISIBLE);
		} else if (drawType == 12) {
			if (findViewById(R.id.selectLayout) != null)
				((LinearLayout) findViewById(R.id.selectLayout)).setVisibility(View.GONE);
		}
	}

	/**
	 * Gives the water-line view the mode and computes the drawing rectangles before any data is
	 * loaded.
	 */
	private void initWaterLineView() {
		waterLineView.setDrawType(drawType);
		calcViewRect(drawType);
	}

	// 计算视图的显示矩阵
	private void calcViewRect(int timetype) {
		// Splits the body into four areas using h, the line height of the image font. The left
		// strip holds scale text of width getMarkRectWidth and runs from h/2 to width+h/2. The
		// bottom strip is 1.5h tall. For example, with body (1,1,479,599), h 20 and width 50: left
		// is 10..60 and the bottom top is 599-20-10 = 569. Centre runs from x 60 to the right
		// strip's left and from y 10 to 569.
		bodyLayoutRect = getBodyRect();

		Paint paint = new Paint();
		paint.setTextSize(textSize);

		Rect leftRect = new Rect(bodyLayoutRect);// 左侧文本框
		Rect rightRect = new Rect(bodyLayoutRect);// 右侧文本框
		Rect centerRect = new Rect(bodyLayoutRect);// 中间图片显示矩形
		Rect bottomRect = new Rect(bodyLayoutRect);// 底部文本框

		// In mode 0 the right strip is only h/2 wide, so with the example numbers it starts at
		// 469.
		if (timetype == 0) {
			leftRect.right = getMarkRectWidth() + ImageUtil.getLineHeight(paint) / 2;
			leftRect.left = ImageUtil.getLineHeight(paint) / 2;

			rightRect.left = bodyLayoutRect.right - ImageUtil.getLineHeight(paint) / 2;

			bottomRect.left = leftRect.right;
			bottomRect.top = bodyLayoutRect.bottom - ImageUtil.getLineHeight(paint) - ImageUtil.getLineHeight(paint)
					/ 2;
			bottomRect.right = bodyLayoutRect.right;

			centerRect.left = leftRect.right;
			centerRect.right = rightRect.left;
			centerRect.top = ImageUtil.getLineHeight(paint) / 2;
			centerRect.bottom = bottomRect.top;
		} else if (timetype == 12) {
			leftRect.right = getMarkRectWidth() + ImageUtil.getLineHeight(paint) / 2;
			leftRect.left = ImageUtil.getLineHeight(paint) / 2;

			// In mode 12 the right strip also reserves room for scale text, so with the example
			// numbers it starts at 479-50-10 = 419.
			rightRect.left = bodyLayoutRect.right - getMarkRectWidth() - ImageUtil.getLineHeight(paint) / 2;

			bottomRect.left = leftRect.right;
			bottomRect.top = bodyLayoutRect.bottom - ImageUtil.getLineHeight(paint) - ImageUtil.getLineHeight(paint)
					/ 2;
			bottomRect.right = bodyLayoutRect.right;

			centerRect.left = leftRect.right;
			centerRect.right = rightRect.left;
			centerRect.top = ImageUtil.getLineHeight(paint) / 2;
			centerRect.bottom = bottomRect.top;
		}

		waterLineView.setDrawRect(leftRect, rightRect, centerRect, bottomRect);
		timeImageView.setDrawRect(leftRect, rightRect, centerRect, bottomRect);
	}

	// 取画布内容表区域大小 包括正文，坐标轴
	private Rect getBodyRect() {
		// The screen height minus everything stacked above and below the chart gives the chart
		// height. absoluteY stores the chart's top offset, which converts touch coordinates.
		// Heights come from layout params, so these views need fixed heights in their layouts.
		if (bodyLayoutRect == null) {
			try {
				displayMetrics = this.getResources().getDisplayMetrics();

				int rectWidth = displayMetrics.widthPixels;
				int rectHeight = displayMetrics.heightPixels;
				// In landscape only the title and, in mode 0, the range bar are removed. A
				// ceil(25*density) status-bar allowance is added only when Utility.SDKVERSION is
				// 11 or 12.
				if (screenType == Configuration.ORIENTATION_LANDSCAPE) {
					int statusBarHeight = 0;
					if (Utility.SDKVERSION == 11 || Utility.SDKVERSION == 12)
						statusBarHeight = (int) Math.ceil(25 * displayMetrics.density);// 状态栏高度
					LinearLayout horTitleLayout = (LinearLayout) findViewById(R.id.topTable);
					int titleHeight = horTitleLayout.getLayoutParams().height;
					int selectHeight = 0;
					if (drawType == 0) {
						LinearLayout selectLayout = (LinearLayout) findViewById(R.id.selectLayout);
						selectHeight = selectLayout.getLayoutParams().height;
					}

					rectHeight -= titleHeight + selectHeight + statusBarHeight;// 计算曲线图大小，去除标题、选按钮、与底部线
					absoluteY = titleHeight + selectHeight + 1; // 取Y绝对位置
				} else {
					int statusBarHeight = 0;
					// The status-bar allowance is 25 times density, or 55 times density when
					// Utility.screenWidth is at least 800. For example, density 2 and width 720
					// give 50px. Adding topbar 90, btnLayout 80, top info 120, range bar 60, menu
					// 100 and trade row 80 gives 580, so a 1280-tall screen leaves 700 and
					// absoluteY is 401.
					int sbHeight = 25;
					if (Utility.screenWidth >= 800)
						sbHeight = 55;
					statusBarHeight = (int) Math.ceil(sbHeight * displayMetrics.density);// 状态栏高度

					int heightTopbar = ((RelativeLayout) findViewById(R.id.topbar)).getLayoutParams().height;
					int btnLayoutHeight = 0;
					if (fundType == 1)
						btnLayoutHeight = ((LinearLayout) findViewById(R.id.btnLayout)).getLayoutParams().height;
					int topInfoHeight = ((LinearLayout) findViewById(R.id.topLinearLayout)).getLayoutParams().height;
					int fundTradeHeight = 0;
					if (fundType != 0)
						fundTradeHeight = ((LinearLayout) findViewById(R.id.singleFundTradeEntry)).getLayoutParams().height;
					int selectHeight = 0;
					if (drawType == 0)
						selectHeight = ((LinearLayout) findViewById(R.id.selectLayout)).getLayoutParams().height;
					// The menu bar is subtracted from the height but not from absoluteY, because
					// it sits below the chart.
					int bottomMenuHeight = menubg.getLayoutParams().height;
					rectHeight -= statusBarHeight + heightTopbar + btnLayoutHeight + topInfoHeight + selectHeight
							+ bottomMenuHeight + fundTradeHeight;// 计算曲线图大小，去除标题、选按钮、与底部线
					absoluteY = statusBarHeight + heightTopbar + btnLayoutHeight + topInfoHeight + selectHeight + 1; // 取Y绝对位置
				}
				// The frame is sized to the full rectangle, then the rectangle is shrunk by one
				// pixel on each side, so drawing keeps one pixel clear of the frame's edges.
				bodyLayoutRect = new Rect(0, 0, rectWidth, rectHeight);
				findViewById(R.id.imageFrameLayout).getLayoutParams().height = bodyLayoutRect.height();
				findViewById(R.id.imageFrameLayout).getLayoutParams().width = bodyLayoutRect.width();
				bodyLayoutRect.inset(1, 1);
			} catch (Exception e) {

				e.printStackTrace();
			}
		}

		return bodyLayoutRect;
	}

	// 取标尺文字宽度
	private int getMarkRectWidth() {
		// With no data, the width of "0.0000" reserves the scale column.
		if (trendData == null)
			return stringWidth("0.0000");
		// Otherwise the last scale label is measured, which assumes netValueScaleStr is non-empty.
		int size = trendData.netValueScaleStr.length;
		String max = trendData.netValueScaleStr[size - 1];
		return stringWidth(max);
	}

	// 取指定字符串宽度
	private int stringWidth(String text) {
		// Returns the measured width plus 2 pixels of padding. A null or empty text gives just the
		// 2.
		if (text == null || "".equals(text))
			return 2;
		Paint paint = new Paint();
		paint.setTextSize(textSize);

		return (int) paint.measureText(text) + 2;
	}

	@Override
	public String SetViewOnClickListener() {
		return null;
	}

	/**
	 * Supplies the handler object that eventHandlerProxy uses for the add/remove click.
	 */
	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return EventInterfaceFactory.getSingleIndexInterface();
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
		// Any click that leaves this screen first resets trendData, drawType, netValueType and
		// lastNetValue. The four menu targets then finish this activity after starting the next
		// one, while search leaves it on the stack.
		switch (v.getId()) {
		case R.id.btnback:
			if (trendData != null)
				trendData.clear();
			trendData = null;
			drawType = 0;
			netValueType = 0;
			lastNetValue = 0;
			this.finish();
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			break;
		case R.id.searchs:
			if (trendData != null)
				trendData.clear();
			trendData = null;
			drawType = 0;
			netValueType = 0;
			lastNetValue = 0;

			moveNextActivity(LocalSearchActivity.class, null, Utility.DEFAULT_MOVETYEP);

			break;
		case R.id.bt_Buy:
			Intent intent = new Intent();
			intent.setClass(this, FundTradeActivity.class);
			intent.putExtra("fundName", fundName);
			intent.putExtra("fundCode", fundCode);
			intent.putExtra("fundType", fundType);
			// The trade screen gets the same extras for both buttons and tells buying from
			// pledging by buyType 1 or 2.
			intent.putExtra("buyType", 1);
			startActivity(intent);
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			break;
		case R.id.bt_fundPledge:
			Intent intent1 = new Intent();
			intent1.setClass(this, FundTradeActivity.class);
			intent1.putExtra("fundName", fundName);
			intent1.putExtra("fundCode", fundCode);
			intent1.putExtra("fundType", fundType);
			intent1.putExtra("buyType", 2);
			startActivity(intent1);
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			break;
		case R.id.btzx:// 资讯
			MobclickAgent.onEvent(this, getString(R.string.onclick_zx));
			if (trendData != null)
				trendData.clear();
			trendData = null;
			drawType = 0;
			netValueType = 0;
			lastNetValue = 0;

			moveNextActivityAddBundle(SingleInformationActivity.class, moveBundle(), Utility.DEFAULT_MOVETYEP);

			finish();
			break;
		// Adding or removing is not handled here. It is forwarded by method name to the handler
		// object, with this activity as the "activity" parameter, and any failure is printed.
		case R.id.addStockLayout: {
			String methodName = "onClickAddStockLayout";
			HashMap<String, Object> param = new HashMap<String, Object>();
			param.put("activity", this);
			try {
				eventHandlerProxy(v, methodName, param, getEventHandlerInterface());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
			break;

		case R.id.btsy:// 收益
			MobclickAgent.onEvent(this, getString(R.string.onclick_sy));
			if (trendData != null)
				trendData.clear();
			trendData = null;
			drawType = 0;
			netValueType = 0;
			lastNetValue = 0;

			moveNextActivityAddBundle(SingleIncomeGuideActivity.class, moveBundle(), Utility.DEFAULT_MOVETYEP);

			finish();
			break;
		case R.id.btjl:// 经理
			MobclickAgent.onEvent(this, getString(R.string.onclick_jl));
			if (trendData != null)
				trendData.clear();
			trendData = null;
			drawType = 0;
			netValueType = 0;
			lastNetValue = 0;

			moveNextActivityAddBundle(SingleFundManagerActivity.class, moveBundle(), Utility.DEFAULT_MOVETYEP);

			finish();
			break;
		case R.id.btgd:// 更多
			MobclickAgent.onEvent(this, getString(R.string.onclick_gd));
			if (trendData != null)
				trendData.clear();
			trendData = null;
			drawType = 0;
			netValueType = 0;
			lastNetValue = 0;

			moveNextActivityAddBundle(SingleMoreActivity.class, moveBundle(), Utility.DEFAULT_MOVETYEP);

			finish();
			break;
		}
	}

	/**
	 * Rebuilds the views for the new orientation and redraws with the data already held, so no new
	 * request is sent.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		setViewsProperty();
		setMenuBtnEnabled(true);
		updateView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LogUtils.d("fund", "singleindex destroy....");
		if (verToast != null)
			verToast.cancel();
	}

	// ------------画线相关方法------------
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if ((event.getAction() == MotionEvent.ACTION_DOWN) || (event.getAction() == MotionEvent.ACTION_MOVE)) {
			// Touch y is shifted by absoluteY into chart coordinates before hit-testing.
			int index = touchAreaCheck((int) event.getX(), (int) event.getY() - absoluteY);
			if (index == 0) {// 在测量区域内
				// A touch with more than one finger is not consumed.
				if (event.getPointerCount() != 1)
					return false;
				int x = (int) event.getX();
				int y = (int) event.getY() - absoluteY;

				touchMoveIndex(x, y);
			}
			return true;
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			timeImageView.setDrawIndexLine(false);
			timeImageView.invalidate();

			updataFundInfo(defaultNd);
		}
		return super.onTouchEvent(event);
	}

	/**
	 * 获取触摸区域，0 为中间测量区域
	 */
	private int touchAreaCheck(int x, int y) {
		return timeImageView.getTouchArea(x, y);
	}

	/**
	 * 收到手势时移动测量线
	 */
	private void touchMoveIndex(int x, int y) {
		// pos2Index returns -1 for a position outside the data, in which case nothing changes. An
		// index with no data shows the newest point instead.
		int index = timeImageView.pos2Index(x, y);
		if (index > -1 && trendData != null) {
			Object data = trendData.getData(index);
			if (data != null)
				updataFundInfo(data);
			else
				updataFundInfo(defaultNd);
			timeImageView.moveIndex(index);
		}
	}

	/**
	 * 收到手势时移动测量线
	 */
	private void onScrollEvent(int x1, int y1, int x2, int y2) {
		int index = timeImageView.pos2Index(x2, y2);
		if (trendData != null) {
			updataFundInfo(trendData.getData(index));
			if (index > -1)
				timeImageView.moveIndex(index);
		}
	}

	// ------------数据时间相关方法------------

	public void setTrendData(TrendData trendData) {
		// Replaces the chart data and redraws everything that depends on it.
		this.trendData = trendData;
		updateView();
	}

	public void updateView() {

		// Recomputed from scratch, so defaultNd stays null when there is no data or the newest
		// entry is of the wrong type.
		defaultNd = null;

		if (drawType == 0) {
			if (trendData != null) {
				// The entry at capability()-1 is used as the newest point.
				int size = trendData.capability() - 1;
				Object obj = trendData.getData(size);
				if (obj instanceof NetValueTrendDataContext) {
					NetValueTrendDataContext nc = (NetValueTrendDataContext) obj;
					try {
						this.lastNetValue = Float.parseFloat(nc.getUnitnetvalue());
					} catch (NumberFormatException e) {
					}
					defaultNd = nc;
				}
			}
			// The range bar is about to be shown or hidden, which changes the chart height, so the
			// cached rectangle must be recomputed.
			bodyLayoutRect = null;
			if (findViewById(R.id.selectLayout) != null)
				((LinearLayout) findViewById(R.id.selectLayout)).setVisibility(View.VISIBLE);
		} else if (drawType == 12) {
			if (trendData != null) {
				int size = trendData.capability() - 1;
				Object obj = trendData.getData(size);
				if (obj instanceof ValuationTrendDataContext) {
					ValuationTrendDataContext nc = (ValuationTrendDataContext) obj;
					defaultNd = nc;
				}
			}
			bodyLayoutRect = null;
			if (findViewById(R.id.selectLayout) != null)
				((LinearLayout) findViewById(R.id.selectLayout)).setVisibility(View.GONE);
		}
		// In valuation mode, while the index line is shown, the info rows keep the touched point
		// rather than jumping to the newest one after a refresh.
		if ((drawType != 12) || !timeImageView.isDrawIndexLine())
			updataFundInfo(defaultNd);
		// The trade row always follows the newest point, not the touched one.
		setTradeData(defaultNd);

		updateTrendView();
	}

	// 更新的触控测量后的数据项
	private void updataFundInfo(Object obj) {
		// All values are cleared and their colours reset first, so a point of an unexpected type
		// leaves the rows blank.
		infoTvValue01.setText("");
		infoTvValue02.setTextColor(cslBlack);
		infoTvValue02.setText("");
		infoTvValue03.setText("");
		infoTvValue03.setTextColor(cslBlack);
		infoTvValue04.setText("");
		// Titles are set again here because the same rows serve both modes and both fund types.
		if (drawType == 0) {// 走势图
			if (fundType == 0 || fundType == 1) {
				infoTvTitle01.setText("最新净值:");
				infoTvTitle02.setText("日收益率:");
				linearLayout03.setVisibility(View.VISIBLE);
				infoTvTitle03.setText("累计净值:");

				if (obj != null) {
					if (obj instanceof NetValueTrendDataContext) {
						NetValueTrendDataContext nc = (NetValueTrendDataContext) obj;
						infoTvValue01.setText(nc.getUnitnetvalue());// 最新净值
						setTextViewValue(infoTvValue02, nc.getNetastrate());// 日收益率
						infoTvValue03.setText(nc.getNetvalue());// 累计净值
						infoTvValue03.setTextColor(cslBlack);
						infoTvValue04.setText(nc.getEnddate());// 日期
					}
				}
			} else if (fundType == 2) {
				infoTvTitle01.setText("万份收益:");
				infoTvTitle02.setText("七日年化:");
				linearLayout03.setVisibility(View.GONE);
				infoTvTitle03.setText("累计净值:");
				if (obj != null) {
					if (obj instanceof NetValueTrendDataContext) {
						NetValueTrendDataContext nc = (NetValueTrendDataContext) obj;
						infoTvValue01.setText(nc.getUnitnetvalue());// 万份收益
						// For type 2 the second figure comes from getNetvalue, rounded to 2 places
						// with a percent sign. For example, "2.3456" becomes "2.35%" if strRound
						// rounds half up.
						String sc = nc.getNetvalue();
						sc = Utility.strRound(sc, 2);
						if (!CommonUtils.isNull(sc)) {
							sc += "%";
						}
						setTextViewValue(infoTvValue02, sc);// 七日年化
						infoTvValue04.setText(nc.getEnddate());// 日期
					}
				}
			}
		} else if (drawType == 12) {// 估值图
			infoTvTitle01.setText("今日估值:");
			linearLayout03.setVisibility(View.VISIBLE);
			infoTvTitle02.setText("涨跌幅:");
			infoTvTitle03.setText("估值涨跌:");
			if (obj != null) {
				if (obj instanceof ValuationTrendDataContext) {
					ValuationTrendDataContext nc = (ValuationTrendDataContext) obj;
					infoTvValue01.setText(String.valueOf(nc.getMindata()));// 最新估值
					// setTextViewValue colours the rate and adds a plus sign to positive values.
					setTextViewValue(infoTvValue02, nc.getAmplitude());// 估值涨跌幅百分比
					setTextViewValue(infoTvValue03, nc.getChange());// 估值涨跌
					// The change text is then replaced by the raw value, while the colour chosen
					// in the line above stays.
					infoTvValue03.setText(nc.getChange());
					String enddate = nc.getEnddate();
					if (enddate != null) {
						enddate = enddate.replace(".", "-");
					}
					infoTvValue04.setText(enddate);// 日期
				}
			}
		}
	}

	// 刷新走势图
	private void updateTrendView() {
		// Applies the chosen range before the views read the data.
		if (trendData != null) {
			trendData.setNetValueType(netValueType);
		}
		int imageType = drawType;
		waterLineView.setDrawType(imageType);
		timeImageView.setDrawType(imageType);
		// Rectangles are recomputed on every redraw because the scale column width depends on the
		// loaded scale labels.
		calcViewRect(imageType);

		waterLineView.setTrendData(trendData);
		timeImageView.setTrendData(trendData);

		waterLineView.invalidate();
		timeImageView.invalidate();
	}

	/**
	 * Drops the cached chart rectangle and lays the views out again. In portrait it also hides the
	 * touch index line before redrawing.
	 */
	protected void screenChange() {
		bodyLayoutRect = null;
		initWaterLineView();
		// 取消左右上下移动画图
		if (screenType == Configuration.ORIENTATION_PORTRAIT)
			timeImageView.setDrawIndexLine(false);

		waterLineView.invalidate();
		timeImageView.invalidate();
	}

	// 设置字体颜色
	private void setTextViewValue(TextView tv, String text) {
		// Null or empty text shows "--" in black.
		if (CommonUtils.isNull(text)) {
			tv.setTextColor(cslBlack);
			tv.setText("--");
		} else {
			// Percent signs are removed only for parsing; the shown text keeps them. For example,
			// "1.25%" parses as 1.25 and is shown red as "+1.25%".
			String temStr = text.replaceAll("%", "");
			try {
				float f = Float.parseFloat(temStr);

				// A value below zero, such as "-0.5%", is shown green as is. Exactly zero is shown
				// as "0.00" in black whatever its original form.
				if (f > 0) {
					tv.setTextColor(cslRed);
					if (!text.startsWith("+")) {
						tv.setText("+" + text);
					} else {
						tv.setText(text);
					}
				} else if (f < 0) {
					tv.setTextColor(cslGreen);
					tv.setText(text);
				} else if (f == 0) {
					tv.setTextColor(cslBlack);
					tv.setText("0.00");
				}
			} catch (NumberFormatException e) {
				tv.setTextColor(cslBlack);
				tv.setText("--");
			}
		}

	}

	public void setScreenType(int screenType) {
		this.screenType = screenType;
	}

	/**
	 * Each button is null-checked because the menu buttons are looked up only in portrait.
	 */
	private void setMenuBtnEnabled(boolean enable) {
		if (btzs != null)
			btzs.setEnabled(enable);
		if (btsy != null)
			btsy.setEnabled(enable);
		if (btjl != null)
			btjl.setEnabled(enable);
		if (btzx != null)
			btzx.setEnabled(enable);
		if (btgd != null)
			btgd.setEnabled(enable);
	}

	/**
	 * Fills the subscription rates and enables the trade buttons from the newest point. Any
	 * exception is swallowed, leaving the row as it was.
	 */
	private void setTradeData(Object obj) {
		try {
			// The two branches are identical apart from the data type.
			if (obj instanceof ValuationTrendDataContext || obj instanceof NetValueTrendDataContext) {
				if (obj instanceof ValuationTrendDataContext) {
					ValuationTrendDataContext nc = (ValuationTrendDataContext) defaultNd;
					// The full subscription rate is struck through unless it is missing or
					// contains "--".
					sub_rate.setText((nc.getSubscribeFull() == null) ? "--" : nc.getSubscribeFull());
					sub_rate.getPaint().setFlags(((nc.getSubscribeFull() == null) || (nc.getSubscribeFull().contains("--"))) ? 0
							: Paint.STRIKE_THRU_TEXT_FLAG);
					sub_rate2.setText((nc.getSubscribeRateLack() == null) ? "--" : nc.getSubscribeRateLack());
					// Buying and pledging are enabled only when their flag is exactly "1";
					// otherwise the disabled images are shown.
					trade_buy.setBackgroundResource(((nc.getTradeBuy() == null) || (!nc.getTradeBuy().contentEquals("1"))) ? R.drawable.trade_buy_s
							: R.drawable.trade_buy);
					trade_buy.setEnabled(((nc.getTradeBuy() != null) && (nc.getTradeBuy().contentEquals("1"))));
					trade_pledge
							.setBackgroundResource(((nc.getTradePledge() != null) && (nc.getTradePledge().contentEquals("1"))) ? R.drawable.trade_pledge
									: R.drawable.trade_pledge_s);
					trade_pledge.setEnabled(((nc.getTradePledge() != null) && (nc.getTradePledge().contentEquals("1"))));
				} else if (obj instanceof NetValueTrendDataContext) {
					NetValueTrendDataContext nc = (NetValueTrendDataContext) defaultNd;
					sub_rate.setText((nc.getSubscribeFull() == null) ? "--" : nc.getSubscribeFull());
					sub_rate.getPaint().setFlags(((nc.getSubscribeFull() == null) || (nc.getSubscribeFull().contains("--"))) ? 0
							: Paint.STRIKE_THRU_TEXT_FLAG);
					sub_rate2.setText((nc.getSubscribeRateLack() == null) ? "--" : nc.getSubscribeRateLack());
					trade_buy.setBackgroundResource(((nc.getTradeBuy() == null) || (!nc.getTradeBuy().contentEquals("1"))) ? R.drawable.trade_buy_s
							: R.drawable.trade_buy);
					trade_buy.setEnabled(((nc.getTradeBuy() != null) && (nc.getTradeBuy().contentEquals("1"))));
					trade_pledge
							.setBackgroundResource(((nc.getTradePledge() != null) && (nc.getTradePledge().contentEquals("1"))) ? R.drawable.trade_pledge
									: R.drawable.trade_pledge_s);
					trade_pledge.setEnabled(((nc.getTradePledge() != null) && (nc.getTradePledge().contentEquals("1"))));
				}
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void clearData() {
	}

	/**
	 * Night mode shows the viewmode foreground at VIEWMODEALPHA. This and dayModeScene need
	 * viewmode and its foreground to be set.
	 */
	@Override
	public void nightModeScene() {
		viewmode.getForeground().setAlpha(VIEWMODEALPHA);

	}

	/**
	 * Day mode hides the foreground overlay with alpha 0.
	 */
	@Override
	public void dayModeScene() {
		viewmode.getForeground().setAlpha(0);

	}

	private void setSingleFundProperty(int _index) {
		ArrayList<FundDataContext> fundList = new ArrayList<FundDataContext>();
		if (fundList != null) {
			if (_index >= 0 && _index < fundList.size()) {
				FundDataContext fd = fundList.get(_index);
				if (fd != null) {
					fundCode = fd.getFundcode();
					fundType = fd.getFundType();
					if (3 == fundType) {
						fundType = 2;
					}
					fundName = fd.getFundname();
				}
			}
		}
	}

	private class GestureListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return super.onSingleTapUp(e);
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			if (e1 == null || e2 == null)
				return false;

			int pointNum = e1.getPointerCount();// 触屏的手指数量

			if (pointNum > 1) {
				return false;
			}
			int index = touchAreaCheck((int) e2.getX(), (int) e2.getY() - absoluteY);
			if (index >= 0) {
				onScrollEvent((int) e1.getX(), (int) e1.getY() - absoluteY, (int) e2.getX(), (int) e2.getY()
						- absoluteY);
			}
			return true;
		}

	}
}
