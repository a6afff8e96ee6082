/*
 * Shows the rating page for the fund held in Utility.selectFund. setViewsProperty sets the layout,
 * reads the fund's code, name and open or closed type, and looks up every view. onResume shows a
 * progress dialog and queues four requests keyed by that code. The handler fills the page from the
 * public static fields gradeInfo, gkInfo, managerData and mpjInfo when it receives messages 1 to
 * 4, each filling one section or hiding it when its data is null or empty. The tab buttons and
 * back handling finish this screen and open the other fund screens.
 */
package com.talrilia.fund;

import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talrilia.fund.activity.basic.SystemBasicActivity;
import com.talrilia.fund.adapter.ManagerAdapter;
import com.talrilia.fund.com.ApplicationException;
import com.talrilia.fund.com.data.request.SingleGradePackage;
import com.talrilia.fund.data.resolver.impl.EntityData;
import com.talrilia.fund.data.resolver.impl.FundDataContext;
import com.talrilia.fund.event.impl.basic.SingleGradeIml;
import com.talrilia.fund.util.Utility;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class SingleGradeActivity extends SystemBasicActivity implements
		View.OnClickListener {
	private TextView fundName, fundCode;//基金名称，基金代码
	private TextView releasedate;//数据日期
	private TextView rank3y;//综合评级
	private TextView risk3yswing, risk3yswingrank;//风险控制 3年标准差及排名
	private TextView risk3yfactor, risk3yfactorrank;//风险控制 3年Beta系数及排名
	private TextView sharp3y, sharp3yrank;//收益风险 3年夏普系数及值

	//开放式
	private RelativeLayout openLayout;
	private TextView name, code, investtype, investmanner;
	private TextView totalshare, actualshare, signdate;
	private TextView managername, manager, trustee, investaim;
	
	//封闭式
	private RelativeLayout closeLayout;
	private TextView closeName, closeClose;
	private TextView issueprice, closeTotalshare, fundtype, closeManagername;
	private TextView issuedate, marketdate, savecontinue;
	private TextView closeManager, clsoeTrustee, marketplace, closeInvestaim;
	
	//其他类型
	private RelativeLayout jjkgLayout;

	private ListView listManager;
	private ManagerAdapter managerAdapter;
	private TextView fundproceeds, sametypeproceeds, allfundsproceeds;
	private ImageView btback, searchs;// 返回按钮

	private LinearLayout pingji;// 评级部分
	private RelativeLayout zhinan;// 指南
	private RelativeLayout pinglun;// 评论
	private RelativeLayout pinglunNR;// 评论内容

	private Button btzs, btzx, btpj, btcc, btwb;
	private String currentCode, currentName;//当前基金代码和名称
	/**
	 * Fund type from getFundType(). Message 2 treats 1 as open, 0 as closed, and any other value
	 * as having no overview section to show.
	 */
	private int isopen;	//是否开放式
	/**
	 * These are static, so every instance shares them and they outlive this activity. The handler
	 * only reads them, so they must already hold the current fund's data when the matching message
	 * is handled.
	 */
	public static EntityData gradeInfo, gkInfo, mpjInfo;
	public static ArrayList<EntityData> managerData;
	public ScrollView signScroll;// 滚动类

	/**
	 * Bound to the looper of the thread that creates the activity. Each message code fills one
	 * section, and any exception is printed, so super.handleMessage still runs and later messages
	 * are still handled.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 1:
					// Only code 1 closes the dialog that onResume opens, so the dialog stays up
					// until this message arrives, even if the other three come first.
					closeDialog(0);
					if (gradeInfo != null) {
						releasedate.setText("数据日期："
								+ gradeInfo.getGradeReleasedate());
						rank3y.setText(gradeInfo.getGradeRank3y());
						risk3yswing.setText(gradeInfo.getGradeRisk3yswing());
						risk3yswingrank.setText(gradeInfo
								.getGradeRisk3yswingrank());
						risk3yfactor.setText(gradeInfo.getGradeRisk3yfactor());
						risk3yfactorrank.setText(gradeInfo
								.getGradeRisk3yfactorrank());
						sharp3y.setText(gradeInfo.getGradeSharp3y());
						sharp3yrank.setText(gradeInfo.getGradeSharp3yrank());
					} else {
						// With no rating data the whole rating block is hidden rather than left
						// with blank fields.
						pingji.setVisibility(View.GONE);
					}
					break;
				case 2:
					if (isopen == 1 && gkInfo != null) {
						closeLayout.setVisibility(View.GONE);
						openLayout.setVisibility(View.VISIBLE);
						name.setText(gkInfo.getGkname());
						code.setText(gkInfo.getGkcode());
						investtype.setText(gkInfo.getGkinvesttype());
						investmanner.setText(gkInfo.getGkinvestmanner());
						// The share count gets the 亿份 unit appended, e.g. "12.5" becomes "12.5亿份".
						// On null the view keeps its layout text instead of showing "null亿份".
						if (gkInfo.getGktotalshare() != null){
							totalshare.setText(gkInfo.getGktotalshare() + "亿份");
						}
						if (gkInfo.getGkactualshare() != null){
							actualshare.setText(gkInfo.getGkactualshare() + "亿份");
						}
						signdate.setText(gkInfo.getGksigndate());
						managername.setText(gkInfo.getGkmanagername());
						manager.setText(gkInfo.getGkmanager());
						trustee.setText(gkInfo.getGktrustee());
						investaim.setText(gkInfo.getGkinvestaim());
					} else if (isopen == 0 && gkInfo != null) {
						closeLayout.setVisibility(View.VISIBLE);
						openLayout.setVisibility(View.GONE);
						closeName.setText(gkInfo.getGkname());
						closeClose.setText(gkInfo.getGkcode());
						issueprice.setText(gkInfo.getGkissueprice());
						if (gkInfo.getGktotalshare() != null){
							closeTotalshare.setText(gkInfo.getGktotalshare() + "亿份");
						}
						fundtype.setText(gkInfo.getGkfundtype());
						closeManagername.setText(gkInfo.getGkmanagername());
						issuedate.setText(gkInfo.getGkissuedate());
						marketdate.setText(gkInfo.getGkmarketdate());
						savecontinue.setText(gkInfo.getGksavecontinue());
						closeManager.setText(gkInfo.getGkmanager());
						clsoeTrustee.setText(gkInfo.getGktrustee());
						marketplace.setText(gkInfo.getGkmarketplace());
						closeInvestaim.setText(gkInfo.getGkinvestaim());
					} else {
						// Reached for any type other than 0 or 1, or when gkInfo is null.
						// jjkgLayout is only ever hidden by this class, never shown.
						closeLayout.setVisibility(View.GONE);
						openLayout.setVisibility(View.GONE);
						jjkgLayout.setVisibility(View.GONE);
					}
					break;
				case 3:
					// The old adapter is dropped and a new one built on each message 3, so the
					// list reflects the managerData present at that moment.
					if (managerAdapter != null) {
						managerAdapter = null;
					}
					if (managerData != null && managerData.size() > 0) {
						managerAdapter = new ManagerAdapter(
								SingleGradeActivity.this, managerData, listManager);
						listManager.setAdapter(managerAdapter);
						// Called after setAdapter so the helper works on the rows of the new
						// adapter.
						Utility.setListViewHeightBasedOnChildren(listManager);
						managerAdapter.notifyDataSetChanged();
					} else {
						zhinan.setVisibility(View.GONE);
					}
					break;
				case 4:
					if (mpjInfo != null) {
						fundproceeds.setText(mpjInfo.getFundproceeds());
						sametypeproceeds.setText(mpjInfo.getSametypeproceeds());
						allfundsproceeds.setText(mpjInfo.getAllfundsproceeds());
					} else {
						// When mpjInfo is null, both the pinglun block and its content block
						// pinglunNR are hidden.
						pinglunNR.setVisibility(View.GONE);
						pinglun.setVisibility(View.GONE);
					}
					break;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Runs on every resume, so coming back to this screen fetches all four sections again.
	 */
	public void onResume() {
		super.onResume();
		//统计访问页面数 
		MobclickAgent.onResume(this);
		// Dialog id 0 is closed only by message 1. The four requests are queued in this order,
		// each keyed by currentCode, which stays null if no fund was selected in setViewsProperty.
		showDialog(0);
		getGradeReques(currentCode);
		getgkRequest(currentCode);
		getManagerInforRequest(currentCode);
		getManagerPJRequest(currentCode);
		try {
			// Posted rather than called so the scroll happens after onResume returns. It moves the
			// scroll view to (10, 10) on each resume.
			handler.post(scrollViewRunable);
		} catch (Exception e) {
		}
	}
	
	public void onPause() {
		// Pairs with the analytics call in onResume so the page visit is counted between the two.
		super.onPause();
		//统计访问页面数 
		MobclickAgent.onPause(this);
	}

	Runnable scrollViewRunable = new Runnable() {
		public void run() {
			if (signScroll != null) {
				signScroll.scrollTo(10, 10);
			}
		}
	};

	@Override
	public void setViewsProperty() {
		// The layout must be set before any findViewById below.
		setContentView(R.layout.singlegrade);
		btzs = (Button) findViewById(R.id.btzs);
		btzs.setOnClickListener(this);
		btzx = (Button) findViewById(R.id.btzx);
		btzx.setOnClickListener(this);
		btpj = (Button) findViewById(R.id.btpj);
		btpj.setOnClickListener(this);
		btcc = (Button) findViewById(R.id.btcc);
		btcc.setOnClickListener(this);
		btwb = (Button) findViewById(R.id.btwb);
		btwb.setOnClickListener(this);

		// btpj is the one button whose drawable breaks the pattern of the others. It has a
		// listener but no case in onClick, so clicking it does nothing.
		btzs.setBackgroundResource(R.drawable.isubtrend);
		btzx.setBackgroundResource(R.drawable.isubnews);
		btpj.setBackgroundResource(R.drawable.isubgrade_s);
		btcc.setBackgroundResource(R.drawable.isubposion);
		btwb.setBackgroundResource(R.drawable.isubweibo);

		FundDataContext fund = Utility.selectFund;
		// Without a selected fund only the five tab buttons are looked up. Every other view field
		// stays null.
		if (fund != null) {
			currentCode = fund.getFundcode();
			currentName = fund.getFundname();
			isopen = fund.getFundType();
			fundName = (TextView) findViewById(R.id.fundName);
			fundName.setText(currentName);
			fundCode = (TextView) findViewById(R.id.fundCode);
			fundCode.setText(currentCode);

			signScroll = (ScrollView) findViewById(R.id.signScroll);
			btback = (ImageView) findViewById(R.id.btnback);
			btback.setOnClickListener(this);
			searchs = (ImageView) findViewById(R.id.searchs);
			searchs.setOnClickListener(this);

			releasedate = (TextView) findViewById(R.id.releasedate);

			rank3y = (TextView) findViewById(R.id.rank3y);
			risk3yswing = (TextView) findViewById(R.id.risk3yswing);
			risk3yswingrank = (TextView) findViewById(R.id.risk3yswingrank);
			risk3yfactor = (TextView) findViewById(R.id.risk3yfactor);
			risk3yfactorrank = (TextView) findViewById(R.id.risk3yfactorrank);
			sharp3y = (TextView) findViewById(R.id.sharp3y);
			sharp3yrank = (TextView) findViewById(R.id.sharp3yrank);

			openLayout = (RelativeLayout) findViewById(R.id.openLayout);
			closeLayout = (RelativeLayout) findViewById(R.id.closeLayout);
			jjkgLayout = (RelativeLayout) findViewById(R.id.jjkgLayout);
			// initView must run after setContentView, since it looks up the open-fund and
			// closed-fund fields in the same layout.
			initView();
			
			listManager = (ListView) findViewById(R.id.listManager);
			// Manager rows are drawn without a divider between them.
			listManager.setDivider(null);

			fundproceeds = (TextView) findViewById(R.id.fundproceeds);
			sametypeproceeds = (TextView) findViewById(R.id.sametypeproceeds);
			allfundsproceeds = (TextView) findViewById(R.id.allfundsproceeds);
			
			pingji = (LinearLayout) findViewById(R.id.pingji);
			zhinan = (RelativeLayout) findViewById(R.id.zhinan);
			pinglun = (RelativeLayout) findViewById(R.id.pinglun);
			pinglunNR = (RelativeLayout) findViewById(R.id.pinglunNR);
		}
	}
	
	private void initView(){
		name = (TextView) findViewById(R.id.name);
		code = (TextView) findViewById(R.id.code);
		investtype = (TextView) findViewById(R.id.investtype);
		investmanner = (TextView) findViewById(R.id.investmanner);
		totalshare = (TextView) findViewById(R.id.totalshare);
		actualshare = (TextView) findViewById(R.id.actualshare);
		signdate = (TextView) findViewById(R.id.signdate);
		managername = (TextView) findViewById(R.id.managername);
		manager = (TextView) findViewById(R.id.manager);
		trustee = (TextView) findViewById(R.id.trustee);
		investaim = (TextView) findViewById(R.id.investaim);
		
		closeName = (TextView) findViewById(R.id.closeName);
		closeClose = (TextView) findViewById(R.id.closeClose);
		issueprice = (TextView) findViewById(R.id.issueprice);
		closeTotalshare = (TextView) findViewById(R.id.closeTotalshare);
		fundtype = (TextView) findViewById(R.id.fundtype);
		closeManagername = (TextView) findViewById(R.id.closeManagername);
		issuedate = (TextView) findViewById(R.id.issuedate);
		marketdate = (TextView) findViewById(R.id.marketdate);
		savecontinue = (TextView) findViewById(R.id.savecontinue);
		closeManager = (TextView) findViewById(R.id.closeManager);
		clsoeTrustee = (TextView) findViewById(R.id.clsoeTrustee);
		marketplace = (TextView) findViewById(R.id.marketplace);
		closeInvestaim = (TextView) findViewById(R.id.closeInvestaim);
	}

	@Override
	public String SetViewOnClickListener() {
		// Returns null.
		return null;
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		// A new handler object is built on each call.
		return new SingleGradeIml();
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
	public void dayModeScene() {
	}

	@Override
	public void nightModeScene() {
	}

	@Override
	public void clearData() {
	}

	// 获取管理评级
	private void getManagerPJRequest(String code) {
		// All four request helpers differ only in the command string id passed along with the fund
		// code. Each is queued through addRequestToRequestCache rather than sent here.
		SingleGradePackage sp = new SingleGradePackage(
				R.string.COMMAND_MANAGERPJ, code);
		addRequestToRequestCache(sp);
	}

	// 获取基金经理
	private void getManagerInforRequest(String code) {
		SingleGradePackage sp = new SingleGradePackage(
				R.string.COMMAND_MANAGERINFOR, code);
		addRequestToRequestCache(sp);
	}

	// 获取公开式和封闭式
	private void getgkRequest(String code) {
		SingleGradePackage sp = new SingleGradePackage(
				R.string.COMMAND_SINGLEGRADEGK, code);
		addRequestToRequestCache(sp);
	}

	// 单支基金首页评级的请求
	private void getGradeReques(String code) {
		SingleGradePackage sp = new SingleGradePackage(
				R.string.COMMAND_SINGLEGRADE, code);
		addRequestToRequestCache(sp);
	}

	public void onClick(View view) {
		// Tab buttons call finish before opening the next screen, so this one leaves the back
		// stack. The search button does not, so back returns here.
		switch (view.getId()) {
		case R.id.btnback:
			finish();
			break;
		case R.id.searchs: // 搜索详细列表
			moveNextActivity(LocalSearchActivity.class, null,
					Utility.DEFAULT_MOVETYEP);
			break;
		case R.id.btzs:
			finish();
			moveNextActivity(SingleActivity.class, null,
					Utility.DEFAULT_MOVETYEP);
			break;
		case R.id.btzx:
			finish();
			moveNextActivity(SingleInformationActivity.class, null,
					Utility.DEFAULT_MOVETYEP);
			break;
		case R.id.btcc:
			finish();
			moveNextActivity(SinglePosionActivity.class, null,
					Utility.DEFAULT_MOVETYEP);
			break;
		case R.id.btwb:
			finish();
			moveNextActivity(BlogActivity.class, null,
					Utility.DEFAULT_MOVETYEP);
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Handles a first back press or a long press. A repeated back event that is not a long
		// press goes to the superclass. The fade animation replaces the default closing
		// transition.
		if ((keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
				|| (keyCode == KeyEvent.KEYCODE_BACK && event.isLongPress())) {
			finish();
			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
