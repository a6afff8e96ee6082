/*
 * Collects a feedback message and an optional email address, then passes both to the event
 * handler's onClickCommit method when the submit button is tapped. setViewsProperty wires the
 * views and the two text watchers, and it stores the device model, IMEI, OS release and the
 * package's version name and code in fields. The content watcher caps the message at 500
 * characters. The email watcher revalidates after every edit and leaves the trimmed address in
 * result, which onClick puts into the parameter map. One Toast, built once, is reused for the
 * empty-message warning.
 */
package com.talrilia.fund;

import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrilia.fund.activity.basic.SystemBasicActivity;
import com.talrilia.fund.com.ApplicationException;
import com.talrilia.fund.event.factory.EventInterfaceFactory;
import com.talrilia.fund.util.Utility;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class ProblemActivity extends SystemBasicActivity implements View.OnClickListener{
	private LinearLayout problempage;
	private ImageView btnback;
	private EditText content;
	private Button commit;
	private TextView notice;
	private Toast toast;
	private TelephonyManager tm;
	private String model;
	private String imei;
	private String release;
	private String softwareVersionName;
	private int softwareVersionCode;
	private EditText emailText;
	private TextView mEmailCheck;//correct error format
	/**
	 * Trimmed email text from the latest checkInputFormat call, stored before validation. It
	 * starts empty, so a submit with no email edits sends an empty string.
	 */
	private String result = "";
	/**
	 * Result of the latest email check, refreshed by emailWatcher after every edit; it starts true
	 * before any edit.
	 */
	public Boolean checkedBoolean =  true;

	@Override
	public void setViewsProperty() {
		setContentView(R.layout.problem);	
		
		// Keeps the soft keyboard hidden when the screen opens, until the user taps a field.
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        
		btnback = (ImageView)findViewById(R.id.btnback);
		btnback.setOnClickListener(this);
		
		emailText = (EditText)findViewById(R.id.emailText);
		mEmailCheck = (TextView)findViewById(R.id.mail_check);
		emailText.addTextChangedListener(emailWatcher);
		
		tm=(TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		
      // If the package lookup throws, the exception is ignored, softwareVersionName stays null and
      // softwareVersionCode stays 0.
      try {
          softwareVersionName = getPackageManager().getPackageInfo("com.talrilia.fund", 0).versionName;
          softwareVersionCode = getPackageManager().getPackageInfo("com.talrilia.fund", 0).versionCode;
      } catch (PackageManager.NameNotFoundException e) {
      }
      model=android.os.Build.MODEL;
      imei=tm.getDeviceId();
      release = android.os.Build.VERSION.RELEASE;
		
		// find the content
		content=(EditText)findViewById(R.id.content);
		content.addTextChangedListener(contentWatcher);
		
		// submit button
		commit=(Button)findViewById(R.id.commit);
		commit.setOnClickListener(this);
		
		// Duration 0 is Toast.LENGTH_SHORT; this single instance is reused by onClick and
		// cancelled in onPause.
		toast=Toast.makeText(this, "请输入反馈内容！", 0);
	}

	@Override
	public String SetViewOnClickListener() {
		return null;
	}
	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return EventInterfaceFactory.getProblemInterface();
	}
	
	@Override
	public boolean isRegisterReceiver() {
		return true;
	}

	@Override
	public boolean isNeedBindService() {
		return true;
	}

	public boolean isMainActivity() {
		return false;
	}
	
	@Override
	public void onResume(){
		super.onResume();
		MobclickAgent.onResume(this);
		changeNightMode();

	}
	@Override
	public void onPause(){
		super.onPause();
		MobclickAgent.onPause(this);
		// Cancels a pending or visible warning so it does not linger after the screen is left.
		if(toast!=null){
			toast.cancel();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnback:
			finish();
			
			break;
		case R.id.commit:
			// Whitespace-only input counts as empty. Cancelling before show restarts the toast
			// instead of queueing a repeat for each tap.
			if("".equals(content.getText().toString().trim())){
				toast.cancel();
				toast.show();
			}else{
				String methodName = "onClickCommit";// find the method of commit

				HashMap<String, Object> param = new HashMap<String, Object>();
				param.put("content", content.getText().toString().trim());
				param.put("email", result);
				// The activity itself is put in the map so the handler can reach back into this
				// screen.
				param.put("activity", this);
				try {
					// Dispatches by the name onClickCommit to the object from
					// getEventHandlerInterface, passing the trimmed content, the email and this
					// activity.
					eventHandlerProxy(v, methodName, param, this
							.getEventHandlerInterface());
				} catch (Exception e) {

				}
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * 视情况实现返回键的功能
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press finishes with a fade. A back event with a nonzero repeat count is
		// caught only when it reports a long press. All other keys go to the superclass.
		if ((keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)) {
			finish();
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			return true;
		}else if((keyCode == KeyEvent.KEYCODE_BACK && event.isLongPress())){
			finish();
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void clearData() {
		
	}
	
	TextWatcher contentWatcher = new TextWatcher() {
		private int selectionStart;
		private int selectionEnd;
		private CharSequence temp;// record the change of input

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			temp = s;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			temp = s;
		}

		@Override
		public void afterTextChanged(Editable s) {
			int number = 500;
			// Example: pasting text that makes 520 characters deletes positions 500 to 520 and
			// puts the cursor at 500. The setText call fires the watcher again, but the length is
			// then 500, so it does not loop.
			if (temp.length() > number) {
				s.delete(number, s.length());
				content.setText(s);
				content.setSelection(number);

			}
		}
	};
	
	TextWatcher emailWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			checkedBoolean = checkInputFormat();
			// Clearing the field hides the format hint, whatever checkInputFormat just did.
			if((s.length() == 0)){
				mEmailCheck.setVisibility(View.GONE);
			}
		}
	};

	/**
	 * Returns true only when Utility.isEmail accepts the trimmed text, and hides the hint in that
	 * case. Empty text shows the hint. Any other text replaces the hint's wording with the
	 * formate_illegal string but leaves its visibility unchanged.
	 */
	protected Boolean checkInputFormat() {
		Boolean check = false;
		result = emailText.getText().toString().trim();
		if (result == null) {
			check = false;
		} else if (Utility.isEmail(result)) {
			mEmailCheck.setVisibility(View.GONE);
			
			check = true;
		} else if (result.length() == 0) {
			mEmailCheck.setVisibility(View.VISIBLE);
			check = false;
		} else {
			mEmailCheck.setText(getResources().getString(R.string.formate_illegal));
			check = false;
		}

		return check;
	}

	@Override
	public void nightModeScene() {
		// Darkens the screen with the viewmode overlay's foreground alpha; dayModeScene sets it
		// back to 0, which is fully transparent.
		viewmode.getForeground().setAlpha(VIEWMODEALPHA);
		
	}

	@Override
	public void dayModeScene() {
		viewmode.getForeground().setAlpha(0);
	}
}
