/*
 * Lets the user reorder a list of LatestNavgData entries by drag and drop, then writes the new
 * order back to shared state. setViewsProperty copies Utility.latestNavgVector into listdata and
 * binds a CustomAdapter with a drop listener. Each drop moves the item in both the adapter and
 * listdata. The back button, the back key and onDestroy each copy listdata back into
 * Utility.latestNavgVector and call Utility.saveLatestNetNavg. onResume posts message 1, which
 * rebuilds the adapter over the same listdata.
 */
package com.talrilia.fund;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.talrilia.fund.activity.basic.SystemBasicActivity;
import com.talrilia.fund.adapter.CustomAdapter;
import com.talrilia.fund.com.ApplicationException;
import com.talrilia.fund.data.entity.LatestNavgData;
import com.talrilia.fund.util.Utility;
import com.talrilia.ui.component.EditStockListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class CustomValueActivity extends SystemBasicActivity implements View.OnClickListener{
	public CustomAdapter customAdapter;
	EditStockListView listView;
	private ImageView btnback;
	/**
	 * Working copy of the shared vector. The shared vector is replaced from it only on leaving,
	 * and only when it is non-empty.
	 */
	private ArrayList<LatestNavgData> listdata=new ArrayList<LatestNavgData>();
	private Activity myActivity;
	/**
	 * Message 1 creates a new adapter over listdata and re-attaches the drop listener. Any other
	 * what value goes only to super.handleMessage.
	 */
	Handler listHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch((msg.what)){
			/*初始化fundlist*/
				case 1:{
					customAdapter=new CustomAdapter(CustomValueActivity.this, listdata, listView);
						listView.setAdapter(customAdapter);
						listView.setDropListener(onDrop);
						customAdapter.notifyDataSetInvalidated();
					break;}
				}
			super.handleMessage(msg);
			}
	};
	@Override
	public void setViewsProperty() {
		setContentView(R.layout.customvalue);
		// Kept as the context for the analytics event sent from the drop listener.
		myActivity=this;
		listView=(EditStockListView)findViewById(R.id.listcustomvalue);
		btnback=(ImageView)findViewById(R.id.btnback);
		btnback.setOnClickListener(this);
		// The elements are copied into a separate list, so drags change only listdata until the
		// screen writes it back.
		listdata.addAll(Utility.latestNavgVector);
		customAdapter=new CustomAdapter(this, listdata, listView);
		listView.setAdapter(customAdapter);
		// The adapter's items are the same listdata instance, so the adapter and this activity see
		// every reorder.
		customAdapter.setitems(listdata);
		listView.setDropListener(onDrop);
		
	}
	@Override
	public String SetViewOnClickListener() {
		return null;
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		changeNightMode();
		// A rebuild is posted only when listdata has entries. An empty list keeps the adapter set
		// up in setViewsProperty.
		getlistdata();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		 MobclickAgent.onPause(this);
	}
	
	private void getlistdata(){
		if(listdata!=null&&listdata.size()>0){
			Message msg= new Message();
			msg.what=1;
			listHandler.sendMessage(msg);
		}
	}
	
	@Override
    protected void onDestroy() {
            super.onDestroy();
            // An empty list is not written back, so the shared vector keeps its old contents, but
            // saveLatestNetNavg still runs.
            if (listdata != null && listdata.size() > 0) {
                    Utility.latestNavgVector.clear();
                    Utility.latestNavgVector.addAll(listdata);
            }
            Utility.saveLatestNetNavg(CustomValueActivity.this);
            finish();
    }
	
	
	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return null;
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

	private EditStockListView.DropListener onDrop = new EditStockListView.DropListener() {
		@Override
		public void drop(int from, int to) {
			// Drops onto the same row and negative positions are ignored. Example: dragging row 3
			// to row 0 calls changePosition(3, 0) and changedataSoure(3, 0, listdata), then
			// refreshes the list.
			if (from != to && from >= 0 && to >= 0) {
				MobclickAgent.onEvent(myActivity, getString(R.string.onclick_MoreSelf_move));
				customAdapter.changePosition(from, to);
				customAdapter.changedataSoure(from, to,listdata);
				customAdapter.notifyDataSetChanged();
			}
		}
	};
	@Override
	public void clearData() {
	}

	@Override
	public void nightModeScene() {
		viewmode.getForeground().setAlpha(VIEWMODEALPHA);	//设置遮罩层透明度  
	}
	@Override
	public void dayModeScene() {
		viewmode.getForeground().setAlpha(0);
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btnback:{
			// This is the same write-back and save as in onDestroy and onKeyDown; the three copies
			// must stay in step.
			if (listdata != null && listdata.size() > 0) {
                Utility.latestNavgVector.clear();
                Utility.latestNavgVector.addAll(listdata);
         }
		 Utility.saveLatestNetNavg(CustomValueActivity.this);
		finish();
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		}	
		break;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Checking getRepeatCount() == 0 ignores auto-repeat while the key is held, so the save
		// and finish run once per press.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			try{
				 if (listdata != null && listdata.size() > 0) {
					       Utility.latestNavgVector.clear();
					       Utility.latestNavgVector.addAll(listdata);
					 }
			        Utility.saveLatestNetNavg(CustomValueActivity.this);
			finish();
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			}catch(Exception e){
				e.printStackTrace();
			}

			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
