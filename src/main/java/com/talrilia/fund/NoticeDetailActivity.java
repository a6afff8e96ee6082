/*
 * Shows one notice chosen from a list of ids passed in the launching intent, and lets the user
 * step to the neighbouring notices with the up/down buttons or a horizontal fling. Each step
 * resets the paging fields and queues a detail request through the base class's request cache. The
 * handler mhandler then draws whatever entityData holds: title, time and text, with "more" pages
 * appended to the text. It also shows or hides the "more" footer by the total page count and pops
 * an "n/total" position toast. The click handlers, the fling listener and the handler all share
 * pos, page, pageNumber, isMore, isFirstAccess and contentDetail, so each navigation path sets
 * these before it sends its message.
 */
package com.talrilia.fund;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ContextMenu;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.talrilia.fund.activity.basic.SharedPreferencesManager;
import com.talrilia.fund.activity.basic.SystemBasicActivity;
import com.talrilia.fund.com.ApplicationException;
import com.talrilia.fund.com.CommonUtils;
import com.talrilia.fund.com.data.request.NewsDetalPackage;
import com.talrilia.fund.com.data.request.NoticDetalPackage;
import com.talrilia.fund.data.resolver.impl.EntityData;
import com.talrilia.fund.event.impl.basic.PostionIml;
import com.talrilia.fund.util.LogUtils;
import com.talrilia.fund.util.ToastBasic;
import com.talrilia.fund.util.Utility;
import com.talrilia.fund.weixin.WeiXinUtils;
import com.talrilia.ui.component.ZoomTextView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class NoticeDetailActivity extends SystemBasicActivity implements  View.OnClickListener, View.OnTouchListener
{
    /**
     * True right after a switch of notice; the next message the handler sees clears it instead of
     * playing the slide-in animation.
     */
    private boolean isFirstAccess = true;
	/**
	 * Direction of the last switch: true after "next", which makes the handler play rightIn, and
	 * false after "previous", which makes it play leftIn.
	 */
	private boolean isLeftScroll = true;
    private ImageButton btnback;
    /**
     * Ids of all notices the user can step through, taken from the "list" extra; pos indexes into
     * it.
     */
    public ArrayList<String> listdata = new ArrayList<String>();
    public EntityData entityData = new EntityData();
    /**
     * One-based position shown in the toast as currentPage/totalPage, e.g. pos 2 in a list of 10
     * gives "3/10".
     */
    private int currentPage = 0;
    private int totalPage = 0;
    /**
     * Set only around the "more" request so that it does not open the loading dialog.
     */
    private boolean isPullRefresh = false;
    /**
     * Detail page number sent with every request; reset to 1 when switching notice and raised by
     * one per "more" click.
     */
    private int page = 1;
    private ImageView divider;
    private ImageView divider1;
    private TextView newstitle;
    private TextView newstime;
    private TextView newsmedia;
    private TextView newstext;
    private ImageButton share;
    /**
     * Text accumulated across "more" pages of the current notice; emptied on every switch.
     */
    public  String contentDetail = "";
    /**
     * Total number of detail pages as last parsed from entityData; it stays 0 until a value
     * arrives, and 0 keeps the footer hidden.
     */
    private int totalDetailPage = 0;
    /**
     * How many detail pages are shown so far; compared with totalDetailPage to decide whether the
     * "more" footer stays visible.
     */
    private int pageNumber = 1;
    private LinearLayout moreLinear;
    private static Button btnMore;
    /**
     * When true, the handler appends the reply to contentDetail and skips both the slide animation
     * and the position toast.
     */
    private boolean isMore = false;
    private ProgressBar progressMore;
    private RelativeLayout layoutFoot; 
    private ImageButton btnup;
    private ImageButton btndown;
    private String news_id;
    private String currentnews_pid;
    private NewsDetalPackage newsDetailPackage;
 private  ScrollView newsview; 
    private RelativeLayout scrollRLayout;
    private LinearLayout timelayout;
	private RelativeLayout newsdetaill;
	private RelativeLayout newsdetaillayout;
	  private View listFoot;
	  private Toast toast;
	  private View toastRoot; 
    /**
     * "More" click: shows the spinner, queues the next detail page without the dialog, then posts
     * a scroll towards the bottom of the content.
     */
    private View.OnClickListener showMoreData = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            showProgressMore();
            isPullRefresh = true;
            page++;
            isMore = true;
            pageNumber++;
            getNoticDetailMore(news_id);
            // The request has already been queued by the time this runs, so only that one call
            // skips the dialog.
            isPullRefresh = false;
            // Posted to the UI queue rather than run here, so that it scrolls using the layout
            // height measured when the queue reaches it.
            mhandler.post(scrollViewRunableTwo);
        }
    };
 /**
  * Index of the current notice in listdata; starts from the "pos" extra and is changed only by
  * showPreNews and showNextNews.
  */
 private int pos;
    @Override
    public void setViewsProperty()
    {
        setContentView(R.layout.noticedetail);
       scrollRLayout=(RelativeLayout)findViewById(R.id.scrollRLayout);
        btnback = (ImageButton) findViewById(R.id.btnback);
        btnback.setOnClickListener(this);
        btnup=(ImageButton)findViewById(R.id.btnup);
        btnup.setOnClickListener(this);
        btndown=(ImageButton)findViewById(R.id.btndown);
        btndown.setOnClickListener(this);
        share = (ImageButton) findViewById(R.id.share);
        share.setOnClickListener(this);
        // Lets share.showContextMenu() open the menu that onCreateContextMenu builds for this
        // view.
        registerForContextMenu(share);
     newsdetaillayout=(RelativeLayout)findViewById(R.id.newsdetaillayout);
     newsdetaill=(RelativeLayout)findViewById(R.id.scrollRLayout);
        divider = (ImageView) findViewById(R.id.divider);
        divider1= (ImageView) findViewById(R.id.divider1);
        timelayout=(LinearLayout)findViewById(R.id.timelayout);
        newsview=(ScrollView)findViewById(R.id.newsview);
        newstitle = (TextView) findViewById(R.id.newstitle);
        newstime = (TextView) findViewById(R.id.newstime);
        newsmedia = (TextView) findViewById(R.id.newsmedia);
        newstext = (TextView) findViewById(R.id.newstext);
        newstext.setTextSize(Utility.fontSize);
        ToastBasic.initToast(this);
        moreLinear = (LinearLayout) findViewById(R.id.moreLinear);
        // Fed every touch from dispatchTouchEvent, so flings anywhere on the screen can switch
        // notice.
        mGestureDetector = new GestureDetector(getApplicationContext(), new GestureScrollListener());
        leftOut = AnimationUtils.loadAnimation(this, R.anim.push_left_out);
        leftIn = AnimationUtils.loadAnimation(this, R.anim.push_left_in);
        rightIn = AnimationUtils.loadAnimation(this, R.anim.push_right_in);
        rightOut = AnimationUtils.loadAnimation(this, R.anim.push_right_out);
        // Fill-after keeps each slide animation's final frame applied once it ends, instead of
        // snapping back.
        leftOut.setFillAfter(true);
        leftIn.setFillAfter(true);
        rightIn.setFillAfter(true);
        rightOut.setFillAfter(true);
        mContainer = (RelativeLayout) findViewById(R.id.view_container);
        mContainer.setOnTouchListener(this);
        toast = new Toast(this);
 	   LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
       toastRoot = (inflater).inflate(R.layout.my_toast, null);        	
        // The intent must carry extras: "id", plus "pos" and "list", which are only read when "id"
        // is present.
        Bundle bundle = this.getIntent().getExtras();
        news_id = bundle.getString("id");
        pos=bundle.getInt("pos");
        // Without an id nothing is loaded and the footer is never set up.
        if (news_id != null)
        {
            listdata =(ArrayList) bundle.getSerializable("list");
            // pos is zero-based, while the counter in the toast is one-based.
            currentPage = pos + 1;
            totalPage = listdata.size();
            // Dims the arrow at either end of the list, e.g. pos 0 dims "up"; with a one-item list
            // only the first branch runs.
            if(pos==0){
            	btnup.setBackgroundResource(R.drawable.upn);
            }else if(pos==listdata.size()-1){
            	btndown.setBackgroundResource(R.drawable.downn);
            }
            page=1;
            doAdaptiveTitle();
            // The footer views must be assigned before the first reply reaches the handler, which
            // calls hideProgressMore on them.
            initRefreshPage();
            getNewsDetail(news_id);
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        MobclickAgent.onResume(this);
        changeNightMode();
    }

    // 添加完后“更多”
    private void initRefreshPage()
    {
        layoutFoot = (RelativeLayout) findViewById(R.id.layoutListFoot);
        progressMore = (ProgressBar) findViewById(R.id.progressMore);
        progressMore.setVisibility(View.GONE);
        btnMore = (Button) findViewById(R.id.btnMore);
        btnMore.setText(getString(R.string.btn_more));
        btnMore.setOnClickListener(showMoreData);
        layoutFoot.setOnClickListener(showMoreData);
        doAdaptiveFooter();
    }

    /**
     * Sizes the footer in pixels by screen width: width up to 320 gives a 33 px row with a 20×20
     * spinner, 720 and wider gives 103 px with a 50×50 spinner 28 px from the top, anything
     * between gives 76 px.
     */
    private void doAdaptiveFooter()
    {
        if (Utility.screenWidth <= 320)
        {
            LinearLayout.LayoutParams layoutParam = (LinearLayout.LayoutParams) layoutFoot.getLayoutParams();
            layoutParam.height = 33;
            layoutFoot.setLayoutParams(layoutParam);

            RelativeLayout.LayoutParams progressParam = (RelativeLayout.LayoutParams) progressMore.getLayoutParams();
            progressParam.height = 20;
            progressParam.width = 20;
            progressParam.setMargins(0, 0, 0, 0);
            progressMore.setLayoutParams(progressParam);

            RelativeLayout.LayoutParams moreParam = (RelativeLayout.LayoutParams) btnMore.getLayoutParams();
            moreParam.setMargins(0, 0, 0, 0);
            btnMore.setLayoutParams(moreParam);
            btnMore.setTextSize(18);
        }
        else if (Utility.screenWidth >= 720)
        {
            LinearLayout.LayoutParams layoutParam = (LinearLayout.LayoutParams) layoutFoot.getLayoutParams();
            layoutParam.height = 103;
            layoutFoot.setLayoutParams(layoutParam);
            btnMore.setTextSize(18);
            RelativeLayout.LayoutParams progressParam = (RelativeLayout.LayoutParams) progressMore.getLayoutParams();
            progressParam.height = 50;
            progressParam.width = 50;
            progressParam.setMargins(0, 28, 0, 0);
            progressMore.setLayoutParams(progressParam);
        }
        else
        {
            LinearLayout.LayoutParams layoutParam = (LinearLayout.LayoutParams) layoutFoot.getLayoutParams();
            layoutParam.height = 76;
            layoutFoot.setLayoutParams(layoutParam);
        }
    }

    private void showProgressMore()
    {
        btnMore.setText("正在获取数据..");
        progressMore.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

    /**
     * Maps the current text size to the index stored on exit: 16→0, 24→2, 28→3, and any other size
     * (for example 20) →1.
     */
    private int getFontPoi()
    {
        switch (Utility.fontSize)
        {
        case 24:
            return 2;
        case 28:
            return 3;
        case 16:
            return 0;
        }
        return 1;
    }

    /**
     * Widths between 321 and 719 keep the text sizes from the layout file.
     */
    private void doAdaptiveTitle()
    {
        if (Utility.screenWidth <= 320)
        {
            newstitle.setTextSize(20);
            newstime.setTextSize(15);
            newsmedia.setTextSize(15);
        }
        else if (Utility.screenWidth >= 720)
        {
        	newstitle.setTextSize(18);
            newstime.setTextSize(13);
            newsmedia.setTextSize(13);
        }
    }

    /**
     * 获得新闻详细数据
     * 
     * @param newsId
     */
    private void getNewsDetail(String newsId)
    {
        // Dialog 0 is the loading dialog; the handler closes it with closeDialog(0) on messages 2
        // and 5.
        if (!isPullRefresh)
        {
            this.showDialog(0);
        }
        news_id = newsId;
        // Only the first page of a notice records its id here; getNoticDetailMore does not.
        SharedPreferencesManager.writeSharedPreferences3(NoticeDetailActivity.this, news_id);
        NoticDetalPackage noticDetailPackage = new NoticDetalPackage(R.string.COMMAND_SINGLENOTICEDETAIL, newsId,page);
        addRequestToRequestCache(noticDetailPackage);
    }

    // 得到更多
    private void getNoticDetailMore(String newsId)
    {
        if (!isPullRefresh)
        {
            this.showDialog(0);
        }
        news_id = newsId;
        NoticDetalPackage noticDetailPackage = new NoticDetalPackage(R.string.COMMAND_SINGLENOTICEDETAIL, newsId, page);
        addRequestToRequestCache(noticDetailPackage);
    }

    public String SetViewOnClickListener()
    {
        return null;
    }

    public Object setEventHandlerInterface() throws ApplicationException
    {
        return new PostionIml();
    }

    public boolean isRegisterReceiver()
    {
        return true;
    }

    public boolean isNeedBindService()
    {
        return true;
    }

    public boolean isMainActivity()
    {
        return false;
    }

    private void hideProgressMore()
    {
        btnMore.setText("查看更多");
        progressMore.setVisibility(View.GONE);
    }

    private void showfootMore()
    {
        btnMore.setText("查看更多");
        btnMore.setVisibility(View.VISIBLE);
        progressMore.setVisibility(View.GONE);
    }

    /**
     * Dispatches by view id; the up/down cases share the same paths as a fling.
     */
    public void onClick(View v)
    {
        switch (v.getId())
        {
        case R.id.btnback:
        	// The font index is saved before finish() so the chosen size survives the next launch.
        	Utility.storeFontSize(this, getFontPoi());
        	
            finish();       
            break;
        case R.id.share:
            showContextMenu(v.getId());
            break;
        case R.id.btnup:
            showPreNews(v);
            break;
        case R.id.btndown:
        	 showNextNews(v);
        	 break;
        }
    }

    /**
     * Back is consumed here: the font is stored and the activity closes with a fade, the same as
     * the back button in onClick; every other key goes to the base class.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
    	boolean result = false;
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            //返回前把字体保存下
        	Utility.storeFontSize(this, getFontPoi());
            this.finish();
            this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            result = true;
        }
        else
        {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    public void showContextMenu(int viewid)
    {
        // With no network the menu is not opened at all, so no share option can be picked offline.
        if (!Utility.CheckNetwork(this))
        {
            ToastBasic.showToast(R.string.no_active_network);
            return;
        }
        if (R.id.share == viewid)
        {
            this.share.showContextMenu();
        }
    }

    @Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
    {
        super.onCreateContextMenu(menu, v, menuInfo);
        // The menu is built only for the share button; item ids 1–3 are the ones matched in
        // onContextItemSelected.
        if (v == findViewById(R.id.share))
        {
            menu.setHeaderTitle("分享");
            menu.add(0, 1, 0, "分享到微博或社区");
            menu.add(0, 2, 0, "分享到微信好友");
            menu.add(0, 3, 0, "分享到微信朋友圈");
        }
    }

    @Override
	public boolean onContextItemSelected(MenuItem item)
    {
        // Item 1 opens the Weibo share screen; 2 and 3 send to WeiXin with flag 0 and 1. Always
        // reports the item as handled.
        switch (item.getItemId())
        {
        case 1:
            moveToWeiboShare();
            break;
        case 2:
            moveToWeiXinShare(0);
            break;
        case 3:
            moveToWeiXinShare(1);
            break;
        }
        return true;
    }

    public void moveToWeiXinShare(int isFirends)
    {
        // entityData is only nulled by clear() in onDestroy, so this branch cannot be reached
        // while the screen is shown.
        if (entityData == null){
            ToastBasic.showToast(R.string.no_data_for_share);
        }else if (WeiXinUtils.api.getWXAppSupportAPI() < WeiXinUtils.TIMELINE_SUPPORTED_VERSION){
			Toast.makeText(this, "微信版本低于4.2,不支持分享到朋友圈", Toast.LENGTH_LONG).show();
        }else{
		    // Passes title, content, detail url and id from entityData, with null in the fourth
		    // argument, and the friend/timeline flag last.
		    WeiXinUtils.sendToWeiXin(this,
		    						 entityData.getNewsDetailTitle(),
		    						 entityData.getNewsDetailContent(),
		    						 null,
		    						 entityData.getNewsDetailUrl(),
		    						 entityData.getNewsId(),
		    						 isFirends);
        }
        

    }

    /**
     * Hands title, a share url built from the id and detail url, and the content to
     * WeiboShareActivity as bundle extras.
     */
    public void moveToWeiboShare()
    {
        Intent intent = new Intent();
        intent.setClass(this, WeiboShareActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("title", entityData.getNewsDetailTitle());
        String content = entityData.getNewsDetailContent();
        bundle.putString("url", WeiboShareActivity.getShareUrl(entityData.getNewsId(), entityData.getNewsDetailUrl()));
        // A null or empty content is sent as an empty string so the extra is always present.
        if (CommonUtils.isNull(content))
        {
            content = "";
        }
        bundle.putString("content", content);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    public void refreshUI()
    {
        showDialog(0);
    }

 

    /**
     * 为实现左右甩动，重写此方法，截获触摸屏消息
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        // When onFling consumes the event, the children never see it, so a horizontal fling does
        // not also scroll or press buttons.
        if (mGestureDetector.onTouchEvent(ev))
        {
            return true;
        }
        else
        {
            return super.dispatchTouchEvent(ev);
        }
    }

    private GestureDetector mGestureDetector;
    private RelativeLayout mContainer;
    private Animation leftIn;
    private Animation leftOut;
    private Animation rightIn;
    private Animation rightOut;

    /**
     * Turns horizontal flings into notice switches; vertical flings are left to the ScrollView.
     */
    private class GestureScrollListener extends GestureDetector.SimpleOnGestureListener
    {
    	@Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, final float velocityX, final float velocityY)
        {
            // Ties count as vertical, e.g. vx = vy = 3000 is left to the scroll view.
            if (Math.abs(velocityY) >= Math.abs(velocityX))
            {
            	LogUtils.e("onFling", "上下滑");
                return false;
            }
            else
            {
                // 速度的阀值大于2000，认为是有效滑动
                if (velocityX > 2000)
                {
                	LogUtils.e("onFling","右");
                	showPreNews(btnup);
                }
                else if (velocityX <= -2000)
                {
                	 LogUtils.e("onFling","左");
                	 showNextNews(btndown);
                }
                // A mostly horizontal fling below the threshold, e.g. vx = 1500, vy = 200,
                // switches nothing but is still consumed.
                return true;
            }
        }
    }
    
    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
    	float count = event.getSize();
    	 float offsetX = ((int)count>>12)*getResources().getDisplayMetrics().widthPixels/Float.parseFloat("4095");
    	 float offsetY = ((int)count&0x00000fff)*getResources().getDisplayMetrics().heightPixels/Float.parseFloat("4095");
    	
        // Touches on the container are handed to its own onTouchEvent.
        return mContainer.onTouchEvent(event);
    }

    /**
     * Steps to the previous notice: updates the arrows, resets paging and the text, requests the
     * new id, redraws at once and scrolls to the top; at pos 0 it only shows a toast.
     */
    private void showPreNews(View view)
    {
        if (listdata != null && listdata.size() > 0)
        {
            if (pos > 0)
            {
            	pos--;
                if (pos == 0)
                {
                	 btnup.setBackgroundResource(R.drawable.upn);
                }
                
                else
				{
					// Away from the ends both arrows are reset, using the upn/downn set when
					// DAYNIGHT_MODE is -1 (the same as nightModeScene) and up/down otherwise.
					if (Utility.DAYNIGHT_MODE == -1){
						btndown.setBackgroundResource(R.drawable.downn);
                        btnup.setBackgroundResource(R.drawable.upn);
					}else{
						btndown.setBackgroundResource(R.drawable.down);
                        btnup.setBackgroundResource(R.drawable.up);
					}
				}
                    
                isMore = false;
                // Makes the handler use leftIn, and arms isFirstAccess so that the immediate
                // message below clears it without animating.
                this.isLeftScroll = false;
                this.isFirstAccess=true;
                // Keeps the counter from going below zero, e.g. 4 becomes 3 when pos goes from 3
                // to 2.
                if (currentPage > 0)
                    currentPage = currentPage - 1;
               // Hides any position toast still shown for the notice being left.
               if(toast!=null){
            	   toast.cancel();
               }

                // The order matters: paging must be back at page 1 before getNewsDetail reads
                // page.
                page = 1;
                contentDetail = "";
                pageNumber = 1;
                moreLinear.setVisibility(View.GONE);
                getNewsDetail(listdata.get(pos));
                // Message 2 makes the handler redraw from the current entityData right away, close
                // the dialog just opened by getNewsDetail and show the new position toast.
                Message message = new Message();
                message.what = 2;
                mhandler.sendMessage(message);
                mhandler.post(scrollViewRunable);
            }
            else
            {
                ToastBasic.showToast("这已经是第一条数据了");
            }
            
        } 
    }
    /**
     * Mirror of showPreNews towards the end of the list; it sets isLeftScroll true so the handler
     * plays rightIn, and caps the counter at totalPage.
     */
    private void showNextNews(View view){
        if (listdata != null && listdata.size() > 0)
        {
            if (pos < listdata.size()-1)
            {
            	pos++;
                if (pos == listdata.size()-1)
                {
                	 btndown.setBackgroundResource(R.drawable.downn);
                }
                else
                {
                	if (Utility.DAYNIGHT_MODE == -1){
						btndown.setBackgroundResource(R.drawable.downn);
                        btnup.setBackgroundResource(R.drawable.upn);
					}else{
						btndown.setBackgroundResource(R.drawable.down);
                        btnup.setBackgroundResource(R.drawable.up);
					}
                }
                isMore = false;
                this.isLeftScroll = true;
                this.isFirstAccess=true;
                if (currentPage < totalPage)
                    currentPage = currentPage + 1;
                if(toast!=null){
             	   toast.cancel();
                }
                contentDetail = "";
                page = 1;
                pageNumber = 1;
                moreLinear.setVisibility(View.GONE);
                getNewsDetail(listdata.get(pos));
                Message message = new Message();
                message.what = 2;
                mhandler.sendMessage(message);
                mhandler.post(scrollViewRunable);
            }
            else
            {
                ToastBasic.showToast("这已经是最后一条数据了");
            }
            
        } 
    }

    /** 滚动回顶部 **/
    Runnable scrollViewRunable = new Runnable()
    {
        @Override
        public void run()
        {
            // Scrolls to (10, 10), which brings the top of the content back into view after a
            // switch.
            newsview.scrollTo(10, 10);
        }
    };

    /** 加载更多后滚动到内容底部 **/
    Runnable scrollViewRunableTwo = new Runnable()
    {
        @Override
        public void run()
        {
            // Measured height of the content layout; before the first measure it is 0 and no
            // scroll happens.
            int off = scrollRLayout.getMeasuredHeight();
            if (off > 0)
                newsview.scrollTo(10, off);
        }
    };

    /**
     * Draws replies on the UI thread: case 2 fills the page from entityData and case 5 ends
     * loading and drops the footer. Errors inside the switch are printed and the rest of that
     * message is skipped.
     */
    public Handler mhandler = new Handler()
    {
        public void handleMessage(Message msg)
        {
         
           
            // The slide plays for any message handled while isMore is false, provided the switch's
            // first message has already cleared isFirstAccess.
            if (!isMore)
            {	
                if (!isFirstAccess)
                {
					if (isLeftScroll)
					{	
						rightIn.setDuration(300);
						mContainer.startAnimation(rightIn);
					}
					else
					{
						leftIn.setDuration(300);
						mContainer.startAnimation(leftIn);
					}
                }
                else
                {
                	
                    isFirstAccess = false;
                }
            }
            try
            {
                switch (msg.what)
                {
                case 2:
                    closeDialog(0);
                    if (entityData != null)
                    {
                        moreLinear.setTag(false);
                        hideProgressMore();
                        // A non-numeric total throws here, and the catch below then skips the rest
                        // of the drawing for this message.
                        if (entityData.getNoticeTotolPage() != null)
                        {
                            totalDetailPage = Integer.parseInt(entityData.getNoticeTotolPage());
                        }
                        // With a total of "3", the footer shows at pageNumber 1 and 2 and hides
                        // once two "more" clicks reach 3.
                        if (pageNumber >= totalDetailPage)
                        {
                            moreLinear.setVisibility(View.GONE);
                        }
                        else
                        {
                            moreLinear.setVisibility(View.VISIBLE);
                        }
                        newsview.setVisibility(View.VISIBLE);
                        newstitle.setText(entityData.getNoticeTile());
                        newstime.setText(entityData.getNoticeTime());
                     
                        // On "more" the new page is appended to the accumulated text; after a
                        // switch (isMore false) it starts fresh from this page, although the
                        // redraw sent before the reply has put the old page into contentDetail.
                        if(isMore&&contentDetail!=null&&(!contentDetail.equals(""))&&!contentDetail.equals("null")){
                        	
                         contentDetail= contentDetail.trim() + entityData.getNoticeContent() +"\n";
                        }else{
                        
                        	contentDetail= entityData.getNoticeContent() +"\n";	
                        }
                        // Drops the first four characters whenever the text contains "null", e.g.
                        // "null正文\n" becomes "正文\n".
                        if(contentDetail.contains("null")){
                        	contentDetail=contentDetail.substring(4);
                        }
                       
                        newstext.setText(contentDetail.trim());
                        ZoomTextView currentTextView = new ZoomTextView(NoticeDetailActivity.this, newstext, 0);
                        newstext.invalidate();
                        if (!isMore)
                        {
                            // The position toast is skipped for "more" pages, so it appears once
                            // per notice switch.
                            popSelfToastView(NoticeDetailActivity.this, currentPage + "/" + totalPage, 0);
                        }
                        
                    }
                    break;
                case 5:
                    // Closes the dialog and spinner, removes the footer, and tags moreLinear true,
                    // the opposite of case 2.
                    closeDialog(0);
                    hideProgressMore();
                    moreLinear.setVisibility(View.GONE);
                    moreLinear.setTag(true);
                    break;
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            // Runs even after a caught error, so the base handler always sees the message.
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Leaves the flag armed for any message that is handled after the screen is gone.
        isFirstAccess = true;
        clear();
    }

    /**
     * Empties the id list and drops entityData; afterwards the WeiXin share takes its no-data
     * branch and the handler skips drawing case 2.
     */
    private void clear()
    {
        try
        {
            if (listdata != null && listdata.size() > 0)
                listdata.clear();
            if (entityData != null)
                entityData = null;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void clearData()
    {

    }
    /**
     * Reuses the single Toast and inflated layout made in setViewsProperty, showing the text at
     * the bottom 10 px up; the context and time arguments are not read.
     */
    public void popSelfToastView(Context context,String showText,int showTime){
	  toast.setView(toastRoot); 
	  TextView tv = (TextView)toastRoot.findViewById(R.id.toast_view);
	  tv.setText(showText);
	  toast.setGravity(Gravity.BOTTOM, 0, 10);
	  toast.show();
  }

	@Override
	public void nightModeScene() {
		// Night palette: dark grey 0xff1f1f1f behind every panel and text view, light grey title
		// and body, darker grey time and source, with the base class's top bar faded to alpha 130
		// of 255.
		topbar.getBackground().setAlpha(130);
		newsdetaillayout.setBackgroundColor(0xff1f1f1f);
		newsdetaill.setBackgroundColor(0xff1f1f1f);
		btnup.setBackgroundResource(R.drawable.upn);
		btndown.setBackgroundResource(R.drawable.downn);
		share.setBackgroundResource(R.drawable.share_yj);
		divider.setBackgroundResource(R.drawable.yj_newsdetaildivider);
		divider1.setBackgroundResource(R.drawable.yj_newsdetaildivider);
		timelayout.setBackgroundColor(0xff1f1f1f);
		mContainer.setBackgroundColor(0xff1f1f1f);
		newsview.setBackgroundColor(0xff1f1f1f);
        newstitle.setBackgroundColor(0xff1f1f1f);
        newstime.setBackgroundColor(0xff1f1f1f);
        newsmedia.setBackgroundColor(0xff1f1f1f);
        newstext.setBackgroundColor(0xff1f1f1f);
        newstitle.setTextColor(0xffadadad);
        newstime.setTextColor(0xff606060);
        newsmedia.setTextColor(0xff606060);
        newstext.setTextColor(0xffadadad);
		
	}

	@Override
	public void dayModeScene() {
		   // Day palette: light grey 0xffEAEAEA backgrounds, a black title, dark grey time and
		   // source and blue-grey body text; the up/down arrows get their normal icons.
		   share.setBackgroundResource(R.drawable.share);
		newsdetaillayout.setBackgroundColor(0xffEAEAEA);
		newsdetaill.setBackgroundColor(0xffEAEAEA);
		btnup.setBackgroundResource(R.drawable.up);
		btndown.setBackgroundResource(R.drawable.down);
		divider.setBackgroundResource(R.drawable.newsdetaildivider);
		divider1.setBackgroundResource(R.drawable.newsdetaildivider);
		timelayout.setBackgroundColor(0xffEAEAEA);
		mContainer.setBackgroundColor(0xffEAEAEA);
		newsview.setBackgroundColor(0xffEAEAEA);
        newstitle.setBackgroundColor(0xffEAEAEA);
        newstime.setBackgroundColor(0xffEAEAEA);
        newsmedia.setBackgroundColor(0xffEAEAEA);
        newstext.setBackgroundColor(0xffEAEAEA);
        newstitle.setTextColor(android.graphics.Color.BLACK);
        newstime.setTextColor(0xff353535);
        newsmedia.setTextColor(0xff353535);
        newstext.setTextColor(0xff474e5a); 
		
	}

}
