/*
 * Shows the holdings page for the fund held in Utility.selectFund. onResume opens progress dialog
 * 0 and queues six position requests keyed by the fund code. The handler then fills one section
 * for each message code from 1 to 6, reading the shared static lists. The handler only reads those
 * lists and never fills them, so they must hold their rows before the matching code arrives.
 * setViewsProperty must run before any message, because it binds every view the handler writes to.
 * The tab buttons replace this screen with a sibling screen.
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
import com.talrilia.fund.adapter.BondAdapter;
import com.talrilia.fund.adapter.HangYeAdapter;
import com.talrilia.fund.adapter.PostionAdapter;
import com.talrilia.fund.adapter.ZCGMAdapter;
import com.talrilia.fund.adapter.ZhongBondAdapter;
import com.talrilia.fund.com.ApplicationException;
import com.talrilia.fund.com.data.request.PostionPackage;
import com.talrilia.fund.data.entity.ZCGMJD;
import com.talrilia.fund.data.resolver.impl.EntityData;
import com.talrilia.fund.data.resolver.impl.FundDataContext;
import com.talrilia.fund.event.impl.basic.PostionIml;
import com.talrilia.fund.util.LogUtils;
import com.talrilia.fund.util.Utility;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class SinglePosionActivity extends SystemBasicActivity implements
		View.OnClickListener {

	/** 重仓股列表数据 */
	public static ArrayList<EntityData> listdata = new ArrayList<EntityData>(); //重仓
	/**
	 * These lists are static, so every instance of this screen shares them and they outlive each
	 * one. Only list 0 and febdData have their first rows read, and those reads are guarded by
	 * size checks.
	 */
	public static ArrayList<EntityData> hangYeData = new ArrayList<EntityData>(); //行业持仓
	public static ArrayList<EntityData> bondData = new ArrayList<EntityData>(); //债券
	public static ArrayList<EntityData> zhongBondData = new ArrayList<EntityData>(); //重仓债券
	public static ArrayList<EntityData> zccgmData = new ArrayList<EntityData>(); //资产规模
	public static ArrayList<EntityData> febdData = new ArrayList<EntityData>(); //份额变动
	
	private ListView listchicang;//重仓
	private ListView listHangYe; //行业持仓
	private ListView listbond;  //债券
	private ListView listZhongBond;//重仓債券
	private ListView listzcgm;
	private PostionAdapter postionAdapter;//重仓
	private HangYeAdapter hangYeAdapter; //行业持仓
	private BondAdapter bondAdapter; //债券
	private ZhongBondAdapter zhongBondAdapter;
	private Button btzs, btzx, btpj, btwb, btcc, searchs;

	private LinearLayout chigu, hangyeZ;
	private RelativeLayout chiguNR, hangyeZNR, onepes;
	private String cuurentName;
	private String cuurentCode;
	private TextView fundName, fundCode;
	private TextView timedata, timedatacizhai;
	private ImageView btback;
	private ZCGMAdapter zcgmAdapter;
	/**
	 * This class never adds to this list; it is only cleared, in message case 5.
	 */
	ArrayList<ZCGMJD> zcgmQD = new ArrayList<ZCGMJD>();
	private TextView zcgmExplain;
	private ScrollView scrollView_layout;
	
	private TextView febdAnalysis, accountdate1q, applyshare1q, redeemshare1q, actualshare1q, accountdate3q, applyshare3q, redeemshare3q,
				actualshare3q,accountdate4q, applyshare4q, redeemshare4q, actualshare4q;
	private ListView listFebd;

	@Override
	public void clearData() {
	}

	@Override
	public void nightModeScene() {
	}

	public void dayModeScene() {
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the activity.
	 * Views may therefore be touched here when messages are posted to it.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			try {

				// An exception in any case is printed and the rest of that case is skipped. That
				// includes a NumberFormatException from a share value that does not parse as a
				// float.
				switch (msg.what) {
				case 1:
					//重仓
					if (listdata != null && listdata.size() > 0) {
						postionAdapter = new PostionAdapter(SinglePosionActivity.this,listdata,listchicang);
						listchicang.setAdapter(postionAdapter);

						if (null != listdata && listdata.size() > 0) {
							timedata.setText("数据日期："+ listdata.get(0).getReportdate());
						}

						// This runs after setAdapter, so the height it sets is based on the newly
						// bound rows.
						Utility.setListViewHeightBasedOnChildren(listchicang);
						postionAdapter.notifyDataSetChanged();
					} else {
						chigu.setVisibility(View.GONE);
						chiguNR.setVisibility(View.GONE);
						onepes.setVisibility(View.GONE);
					}
					break;
				case 2:   //行业持仓
					if (hangYeData != null && hangYeData.size() > 0) {
						hangYeAdapter = new HangYeAdapter(SinglePosionActivity.this,hangYeData,listHangYe);
						listHangYe.setAdapter(hangYeAdapter);

						Utility.setListViewHeightBasedOnChildren(listHangYe);
						hangYeAdapter.notifyDataSetChanged();
					} else {
						hangyeZNR.setVisibility(View.GONE);
						hangyeZ.setVisibility(View.GONE);
						// onepes is also hidden by case 1, so either empty section hides it.
						onepes.setVisibility(View.GONE);
					}
					break;
				case 3: //债券
					// Unlike cases 1 and 2, this case binds the adapter even when bondData is
					// empty and never hides the section. The date label is set only when a first
					// row exists.
					bondAdapter = new BondAdapter(SinglePosionActivity.this,bondData,listbond);
					listbond.setAdapter(bondAdapter);

					if (null !=bondData && bondData.size() > 0) {
						timedatacizhai.setText("数据日期："+ bondData.get(0).getZhaiQuanreportdate());
					}
					Utility.setListViewHeightBasedOnChildren(listbond);
					bondAdapter.notifyDataSetChanged();
					break;
				case 4://重仓债券
					// This case also binds without checking for empty data, and it sets no date
					// label.
					zhongBondAdapter = new ZhongBondAdapter(SinglePosionActivity.this,zhongBondData,listZhongBond);
					LogUtils.d("LISTVIEW", "zhongBondData.size()==="+zhongBondData.size());
					listZhongBond.setAdapter(zhongBondAdapter);
					Utility.setListViewHeightBasedOnChildren(listZhongBond);
					zhongBondAdapter.notifyDataSetChanged();
					break;
				case 5:  //资产规模
					// This case only clears zcgmQD, and only when both lists are non-empty. It
					// binds nothing to listzcgm.
					if (null != zccgmData && zccgmData.size() > 0) {
						if (null != zcgmQD && zcgmQD.size() > 0) {
							zcgmQD.clear();
						}
					}
					break;
				case 6: //份额变动
					// This closes the dialog opened in onResume before the empty check runs. The
					// dialog therefore closes even when febdData is empty.
					closeDialog(0);
					if (null != febdData && febdData.size() > 0) {
						float feActualshareqHe = 0f;
						float feActualshare4qHe = 0f;
						String lastDate = "";
						// Row 0 is shown as the current period in the 1q fields. Row 1 goes to the
						// 4q fields and supplies the comparison date. Row 2 goes to the 3q fields
						// and is not used in the summary.
						accountdate1q.setText(febdData.get(0).getFeAccountdate());
						applyshare1q.setText(febdData.get(0).getFeApplyshare());
						redeemshare1q.setText(febdData.get(0).getFeRedeemshare());
						actualshare1q.setText(febdData.get(0).getFeActualshare());
						if(febdData.get(0).getFeActualshare() != null){
							feActualshareqHe += Float.parseFloat(febdData.get(0).getFeActualshare());
						}
						
						// With a single row, feActualshare4qHe stays 0 and lastDate stays empty.
						// The comparison text is then dropped below.
						if(febdData.size() > 1){
							lastDate = febdData.get(1).getFeAccountdate();
							accountdate4q.setText(lastDate);
							applyshare4q.setText(febdData.get(1).getFeApplyshare());
							redeemshare4q.setText(febdData.get(1).getFeRedeemshare());
							actualshare4q.setText(febdData.get(1).getFeActualshare());
							if(febdData.get(1).getFeActualshare() != null){
								feActualshare4qHe +=  Float.parseFloat(febdData.get(1).getFeActualshare());
							}
						}
						
						
						if(febdData.size() > 2){
							accountdate3q.setText(febdData.get(2).getFeAccountdate());
							applyshare3q.setText(febdData.get(2).getFeApplyshare());
							redeemshare3q.setText(febdData.get(2).getFeRedeemshare());
							actualshare3q.setText(febdData.get(2).getFeActualshare());
						}
						// The change is earlier total minus current total. For example, 12.5 and
						// 10.0 print as 2.5 after the word 减少. A rise prints its size after 增加. A
						// null actual share counts as 0. With a single row the comparison is left out.
						float shareChange = feActualshare4qHe - feActualshareqHe;
						String compareText = febdData.size() > 1 ? "，相比" + lastDate
								+ (shareChange < 0 ? "增加" : "减少")
								+ Utility.formatStr(Math.abs(shareChange) + "", 2) + "亿份" : "";
						// The summary reads 截至 + row 0 date + fund name + the period-end total.
						// The optional comparison follows, then the applied and redeemed shares
						// for the quarter, each formatted by Utility.formatStr with 2 as its
						// second argument.
						febdAnalysis.setText("截至" + febdData.get(0).getFeAccountdate() + "，" + cuurentName 
								+ "金融联接期末总份额为"
								+ Utility.formatStr(febdData.get(0).getFeActualshare(), 2) 
								+ "亿份" + compareText
								+ "(本季申购数为" 
								+ Utility.formatStr(febdData.get(0).getFeApplyshare(), 2) 
								+ "亿份，赎回数为"
								+ Utility.formatStr(febdData.get(0).getFeRedeemshare(), 2) 
								+ "亿份");
					}
					break;
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			super.handleMessage(msg);
		}

	};

	@Override
	public void setViewsProperty() {
		// The layout must be set before any findViewById call below, or every lookup returns null.
		setContentView(R.layout.singleposition);

		btzs = (Button) findViewById(R.id.btzs);
		btzs.setOnClickListener(this);
		btzx = (Button) findViewById(R.id.btzx);
		btzx.setOnClickListener(this);
		btpj = (Button) findViewById(R.id.btpj);
		btpj.setOnClickListener(this);
		btwb = (Button) findViewById(R.id.btwb);
		btwb.setOnClickListener(this);
		btcc = (Button) findViewById(R.id.btcc);
		btcc.setOnClickListener(this);
		btzs.setBackgroundResource(R.drawable.isubtrend);
		btzx.setBackgroundResource(R.drawable.isubnews);
		btpj.setBackgroundResource(R.drawable.isubgrade);
		// Only the holdings tab uses the _s drawable, marking it as the current tab.
		btcc.setBackgroundResource(R.drawable.isubposion_s);
		btwb.setBackgroundResource(R.drawable.isubweibo);

		chigu = (LinearLayout) findViewById(R.id.chigu);
		chiguNR = (RelativeLayout) findViewById(R.id.chiguNR);
		hangyeZ = (LinearLayout) findViewById(R.id.hangyeZ);
		hangyeZNR = (RelativeLayout) findViewById(R.id.hangyeZNR);
		onepes = (RelativeLayout) findViewById(R.id.onepes);

		btback = (ImageView) findViewById(R.id.btnback);
		btback.setOnClickListener(this);

		searchs = (Button) findViewById(R.id.searchs);
		searchs.setOnClickListener(this);

		FundDataContext fundEntry = Utility.selectFund;
		// With no selected fund, only the tab, back and search buttons are bound. Every other view
		// field stays null, and the requests sent in onResume carry a null fund code.
		if (null != fundEntry) {
			cuurentCode = fundEntry.getFundcode();
			cuurentName = fundEntry.getFundname();
			fundName = (TextView) findViewById(R.id.fundName);
			fundName.setText(cuurentName);
			fundCode = (TextView) findViewById(R.id.fundCode);
			fundCode.setText(cuurentCode);
			timedata = (TextView) findViewById(R.id.timedata);
			timedatacizhai = (TextView) findViewById(R.id.timedatacizhai);

			scrollView_layout = (ScrollView) findViewById(R.id.scrollView_layout);
			scrollView_layout.scrollBy(10, 10);
			//重仓
			listchicang = (ListView) findViewById(R.id.listchicang);
			listchicang.setDivider(null);
			
			//行业持仓
			listHangYe = (ListView) findViewById(R.id.listHangYe);
			listHangYe.setDivider(null);
			
			//债券
			listbond = (ListView) findViewById(R.id.listbond);
			listbond.setDivider(null);
			
			//重仓债券
			listZhongBond = (ListView) findViewById(R.id.listZhongBond);
			listZhongBond.setDivider(null);
			
			listzcgm = (ListView) findViewById(R.id.listzcgm);
			listzcgm.setDivider(null);
			
			zcgmExplain = (TextView) findViewById(R.id.zcgmExplain);
			
			// The share-change views are bound only inside this branch, together with the lists
			// that case 6 and the other cases write to.
			initFEBDView();
		}

	}

	private void initFEBDView() {
		// Fields named 1q, 3q and 4q are filled in case 6 from rows 0, 2 and 1 respectively.
		febdAnalysis = (TextView) findViewById(R.id.febdAnalysis);
		//第一季度变动情况
		accountdate1q = (TextView) findViewById(R.id.accountdate1q);
		applyshare1q = (TextView) findViewById(R.id.applyshare1q);
		redeemshare1q = (TextView) findViewById(R.id.redeemshare1q);
		actualshare1q = (TextView) findViewById(R.id.actualshare1q);
		//第三季度变动情况
		accountdate3q = (TextView) findViewById(R.id.accountdate3q);
		applyshare3q = (TextView) findViewById(R.id.applyshare3q);
		redeemshare3q = (TextView) findViewById(R.id.redeemshare3q);
		actualshare3q = (TextView) findViewById(R.id.actualshare3q);
		//第四季度变动情况
		accountdate4q = (TextView) findViewById(R.id.accountdate4q);
		applyshare4q = (TextView) findViewById(R.id.applyshare4q);
		redeemshare4q = (TextView) findViewById(R.id.redeemshare4q);
		actualshare4q = (TextView) findViewById(R.id.actualshare4q);
	}

	@Override
	public String SetViewOnClickListener() {
		return null;
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {

		// Each call returns a new PostionIml as this screen's event handler object.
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

		// btcc is registered but has no case, so tapping the current tab falls to default and does
		// nothing.
		switch (v.getId()) {
		case R.id.btnback:
			finish();
			break;
		case R.id.searchs:
			moveNextActivity(LocalSearchActivity.class, null,
					Utility.DEFAULT_MOVETYEP);
			break;
		case R.id.btzs:
			// This screen finishes before the sibling starts, so switching tabs replaces it rather
			// than stacking on top of it. Search uses moveNextActivity without finishing, so this
			// screen stays underneath.
			finish();
			moveNextActivity(SingleActivity.class, null,
					Utility.DEFAULT_MOVETYEP);
			break;
		case R.id.btzx:
			finish();
			moveNextActivity(SingleInformationActivity.class, null,
					Utility.DEFAULT_MOVETYEP);
			break;
		case R.id.btpj:
			finish();
			moveNextActivity(SingleGradeActivity.class, null,
					Utility.DEFAULT_MOVETYEP);
			break;
		case R.id.btwb:
			finish();
			moveNextActivity(BlogActivity.class, null,
					Utility.DEFAULT_MOVETYEP);
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Every resume shows the dialog and re-queues all six requests, including returning from
		// search. Only message 6 closes the dialog again.
		showDialog(0);
		getRequestDataZhongCangGu(); //重仓
		getRequestDataHangYe();   //行业持仓
		getRequestDataBond();      //债券
		getRequestZhongBond();//重仓债券
		getRequestZCGM();  //资产规模
		getRequestFEBD(); //份额变动
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void getRequestFEBD() {
		// Each request method wraps a command string resource id and cuurentCode in a
		// PostionPackage and adds it to the request cache. They differ only in the command they
		// send.
		PostionPackage postionPackage = new PostionPackage(
				R.string.COMMAND_FEBD, cuurentCode);
		addRequestToRequestCache(postionPackage);
	}
	
	private void getRequestZCGM() {
		PostionPackage postionPackage = new PostionPackage(
				R.string.COMMAND_ZCGM, cuurentCode);
		addRequestToRequestCache(postionPackage);
	}

	private void getRequestZhongBond() {
		PostionPackage postionPackage = new PostionPackage(
				R.string.COMMAND_ZHONGBOND, cuurentCode);
		addRequestToRequestCache(postionPackage);
	}
	/**
	 * 请求债券数据
	 */
	private void getRequestDataBond() {
		PostionPackage postionPackage = new PostionPackage(
				R.string.COMMAND_BOND, cuurentCode);
		addRequestToRequestCache(postionPackage);
	}
	/**
	 * 请求行业持仓数据
	 */
	private void getRequestDataHangYe() {
		PostionPackage postionPackage = new PostionPackage(
				R.string.COMMAND_FUNDHANGYE, cuurentCode);
		addRequestToRequestCache(postionPackage);
	}

	/**
	 * 请求重仓股数据
	 */
	private void getRequestDataZhongCangGu() {
		PostionPackage postionPackage = new PostionPackage(
				R.string.COMMAND_NEWSZHONGCANGGU, cuurentCode);
		addRequestToRequestCache(postionPackage);
	}

	/**
	 * 按下键盘键位
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// haveOK stays true for the back key, so the event is consumed and the default back
		// handling is skipped.
		boolean haveOK = true;
		if ((keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
				|| (keyCode == KeyEvent.KEYCODE_BACK && event.isLongPress())) {
			this.finish();
			// This must follow finish() so the fade replaces the default exit animation.
			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
		} else {
			// Keys other than back use the superclass result.
			haveOK = super.onKeyDown(keyCode, event);
		}
		return haveOK;
	}

}
