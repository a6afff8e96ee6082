/*
 * Runs the feedback form for logged-in users. setViewsProperty reads the user name and id from the
 * "user_infohunt" shared preferences once, then wires the type box, back and submit buttons to
 * clickListener. Submit requires a non-zero id and a non-empty name before it checks content,
 * length and type. It then filters emoji and sends a FeedBackOnlinePackge with an empty contact
 * field, the id as text and the name. getData opens FeedBackItems and finishes this screen on
 * success; otherwise it shows a failure toast. The theme methods restyle matching sets of views,
 * and onResume calls changeNightMode.
 */
package com.talrilia.fund;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrilia.fund.activity.basic.SharedPreferencesManager;
import com.talrilia.fund.activity.basic.SystemBasicActivity;
import com.talrilia.fund.com.ApplicationException;
import com.talrilia.fund.com.CommonUtils;
import com.talrilia.fund.com.data.request.FeedBackOnlinePackge;
import com.talrilia.fund.event.impl.basic.SubmitOnlineFeedBackEventImpl;
import com.talrilia.fund.util.Util;
import com.talrilia.fund.util.Utility;
import com.talrilia.ui.component.HXPopListMenu;

import java.util.Arrays;

public class SubmitOnlineFeedBack extends SystemBasicActivity implements HXPopListMenu.OnPopItemClickListener{
	/**
	 * name and custId are a snapshot taken in setViewsProperty and are not re-read on resume, so
	 * logging in elsewhere takes effect only after this screen is rebuilt.
	 */
	private String name;
	private long custId;
	private String content;
	private EditText editText;
	private Button submite;
	private LinearLayout feedBackTypeLinear;// 问题反馈类型
	private HXPopListMenu mPopListMenu;
	private AlertDialog.Builder builder;

	/**
	 * onPopItemClick indexes this array by popup position, so its order defines which label each
	 * row selects.
	 */
	private String[] types = { "需求建议", "bug", "数据问题", "交易问题", "其他" };

	private TextView kindsofproblem;
	
	private ImageView back;

	private String selectedTypes;// 存放选中的问题类型

	public InputMethodManager imm = null;

	
	
	@Override
	public String SetViewOnClickListener() {
		return null;
	}

	@Override
	public void setViewsProperty() {
		setContentView(R.layout.feedbacklogin);
		feedBackTypeLinear = (LinearLayout) findViewById(R.id.feedBackTypeLinear);
		editText = (EditText) findViewById(R.id.content);
		submite = (Button) findViewById(R.id.submite);
		back = (ImageView)findViewById(R.id.backBtn);
		kindsofproblem = (TextView) findViewById(R.id.kindsofproblem);
		// The user details come from the "user_infohunt" preferences file; a custId of 0 is later
		// treated as not logged in.
		SharedPreferencesManager sm = new SharedPreferencesManager();
		sm.readSharedPreferences(this, "user_infohunt");
		name = sm.getUserName();
		custId = sm.getUserID();
		builder = new AlertDialog.Builder(this);
		feedBackTypeLinear.setOnClickListener(clickListener);
		back.setOnClickListener(clickListener);
		submite.setOnClickListener(clickListener);
		
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		
		
		// Hides the keyboard on entry and resizes the window so the text box stays above the
		// keyboard once it opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		
		Utility.netWorkType = Util.getNetWorkType(this);
		Utility.ip = Util.getPhoneIp();
	}

	
	@Override
	public void onResume() {
		super.onResume();
		changeNightMode();
	}

	private void showPopListMenu(View parent, String title,
			String[] items, HXPopListMenu.OnPopItemClickListener listener) {
		// Reuses one lazily created full-screen menu, dismissing it first if it is still showing.
		// The parent's id becomes the tag reported back as popTag.
		if (mPopListMenu == null) {
			mPopListMenu = new HXPopListMenu(this, LayoutParams.FILL_PARENT,
					LayoutParams.FILL_PARENT);
		}

		if (mPopListMenu.isShowing()) {
			mPopListMenu.dismiss();
		}

		mPopListMenu.setTag(parent.getId());
		mPopListMenu.setTitle(title);
		mPopListMenu.setItems(Arrays.asList(items));
		mPopListMenu.setOnPopItemClickListener(listener);
		mPopListMenu.showAtLocation(parent, Gravity.CENTER, 0, 0);
	}

	@Override
	protected void onDestroy() {
		// After the base teardown, the listener and input manager references are dropped along
		// with the content text.
		super.onDestroy();
		content = null;
		clickListener = null;
		imm = null;
	}

