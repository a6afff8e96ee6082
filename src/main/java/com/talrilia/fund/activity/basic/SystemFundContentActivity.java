/*
 * Base activity for screens that show one fund picked from a list passed in the starting intent.
 * getInitBundle rebuilds allFundList from "type,code,name" strings and selects curFund by index.
 * The previous and next buttons step through that list with wraparound, store the choice in
 * Utility.selectFund and call updateFund, which is empty here. moveBundle writes the list back in
 * the same format and under the same keys for the next screen. registerShare opens a context menu
 * whose items send the map from getShareData down one of five share paths, and each path shows a
 * toast when that map is null.
 */
package com.talrilia.fund.activity.basic;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;

import com.talrilia.fund.R;
import com.talrilia.fund.WeiboShareActivity;
import com.talrilia.fund.com.ApplicationException;
import com.talrilia.fund.data.resolver.impl.FundDataContext;
import com.talrilia.fund.util.FileUtils;
import com.talrilia.fund.util.ToastBasic;
import com.talrilia.fund.util.Utility;
import com.talrilia.fund.weixin.WeiXinUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SystemFundContentActivity extends SystemBasicActivity {
	
	/**
	 * Base address for the Weibo share link; moveToWeiboShare appends "code=" and the fund code.
	 */
	public static final String FUND_DETAIL = "http://m.fundapp.example/fund_detail.php?";
	
	/**
	 * Funds in intent order. Each one's index equals its position in the list, which lets
	 * showNextFund and moveBundle use getIndex() as a list index.
	 */
	protected List<FundDataContext> allFundList = null;
	
	/**
	 * Stays null unless the intent carries curFundIndex.
	 */
	protected FundDataContext curFund = null;

	@Override
	public void getInitBundle() {
		super.getInitBundle();
		
		Intent intent = getIntent();
		if(intent != null){
			Bundle bundle = intent.getExtras();
			if(bundle != null){
				
				// Each entry has the form "type,code,name", e.g. "1,000001,Growth" gives fund type
				// 1, code "000001" and name "Growth". A non-numeric type makes Integer.parseInt
				// throw NumberFormatException.
				ArrayList<String> allFund = bundle.getStringArrayList("allFund");
				if(allFund != null && allFund.size() != 0){
					
					allFundList = new ArrayList<FundDataContext>();
					for(int ii=0; ii<allFund.size(); ii++){
						
						String[] strFund = allFund.get(ii).split(",");
						FundDataContext fc = new FundDataContext();
						fc.setIndex(ii);
						fc.setFundType(Integer.parseInt(strFund[0]));
						fc.setFundcode(strFund[1]);
						fc.setFundname(strFund[2]);
						allFundList.add(fc);
					}
					
					// -1 is the default when the key is absent, and in that case no fund is
					// selected.
					int curFundIndex = bundle.getInt("curFundIndex",-1);
					if(curFundIndex != -1){
						curFund = allFundList.get(curFundIndex);
						Log.e("curFundIndex: "+curFundIndex,""+curFund.getFundcode()+"|"+curFund.getFundname());
						for(FundDataContext fc : allFundList){
							Log.e("Index: "+fc.getIndex(),""+fc.getFundcode()+"|"+fc.getFundname());
						}
						// Publishes the current fund through the static Utility.selectFund, which
						// showNextFund also updates.
						Utility.selectFund = curFund;
					}
				}
			}			
		}
	}
	
	/**
	 * Handles both the portrait and the land_ variants of the previous and next buttons.
	 */
	private View.OnClickListener fundChangeListener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btnPre:
			case R.id.land_btnPre:
				showNextFund(false);
				break;
			case R.id.btnNext:
			case R.id.land_btnNext:
				showNextFund(true);
				break;
			}
		}
	};
	
	protected void registerFundChange(View view){
		
		// With fewer than two funds there is nothing to step to, so the button is hidden; the
		// listener is attached in either case.
		if(allFundList == null || allFundList.size() <= 1){
			view.setVisibility(View.GONE);
		}
		view.setOnClickListener(fundChangeListener);
	}

	/**
	 * Steps one position and wraps at both ends. With three funds, next from index 2 gives 3,
	 * which is past the last index, so it becomes 0. Previous from index 0 gives -1, which becomes
	 * 2.
	 */
	private void showNextFund(boolean next){
		
		if(allFundList != null && allFundList.size() > 1){
			
			int curIndex = curFund.getIndex();
			curIndex = next ? ++curIndex : --curIndex;
			if(curIndex < 0) curIndex = allFundList.size() - 1;
			if(curIndex > allFundList.size() - 1) curIndex = 0;
			
			curFund = allFundList.get(curIndex);
			Utility.selectFund = curFund;
			
			updateFund();
		}	
	}
	
	/**
	 * Called after curFund and Utility.selectFund have changed; it does nothing here.
	 */
	public void updateFund() {

	}
	
	/**
	 * Returns null when there is no fund list. Otherwise it rebuilds the "type,code,name" strings
	 * and the curFundIndex that getInitBundle parses, so the next screen opens on the same fund.
	 */
	protected Bundle moveBundle(){
		
		if(allFundList != null && allFundList.size() != 0){

			Bundle bundle = new Bundle();
			
			ArrayList<String> allFund = new ArrayList<String>();
			for(FundDataContext fc : allFundList){
				allFund.add(""+fc.getFundType()+","+fc.getFundcode()+","+fc.getFundname());
			}
			
			bundle.putInt("curFundIndex", curFund.getIndex());
			bundle.putStringArrayList("allFund", allFund);
			
			return bundle;
		}
		return null;
	}
	
	protected void registerShare(View share){
		
		// The menu opens only while a network is available; otherwise a toast is shown instead.
		share.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				if(!Utility.CheckNetwork(SystemFundContentActivity.this))
					ToastBasic.showToast(R.string.no_active_network);
				else
					v.showContextMenu();
			}
		});
		// Registering is what makes showContextMenu reach onCreateContextMenu for this view.
		registerForContextMenu(share);
	}
	
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		
		// The five entries are added only for the view with id R.id.share, and their ids 1 to 5
		// are the cases in onContextItemSelected.
		if(v.getId() == R.id.share) {
			
			menu.setHeaderTitle("分享");
			menu.add(0, 1, 0, "微博");
			menu.add(0, 2, 0, "微信好友");
			menu.add(0, 3,	0, "微信朋友圈");
			menu.add(0, 4, 0, "短信");
			menu.add(0, 5, 0, "邮件");
		}
	}
	
	/**
	 * Ids 2 and 3 both call moveToWeiXinShare, passing 0 and 1 respectively. The method returns
	 * true for every item, including ids it does not handle.
	 */
	public boolean onContextItemSelected(MenuItem item) {
		
		switch (item.getItemId()) {
		
		case 1:
			
			moveToWeiboShare();
			break;

		case 2:
			
			moveToWeiXinShare(0);
			break;
			
		case 3:
			
			moveToWeiXinShare(1);
			break;
			
		case 4:
			
			moveToSmsShare();
			break;
			
		case 5:
			moveToEmailShare();
			break;
		} 
		return true;
	}
	
	/**
	 * Returns null here, so each share path shows no_data_for_share. The paths read the keys
	 * "code", "img", "title", "content" and "url".
	 */
	public Map<String,Object> getShareData(){
		
		return null;
	}
	
	/**
	 * isFirends is 0 for menu item 2 and 1 for item 3, and it is passed on to sendToWeiXin
	 * unchanged.
	 */
	private void moveToWeiXinShare(int isFirends){
		
		Map<String,Object> shareData = getShareData();
		
		if(shareData == null){
			
			ToastBasic.showToast(R.string.no_data_for_share);
		}
		else{
			
			String code = String.valueOf(shareData.get("code"));
			
			// The "img" value is cast to Bitmap and saved under the code, and the saved file's
			// path is then handed to the share call.
			Bitmap btm = (Bitmap)shareData.get("img");
			
			FileUtils.saveShareBitmap(code, btm);
			
			WeiXinUtils.sendToWeiXin(SystemFundContentActivity.this, String.valueOf(shareData.get("title")),
					String.valueOf(shareData.get("content")),
					FileUtils.shareBitmapPath(code),
					String.valueOf(shareData.get("url")),isFirends);
		}
	}
	
	private void moveToWeiboShare(){
		
		Map<String,Object> shareData = getShareData();
		
		if(shareData == null){
			
			ToastBasic.showToast(R.string.no_data_for_share);
		}
		else{
			
			// Here the code is trimmed before use. It becomes the bitmap file name, the link's
			// code parameter and the newsId.
			String code = String.valueOf(shareData.get("code")).trim();
					
			Bitmap btm = (Bitmap)shareData.get("img");
			
			FileUtils.saveShareBitmap(code, btm);
			
			Bundle bundle = new Bundle();
			
			// The title and content are joined with no separator between them.
			bundle.putString("title", new StringBuilder(String.valueOf(shareData.get("title"))).
					append(String.valueOf(shareData.get("content"))).toString());
			bundle.putString("content", String.valueOf(shareData.get("content")));
			// The link is built from FUND_DETAIL and the code; the map's "url" value is not used
			// on this path.
			bundle.putString("url", FUND_DETAIL+"code="+code);
			bundle.putString("pic", FileUtils.shareBitmapPath(code));
			bundle.putString("newsId", code);
			
			Intent intent = new Intent();
			intent.setClass(this, WeiboShareActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}
	
	private void moveToSmsShare() {
		
		Map<String,Object> shareData = getShareData();
		
		if(shareData == null){
			
			ToastBasic.showToast(R.string.no_data_for_share);
		}
		else {
			
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("smsto:"));
			intent.setType("vnd.android-dir/mms-sms");
			
			// Title, content and url are joined with newlines into the message body.
			intent.putExtra("sms_body", new StringBuilder(String.valueOf(shareData.get("title"))).
					append("\n").append(shareData.get("content")).
					append("\n").append(shareData.get("url")).toString());
			startActivity(intent);
			
		}
	}
	
	private void moveToEmailShare() {
		
		Map<String,Object> shareData = getShareData();
		
		if(shareData == null){
			
			ToastBasic.showToast(R.string.no_data_for_share);
		}
		else {
			
			Intent intent = new Intent(Intent.ACTION_SEND, Uri.parse("mailto:"));
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_SUBJECT, "");
			// The subject is empty and the body uses the same three-line text as the SMS path; a
			// chooser lets the user pick the mail app.
			intent.putExtra(Intent.EXTRA_TEXT, new StringBuilder(String.valueOf(shareData.get("title"))).
					append("\n").append(shareData.get("content")).
					append("\n").append(shareData.get("url")).toString());
			
			startActivity(Intent.createChooser(intent, "选择邮件客户端"));
			
		}
	}
	
	/**
	 * The overrides below supply defaults: no view setup, no event handler, no receiver, no bound
	 * service, not the main activity, and empty day, night and clear hooks.
	 */
	@Override
	public void setViewsProperty() {}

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
	public void clearData() {}

	@Override
	public void nightModeScene() {}
	
	@Override
	public void dayModeScene() {}
	
	@Override
	public String SetViewOnClickListener() {
		return null;
	}
}
