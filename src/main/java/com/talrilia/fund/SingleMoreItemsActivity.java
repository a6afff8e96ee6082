/*
 * Shows one of ten detail sections for the fund held in curFund, such as the fund profile, rating
 * figures, return comparison, dividends, holdings lists, asset size or share changes, picked by
 * the "position" intent extra. getInitBundle reads that index and the fund's type, code and name,
 * then setViewsProperty inflates the layout, makes only the matching section visible and sends one
 * request while dialog 0 is shown. Results are read from the public static fields by the handler,
 * where each message number fills the section of the same position number and message 10 shows
 * every empty-state label. The bottom buttons open sibling fund screens and finish this one, back
 * returns to SingleMoreActivity, and updateFund repeats the setup when the current fund changes.
 */
package com.talrilia.fund;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talrilia.fund.activity.basic.SystemFundContentActivity;
import com.talrilia.fund.adapter.AbonusAdapter;
import com.talrilia.fund.adapter.BondAdapter;
import com.talrilia.fund.adapter.HangYeAdapter;
import com.talrilia.fund.adapter.PostionAdapter;
import com.talrilia.fund.adapter.ZCGMAdapter;
import com.talrilia.fund.adapter.ZhongBondAdapter;
import com.talrilia.fund.com.ApplicationException;
import com.talrilia.fund.com.data.request.PostionPackage;
import com.talrilia.fund.com.data.request.SingleGradePackage;
import com.talrilia.fund.data.entity.ZCGMJD;
import com.talrilia.fund.data.resolver.impl.EntityData;
import com.talrilia.fund.event.impl.basic.SingleMoreItemsImpl;
import com.talrilia.fund.util.Utility;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * Receives clicks from the five bottom buttons and the back and search images; its onItemClick
 * body is empty.
 */
public class SingleMoreItemsActivity extends SystemFundContentActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener{
	private ImageView btnback;
	/**
	 * Section index 0 to 9 read from the intent extras; a value outside that range matches no case
	 * in setViewsProperty, so no section visibility is set and no request is sent.
	 */
	private int position;
	private AbonusAdapter abonusAdapter;
	private PostionAdapter postionAdapter;
	private BondAdapter bondAdapter;
	private HangYeAdapter hangYeAdapter;
	private ZhongBondAdapter zhongBondAdapter;
	private ZCGMAdapter zcgmAdapter;
	/**
	 * Containers for the ten sections, in position order 0 to 9; setViewsProperty sets exactly one
	 * of them VISIBLE and the other nine GONE. The public static data fields below are shared by
	 * every instance, outlive the activity, and are only read here, by the handler.
	 */
	LinearLayout jjgk, jjpj, jlpl, fenhong, zcg, zchy, zqzh, zczq, zcgm, fefx;
	// 基金公告界面
	public static EntityData gkInfo;
	// 基金评价界面
	public static EntityData gradeInfo;
	// 基金经理评论界面
	public static EntityData mpjInfo;
	// 分红配送
	public static ArrayList<EntityData> fenhongData;
	// 持仓股票
	public static ArrayList<EntityData> listdata;
	// 行业分布
	public static ArrayList<EntityData> hangYeData;
	// 债券信息
	public static ArrayList<EntityData> bondData;
	// 中债信息
	public static ArrayList<EntityData> zhongBondData;
	// 资产规模信息
	public static ArrayList<EntityData> zccgmData;
	// 份额变动数据
	public static ArrayList<EntityData> febdData = new ArrayList<EntityData>();
	/**
	 * Copied from curFund by getInitBundle and updateFund; setViewsProperty writes it into the
	 * header, so one of those must run first.
	 */
	private String fundCurrentCode;
	private String fundCunrrentName;
	/**
	 * Fund type from curFund. A value of 0 selects closeLayout in message 0 and the 登记日/除息日 column
	 * labels; any other value selects openLayout and 除息日/派现日.
	 */
	private int isopen;
	private TextView fundName;
	private TextView fundCode;
	private RelativeLayout openLayout;
	private RelativeLayout closeLayout;
	private TextView name;
	private TextView code;
	private TextView investtype;
	private TextView investmanner;
	private TextView totalshare;
	private TextView actualshare;
	private TextView signdate;
	private TextView managername;
	private TextView manager;
	private TextView trustee;
	private TextView investaim;
	private TextView applyfeerategk;
	private TextView redeemfeerategk;
	private TextView managefeerategk;
	private TextView dividendsgkOpen;
	private TextView closeName;
	private TextView closeClose;
	private TextView issueprice;
	private TextView closeTotalshare;
	private TextView fundtype;
	private TextView closeManagername;
	private TextView issuedate;
	private TextView marketdate;
	private TextView savecontinue;
	private TextView closeManager;
	private TextView clsoeTrustee;
	private TextView marketplace;
	private TextView closeInvestaim;
	private TextView dividendsgk;
	private TextView securate;
	private TextView pricenetval;
	private TextView pricenetvalrate;

	// 基金评级
	private TextView releasedate;
	/**
	 * Rating fields filled by message 1; the release date is written with a 报告日期 prefix.
	 */
	private TextView rank3y;
	private TextView risk3yswing;
	private TextView risk3yswingrank;
	private TextView risk3yfactor;
	private TextView risk3yfactorrank;
	private TextView sharp3y;
	private TextView sharp3yrank;

	// 绩效评价
	private TextView fundproceeds;
	private TextView sametypeproceeds;
	private TextView allfundsproceeds;
	// 分红配送
	private ListView listfenhong;
	private TextView ri1;
	private TextView ri2;
	// 持仓股票
	private ListView listchicang;
	private TextView timedata;
	// 行业持仓
	private ListView listHangYe;
	private TextView zctimedata;
	// 持仓债券
	private ListView listbond;
	private TextView timedatacizhai;
	// 持仓中债
	private ListView listZhongBond;
	private TextView zqtimedata;
	// 资产规模
	private ListView listzcgm;
	private TextView zcgmExplain;

	private ScrollView signScroll;

	/**
	 * Display rows for the asset-size list, rebuilt by message 8: period header rows carrying
	 * column captions, with the data rows of each period after its header.
	 */
	ArrayList<ZCGMJD> zcgmQD = new ArrayList<ZCGMJD>();

	/**
	 * Empty-state labels for six sections; setViewsProperty hides them all and message 10 shows
	 * all six at once, whatever section is on screen.
	 */
	private TextView noContent, noContent_gu, noContent_hangye, noContent_zhq,
			noContent_zhzhq, noContent_gm;

	// 功能切换按钮
	private Button btzs, btsy, btjl, btzx, btgd;

	/** 控制夜间夜间模式 */
	public FrameLayout viewmode;