	/**
	 * 控件点击监听
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.backBtn:
				finish();
				break;
			case R.id.submite:

				content = editText.getText().toString();

				// The login check runs before any content check, so a logged-out user sees only
				// the login prompt even with an empty text box.
				if (custId == 0 || CommonUtils.isNull(name)) {
					Toast.makeText(SubmitOnlineFeedBack.this, "请先登录", Toast.LENGTH_SHORT).show();
					return;
				} else if (CommonUtils.isNull(content)) {
					Toast.makeText(SubmitOnlineFeedBack.this, "请输入问题内容", Toast.LENGTH_SHORT).show();
					return;
				}
				
				// Counts UTF-16 chars of the unfiltered text; 500 is allowed and 501 is rejected.
				if(content.length() > 500){//判断是否超出字数
					Toast.makeText(SubmitOnlineFeedBack.this, "超过500字", Toast.LENGTH_SHORT).show();
					return;
				}
				
				if(CommonUtils.isNull(selectedTypes)){//判断是否选择问题类型
					Toast.makeText(SubmitOnlineFeedBack.this, "请选择一个问题类型", Toast.LENGTH_SHORT).show();
					return;
				}
				
				content = Util.filterEmoji(content);
				
				// The contact slot is always "" here, and the id is turned into text by
				// concatenation; for example, custId 12345 becomes "12345".
				FeedBackOnlinePackge backOnlinePackge = new FeedBackOnlinePackge(R.string.COMMAND_FEEDBACK_ONLINE, content,"", selectedTypes, custId + "", name);
				addRequestToRequestCache(backOnlinePackge);
				showDialog(0);
				break;
			case R.id.feedBackTypeLinear:
				showPopListMenu(view, "问题反馈类型", types, SubmitOnlineFeedBack.this);
			}
		}
	};

	/**
	 * On success, this screen is finished after moving to FeedBackItems, so Back does not return
	 * to the submitted form.
	 */
	public void getData(boolean isAvailable) {
		if(isAvailable){
			moveNextActivity(FeedBackItems.class,
					false, Utility.IMAGE_MOVETYPE);
			finish();
		}else{
			Toast.makeText(SubmitOnlineFeedBack.this, "提交失败，请稍后再试", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void clearData() {
	}

	@Override
	public void nightModeScene() {
		findViewById(R.id.divider).setBackgroundColor(Color.parseColor("#111111"));
		feedBackTypeLinear.setBackgroundResource(R.drawable.feedback_edite_bg_yj);
		findViewById(R.id.feedBack_arrow).setBackgroundResource(R.drawable.right_btn_yj);
		kindsofproblem.setTextColor(Color.parseColor("#6D6D6D"));
		editText.setBackgroundResource(R.drawable.feedback_edite_bg_yj);
		findViewById(R.id.scrollView).setBackgroundColor(Color.parseColor("#090909"));
		
		back.setBackgroundResource(R.drawable.feedback_back_yj);
		
		submite.setBackgroundResource(R.drawable.feedback_login_yj);
		submite.setTextColor(Color.parseColor("#090921"));
		
		findViewById(R.id.bottomLogin).setBackgroundColor(Color.parseColor("#292929"));
		
		editText.setHintTextColor(Color.parseColor("#555555"));
		editText.setTextColor(Color.parseColor("#7E7E7E"));
		
	}

	@Override
	public void dayModeScene() {
		findViewById(R.id.divider).setBackgroundColor(Color.parseColor("#b2b2b2"));
		feedBackTypeLinear.setBackgroundResource(R.drawable.feedback_edite_bg);
		findViewById(R.id.feedBack_arrow).setBackgroundResource(R.drawable.right_btn_);
		kindsofproblem.setTextColor(Color.parseColor("#333333"));
		editText.setBackgroundResource(R.drawable.feedback_edite_bg);
		editText.setHintTextColor(Color.parseColor("#B8B8B8"));
		editText.setTextColor(Color.parseColor("#333333"));
		findViewById(R.id.scrollView).setBackgroundColor(Color.parseColor("#ffffff"));

		back.setBackgroundResource(R.drawable.feedback_back);
		
		submite.setBackgroundResource(R.drawable.feedback_login);
		submite.setTextColor(Color.parseColor("#2b61c0"));
		
		findViewById(R.id.bottomLogin).setBackgroundColor(Color.parseColor("#ededed"));
		
	}
	@Override
	public void onPopItemClick(int popTag, int position) {
		// popTag is not consulted. The position selects both the visible label and selectedTypes,
		// and only when the kindsofproblem view exists.
		TextView tv = (TextView) findViewById(R.id.kindsofproblem);
		if (tv != null) {
			tv.setText(types[position]);
			this.selectedTypes = types[position];
		}
	}


	@Override
	public Object setEventHandlerInterface()
			throws ApplicationException {
		return new SubmitOnlineFeedBackEventImpl();
	}


	@Override
	public boolean isRegisterReceiver() {
		return true;
	}


	@Override
	public boolean isMainActivity() {
		return false;
	}


	@Override
	public boolean isNeedBindService() {
		return true;
	}
}
