/*
 * Provides an abstract base for search screens that use their own key buttons instead of the
 * system keyboard. Buttons built by getButton send clicks to onClick. Any view whose id is not a
 * known command id is treated as a key: its text is appended to the StringBuffer sb and mirrored
 * into searchTextView. Command ids handle backspace, clear, close, search and switching between
 * letter and digit layouts. Subclasses supply the keyboard through initKeyboardView and the
 * matches in searchList. The search key takes the first match, stores it in Utility.selectFund and
 * opens SingleActivity.
 */
package com.talrilia.fund;

import android.content.Intent;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.talrilia.fund.activity.basic.SystemBasicActivity;
import com.talrilia.fund.data.resolver.impl.FundDataContext;
import com.talrilia.fund.util.Utility;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public abstract class SystemSearchActivity extends SystemBasicActivity
		implements View.OnClickListener, View.OnTouchListener {

	private TextView searchTextView;
	/**
	 * Static, so it is shared by every search screen. hiddenSysetemKeyBroad swallows any exception
	 * from hiding, such as when no view has focus.
	 */
	public static InputMethodManager imm = null;

	protected boolean isShowAddBtn = true;
	
	public boolean isShowAddBtn(){
		return isShowAddBtn;
	}

	/**
	 * 隐藏系统输入法
	 */
	public void hiddenSysetemKeyBroad() {
		try {
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
		}
	}
	
	private int keyFontSize;
	@Override
	public void setViewsProperty() {

	}
	
	public void initKeyboardView(){
		
	}

	@Override
	public void onClick(View view) {
		try {
			int viewId = view.getId();

			// Key and command views are matched by comparing view ids with R.string constants, so
			// command buttons need ids equal to those values. Any other id falls through to the
			// append branch.
			if (R.id.searchImage == viewId) {
			} else if (R.string.COMMAND_SEARCH == viewId
					|| R.string.COMMAND_SEARCH_123 == viewId
					|| R.string.COMMAND_SEARCH_ABC == viewId
					|| R.string.COMMAND_SEARCHCLOSE == viewId
					|| R.string.COMMAND_DELETE == viewId
					|| R.string.COMMAND_DELETEALL == viewId
					|| R.id.searchCloseBtn == viewId
					|| R.id.searchTextView == viewId) {
				switch (viewId) {

					case R.id.searchTextView :// 点击搜索输入框
						MobclickAgent.onEvent(this,getString(R.string.onclick_search));
						break;
						
					case R.id.searchCloseBtn :// 键盘上的返回按钮
						finish();
						overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
						// sb is released after finish, so nothing else should append to this
						// instance afterwards.
						sb=null;
						break;
					case R.string.COMMAND_DELETE : // 退格删除一位
						// An empty or released buffer returns early; otherwise, one char is
						// removed from the end and the display is redrawn.
						if (sb == null || sb.length() == 0)
							return;
						if (searchTextView == null)
							searchTextView = (TextView) findViewById(R.id.searchTextView);
						sb.deleteCharAt(sb.length() - 1);
						searchTextView.setText(sb.toString());
						break;
					case R.string.COMMAND_DELETEALL : // 删除全部输入内容
						if (sb == null || sb.length() == 0)
							return;
						if (searchTextView == null)
							searchTextView = (TextView) findViewById(R.id.searchTextView);
						sb.delete(0, sb.length());
						searchTextView.setText(sb.toString());
						break;
					case R.string.COMMAND_SEARCH : // 按键盘上的OK键
						if(searchList != null && searchList.size() > 0){
							// Each entry is a comma-separated record. Index 0 is the fund code,
							// index 1 the name and index 3 the numeric type, while index 2 is not
							// read. For example, "000001,A,x,2" gives code "000001", name "A" and
							// type 2.
							String stemp[] = searchList.get(0).split(",");
							FundDataContext object = new FundDataContext();
							object.setFundcode(stemp[0]);
							object.setFundname(stemp[1]);
							// A non-numeric type throws NumberFormatException, which the outer
							// catch prints, leaving selectFund unchanged and the screen open.
							if(stemp[3] != null && !stemp[3].equals(""))
								object.setFundType(Integer.parseInt(stemp[3]));
							Utility.selectFund = object;
							moveNextActivity(SingleActivity.class, null, Utility.DEFAULT_MOVETYEP);
							finish();
						}
						break;
					case R.string.COMMAND_SEARCH_ABC : // 切换字母键盘
					// Both switch keys share one path, because changeSearchType flips the layout
					// whichever one was pressed.
					case R.string.COMMAND_SEARCH_123 : // 切换数字键盘
						changeSearchType();
						break;
				}
			} else {
				MobclickAgent.onEvent(this,getString(R.string.onclick_searchkeyboard));
				if (searchTextView == null)
					searchTextView = (TextView) findViewById(R.id.searchTextView);
				// The clicked view's own text becomes the typed character, so a key's label is
				// exactly what gets appended.
				sb.append(((TextView)view).getText());
				searchTextView.setText(sb.toString());
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}

	public void setKeyboardActive(boolean active) {

	}

	@Override
	public boolean onTouch(View arg0, MotionEvent arg1) {
		return false;
	}
	
	/**
	 * Opens the given screen with a fade transition without finishing this one.
	 */
	public void moveToActivityHangQing(Class<?> cla) {
		Intent intent = new Intent();
		intent.setClass(this, cla);
		startActivity(intent);
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}
	
	/**
	 * The tag "keyboard_" plus the label identifies the key. setFocusable(false) keeps a key press
	 * from taking focus, and every key reports its clicks to this activity's onClick.
	 */
	private Button getButton(String text, int width) {
		Button button = new Button(this);
		button.setText(text);
		button.setTextSize(keyFontSize);
		button.setTypeface(Typeface.DEFAULT_BOLD);
		button.setTag("keyboard_" + text);
		button.setLayoutParams(new LayoutParams(width,LayoutParams.WRAP_CONTENT));
		button.setPadding(0, 0, 0, 0);
		button.setFocusable(false);
		button.setOnClickListener(this);
		return button;
	}
	
	/**
	 * Holds 0 or 1, flipped by changeSearchType to pick between the two keyboard layouts.
	 */
	private byte currentSearchType = 0;

	private StringBuffer sb = new StringBuffer();
	
	public List<String> searchList = new ArrayList<String>();
	
	/**
	 * Toggles the layout flag, then calls initKeyboardView so that a subclass can rebuild its keys
	 * for the new layout.
	 */
	public void changeSearchType(){
		currentSearchType = currentSearchType == 0 ? (byte)1:(byte)0;
		initKeyboardView();
	}
}
