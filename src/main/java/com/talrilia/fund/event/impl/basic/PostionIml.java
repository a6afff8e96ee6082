/*
 * Routes the result list of each known data request, selected by its request ID resource, into
 * static fields of one of three screen classes, then posts a Message whose what code tells that
 * screen's handler which data arrived. Position requests fill SinglePosionActivity lists and send
 * codes 1 to 6. News and notice requests fill SingleInformationActivity.inforData and rebuild the
 * activity's newsMirror list of news IDs. The detail request places the first entity on
 * NoticeDetailActivity. The paging requests append to inforData, so for a page to be kept, a
 * first-page request must have set inforData earlier.
 */
package com.talrilia.fund.event.impl.basic;

import android.app.Activity;
import android.os.Message;

import com.talrilia.fund.NoticeDetailActivity;
import com.talrilia.fund.R;
import com.talrilia.fund.SingleInformationActivity;
import com.talrilia.fund.SinglePosionActivity;
import com.talrilia.fund.data.resolver.impl.EntityData;

import java.util.ArrayList;

public class PostionIml  {
	private SinglePosionActivity postionAcitvity;
	private SingleInformationActivity inforActivity;
	private NoticeDetailActivity detailActivity;
	/**
	 * Latest page from a paging request; it is replaced by the caller's list reference, not copied
	 * into.
	 */
	private ArrayList<EntityData> listMore;
	private ArrayList<EntityData> listMoreNews;
	/**
	 * A wrong activity type for the request ID throws ClassCastException. Unknown IDs send no
	 * message. The state and isRefresh arguments are not read.
	 */
	public void onDataRefeshHandle(Activity activity, int requestID, int state,
			ArrayList<?> dataList, boolean isRefresh) {
		// One Message per call, sent at most once, because every case ends after a single
		// sendMessage.
		Message m = new Message();
		switch (requestID) {
		case R.string.COMMAND_NEWSZHONGCANGGU:
			postionAcitvity = (SinglePosionActivity) activity;
			// The handler reads this static field when it gets what = 1. The list is shared with
			// the caller, not copied.
			SinglePosionActivity.listdata = (ArrayList<EntityData>) dataList;
			m.what = 1;
			postionAcitvity.handler.sendMessage(m);
			break;
		case R.string.COMMAND_FUNDHANGYE:
			postionAcitvity = (SinglePosionActivity) activity;
			SinglePosionActivity.hangYeData = (ArrayList<EntityData>) dataList;
			m.what = 2;
			postionAcitvity.handler.sendMessage(m);
			break;
		case R.string.COMMAND_BOND:
			postionAcitvity = (SinglePosionActivity) activity;
			SinglePosionActivity.bondData = (ArrayList<EntityData>) dataList;
			m.what = 3;
			postionAcitvity.handler.sendMessage(m);
			break;
		case R.string.COMMAND_ZHONGBOND:
			postionAcitvity = (SinglePosionActivity) activity;
			SinglePosionActivity.zhongBondData = (ArrayList<EntityData>) dataList;
			m.what = 4;
			postionAcitvity.handler.sendMessage(m);
			break;
		
		case R.string.COMMAND_SINGLEINFOR:
			inforActivity = (SingleInformationActivity) activity;
			SingleInformationActivity.inforData = (ArrayList<EntityData>) dataList;
			//判断新闻ID是否存在
			inforActivity.newsMirror=new ArrayList<String>();
			for (EntityData m2 : SingleInformationActivity.inforData) {
				String id_=m2.getInforNewsId();
				inforActivity.newsMirror.add(id_);
			}
			// Size picks the code: 0 gives 6, 1 to 19 gives 7, and 20 or more gives 1. For
			// example, 15 items send 7 and 20 items send 1.
			if (SingleInformationActivity.inforData.size() <= 0) {
				m.what = 6;
			} else if (SingleInformationActivity.inforData.size() > 0 && SingleInformationActivity.inforData.size() < 20) {
				m.what = 7;
			} else {
				m.what = 1;
			}
			inforActivity.handlerInfor.sendMessage(m);
			break;
		case R.string.COMMAND_SINGLENOTICE:
			inforActivity = (SingleInformationActivity) activity;
			SingleInformationActivity.inforData = (ArrayList<EntityData>) dataList;
			inforActivity.newsMirror=new ArrayList<String>();
			for (EntityData m2 : SingleInformationActivity.inforData) {
				String id_=m2.getInforNewsId();
				inforActivity.newsMirror.add(id_);
			}
			// Same size scheme as the news case, except that a list of 20 or more sends 2.
			if (SingleInformationActivity.inforData.size() <= 0) {
				m.what = 6;
			} else if (SingleInformationActivity.inforData.size() > 0 && SingleInformationActivity.inforData.size() < 20) {
				m.what = 7;
			} else {
				m.what = 2;
			}
			inforActivity.handlerInfor.sendMessage(m);
			break;
		case R.string.COMMAND_SINGLENOTICEDETAIL:
			detailActivity = (NoticeDetailActivity) activity;
			// Code 2 is sent only when a first entity exists and has notice content. An empty
			// list, a null entity or null content sends 5.
			if(dataList.size()>0){
				detailActivity.entityData=(EntityData) dataList.get(0);
				if(detailActivity.entityData==null || detailActivity.entityData.getNoticeContent()==null) {
					m.what =5;
				} else {
					m.what = 2;
				}
			}else {
				m.what =5;
			}
			
			detailActivity.mhandler.sendMessage(m);
			break;		
			
		// This 5 goes to SinglePosionActivity.handler, so it is separate from the 5 the
		// information handler receives.
		case R.string.COMMAND_ZCGM:
			postionAcitvity = (SinglePosionActivity) activity;
			SinglePosionActivity.zccgmData = (ArrayList<EntityData>) dataList;
			m.what = 5;
			postionAcitvity.handler.sendMessage(m);
			break;
		
		case R.string.COMMAND_FEBD:
			postionAcitvity = (SinglePosionActivity) activity;
			SinglePosionActivity.febdData = (ArrayList<EntityData>) dataList;
			m.what = 6;
			postionAcitvity.handler.sendMessage(m);
		break;
		
		
		// Paging for notices: an empty page or a page of fewer than 20 items sends 5, and 20 or
		// more sends 3. For example, 12 items give 5.
		case R.string.COMMAND_SINGLENOTICEMORE:
			inforActivity = (SingleInformationActivity) activity;
			if(listMore == null) {
				listMore = new ArrayList<EntityData>();
			}
			if(listMore != null) {
				listMore.clear();
			}
			listMore = (ArrayList<EntityData>) dataList;
			
			if(listMore.size() < 20 && listMore.size() > 0) {
				m.what = 5;
			} else if(listMore.size() <= 0){
				m.what = 5;
			} else {
				m.what = 3;
			}
			// Appending needs inforData from an earlier first-page request. When inforData is
			// null, only an empty list is created.
			if(SingleInformationActivity.inforData == null) {
				SingleInformationActivity.inforData = new ArrayList<EntityData>();
			} else {
				SingleInformationActivity.inforData.addAll(listMore);
			}
			if(inforActivity.newsMirror == null) {
				inforActivity.newsMirror = new ArrayList<String>();
			} else {
				inforActivity.newsMirror.clear();
			}
			//判断id号是否存在
			inforActivity.newsMirror=new ArrayList<String>();
			for (EntityData m2 : SingleInformationActivity.inforData) {
				String id_=m2.getInforNewsId();
				inforActivity.newsMirror.add(id_);
			}
			
			inforActivity.handlerInfor.sendMessage(m);
			break;
			
		// Paging for news uses the same size codes and append rule as the notice paging case
		// above.
		case R.string.COMMAND_SINGLEINFORMORE:
			inforActivity = (SingleInformationActivity) activity;
			//newsMirror
			if(inforActivity.newsMirror == null) {
				inforActivity.newsMirror = new ArrayList<String>();
			} else {
				inforActivity.newsMirror.clear();
			}
			
			if(listMore == null) {
				listMore = new ArrayList<EntityData>();
			}
			if(listMore != null) {
				listMore.clear();
			}
			listMore = (ArrayList<EntityData>) dataList;
			
			if(listMore.size() < 20 && listMore.size() > 0) {
				m.what = 5;
			} else if(listMore.size() <= 0){
				m.what = 5;
			} else {
				m.what = 3;
			}
			if(SingleInformationActivity.inforData == null) {
				SingleInformationActivity.inforData = new ArrayList<EntityData>();
			} else {
				SingleInformationActivity.inforData.addAll(listMore);
			}
			//判断id号是否存在
			inforActivity.newsMirror=new ArrayList<String>();
			// IDs are taken from the merged list so that newsMirror matches inforData after the
			// append.
			for (EntityData m2 : SingleInformationActivity.inforData) {
				String id_=m2.getInforNewsId();
				inforActivity.newsMirror.add(id_);
			}
			inforActivity.handlerInfor.sendMessage(m);
			break;
			
		default:
			break;
		}
	}
}
