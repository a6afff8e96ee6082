/*
 * Runs a feedback form for users who are not logged in. The form collects a problem description,
 * an optional contact string, and a problem type picked from a pop-up list. On submit,
 * clickListener checks the input in a fixed order. It then filters emoji out of the content, wraps
 * everything in a FeedBackLeaveMessage and passes it to addRequestToRequestCache with dialog 0.
 * The outcome comes back through getData. onResume calls changeNightMode, and nightModeScene and
 * dayModeScene each restyle the same set of views, so either one fully replaces the other's
 * colours.
 */
package com.talrilia.fund;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrilia.fund.activity.basic.SystemBasicActivity;
import com.talrilia.fund.com.ApplicationException;
import com.talrilia.fund.com.CommonUtils;
import com.talrilia.fund.com.data.request.FeedBackLeaveMessage;
import com.talrilia.fund.event.impl.basic.SubmitLeaveFeedBackEventImpl;
import com.talrilia.fund.util.Util;
import com.talrilia.fund.util.Utility;
import com.talrilia.ui.component.HXPopListMenu;

import java.util.Arrays;

public class SubmitLeaveFeedBack extends SystemBasicActivity implements HXPopListMenu.OnPopItemClickListener{
	private EditText contentET;
	private EditText contact;
	private Button submite;
	private Button login;
	
	private AlertDialog.Builder builder;
	
	private LinearLayout feedBackTypeLinear;

	private HXPopListMenu mPopListMenu;

	private TextView kindsofproblem;
	
	private View divider;
	
	private TextView notice;
	
	private TextView tips;
	
	private TextView login_tips;
	private ImageView back;
	/**
	 * Popup positions index straight into this array in onPopItemClick, so the same array must be
	 * the one passed to showPopListMenu.
	 */
	private String[] types = {"需求建议","bug","数据问题","交易问题","其他"};
	/**
	 * Set in setViewsProperty to the most recently built instance and never cleared here, so it
	 * can outlive the screen.
	 */
	public static SubmitLeaveFeedBack leaveFeedBackInstance;
	/**
	 * Stays null until the user picks an item, and submission is refused while CommonUtils.isNull
	 * reports it empty.
	 */
	private String selectedTypes;//存放选中的问题类型

	/**
	 * Both fields are overwritten from the text boxes on every submit tap.
	 */
	private String content;
	private String email;

	@Override
	public String SetViewOnClickListener() {
		return null;
	}

