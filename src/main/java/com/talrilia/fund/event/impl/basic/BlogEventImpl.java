/*
 * Handles the two tab buttons of the blog screen. Each click restyles the pair so the pressed one
 * is highlighted, shows dialog 0 on the activity, and loads a page into the activity's web view.
 * The URL is built from the current stock code and, when a user with a token is stored, that
 * token. The activity and both buttons come from the map under the keys activity, pubblogbtn and
 * blogbtn, and are kept in fields that every click overwrites.
 */
package com.talrilia.fund.event.impl.basic;

import android.graphics.Color;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.talrilia.fund.BlogActivity;
import com.talrilia.fund.R;
import com.talrilia.fund.util.Utility;

import java.util.HashMap;

/**
 * 此类为和讯博客操作类
 */
public class BlogEventImpl {
	private TextView pubblogbtn;
	private TextView blogbtn;
	BlogActivity blogactivity;
	/**
	 * 此方法为最新、精华按钮点击事件
	 * 	@Param button 按钮
	 * 	@Param viewHashMap 传入的参数
	 */
	public void onClickBlogbtn(View button, HashMap<String, Object> viewHashMap) {
		blogactivity = (BlogActivity) viewHashMap.get("activity");
		InputMethodManager imm = (InputMethodManager) blogactivity
				.getSystemService(blogactivity.INPUT_METHOD_SERVICE);
		// getCurrentFocus may be null when no view has focus; the keyboard is then left alone.
		if (imm.isActive() && blogactivity.getCurrentFocus() != null) {
			imm.hideSoftInputFromInputMethod(blogactivity.getCurrentFocus()
					.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
		pubblogbtn = (TextView) viewHashMap.get("pubblogbtn");
		blogbtn = (TextView) viewHashMap.get("blogbtn");
		// The clicked view gets the pressed background and the other tab loses its background; the
		// active tab's text turns white and the inactive one black.
		button.setBackgroundResource(R.drawable.btnpress);
		pubblogbtn.setBackgroundDrawable(null);
		blogbtn.setTextColor(Color.WHITE);
		pubblogbtn.setTextColor(Color.BLACK);
		// Both the no-user case and the user-without-token case build the URL with an empty token;
		// only a stored token is passed through, always with the fixed argument "20".
		if (Utility.userinfo == null) {
			blogactivity.showDialog(0);
			blogactivity.getBlogwebview().loadUrl(
					Utility.getBolgUrl(blogactivity.getStockCode(), "20", ""));
		} else if (Utility.userinfo != null) {
			blogactivity.showDialog(0);
			if (Utility.userinfo.getUsertoken() == null) {
				blogactivity.getBlogwebview().loadUrl(
						Utility.getBolgUrl(blogactivity.getStockCode(), "20",
								""));
			}else{
			blogactivity.getBlogwebview().loadUrl(
					Utility.getBolgUrl(blogactivity.getStockCode(), "20",
							Utility.userinfo.getUsertoken()));
			}
		}
		// clearCache(true) also removes the web view's disk cache files, and it runs after loadUrl
		// has been called.
		blogactivity.getBlogwebview().clearCache(true);
	}
	/**
	 * 此方法为发表博客按钮点击事件
	 * 	@Param button 按钮
	 * 	@Param viewHashMap 传入的参数
	 */
	public void onClickPubblogbtn(View button,
			HashMap<String, Object> viewHashMap) {
		blogactivity = (BlogActivity) viewHashMap.get("activity");
		blogbtn = (TextView) viewHashMap.get("blogbtn");
		pubblogbtn = (TextView) viewHashMap.get("pubblogbtn");
		button.setBackgroundResource(R.drawable.btnpress);
		blogbtn.setBackgroundDrawable(null);
		blogbtn.setTextColor(Color.BLACK);
		pubblogbtn.setTextColor(Color.WHITE);
		// Same three-way choice as the other tab: no user or no token gives an empty token,
		// otherwise the stored token is passed to getPubBolgUrl.
		if (Utility.userinfo == null) {
			blogactivity.showDialog(0);
			blogactivity.getBlogwebview().loadUrl(
					Utility.getPubBolgUrl(blogactivity.getStockCode(), ""));
		} else if (Utility.userinfo != null) {
			blogactivity.showDialog(0);
			if (Utility.userinfo.getUsertoken() == null) {
				blogactivity.getBlogwebview().loadUrl(
						Utility.getPubBolgUrl(blogactivity.getStockCode(), ""));
			}else{
				blogactivity.getBlogwebview().loadUrl(Utility.getPubBolgUrl(blogactivity.getStockCode(),Utility.userinfo.getUsertoken()));
			}
		}
		blogactivity.getBlogwebview().clearCache(true);
	}
}