	/**
	 * Builds the whole screen: sets the content view, wires listeners, looks up every field, then
	 * starts the request for the chosen section. updateFund calls it again, and because
	 * setContentView inflates a fresh layout, every field is looked up anew each time.
	 */
	@Override
	public void setViewsProperty() {
		setContentView(R.layout.singlemoreonitems);
		signScroll = (ScrollView) findViewById(R.id.signScrollMore);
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

		// Each bottom button gets its own background drawable; btgd's marks the current tab group.
		btzs.setBackgroundResource(R.drawable.isubtrend);
		btsy.setBackgroundResource(R.drawable.isbtsy);
		btjl.setBackgroundResource(R.drawable.isbtjl);
		btzx.setBackgroundResource(R.drawable.isubnews);
		btgd.setBackgroundResource(R.drawable.iconmore_s);
		// The five bottom buttons stay disabled until onResume or updateFund enables them, so they
		// can't open another screen while setup is running.
		btzs.setEnabled(false);
		btsy.setEnabled(false);
		btjl.setEnabled(false);
		btzx.setEnabled(false);
		btgd.setEnabled(false);

		// viewmode's foreground is what nightModeScene and dayModeScene change.
		viewmode = (FrameLayout) findViewById(R.id.viewmode);
		jjgk = (LinearLayout) findViewById(R.id.jjgk);
		jjpj = (LinearLayout) findViewById(R.id.jjpj);
		jlpl = (LinearLayout) findViewById(R.id.jlpl);
		fenhong = (LinearLayout) findViewById(R.id.fenhong);
		zcg = (LinearLayout) findViewById(R.id.zcg);
		zchy = (LinearLayout) findViewById(R.id.zchy);
		zqzh = (LinearLayout) findViewById(R.id.zqzh);
		zczq = (LinearLayout) findViewById(R.id.zczq);
		zcgm = (LinearLayout) findViewById(R.id.zcgm);
		fefx = (LinearLayout) findViewById(R.id.fefx);
		btnback = (ImageView) findViewById(R.id.btnback);
		btnback.setOnClickListener(this);
		searchs = (ImageView) findViewById(R.id.searchs);
		searchs.setOnClickListener(this);
		// Each empty-state label starts hidden; only message 10 makes them visible.
		noContent = (TextView) findViewById(R.id.noContent);
		noContent.setVisibility(View.GONE);
		noContent_gu = (TextView) findViewById(R.id.noContent_gu);
		noContent_gu.setVisibility(View.GONE);
		noContent_hangye = (TextView) findViewById(R.id.noContent_hangye);
		noContent_hangye.setVisibility(View.GONE);
		noContent_zhq = (TextView) findViewById(R.id.noContent_zhq);
		noContent_zhq.setVisibility(View.GONE);
		noContent_zhzhq = (TextView) findViewById(R.id.noContent_zhzhq);
		noContent_zhzhq.setVisibility(View.GONE);
		noContent_gm = (TextView) findViewById(R.id.noContent_gm);
		noContent_gm.setVisibility(View.GONE);
		fundName = (TextView) findViewById(R.id.fundName);
		// Uses the name and code set by getInitBundle or updateFund; on a first start without
		// extras they are still null.
		fundName.setText(fundCunrrentName);
		fundCode = (TextView) findViewById(R.id.fundCode);
		fundCode.setText(fundCurrentCode);
		openLayout = (RelativeLayout) findViewById(R.id.openLayout);
		closeLayout = (RelativeLayout) findViewById(R.id.closeLayout);
		// Must come after setContentView, because findViewById searches the content view set
		// there.
		initView();
		releasedate = (TextView) findViewById(R.id.releasedate);
		rank3y = (TextView) findViewById(R.id.rank3y);
		risk3yswing = (TextView) findViewById(R.id.risk3yswing);
		risk3yswingrank = (TextView) findViewById(R.id.risk3yswingrank);
		risk3yfactor = (TextView) findViewById(R.id.risk3yfactor);
		risk3yfactorrank = (TextView) findViewById(R.id.risk3yfactorrank);
		sharp3y = (TextView) findViewById(R.id.sharp3y);
		sharp3yrank = (TextView) findViewById(R.id.sharp3yrank);
		fundproceeds = (TextView) findViewById(R.id.fundproceeds);
		sametypeproceeds = (TextView) findViewById(R.id.sametypeproceeds);
		allfundsproceeds = (TextView) findViewById(R.id.allfundsproceeds);
		listfenhong = (ListView) findViewById(R.id.listfenhong);
		listfenhong.setDivider(null);
		ri1 = (TextView) findViewById(R.id.ri1);
		ri2 = (TextView) findViewById(R.id.ri2);
		// The dividend column headers depend on fund type; isopen 0 gives 登记日 and 除息日, any other
		// value gives 除息日 and 派现日. The same isopen is passed to AbonusAdapter in message 3.
		if (isopen == 0) {
			ri1.setText("登记日");
			ri2.setText("除息日");
		} else {
			ri1.setText("除息日");
			ri2.setText("派现日");
		}
		listchicang = (ListView) findViewById(R.id.listchicang);
		listchicang.setDivider(null);
		timedata = (TextView) findViewById(R.id.timedata);
		listHangYe = (ListView) findViewById(R.id.listHangYe);
		listHangYe.setDivider(null);
		zctimedata = (TextView) findViewById(R.id.zctimedata);
		listbond = (ListView) findViewById(R.id.listbond);
		listbond.setDivider(null);
		timedatacizhai = (TextView) findViewById(R.id.timedatacizhai);
		listZhongBond = (ListView) findViewById(R.id.listZhongBond);
		listZhongBond.setDivider(null);
		zqtimedata = (TextView) findViewById(R.id.zqtimedata);
		listzcgm = (ListView) findViewById(R.id.listzcgm);
		listzcgm.setDivider(null);
		zcgmExplain = (TextView) findViewById(R.id.zcgmExplain);

		// Share-change fields are looked up for every position, so message 9 can write them
		// whichever section is visible.
		initFEBDView();

		// Example: position 3 leaves only fenhong visible and sends the dividend request; handler
		// case 3 later fills listfenhong from fenhongData.
		switch (position) {
		case 0:
			jjgk.setVisibility(View.VISIBLE);
			jjpj.setVisibility(View.GONE);
			jlpl.setVisibility(View.GONE);
			fenhong.setVisibility(View.GONE);
			zcg.setVisibility(View.GONE);
			zchy.setVisibility(View.GONE);
			zqzh.setVisibility(View.GONE);
			zczq.setVisibility(View.GONE);
			zcgm.setVisibility(View.GONE);
			fefx.setVisibility(View.GONE);
			getgkRequest(fundCurrentCode);
			break;
		case 1:
			jjgk.setVisibility(View.GONE);
			jjpj.setVisibility(View.VISIBLE);
			jlpl.setVisibility(View.GONE);
			fenhong.setVisibility(View.GONE);
			zcg.setVisibility(View.GONE);
			zchy.setVisibility(View.GONE);
			zqzh.setVisibility(View.GONE);
			zczq.setVisibility(View.GONE);
			zcgm.setVisibility(View.GONE);
			fefx.setVisibility(View.GONE);
			getGradeReques(fundCurrentCode);
			break;
		case 2:
			jjgk.setVisibility(View.GONE);
			jjpj.setVisibility(View.GONE);
			jlpl.setVisibility(View.VISIBLE);
			fenhong.setVisibility(View.GONE);
			zcg.setVisibility(View.GONE);
			zchy.setVisibility(View.GONE);
			zqzh.setVisibility(View.GONE);
			zczq.setVisibility(View.GONE);
			zcgm.setVisibility(View.GONE);
			fefx.setVisibility(View.GONE);
			getManagerPJRequest(fundCurrentCode);
			break;
		case 3:
			jjgk.setVisibility(View.GONE);
			jjpj.setVisibility(View.GONE);
			jlpl.setVisibility(View.GONE);
			fenhong.setVisibility(View.VISIBLE);
			zcg.setVisibility(View.GONE);
			zchy.setVisibility(View.GONE);
			zqzh.setVisibility(View.GONE);
			zczq.setVisibility(View.GONE);
			zcgm.setVisibility(View.GONE);
			fefx.setVisibility(View.GONE);
			getRequestDatafenhong(fundCurrentCode);
			break;
		case 4:
			jjgk.setVisibility(View.GONE);
			jjpj.setVisibility(View.GONE);
			jlpl.setVisibility(View.GONE);
			fenhong.setVisibility(View.GONE);
			zcg.setVisibility(View.VISIBLE);
			zchy.setVisibility(View.GONE);
			zqzh.setVisibility(View.GONE);
			zczq.setVisibility(View.GONE);
			zcgm.setVisibility(View.GONE);
			fefx.setVisibility(View.GONE);
			getRequestDataZhongCangGu(fundCurrentCode);
			break;
		case 5:
			jjgk.setVisibility(View.GONE);
			jjpj.setVisibility(View.GONE);
			jlpl.setVisibility(View.GONE);
			fenhong.setVisibility(View.GONE);
			zcg.setVisibility(View.GONE);
			zchy.setVisibility(View.VISIBLE);
			zqzh.setVisibility(View.GONE);
			zczq.setVisibility(View.GONE);
			zcgm.setVisibility(View.GONE);
			fefx.setVisibility(View.GONE);
			getRequestDataHangYe(fundCurrentCode);
			break;
		case 6:
			jjgk.setVisibility(View.GONE);
			jjpj.setVisibility(View.GONE);
			jlpl.setVisibility(View.GONE);
			fenhong.setVisibility(View.GONE);
			zcg.setVisibility(View.GONE);
			zchy.setVisibility(View.GONE);
			zqzh.setVisibility(View.VISIBLE);
			zczq.setVisibility(View.GONE);
			zcgm.setVisibility(View.GONE);
			fefx.setVisibility(View.GONE);
			getRequestDataBond(fundCurrentCode);
			break;
		case 7:
			jjgk.setVisibility(View.GONE);
			jjpj.setVisibility(View.GONE);
			jlpl.setVisibility(View.GONE);
			fenhong.setVisibility(View.GONE);
			zcg.setVisibility(View.GONE);
			zchy.setVisibility(View.GONE);
			zqzh.setVisibility(View.GONE);
			zczq.setVisibility(View.VISIBLE);
			zcgm.setVisibility(View.GONE);
			fefx.setVisibility(View.GONE);
			getRequestZhongBond(fundCurrentCode);
			break;
		case 8:
			jjgk.setVisibility(View.GONE);
			jjpj.setVisibility(View.GONE);
			jlpl.setVisibility(View.GONE);
			fenhong.setVisibility(View.GONE);
			zcg.setVisibility(View.GONE);
			zchy.setVisibility(View.GONE);
			zqzh.setVisibility(View.GONE);
			zczq.setVisibility(View.GONE);
			zcgm.setVisibility(View.VISIBLE);
			fefx.setVisibility(View.GONE);
			getRequestZCGM(fundCurrentCode);
			break;
		case 9:
			jjgk.setVisibility(View.GONE);
			jjpj.setVisibility(View.GONE);
			jlpl.setVisibility(View.GONE);
			fenhong.setVisibility(View.GONE);
			zcg.setVisibility(View.GONE);
			zchy.setVisibility(View.GONE);
			zqzh.setVisibility(View.GONE);
			zczq.setVisibility(View.GONE);
			zcgm.setVisibility(View.GONE);
			fefx.setVisibility(View.VISIBLE);
			// Case 9 has no break and runs into default, which only breaks, so it ends the same
			// way as the other cases.
			getRequestFEBD(fundCurrentCode);
		default:
			break;
		}
		// The previous and next buttons are handed to the base class's registerFundChange;
		// updateFund is the method here that reloads the screen for another fund.
		registerFundChange(findViewById(R.id.btnPre));
		registerFundChange(findViewById(R.id.btnNext));
	}