	@Override
	public void setViewsProperty() {
		// The layout must be inflated before any findViewById call below, or those lookups return
		// null.
		setContentView(R.layout.feedbacknologin);
		leaveFeedBackInstance = this;
		
		login_tips = (TextView) findViewById(R.id.login_tips);
		divider = findViewById(R.id.divider);
		
		notice = (TextView) findViewById(R.id.notice);
		
		tips = (TextView) findViewById(R.id.tips);
		
		feedBackTypeLinear = (LinearLayout) findViewById(R.id.feedBackTypeLinear);
		
		contentET = (EditText) findViewById(R.id.content);
		contact = (EditText) findViewById(R.id.contact_st);
		
		submite = (Button) findViewById(R.id.commit);	
		login = (Button) findViewById(R.id.login);
		back = (ImageView)findViewById(R.id.backBtn);
		kindsofproblem = (TextView) findViewById(R.id.kindsofproblem);

		// All four clickable views share one listener, which tells them apart by view id.
		feedBackTypeLinear.setOnClickListener(clickListener);
		back.setOnClickListener(clickListener);
		submite.setOnClickListener(clickListener);
		login.setOnClickListener(clickListener);
		
		// Keeps the keyboard hidden on entry and resizes the window when it opens, so the fields
		// stay visible above it.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		
		// Records the current network type and phone IP into Utility's static fields each time the
		// views are set up.
		Utility.netWorkType = Util.getNetWorkType(this);
		Utility.ip = Util.getPhoneIp();
	
	}

	
	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, not only at creation, so a theme change made on another screen
		// shows when returning here.
		changeNightMode();
	}


	/**
	 * A single full-screen menu is created lazily and then reused. If it is already showing, it is
	 * dismissed before being reconfigured. The parent's id becomes the tag, so the listener's
	 * popTag identifies which view opened it.
	 */
	private void showPopListMenu(View parent, String title,
			String[] items, HXPopListMenu.OnPopItemClickListener listener) {
		if(mPopListMenu == null) {
			mPopListMenu = new HXPopListMenu(this, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		}

		if(mPopListMenu.isShowing()) {
			mPopListMenu.dismiss();
		}

		mPopListMenu.setTag(parent.getId());
		mPopListMenu.setTitle(title);
		mPopListMenu.setItems(Arrays.asList(items));
		mPopListMenu.setOnPopItemClickListener(listener);
		mPopListMenu.showAtLocation(parent, Gravity.CENTER, 0, 0);
	}


	/**
	 * 控件点击监听
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			switch(view.getId()) {
			case R.id.backBtn :
				finish();
				break;
			case R.id.feedBackTypeLinear :
				showPopListMenu(view, "问题反馈类型", types, SubmitLeaveFeedBack.this);
				break;
			case R.id.commit :
				// The contact text is read but never checked, so an empty string is sent as-is.
				content = contentET.getText().toString();
				email = contact.getText().toString();
				
				// Checks run in this order: empty content, then length, then type. The first
				// failure shows a toast and returns without building any request.
				if(CommonUtils.isNull(content)){//判断是否为空
					Toast.makeText(SubmitLeaveFeedBack.this, "请输入问题内容", Toast.LENGTH_SHORT).show();
					return;
				}
				
				// The length is counted in UTF-16 chars before emoji filtering. For example, 501
				// chars is rejected even if filtering would shorten it.
				if(content.length() > 500){//判断是否超出字数
					Toast.makeText(SubmitLeaveFeedBack.this, "超过500字", Toast.LENGTH_SHORT).show();
					return;
				}
				
				if(CommonUtils.isNull(selectedTypes)){//判断是否选择问题类型
					Toast.makeText(SubmitLeaveFeedBack.this, "请选择一个问题类型", Toast.LENGTH_SHORT).show();
					return;
				}
				
				// Filtering happens only after validation passes, so the text that is sent may be
				// shorter than the text that was checked.
				content = Util.filterEmoji(content);//过滤emoji
				
				// Carries the command resource id plus the filtered content, the contact text and
				// the chosen type label.
				FeedBackLeaveMessage backLeavePackge = new FeedBackLeaveMessage(R.string.COMMAND_FEEDBACK_LEAVEMESSAGE, content, email, selectedTypes);
				addRequestToRequestCache(backLeavePackge);
				showDialog(0);
				break;
			
			case R.id.login :
				Intent intent = new Intent(SubmitLeaveFeedBack.this, LoginActivity.class);
				// Passes the "flag" extra with the value 3000 to LoginActivity.
				intent.putExtra("flag", 3000);
				startActivity(intent);
				break;
			}
		}
	};

	/**
	 * On success, both text boxes are cleared, but selectedTypes and the type label are kept, so a
	 * follow-up submission reuses the same type. On failure, the input is left untouched.
	 */
	public void getData(boolean isAvailable) {
		if(isAvailable){
			contentET.setText("");
			contact.setText("");
			Toast.makeText(SubmitLeaveFeedBack.this, "提交成功", Toast.LENGTH_SHORT).show();
		}else{
			Toast.makeText(SubmitLeaveFeedBack.this, "提交失败，请稍后再试", Toast.LENGTH_SHORT).show();
		}
	}
	@Override
	public void clearData() {
	}

	@Override
	public void nightModeScene() {
		
		
		feedBackTypeLinear.setBackgroundResource(R.drawable.feedback_edite_bg_yj);
		findViewById(R.id.sv_bg).setBackgroundColor(Color.parseColor("#090909"));
		findViewById(R.id.feedBackArrow).setBackgroundResource(R.drawable.right_btn_yj);
		
		contentET.setBackgroundResource(R.drawable.feedback_edite_bg_yj);
		contentET.setTextColor(Color.parseColor("#7E7E7E"));
		
		contact.setBackgroundResource(R.drawable.feedback_edite_bg_yj);
		contact.setTextColor(Color.parseColor("#7E7E7E"));
		
		notice.setTextColor(Color.parseColor("#555555"));
		
		tips.setTextColor(Color.parseColor("#555555"));
		
		kindsofproblem.setTextColor(Color.parseColor("#6D6D6D"));
		
		login_tips.setTextColor(Color.parseColor("#555555"));
		
		submite.setBackgroundResource(R.drawable.submite_feedback_yj);
		submite.setTextColor(Color.parseColor("#242424"));
		
		login.setBackgroundResource(R.drawable.feedback_login_yj);
		login.setTextColor(Color.parseColor("#090921"));
		
		divider.setBackgroundColor(Color.parseColor("#111111"));
		
		back.setBackgroundResource(R.drawable.feedback_back_yj);
		findViewById(R.id.bottomLogin).setBackgroundColor(Color.parseColor("#292929"));
	
	}

	@Override
	public void dayModeScene() {
		feedBackTypeLinear.setBackgroundResource(R.drawable.feedback_edite_bg);
		findViewById(R.id.sv_bg).setBackgroundColor(Color.parseColor("#ffffff"));
		findViewById(R.id.feedBackArrow).setBackgroundResource(R.drawable.right_btn_);
		contentET.setBackgroundResource(R.drawable.feedback_edite_bg);
		contentET.setTextColor(Color.parseColor("#333333"));
		
		contact.setBackgroundResource(R.drawable.feedback_edite_bg);
		contact.setTextColor(Color.parseColor("#333333"));
		
		notice.setTextColor(Color.parseColor("#b8b8b8"));
		
		tips.setTextColor(Color.parseColor("#b8b8b8"));
		
		kindsofproblem.setTextColor(Color.parseColor("#333333"));

		login_tips.setTextColor(Color.parseColor("#b8b8b8"));
		
		submite.setBackgroundResource(R.drawable.submite_feedback);
		
		submite.setTextColor(Color.parseColor("#797979"));
		
		login.setBackgroundResource(R.drawable.feedback_login);
		login.setTextColor(Color.parseColor("#2b61c0"));
		
		divider.setBackgroundColor(Color.parseColor("#b2b2b2"));
		
		back.setBackgroundResource(R.drawable.feedback_back);
		findViewById(R.id.bottomLogin).setBackgroundColor(Color.parseColor("#ededed"));				
	
		
	}
	@Override
	public void onPopItemClick(int popTag, int position) {
		// popTag is ignored because this screen opens only one menu. For example, position 1 sets
		// both the label and selectedTypes to types[1], "bug". Neither changes if the view is not
		// found.
		TextView tv = (TextView) findViewById(R.id.kindsofproblem);
		if (tv != null) {
			tv.setText(types[position]);
			this.selectedTypes = types[position];
		}
	}

	@Override
	public Object setEventHandlerInterface()
			throws ApplicationException {
		// Supplies the event handler this activity pairs with for its feedback request.
		return new SubmitLeaveFeedBackEventImpl();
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
