/*
 * Shows one fund's details and its direct-sale and agent-sale lists for the fund code passed in
 * the launching intent's "code" extra. setViewsProperty binds the views, shows progress dialog 0
 * and queues the COMMAND_NEWFUNDDETAIL request. The handler then chains the rest: message 2 keeps
 * the first detail entry and queues COMMAND_NEWFUNDDIRE, message 3 queues COMMAND_NEWFUNDAGENT,
 * and message 4 fills both lists and the text fields and closes the dialog. The three public lists
 * are only read here, so they must be filled before the matching message arrives. Tapping the
 * service text dials its content.
 */
package com.talrilia.fund;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilia.fund.activity.basic.SystemBasicActivity;
import com.talrilia.fund.adapter.DireScalAdapter;
import com.talrilia.fund.adapter.SaleAdapter;
import com.talrilia.fund.com.ApplicationException;
import com.talrilia.fund.com.data.request.NewFundDetailPackage;
import com.talrilia.fund.data.resolver.impl.EntityData;
import com.talrilia.fund.event.impl.basic.NewFundImp;
import com.talrilia.fund.util.Utility;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class NewFundDetailActivity extends SystemBasicActivity implements View.OnClickListener{
    /**
     * The first entry is taken as detailEntry when message 2 arrives.
     */
    public ArrayList<EntityData> detailData=new ArrayList<EntityData>();//数据结构
    public ArrayList<EntityData> direData=new ArrayList<EntityData>();//数据结构
    public ArrayList<EntityData> agentData=new ArrayList<EntityData>();//数据结构
    private EntityData detailEntry;
    private String curentCode;
    private ImageView btnback;
    private SaleAdapter saleAdapter;
	private DireScalAdapter  direAdapter;//适配器
    private LinearLayout  direfund,agentfund;
    private ListView listAgent,listDire;
    private TextView fullname,code,manager,service,unitnetvalue,netvalue,applyfeerate,redeemfeerate,managefeerate,statusValue;
 
	@Override
	public void setViewsProperty() {
		setContentView(R.layout.newfunddetail);
		btnback=(ImageView)findViewById(R.id.btnback);
		btnback.setOnClickListener(this);
		direfund=(LinearLayout)findViewById(R.id.direfund);
		agentfund=(LinearLayout)findViewById(R.id.agentfund);
		
		fullname=(TextView)findViewById(R.id.fullname);
		code=(TextView)findViewById(R.id.code);
		manager=(TextView)findViewById(R.id.manager);
		service=(TextView)findViewById(R.id.service);
		service.setOnClickListener(this);
		unitnetvalue=(TextView)findViewById(R.id.unitnetvalue);
		netvalue=(TextView)findViewById(R.id.netvalue);
		applyfeerate=(TextView)findViewById(R.id.applyfeerate);
		redeemfeerate=(TextView)findViewById(R.id.redeemfeerate);
		managefeerate=(TextView)findViewById(R.id.managefeerate);
		statusValue=(TextView)findViewById(R.id.status_value);
		
		listDire=(ListView)findViewById(R.id.listDire);
		listAgent=(ListView)findViewById(R.id.listAgent);
		// The launching intent must carry extras. Without them getExtras() returns null and this
		// line throws.
		curentCode=this.getIntent().getExtras().getString("code");
		showDialog(0);
		// Despite its name, this queues the COMMAND_NEWFUNDDETAIL request and starts the chain.
		getAgentData();
	}

	public void onResume() {
		super.onResume();
		// Umeng session tracking, paired with the call in onPause.
		MobclickAgent.onResume(this);
		changeNightMode();
	}
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	} 
	private  void getAgentData(){
		NewFundDetailPackage su=new NewFundDetailPackage(R.string.COMMAND_NEWFUNDDETAIL,curentCode);	
		addRequestToRequestCache(su);
	}
	private  void getDirectsaleData() {
		NewFundDetailPackage su=new NewFundDetailPackage(R.string.COMMAND_NEWFUNDDIRE,curentCode);	
		addRequestToRequestCache(su);
	}
	private  void getRequestData() {
		NewFundDetailPackage su=new NewFundDetailPackage(R.string.COMMAND_NEWFUNDAGENT,curentCode);	
		addRequestToRequestCache(su);
	}
	/**
	 * Handler，监听传递值
	 */
	public Handler handler = new Handler() {
		// Created as a field, so it binds to the looper of the thread that builds the activity and
		// runs messages there.
		public void handleMessage(Message msg) 
		{  
			try 
			{
				switch (msg.what)
				{
					case 2:
					{
						// An empty or null detail list leaves detailEntry null, so case 4 skips
						// all the text fields.
						if (detailData != null && !detailData.isEmpty()) {
							detailEntry = detailData.get(0);
						} else {
							detailEntry = null;
						}
						
						getDirectsaleData();
					}
					break;
					case 3:
					{
						getRequestData();
					}
						break;
						
						
					case 4:
					{
						//直销基金
						if (saleAdapter != null) {
							saleAdapter = null;
						}
						// With no direct-sale rows, both the list and its whole section are
						// hidden, not removed, so they keep their layout space.
						if (direData != null && direData.size()> 0) 
						{
							direAdapter = new DireScalAdapter(NewFundDetailActivity.this,direData, listDire,R.id.listDire);//新建适配器	
							listDire.setAdapter(direAdapter);
							Utility.setListViewHeightBasedOnChildren(listDire);
						} else 
						{
							listDire.setVisibility(View.INVISIBLE);
							direfund.setVisibility(View.INVISIBLE);
						}
						
						if (saleAdapter != null) {
							saleAdapter = null;
						}
						
						// With no agent rows, only the agent section is hidden.
						if (agentData != null && agentData.size() > 0) {
							saleAdapter = new SaleAdapter(NewFundDetailActivity.this,agentData, listAgent,R.id.listAgent);//新建适配器							
							listAgent.setAdapter(saleAdapter);
							Utility.setListViewHeightBasedOnChildren(listAgent);
							saleAdapter.notifyDataSetChanged();
						}else {
							agentfund.setVisibility(View.INVISIBLE);
						}
						// The text fields are filled only after both lists, and only if message 2
						// found an entry.
						if(detailEntry != null) {
							fullname.setText(detailEntry.getFullname());
							code.setText(detailEntry.getDetailCode());
							manager.setText(detailEntry.getManager());
							service.setText(detailEntry.getDetailservice());
							unitnetvalue.setText(detailEntry.getUnitnetvalue());
							netvalue.setText(detailEntry.getNetvalue());
							applyfeerate.setText(detailEntry.getApplyfeerate());
							redeemfeerate.setText(detailEntry.getRedeemfeerate());
							managefeerate.setText(detailEntry.getManagefeerate());
							statusValue.setText(detailEntry.getStatusValue());
						}
						// The dialog opened in setViewsProperty is closed only here, at the end of
						// the chain.
						closeDialog(0);
					}
					break;
					default:
						break;
				} 
			}
			catch (Exception e) 
			{							
				e.printStackTrace();
			}  							
			// The base handler is called for every message, including ones the switch ignores.
			super.handleMessage(msg);
		}
	};
	
	/**
	 * 重写父类方法，为ImageButton，TextView，EditText等设置点击事件
	 */
	@Override
	public String SetViewOnClickListener() {

		return null;
	}
	/**
	 * 重写父类方法
	 */
	@Override
	public void clearData() {
	}

	/**
	 * 重写父类方法，加载事件处理类
	 */
	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
        //主事件
        return new NewFundImp();
	}

	/**
	 * 重写父类方法，判断是否需要广播
	 */
	@Override
	public boolean isRegisterReceiver() {
		return true;
	}

	/**
	 * 重写父类方法，判断是否需要绑定服务
	 */
	@Override
	public boolean isNeedBindService() {
		return true;
	}

	/**
	 * 重写父类方法，判断时候是主页面Activity。
	 */
	@Override
	public boolean isMainActivity() {
		return false;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btnback:
			finish();
			break;
		case R.id.service:
			// Only non-empty service text is passed on to be dialed.
			if(service.getText() != null && !service.getText().equals("")){
				callTel(service.getText().toString());
			}
			break;
		}
	}
	
	public void callTel(String tel)
	{
		Utility.dial(NewFundDetailActivity.this,tel);

	}

	/**
	 * 重写父类方法，夜间模式
	 */
	@Override
	public void nightModeScene() {
		// Night mode only darkens the inherited viewmode foreground to VIEWMODEALPHA. dayModeScene
		// sets it back to 0.
		viewmode.getForeground().setAlpha(VIEWMODEALPHA);
	}

	/**
	 * 重写父类方法，白天模式
	 */
	@Override
	public void dayModeScene() {
		viewmode.getForeground().setAlpha(0);
	}

}