	public boolean isRegisterReceiver() {
		return true;
	}

	public boolean isNeedBindService() {
		return true;
	}

	/**
	 * Starts the Umeng analytics session that onPause ends, applies the current day or night look
	 * through changeNightMode, then enables the bottom buttons disabled in setViewsProperty.
	 */
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		changeNightMode();

		btzs.setEnabled(true);
		btsy.setEnabled(true);
		btjl.setEnabled(true);
		btzx.setEnabled(true);
		btgd.setEnabled(true);
	}

	/**
	 * Ends the analytics session opened in onResume; the two calls must stay paired.
	 */
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private TextView accountdate1q;
	private TextView applyshare1q;
	private TextView redeemshare1q;
	private TextView actualshare1q;
	private TextView accountdate3q;
	private TextView applyshare3q;
	private TextView redeemshare3q;
	private TextView actualshare3q;
	private TextView accountdate4q;
	private TextView applyshare4q;
	private TextView redeemshare4q;
	private TextView actualshare4q;
	private TextView febdAnalysis;

	private ImageView searchs;

	/**
	 * Looks up the share-change fields written by message 9. The 1q fields get row 0, the 4q
	 * fields row 1 and the 3q fields row 2 of febdData.
	 */
	private void initFEBDView() {

		febdAnalysis = (TextView) findViewById(R.id.febdAnalysis);
		accountdate1q = (TextView) findViewById(R.id.accountdate1q);
		applyshare1q = (TextView) findViewById(R.id.applyshare1q);
		redeemshare1q = (TextView) findViewById(R.id.redeemshare1q);
		actualshare1q = (TextView) findViewById(R.id.actualshare1q);
		accountdate3q = (TextView) findViewById(R.id.accountdate3q);
		applyshare3q = (TextView) findViewById(R.id.applyshare3q);
		redeemshare3q = (TextView) findViewById(R.id.redeemshare3q);
		actualshare3q = (TextView) findViewById(R.id.actualshare3q);
		accountdate4q = (TextView) findViewById(R.id.accountdate4q);
		applyshare4q = (TextView) findViewById(R.id.applyshare4q);
		redeemshare4q = (TextView) findViewById(R.id.redeemshare4q);
		actualshare4q = (TextView) findViewById(R.id.actualshare4q);

	}

	/**
	 * Looks up the fields of both profile layouts, openLayout and closeLayout, since message 0
	 * picks one by fund type. Several fields use ids with other names, for example applyfeerategk
	 * reads R.id.shengoufeil and securate reads R.id.huanshoul.
	 */
	private void initView() {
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
		applyfeerategk = (TextView) findViewById(R.id.shengoufeil);
		redeemfeerategk = (TextView) findViewById(R.id.shuhuifeil);
		managefeerategk = (TextView) findViewById(R.id.guanlifeil);
		dividendsgkOpen = (TextView) findViewById(R.id.fenhongpaix);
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
		dividendsgk = (TextView) findViewById(R.id.fenhongpaixcl);
		securate = (TextView) findViewById(R.id.huanshoul);
		pricenetval = (TextView) findViewById(R.id.zhejiazhi);
		pricenetvalrate = (TextView) findViewById(R.id.zhejialv);
	}

	/**
	 * Request for position 0. Like every request method here, it shows dialog 0, wraps the fund
	 * code with a command string resource id and hands the package to addRequestToRequestCache;
	 * the handler case for the same section calls closeDialog(0).
	 */
	private void getgkRequest(String currentCode2) {
		showDialog(0);
		SingleGradePackage sp = new SingleGradePackage(
				R.string.COMMAND_SINGLEGRADEGK, currentCode2);
		addRequestToRequestCache(sp);
	}

	/**
	 * Request for position 1, the rating section.
	 */
	private void getGradeReques(String currentCode2) {
		showDialog(0);
		SingleGradePackage sp = new SingleGradePackage(
				R.string.COMMAND_SINGLEGRADE, currentCode2);
		addRequestToRequestCache(sp);
	}

	/**
	 * Request for position 2, whose result message 2 reads from mpjInfo.
	 */
	private void getManagerPJRequest(String currentCode2) {
		showDialog(0);
		SingleGradePackage sp = new SingleGradePackage(
				R.string.COMMAND_MANAGERPJ, currentCode2);
		addRequestToRequestCache(sp);
	}

	/**
	 * Request for position 3; from here on the requests use PostionPackage rather than
	 * SingleGradePackage.
	 */
	private void getRequestDatafenhong(String cuurentCode) {
		showDialog(0);
		PostionPackage su1 = new PostionPackage(R.string.COMMAND_SINGLEFENHONG,
				cuurentCode);
		addRequestToRequestCache(su1);
	}

	/**
	 * Request for position 4, the stock holdings list.
	 */
	private void getRequestDataZhongCangGu(String cuurentCode) {
		showDialog(0);
		PostionPackage su1 = new PostionPackage(
				R.string.COMMAND_NEWSZHONGCANGGU, cuurentCode);
		addRequestToRequestCache(su1);
	}

	/**
	 * Request for position 5, the industry list.
	 */
	private void getRequestDataHangYe(String cuurentCode) {
		showDialog(0);
		PostionPackage su = new PostionPackage(R.string.COMMAND_FUNDHANGYE,
				cuurentCode);
		addRequestToRequestCache(su);
	}

	/**
	 * Request for position 6, the bond holdings list.
	 */
	private void getRequestDataBond(String cuurentCode) {
		showDialog(0);
		PostionPackage su2 = new PostionPackage(R.string.COMMAND_BOND,
				cuurentCode);
		addRequestToRequestCache(su2);
	}

	/**
	 * Request for position 7, the list read from zhongBondData.
	 */
	private void getRequestZhongBond(String cuurentCode) {
		showDialog(0);
		PostionPackage su3 = new PostionPackage(R.string.COMMAND_ZHONGBOND,
				cuurentCode);
		addRequestToRequestCache(su3);
	}

	/**
	 * Request for position 8, the asset-size list.
	 */
	private void getRequestZCGM(String cuurentCode) {
		showDialog(0);
		PostionPackage su4 = new PostionPackage(R.string.COMMAND_ZCGM,
				cuurentCode);
		addRequestToRequestCache(su4);
	}

	/**
	 * 份额变动数据接口
	 * 
	 * @param cuurentCode
	 */
	private void getRequestFEBD(String cuurentCode) {
		showDialog(0);
		PostionPackage su5 = new PostionPackage(R.string.COMMAND_FEBD,
				cuurentCode);
		addRequestToRequestCache(su5);
	}

	/**
	 * Reads the section index from the intent extras and the fund type, code and name from
	 * curFund. All four are set only when the intent carries extras; without them position stays 0
	 * and isopen stays 0, so the profile section with the closeLayout variant is used.
	 */
	public void getInitBundle() {
		super.getInitBundle();
		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				position = bundle.getInt("position");
				isopen = curFund.getFundType();
				fundCurrentCode = curFund.getFundcode();
				fundCunrrentName = curFund.getFundname();
			}
		}
	}

	/**
	 * Created on the thread running the field initializer, the activity's main thread, so every
	 * case may touch views directly. Any exception inside the switch is printed and stops only
	 * that case; super.handleMessage still runs afterwards.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				// Profile section. Nothing happens unless gkInfo is set, and only one of the two
				// layouts is filled, the other is hidden.
				case 0:// 基金公告
					closeDialog(0);
					if (gkInfo != null) {
						// isopen 0 shows closeLayout and fills the closed-fund fields; the inner
						// gkInfo checks repeat the outer one.
						if (isopen == 0) {
							if (gkInfo != null) {
								closeLayout.setVisibility(View.VISIBLE);
								openLayout.setVisibility(View.GONE);
								closeName.setText(gkInfo.getGkname());
								closeClose.setText(gkInfo.getGkcode());
								// Each optional field follows one pattern: null or "" shows "--",
								// otherwise the value is shown with any unit appended. For example
								// a total share of "12.5" shows as "12.5亿份" and a missing issue
								// price as "--".
								if (gkInfo.getGkissueprice() != null
										&& !gkInfo.getGkissueprice().equals("")) {
									issueprice.setText(gkInfo
											.getGkissueprice() + ("元"));
								} else {
									issueprice.setText("--");
								}
								if (gkInfo.getGktotalshare() != null
										&& !gkInfo.getGktotalshare().equals("")) {
									closeTotalshare.setText(gkInfo
											.getGktotalshare() + ("亿份"));
								} else {
									closeTotalshare.setText("--");
								}
								if (gkInfo.getGkfundtype() != null
										&& !gkInfo.getGkfundtype().equals("")) {
									fundtype.setText(gkInfo.getGkfundtype());
								} else {
									fundtype.setText("--");
								}
								if (gkInfo.getGkmanagername() != null
										&& !gkInfo.getGkmanagername().equals(
												"")) {
									closeManagername.setText(gkInfo
											.getGkmanagername());
								} else {
									closeManagername.setText("--");
								}
								if (gkInfo.getGkissuedate() != null
										&& !gkInfo.getGkissuedate().equals("")) {
									issuedate.setText(gkInfo.getGkissuedate());
								} else {
									issuedate.setText("--");
								}
								if (gkInfo.getGkmarketdate() != null
										&& !gkInfo.getGkmarketdate().equals("")) {
									marketdate
											.setText(gkInfo.getGkmarketdate());
								} else {
									marketdate.setText("--");
								}
								if (gkInfo.getGksavecontinue() != null
										&& !gkInfo.getGksavecontinue().equals(
												"")) {
									savecontinue.setText(gkInfo
											.getGksavecontinue());
								} else {
									savecontinue.setText("--");
								}
								if (gkInfo.getGkmanager() != null
										&& !gkInfo.getGkmanager().equals("")) {
									closeManager.setText(gkInfo.getGkmanager());
								} else {
									closeManager.setText("--");
								}
								if (gkInfo.getGktrustee() != null
										&& !gkInfo.getGktrustee().equals("")) {
									clsoeTrustee.setText(gkInfo.getGktrustee());
								} else {
									clsoeTrustee.setText("--");
								}
								if (gkInfo.getGkmarketplace() != null
										&& !gkInfo.getGkmarketplace().equals(
												"")) {
									marketplace.setText(gkInfo
											.getGkmarketplace());
								} else {
									marketplace.setText("--");
								}
								if (gkInfo.getGkinvestaim() != null
										&& !gkInfo.getGkinvestaim().equals("")) {
									closeInvestaim.setText(gkInfo
											.getGkinvestaim());
								} else {
									closeInvestaim.setText("--");
								}
								if (gkInfo.getDividendsgk() != null
										&& !gkInfo.getDividendsgk().equals("")) {
									dividendsgk.setText(gkInfo.getDividendsgk()
											+ ("次"));
								} else {
									dividendsgk.setText("--");
								}
								if (gkInfo.getSecurate() != null
										&& !gkInfo.getSecurate().equals("")) {
									securate.setText(gkInfo.getSecurate());
								} else {
									securate.setText("--");
								}
								if (gkInfo.getPricenetval() != null
										&& !gkInfo.getPricenetval().equals("")) {
									pricenetval.setText(gkInfo
											.getPricenetval());
								} else {
									pricenetval.setText("--");
								}
								if (gkInfo.getPricenetvalrate() != null
										&& !gkInfo.getPricenetvalrate().equals(
												"")) {
									pricenetvalrate.setText(gkInfo
											.getPricenetvalrate());
								} else {
									pricenetvalrate.setText("--");
								}
							}
						} else {
							// Any nonzero fund type shows openLayout with the investment style,
							// share counts, fee rates and dividend count.
							if (gkInfo != null) {
								closeLayout.setVisibility(View.GONE);
								openLayout.setVisibility(View.VISIBLE);
								// Name and code are written without the "--" fallback, so a null
								// name leaves the field empty.
								name.setText(gkInfo.getGkname());
								code.setText(gkInfo.getGkcode());
								if (gkInfo.getGkinvesttype() != null
										&& !gkInfo.getGkinvesttype().equals("")) {
									investtype.setText(gkInfo.getGkinvesttype());
								} else {
									investtype.setText("--");
								}
								if (gkInfo.getGkinvestmanner() != null
										&& !gkInfo.getGkinvestmanner().equals(
												"")) {
									investmanner.setText(gkInfo
											.getGkinvestmanner());
								} else {
									investmanner.setText("--");
								}
								if (gkInfo.getGktotalshare() != null
										&& !gkInfo.getGktotalshare().equals("")) {
									totalshare.setText(gkInfo.getGktotalshare()
											+ ("亿份"));
								} else {
									totalshare.setText("--");
								}
								if (gkInfo.getGkactualshare() != null
										&& !gkInfo.getGkactualshare()
												.equals("")) {
									actualshare.setText(gkInfo
											.getGkactualshare() + ("亿份"));
								} else {
									actualshare.setText("--");
								}
								if (gkInfo.getGksigndate() != null
										&& !gkInfo.getGksigndate().equals("")) {
									signdate.setText(gkInfo.getGksigndate());
								} else {
									signdate.setText("--");
								}
								if (gkInfo.getGkmanagername() != null
										&& !gkInfo.getGkmanagername().equals(
												"")) {
									managername.setText(gkInfo
											.getGkmanagername());
								} else {
									managername.setText("--");
								}
								if (gkInfo.getGkmanager() != null
										&& !gkInfo.getGkmanager().equals("")) {
									manager.setText(gkInfo.getGkmanager());
								} else {
									manager.setText("--");
								}
								if (gkInfo.getGktrustee() != null
										&& !gkInfo.getGktrustee().equals("")) {
									trustee.setText(gkInfo.getGktrustee());
								} else {
									trustee.setText("--");
								}
								if (gkInfo.getGkinvestaim() != null
										&& !gkInfo.getGkinvestaim().equals("")) {
									investaim.setText(gkInfo.getGkinvestaim());
								} else {
									investaim.setText("--");
								}
								if (gkInfo.getDividendsgk() != null
										&& !gkInfo.getDividendsgk().equals("")) {
									dividendsgkOpen.setText(gkInfo
											.getDividendsgk() + ("次"));
								} else {
									dividendsgkOpen.setText("--");
								}
								if (gkInfo.getApplyfeerategk() != null
										&& !gkInfo.getApplyfeerategk().equals(
												"")) {
									applyfeerategk.setText(gkInfo
											.getApplyfeerategk());
								} else {
									applyfeerategk.setText("--");
								}
								if (gkInfo.getRedeemfeerategk() != null
										&& !gkInfo.getRedeemfeerategk().equals(
												"")) {
									redeemfeerategk.setText(gkInfo
											.getRedeemfeerategk());
								} else {
									redeemfeerategk.setText("--");
								}
								if (gkInfo.getManagefeerategk() != null
										&& !gkInfo.getManagefeerategk().equals(
												"")) {
									managefeerategk.setText(gkInfo
											.getManagefeerategk());
								} else {
									managefeerategk.setText("--");
								}
							}
						}
					}
					break;
				case 1:// 评级
					// The rating values are written as received, with no "--" fallback for empty
					// strings.
					closeDialog(0);
					if (gradeInfo != null) {
						releasedate.setText("报告日期：" + gradeInfo.getGradeReleasedate());
						rank3y.setText(gradeInfo.getGradeRank3y());
						risk3yswing.setText(gradeInfo.getGradeRisk3yswing());
						risk3yswingrank
								.setText(gradeInfo.getGradeRisk3yswingrank());
						risk3yfactor.setText(gradeInfo.getGradeRisk3yfactor());
						risk3yfactorrank.setText(gradeInfo
								.getGradeRisk3yfactorrank());
						sharp3y.setText(gradeInfo.getGradeSharp3y());
						sharp3yrank.setText(gradeInfo.getGradeSharp3yrank());
					}
					break;
				case 2:// 绩效评价
					closeDialog(0);
					// cslBlue holds the color_drgable_listview_green state list; it is used for
					// negative returns.
					ColorStateList cslBlue = getResources()
							.getColorStateList(R.color.color_drgable_listview_green);
					ColorStateList cslRed = getResources().getColorStateList(
							R.color.color_drgable_listview_red);
					ColorStateList csBlack = getResources().getColorStateList(
							R.color.black);

					if (mpjInfo != null) {
						String fundproceedst = mpjInfo.getFundproceeds();
						// Returns are colored by text. "-1.20%" contains both "-" and "%" and
						// turns green, "0.00%" turns black, "3.25%" turns red, and a value without
						// "%" keeps its current color but is still written.
						if (fundproceedst.contains("-")
								&& fundproceedst.contains("%")) {
							fundproceeds.setTextColor(cslBlue);
						} else if (!fundproceedst.contains("-")
								&& fundproceedst.contains("%")) {
							if (fundproceedst.contains("0.00")) {
								fundproceeds.setTextColor(csBlack);
							} else {
								fundproceeds.setTextColor(cslRed);
							}
						}
						fundproceeds.setText(fundproceedst);

						String same = mpjInfo.getSametypeproceeds();
						if (same.contains("-") && same.contains("%")) {
							sametypeproceeds.setTextColor(cslBlue);
						} else if (!same.contains("-") && same.contains("%")) {
							if (same.contains("0.00")) {
								sametypeproceeds.setTextColor(csBlack);
							} else {
								sametypeproceeds.setTextColor(cslRed);
							}
						}
						sametypeproceeds.setText(same);

						String all = mpjInfo.getAllfundsproceeds();
						if (all.contains("-") && all.contains("%")) {
							allfundsproceeds.setTextColor(cslBlue);
						} else if (!all.contains("-") && all.contains("%")) {
							if (all.contains("0.00")) {
								allfundsproceeds.setTextColor(csBlack);
							} else {
								allfundsproceeds.setTextColor(cslRed);
							}
						}
						// Writes the same string that was just read into all and used for its
						// color.
						allfundsproceeds.setText(mpjInfo.getAllfundsproceeds());
					}
					break;
				// Dividend list. With null or empty data the list keeps whatever adapter it had
				// before.
				case 3:// 分红配送
					closeDialog(0);
					if (fenhongData != null && fenhongData.size() > 0) {
						abonusAdapter = new AbonusAdapter(SingleMoreItemsActivity.this, fenhongData,
								listfenhong, isopen);
						listfenhong.setAdapter(abonusAdapter);
						// Runs after setAdapter, so the helper works with the new adapter's rows;
						// notifyDataSetChanged then refreshes the list.
						Utility.setListViewHeightBasedOnChildren(listfenhong);
						abonusAdapter.notifyDataSetChanged();
					}
					break;
				case 4:// 持仓股票
					closeDialog(0);
					if (listdata != null && listdata.size() > 0) {
						postionAdapter = new PostionAdapter(SingleMoreItemsActivity.this, listdata,
								listchicang);
						listchicang.setAdapter(postionAdapter);
						// The report date shown above the list comes from the first row only.
						timedata.setText("报告日期：" + listdata.get(0).getReportdate());
						Utility.setListViewHeightBasedOnChildren(listchicang);
						postionAdapter.notifyDataSetChanged();
					}
					break;
				case 5:// 行业持仓
					closeDialog(0);
					if (hangYeData != null && hangYeData.size() > 0) {
						hangYeAdapter = new HangYeAdapter(SingleMoreItemsActivity.this, hangYeData,
								listHangYe);
						listHangYe.setAdapter(hangYeAdapter);
						// As with the other holdings lists, the date above the list is taken from
						// row 0.
						zctimedata.setText("报告日期："
								+ hangYeData.get(0).getZcTimeData());
						Utility.setListViewHeightBasedOnChildren(listHangYe);
						hangYeAdapter.notifyDataSetChanged();
					}
					break;
				case 6:// 债券持仓
					closeDialog(0);
					if (bondData != null && bondData.size() > 0) {
						bondAdapter = new BondAdapter(SingleMoreItemsActivity.this, bondData, listbond);
						listbond.setAdapter(bondAdapter);
						timedatacizhai.setText("报告日期："
								+ bondData.get(0).getZhaiQuanreportdate());
						Utility.setListViewHeightBasedOnChildren(listbond);
						bondAdapter.notifyDataSetChanged();
					}
					break;
				case 7:// 中债持仓
					closeDialog(0);
					if (zhongBondData != null && zhongBondData.size() > 0) {
						zhongBondAdapter = new ZhongBondAdapter(SingleMoreItemsActivity.this,
								zhongBondData, listZhongBond);
						listZhongBond.setAdapter(zhongBondAdapter);
						zqtimedata.setText("报告日期："
								+ zhongBondData.get(0).getZqtimedata());
						Utility.setListViewHeightBasedOnChildren(listZhongBond);
						zhongBondAdapter.notifyDataSetChanged();
					}
					break;
				case 8:// 资产规模
					closeDialog(0);
					// firstQD totals the market values of the first period in zccgmData and twoQD
					// those of the second; later periods are shown in the list but not summed.
					int twoQd = 0;
					float firstQD = 0;
					float twoQD = 0;
					// positions in zcgmQD where a new report period header starts
					ArrayList<Integer> listIndex = new ArrayList<Integer>();
					if (zccgmData.size() > 0) {
						if (zccgmData != null && zccgmData.size() > 0) {
							// The list is cleared before rebuilding, so a repeated message 8
							// doesn't append a second copy of every row.
							if (zcgmQD != null && zcgmQD.size() > 0)
								zcgmQD.clear();
							if (zccgmData != null && zccgmData.size() > 0) {
								// The first display row is a header holding the first row's period
								// date and the two column captions.
								ZCGMJD zcgm = new ZCGMJD();
								zcgm.setItem(zccgmData.get(0).getGmaccountdate());
								zcgm.setMarketvalue("金额(亿)");
								zcgm.setNetvalrate("占总资产比例");
								zcgmQD.add(zcgm);
							}
							// Each data row is copied into a display row, with its trimmed date
							// kept as timeJD.
							for (int i = 0; i < zccgmData.size(); i++) {
								ZCGMJD zcgm = new ZCGMJD();
								String timejd = zccgmData.get(i)
										.getGmaccountdate().trim();
								zcgm.setItem(zccgmData.get(i).getGmitem());
								zcgm.setMarketvalue(zccgmData.get(i)
										.getGmmarketvalue());
								zcgm.setNetvalrate(zccgmData.get(i)
										.getGmnetvalrate());
								zcgm.setTimeJD(timejd);
								zcgmQD.add(zcgm);
								// The period changes when this row's trimmed date doesn't end with
								// the next row's trimmed date; a header for the new period is then
								// inserted before the next data row.
								if (i + 1 < zccgmData.size()) {
									if (!timejd.endsWith(zccgmData.get(i + 1)
											.getGmaccountdate().trim())) {
										twoQd = i + 1;
										ZCGMJD zcgm1 = new ZCGMJD();
										zcgm1.setItem(zccgmData.get(twoQd)
												.getGmaccountdate());
										zcgm1.setMarketvalue("金额(亿)");
										zcgm1.setNetvalrate("占总资产比例");
										zcgmQD.add(zcgm1);
										// Stores the zccgmData index of the new period's first row
										// plus one. For dates A,A,A,B,B,C the breaks after rows 2
										// and 4 add 4 and 6.
										listIndex.add(twoQd + 1);
									}
								}
							}
						}
						// With entries 4 and 6 from that example, rows 0 to 2 go into firstQD and
						// rows 3 and 4 into twoQD; the C row is not summed. Each value goes
						// through Float.parseFloat, so a non-numeric market value throws and the
						// outer catch ends the case before the list is set.
						if (listIndex.size() > 0) {
							for (int j = 0; j < listIndex.get(0) - 1; j++) {
								// 一季度底资产规模
								firstQD += Float.parseFloat(zccgmData.get(j)
										.getGmmarketvalue());
							}
							if (listIndex.size() >= 2) {
								for (int k = listIndex.get(0) - 1; k < listIndex
										.get(1) - 1; k++) {
									// 二季度底资产规模
									twoQD += Float.parseFloat(zccgmData.get(k)
											.getGmmarketvalue());
								}
							}
						} else if (listIndex.size() == 0) {
							// With a single period every row is summed into firstQD and twoQD
							// stays 0, so the change equals the whole total.
							int oneQd = zccgmData.size() - 1;
							for (int j = 0; j <= oneQd; j++) {
								firstQD += Float.parseFloat(zccgmData.get(j)
										.getGmmarketvalue());
							}
						}
						// Subtracts the decimal string forms of the two float totals, so the
						// difference comes from their shortest decimal text and not from float
						// subtraction.
						BigDecimal b3 = new BigDecimal(Float.toString(firstQD));
						BigDecimal b4 = new BigDecimal(Float.toString(twoQD));
						float sumHe2 = b3.subtract(b4).floatValue();
						// The display list zcgmQD, headers included, is what the adapter shows,
						// not zccgmData.
						zcgmAdapter = new ZCGMAdapter(SingleMoreItemsActivity.this, zcgmQD, null);
						listzcgm.setAdapter(zcgmAdapter);
						Utility.setListViewHeightBasedOnChildren(listzcgm);
						zcgmAdapter.notifyDataSetChanged();
						// Example: firstQD 20.5 and twoQD 18.0 give sumHe2 2.5, so the text
						// reports an increase of 2.50亿元. A negative difference is reported as a
						// decrease by its absolute value.
						if (sumHe2 >= 0)// 环比增加
							zcgmExplain.setText("截至"
									+ zccgmData.get(0).getGmaccountdate() + "，"
									+ fundCunrrentName + "的资产规模为"
									+ Utility.formatStr(firstQD + "", 2)
									+ "亿元，比上一季度增加"
									+ Utility.formatStr(sumHe2 + "", 2) + "亿元。");
						else
							zcgmExplain.setText("截至"
									+ zccgmData.get(0).getGmaccountdate() + "，"
									+ fundCunrrentName + "的资产规模为"
									+ Utility.formatStr(firstQD + "", 2)
									+ "亿元，比上一季度减少"
									+ Utility.formatStr(Math.abs(sumHe2) + "", 2)
									+ "亿元。");
					}
					break;
				case 9:// 份额变动数据
					closeDialog(0);
					// Any failure here, such as a non-numeric share count, is dropped silently;
					// fields already written keep their new text and febdAnalysis keeps its old
					// text.
					try {
						if (febdData != null && febdData.size() > 0) {
							String time = "";
							float sum = 0, sum3 = 0;

							accountdate1q.setText(febdData.get(0)
									.getFeAccountdate());
							applyshare1q.setText(febdData.get(0)
									.getFeApplyshare());
							redeemshare1q.setText(febdData.get(0)
									.getFeRedeemshare());
							actualshare1q.setText(febdData.get(0)
									.getFeActualshare());
							// A null actual-share value for row 0 adds nothing, leaving sum at 0.
							if (febdData.get(0).getFeActualshare() != null) {
								sum += Float.parseFloat(febdData.get(0)
										.getFeActualshare());
							}
							// Only rows 1 and 2 are shown in the 4q and 3q fields, in that order.
							// Extra rows are ignored. With a single row, time stays empty, sum3
							// stays 0 and the comparison is left out of the text.
							if (febdData.size() > 1) {
								time = febdData.get(1).getFeAccountdate();
								accountdate4q.setText(time);
								applyshare4q.setText(febdData.get(1)
										.getFeApplyshare());
								redeemshare4q.setText(febdData.get(1)
										.getFeRedeemshare());
								actualshare4q.setText(febdData.get(1)
										.getFeActualshare());
								if (febdData.get(1).getFeActualshare() != null) {
									sum3 += Float.parseFloat(febdData.get(1)
											.getFeActualshare());
								}
							}
							if (febdData.size() > 2) {
								accountdate3q.setText(febdData.get(2)
										.getFeAccountdate());
								applyshare3q.setText(febdData.get(2)
										.getFeApplyshare());
								redeemshare3q.setText(febdData.get(2)
										.getFeRedeemshare());
								actualshare3q.setText(febdData.get(2)
										.getFeActualshare());
							}
							// sumHe is row 1's actual shares minus row 0's. For row 0 "10.5" and
							// row 1 "12.0" it is 1.5, so the first branch reports a decrease of
							// 1.50 compared with row 1's date. With a single row both sums are 0,
							// the first branch runs, and the comparison clause is left out.
							BigDecimal b1 = new BigDecimal(Float.toString(sum3));
							BigDecimal b2 = new BigDecimal(Float.toString(sum));
							float sumHe = b1.subtract(b2).floatValue();
							// A negative sumHe means row 0 holds more shares than row 1, reported
							// as an increase by its absolute value.
							if (sumHe >= 0) {
								febdAnalysis.setText("截至"
										+ febdData.get(0).getFeAccountdate()
										+ "，" + fundCunrrentName
										+ "金融联接期末总份额为"
										+ Utility.formatStr(febdData.get(0)
												.getFeActualshare(), 2)
										+ (febdData.size() > 1 ? "亿份，" + "相比" + time + "减少"
										+ Utility.formatStr(sumHe + "", 2) : "")
										+ "亿份(本季申购数为"
										+ Utility.formatStr(febdData.get(0)
												.getFeApplyshare(), 2)
										+ "亿份，赎回数为"
										+ Utility.formatStr(febdData.get(0)
												.getFeRedeemshare(), 2) + "亿份");
							} else {
								febdAnalysis.setText("截至"
										+ febdData.get(0).getFeAccountdate()
										+ "，" + fundCunrrentName
										+ "金融联接期末总份额为"
										+ Utility.formatStr(febdData.get(0)
												.getFeActualshare(), 2)
										+ (febdData.size() > 1 ? "亿份，" + "相比" + time + "增加"
										+ Utility.formatStr(Math.abs(sumHe) + "", 2) : "")
										+ "亿份(本季申购数为"
										+ Utility.formatStr(febdData.get(0)
												.getFeApplyshare(), 2)
										+ "亿份，赎回数为"
										+ Utility.formatStr(febdData.get(0)
												.getFeRedeemshare(), 2) + "亿份");
							}
						}
					} catch (Exception e) {
					}
					break;
				case 10:
					// Closes the dialog and shows every empty-state label together.
					closeDialog(0);
					noContent.setVisibility(View.VISIBLE);
					noContent_gu.setVisibility(View.VISIBLE);
					noContent_hangye.setVisibility(View.VISIBLE);
					noContent_zhq.setVisibility(View.VISIBLE);
					noContent_zhzhq.setVisibility(View.VISIBLE);
					noContent_gm.setVisibility(View.VISIBLE);
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Runs after the switch and its catch, so it runs even when a case failed.
			super.handleMessage(msg);
		}
	};

	/**
	 * Always false for this screen.
	 */
	public boolean isMainActivity() {
		return false;
	}

	public String SetViewOnClickListener() {
		return null;
	}

	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
	}

	/**
	 * A new SingleMoreItemsImpl is created on every call.
	 */
	public Object setEventHandlerInterface() throws ApplicationException {
		return new SingleMoreItemsImpl();
	}

	/**
	 * Reloads the screen for the fund now in curFund, keeping the same position; with curFund null
	 * nothing changes.
	 */
	public void updateFund() {
		if (curFund != null) {
			isopen = curFund.getFundType();
			fundCurrentCode = curFund.getFundcode();
			fundCunrrentName = curFund.getFundname();
			// setViewsProperty disables the bottom buttons, and onResume doesn't run again for
			// this reload, so they are enabled right after it.
			setViewsProperty();

			btzs.setEnabled(true);
			btsy.setEnabled(true);
			btjl.setEnabled(true);
			btzx.setEnabled(true);
			btgd.setEnabled(true);
		}
	}

	/**
	 * Opens SingleMoreActivity with the bundle from moveBundle and a fade. FLAG_ACTIVITY_CLEAR_TOP
	 * makes Android close the activities above an existing SingleMoreActivity in the task, this
	 * one included, rather than stacking a new copy; this method doesn't call finish itself.
	 */
	private void onBackAction() {
		Intent newIntent = new Intent();
		newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		newIntent.setClass(SingleMoreItemsActivity.this,
				SingleMoreActivity.class);
		newIntent.putExtras(moveBundle());
		startActivity(newIntent);
		overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
	}

	/**
	 * Search opens LocalSearchActivity and leaves this screen open; each bottom button opens its
	 * sibling screen with moveBundle's data and then finishes this one.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnback:
			onBackAction();
			break;
		case R.id.searchs:
			moveNextActivity(LocalSearchActivity.class, null,
					Utility.DEFAULT_MOVETYEP);
			break;
		// 走势
		case R.id.btzs:
			moveNextActivityAddBundle(SingleActivity.class, moveBundle(),
					Utility.DEFAULT_MOVETYEP);
			finish();
			break;
		// 资讯
		case R.id.btzx:
			// The news, income and manager buttons also log a Umeng click event before leaving;
			// the trend and more buttons log none.
			MobclickAgent.onEvent(this, getString(R.string.onclick_zx));
			moveNextActivityAddBundle(SingleInformationActivity.class,
					moveBundle(), Utility.DEFAULT_MOVETYEP);
			finish();
			break;
		// 收益
		case R.id.btsy:
			MobclickAgent.onEvent(this, getString(R.string.onclick_sy));
			moveNextActivityAddBundle(SingleIncomeGuideActivity.class,
					moveBundle(), Utility.DEFAULT_MOVETYEP);
			finish();
			break;
		// 经理
		case R.id.btjl:
			MobclickAgent.onEvent(this, getString(R.string.onclick_jl));
			moveNextActivityAddBundle(SingleFundManagerActivity.class,
					moveBundle(), Utility.DEFAULT_MOVETYEP);
			finish();
			break;
		// 更多
		case R.id.btgd:
			// Unlike onBackAction, this opens SingleMoreActivity without CLEAR_TOP and finishes
			// this screen directly.
			moveNextActivityAddBundle(SingleMoreActivity.class, moveBundle(),
					Utility.DEFAULT_MOVETYEP);
			finish();
			break;
		}
	}

	/**
	 * The first back press, with repeat count 0, returns to SingleMoreActivity and consumes the
	 * key. Other keys go to the base class.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			onBackAction();
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK && event.isLongPress()) {
			onBackAction();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Body is empty; no data is cleared here.
	 */
	public void clearData() {
	}

	/**
	 * Sets the alpha of viewmode's foreground drawable to VIEWMODEALPHA; dayModeScene sets it to
	 * 0, which makes the foreground fully transparent.
	 */
	public void nightModeScene() {
		viewmode.getForeground().setAlpha(VIEWMODEALPHA);
	}

	public void dayModeScene() {
		viewmode.getForeground().setAlpha(0);
	}

}
