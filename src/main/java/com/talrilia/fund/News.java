/*
 * Shows a paged news list split into six column tabs, with pull-to-refresh, a "more" footer, a
 * bottom nav bar, a pop-up more menu, two ad banners and day/night styling. setViewsProperty
 * builds the views and issues the first requestGet; tab clicks, the refresh button and
 * pull-to-refresh reset page to 1, clear the static newsList and request again, while the footer
 * raises page and calls requestGetMore. A request goes either to addRequestToRequestCache when a
 * service is bound, or to a background thread that posts to delayRequsetHandler. The public
 * handler's messages 1, 3 and 4 update the adapter, footer and progress views. Static fields such
 * as newsList, nbtn, moreMenu and isRepeatClick are shared by every instance of this screen.
 */
package com.talrilia.fund;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.adsmogo.adapters.AdsMogoCustomEventPlatformEnum;
import com.adsmogo.adview.AdsMogoLayout;
import com.adsmogo.controller.listener.AdsMogoListener;
import com.talrilia.fund.activity.basic.ListViewBasic;
import com.talrilia.fund.activity.basic.SharedPreferencesManager;
import com.talrilia.fund.activity.basic.SystemBasicActivity;
import com.talrilia.fund.adapter.NewsAdapter;
import com.talrilia.fund.com.ApplicationException;
import com.talrilia.fund.com.data.request.NewsPakage;
import com.talrilia.fund.data.resolver.impl.EntityData;
import com.talrilia.fund.data.resolver.impl.NewsContactXml;
import com.talrilia.fund.event.factory.EventInterfaceFactory;
import com.talrilia.fund.event.impl.basic.NewsImpl;
import com.talrilia.fund.network.Network;
import com.talrilia.fund.util.ToastBasic;
import com.talrilia.fund.util.Utility;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * 新闻
 */
public class News extends SystemBasicActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * The what code mHandler treats as a push-token message; such a message must carry a non-null
	 * obj, because its string form is the token.
	 */
	public static final int MSG_TOKEN = 0;
	public static boolean isInit = false;
	private ImageView btmy;
	private ImageView btvalue;
	private ImageView btnews;
	private ImageView btcom;
	private ImageView btmore;
	/** 晨报,早评论,公告,ETF,名人论股,其他 */
	private String[] requestTag = { "101767368", "102556542", "103232449",
			"102556539", "102556523", "122725691" };
	private Button bt_00;
	private Button bt_01;
	private Button bt_02;
	private Button bt_03;
	private Button bt_04;
	private Button bt_05;
	private ImageView search;
	private Button refresh;
	private ListViewBasic listnews;
	private RelativeLayout newslistlayoutbg;
	private NewsAdapter newsAdapter;
	/** 数据缓存 */
	public static ArrayList<EntityData> newsList;
	/**
	 * Sent to the detail screen as the "list" extra in onItemClick.
	 */
	public ArrayList<String> newsMirror;
	/**
	 * 本页面操作对象
	 */
	private static News news;
	/**
	 * 为了填满底部
	 */
	private View listFoot;

	/**
	 * 进度显示
	 */
	private ProgressBar progressMore;
	/**
	 * 按钮显示
	 */
	private static Button btnMore;
	private static boolean getMoreInProgress = false;
	/**
	 * 底部加载布局
	 */
	private RelativeLayout layoutFoot;
	private ArrayList<String> listIds;
	/**
	 * Toast
	 */
	private Toast toast;
	/**
	 * 页码
	 */
	private int page = 1;
	/**
	 * Set to 1 when the footer is shown by the more button or when scrolling stops.
	 */
	public static int morenews = 0;
	public static int morenewsn = 1;
	/**
	 * While true, requestGet and requestGetMore skip the blocking dialog 0. It is true only during
	 * the synchronous part of those calls.
	 */
	private boolean isPullRefresh = false;
	// 点击了请求路径记录
	private String currentRequestTag;
	private DisplayMetrics displayMetrics;
	/**
	 * The default 60 is replaced in setViewsProperty by 40dp in pixels. For example, density 1.5
	 * gives 60 and density 3 gives 120.
	 */
	private int btnHeight = 60;
	/** 页面暂停时不响应列表点击 */
	private boolean isRquest = false;
	/** 防止下拉刷新重复请求 */
	private boolean isDouble = false;

	/** 推送令牌消息处理 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Registers the push token with the stored preferences. The token is taken from
			// msg.obj, and nothing is sent when the token is null or empty.
			switch (msg.what) {
			case MSG_TOKEN: {
				String tokenTmid = msg.obj.toString();
				// The flag is read again on every message, so the request follows the current
				// setting and not a cached one.
				Utility.isOpenPush = SharedPreferencesManager
						.readNewsPushFlag(News.this);
				if (!Utility.isNull(tokenTmid)) {
					// Only the second argument depends on the news-push flag: "enabled" when on,
					// "disabled" when off. The other two arguments are always "enabled".
					if (Utility.isOpenPush) {
						Utility.requestPush(tokenTmid, "enabled", "enabled",
								"enabled");
					} else {
						Utility.requestPush(tokenTmid, "enabled", "disabled",
								"enabled");
					}
					// The ZBFH request is made only when isZbfhPush is set and a user is loaded.
					// Its last argument is 1 when isOpenZbfhPush is on and 0 when it is off.
					if (Utility.isZbfhPush) {
						if (Utility.isOpenZbfhPush) {
							if (Utility.userinfo != null) {
								Utility.requestHuaWeiZBFHPush(
										Utility.userinfo.getUserid(),
										Utility.userinfo.getUsername(),
										tokenTmid, 1);
							}
						} else {
							if (Utility.userinfo != null) {
								Utility.requestHuaWeiZBFHPush(
										Utility.userinfo.getUserid(),
										Utility.userinfo.getUsername(),
										tokenTmid, 0);
							}
						}
					}
				}
				break;
			}
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Returns the last instance whose setViewsProperty has run, or null before any has.
	 */
	public static News getInstance() {
		return news;
	}

	/**
	 * Builds the screen, wires listeners, selects the first tab and starts its first load.
	 * setMoreMenu and paramBottomMargin must be set up here before onResume and the bottom ad use
	 * them.
	 */
	@Override
	public void setViewsProperty() {
		setContentView(R.layout.fundnews);
		if (Utility.mainActSetFlag == 3) {
			ToastBasic.initToast(this);
		}

		// Publishes this instance through getInstance.
		news = this;

		toast = Toast.makeText(this, "数据获取中...", Toast.LENGTH_SHORT);

		btmy = (ImageView) findViewById(R.id.btmy);
		btmy.setOnClickListener(this);
		btvalue = (ImageView) findViewById(R.id.btvalue);
		btvalue.setOnClickListener(this);
		btnews = (ImageView) findViewById(R.id.btnews);
		btnews.setOnClickListener(this);
		btcom = (ImageView) findViewById(R.id.btcom);
		btcom.setOnClickListener(this);
		btmore = (ImageView) findViewById(R.id.btmore);
		btmore.setOnClickListener(this);

		ToastBasic.initToast(this);
		btmy.setBackgroundResource(R.drawable.iconmy);
		btvalue.setBackgroundResource(R.drawable.iconvalue);
		btnews.setBackgroundResource(R.drawable.icon_news_p);
		btcom.setBackgroundResource(R.drawable.iconcom);
		btmore.setBackgroundResource(R.drawable.iconmore);

		// The nav icons stay disabled until onResume enables them, so taps during setup are
		// ignored.
		btmy.setEnabled(false);
		btvalue.setEnabled(false);
		btnews.setEnabled(false);
		btcom.setEnabled(false);
		btmore.setEnabled(false);

		LinearLayout topnavLayout = (LinearLayout) findViewById(R.id.topnavLayout);
		displayMetrics = getResources().getDisplayMetrics();
		// 40dp is converted to pixels; density 2.0 gives 80. The nav strip then spans
		// Utility.screenWidth at that height.
		btnHeight = (int) (40.0f * displayMetrics.density);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				Utility.screenWidth, btnHeight);
		topnavLayout.setLayoutParams(lp);

		titleLayout = (LinearLayout) findViewById(R.id.topnav);
		newslistlayoutbg = (RelativeLayout) findViewById(R.id.newslistlayoutbg);

		// newsList is static, so items left by an earlier instance are cleared before the first
		// load.
		if (newsList != null && newsList.size() > 0)
			newsList.clear();
		search = (ImageView) findViewById(R.id.searchs);
		search.setOnClickListener(this);
		refresh = (Button) findViewById(R.id.refresh);
		refresh.setOnClickListener(this);
		listnews = (ListViewBasic) findViewById(R.id.listfundnews);
		listnews.setOnScrollListener(listViewOnScrollListener);
		listnews.setOnItemClickListener(this);

		currentRequestTag = requestTag[0];

		isDouble = false;
		// GetDataTask does nothing in the background; the reload happens in onPostExecute on the
		// UI thread.
		listnews.setOnRefreshListener(new ListViewBasic.OnRefreshListener() {

			public void onRefresh() {
				new GetDataTask().execute();
			}
		});

		displayMetrics = getResources().getDisplayMetrics();
		btnHeight = (int) (40.0f * displayMetrics.density);

		bt_00 = (Button) findViewById(R.id.bt_00);
		bt_01 = (Button) findViewById(R.id.bt_01);
		bt_02 = (Button) findViewById(R.id.bt_02);
		bt_03 = (Button) findViewById(R.id.bt_03);
		bt_04 = (Button) findViewById(R.id.bt_04);
		bt_05 = (Button) findViewById(R.id.bt_05);

		bt_00.setOnClickListener(this);
		bt_01.setOnClickListener(this);
		bt_02.setOnClickListener(this);
		bt_03.setOnClickListener(this);
		bt_04.setOnClickListener(this);
		bt_05.setOnClickListener(this);
		// nbtn is the selected tab. Tab clicks compare against it to decide whether to reload, and
		// the nav color methods use it to pick the white label.
		nbtn = bt_00;
		bt_00.setSelected(true);

		/* 初始化刷新页面 */
		initRefreshPage();

		// The version name is parsed as one integer after its dots are removed, so the digits of
		// all parts are joined in order. Any other non-digit left in it makes parseInt throw. The
		// dialog shows only while the stored value is lower, and both of the dialog's exits store
		// the current value.
		int mainSetVersion = SharedPreferencesManager
				.readMainSetVersion(News.this);
		if (mainSetVersion < Integer.parseInt(Utility.VERSIONNAME.replace(".",
				""))) {
			creatCommonDialog("提示信息", "我知道了!", News.this);
		}
		requestGet(currentRequestTag);
		// Assigns btmorenews, btmoreset and moreMenu, which onResume and setMoreMenuVisibility
		// dereference.
		setMoreMenu();

		topbar = (RelativeLayout) findViewById(R.id.topbar);
		topnav = (LinearLayout) findViewById(R.id.topnav);
		// Must be read before addAdsMogo with type 2, which uses it as the bottom margin.
		paramBottomMargin = getMenuBarParams().height;
		// addAdsMogo stores the layout it creates in adsMogoLayoutCode for type 1 or
		// adsMogoLayoutCode2 for type 2, replacing the argument passed in.
		addAdsMogo(News.this, adsMogoLayoutCode, getString(R.string.adsmogoid_up),
                    1);
		addAdsMogo(News.this, adsMogoLayoutCode2,
                    getString(R.string.adsmogoid), 2);

	} 

	/** 点击查看更多的时候会看到更多数据 **/
	private View.OnClickListener showMoreData = new View.OnClickListener() {
		// Moves to the next page and requests it as a "more" load. Any exception is printed and
		// the click is dropped, but page has already been raised by then.
		public void onClick(View paramView) {
			try {
				morenews = 1;
				page = page + 1;
				showProgressMore();
				// Keeps requestGetMore from opening dialog 0, because the footer progress bar
				// already shows the load.
				isPullRefresh = true;
				requestGetMore(currentRequestTag);
				isPullRefresh = false;
				showFooter();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};

	private AbsListView.OnScrollListener listViewOnScrollListener = new AbsListView.OnScrollListener() {
		/**
		 * 当前页面的最后一项
		 * */
		private int lastItem = 0;

		public void onScroll(AbsListView paramAbsListView, int pos, int visibleItemCount,
				int total) {
			// Index of the last visible row. For example, first row 10 with 8 rows visible gives
			// 17.
			lastItem = pos + visibleItemCount - 1;
		}

		public void onScrollStateChanged(AbsListView paramAbsListView,
				int scrollState) {
			// When scrolling stops with a row past index 0 visible and an adapter exists, the
			// footer is shown again.
			if (lastItem > 0 && newsAdapter != null) {
				/**
				 * 当新闻滑动不滑动状态时 SCROLL_STATE_IDLE是当屏幕停止滚动时 SCROLL_STATE_TOUCH_SCROLL是当用户因为在屏幕上的触摸移动屏幕的被界面被滚动时
				 * SCROLL_STATE_FLING
				 * 当用户做了一个轻拂手势，界面可能自己会继续滚动一段时间然后停止
				 */
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					morenews = 1;
					showFooter();
				}
			}
		}
	};

	/**
	 * 此方法用以加载
	 */
	private Handler delayRequsetHandler = new Handler() {
		// Runs on the main thread and takes work posted by the request threads, so views and the
		// request cache are touched only here.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Codes 1000 and 2000 both hand the package to the request cache. 2000 is posted by
			// requestGetMore's thread after its delay.
			case 1000:
				NewsPakage su = (NewsPakage) msg.obj;
				addRequestToRequestCache(su);
				break;
			case 2000:
				NewsPakage su3 = (NewsPakage) msg.obj;
				addRequestToRequestCache(su3);
				break;
			// Code 3000 carries the list parsed by requestGet's thread and passes it on with
			// COMMAND_NEWS.
			case 3000: {
				ArrayList<?> newsInfo = (ArrayList<?>) msg.obj;
				((NewsImpl) getEventHandlerInterface()).onDataRefeshHandle(
						News.this, R.string.COMMAND_NEWS, 0, newsInfo, false);
				break;
			}
			// Code 4000 is a failed fetch. The list is made visible again because a tab switch
			// hides it while loading.
			case 4000:
				closeDialog(0);
				listnews.setVisibility(View.VISIBLE);
				Toast.makeText(News.this, "请求数据失败", Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}
		}
	};
	
	
	/**
	 * Adds a 480x60 ad layout over the content. Type 1 sits at the top below an 85dp margin; type
	 * 2 sits at the bottom above paramBottomMargin. Any other type gets default placement and is
	 * stored in neither field. The listener only logs. On an exception the trace is printed and
	 * the stored layout is left as it was.
	 */
	public void addAdsMogo(Activity activity, AdsMogoLayout madsMogoLayout,
			String mogoId, int pType) {
		try {
			AdsMogoLayout madsMogoLayout1 = new AdsMogoLayout(activity, mogoId,
					480, 60, true);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT);
			if (pType == 1) {
				adsMogoLayoutCode = madsMogoLayout1;
				// 85dp is rounded up to whole pixels; density 1.5 gives 127.5, which becomes 128.
				int topMargin = (int) Math.ceil(85 * activity.getResources()
						.getDisplayMetrics().density);
				params.topMargin = topMargin;
				params.gravity = Gravity.TOP;
			} else if (pType == 2) {
				adsMogoLayoutCode2 = madsMogoLayout1;

				params.bottomMargin = paramBottomMargin;
				params.gravity = Gravity.BOTTOM;
			}
			activity.addContentView(madsMogoLayout1, params);
			madsMogoLayout1.setAdsMogoListener(new AdsMogoListener() {

				public void onRequestAd(String arg0) {
					System.out.println("onRequestAd");
				}

				@SuppressWarnings("rawtypes")
				public Class getCustomEvemtPlatformAdapterClass(
						AdsMogoCustomEventPlatformEnum arg0) {

					return null;
				}

				public void onClickAd(String arg0) {

				}

				public boolean onCloseAd() {
					return false;
				}

				public void onReceiveAd(ViewGroup arg0, String arg1) {
					System.out.println("onReceiveAd");

				}

				public void onRealClickAd() {

				}

				public void onFailedReceiveAd() {
					System.out.println("onFailedReceiveAd");

				}

				public void onCloseMogoDialog() {

				}
			});

		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Shows a fixed message whose single button is labeled by message. Cancelling and pressing the
	 * button both store the current version number, so the check in setViewsProperty stops showing
	 * it.
	 */
	public void creatCommonDialog(String dialogType, String message,
			Context context) {

		AlertDialog.Builder dialog1 = new AlertDialog.Builder(context);
		dialog1.setMessage("尊敬的示例用户，首页是可以自定义修改的，您可以通过设置-自定义首页，设定您所需的首页");
		dialog1.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface arg0) {
				// 取消回调
				SharedPreferencesManager.writeMainSetVersion(News.this,
						Integer.parseInt(Utility.VERSIONNAME.replace(".", "")));
			}
		});
		dialog1.setPositiveButton(message,
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
						SharedPreferencesManager.writeMainSetVersion(News.this,
								Integer.parseInt(Utility.VERSIONNAME.replace(
										".", "")));
					}
				});
		dialog1.create().show();

	}

	/**
	 * 用户评价提示
	 */
	private void userRemark() {
		// Starts the remark timer only when the stored flag allows it, then saves the flag in
		// either case.
		boolean isShowRemarkDialog = Utility.getUserRemarkFlag(this);
		if (isShowRemarkDialog) {
			Utility.remarkTimer();
		}
		Utility.saveUserRemarkFlag(this);
	}

	/**
	 * 初始化刷新页面
	 */
	private void initRefreshPage() {
		// The footer is inflated with no parent. Both the whole footer layout and its button run
		// showMoreData.
		listFoot = LayoutInflater.from(this).inflate(R.layout.list_foot, null);
		layoutFoot = (RelativeLayout) listFoot
				.findViewById(R.id.layoutListFoot);
		progressMore = (ProgressBar) listFoot.findViewById(R.id.progressMore);
		progressMore.setVisibility(View.GONE);
		btnMore = (Button) listFoot.findViewById(R.id.btnMore);
		btnMore.setText(getString(R.string.btn_more));
		btnMore.setOnClickListener(showMoreData);
		layoutFoot.setOnClickListener(showMoreData);
		doAdaptiveFooter();
	}

	/**
	 * 根据屏幕的分辨率适应填充底下的加载
	 */
	private void doAdaptiveFooter() {
		// Picks footer sizes in raw pixels by screen width: at most 320 gives height 33, at least
		// 720 gives 103, and anything between gives 76. For example, width 480 gives 76. The casts
		// assume layoutFoot sits in a LinearLayout and that progressMore and btnMore sit in a
		// RelativeLayout.
		if (Utility.screenWidth <= 320) {
			LinearLayout.LayoutParams layoutParam = (LinearLayout.LayoutParams) layoutFoot
					.getLayoutParams();
			layoutParam.height = 33;
			layoutFoot.setLayoutParams(layoutParam);

			RelativeLayout.LayoutParams progressParam = (RelativeLayout.LayoutParams) progressMore
					.getLayoutParams();
			progressParam.height = 20;
			progressParam.width = 20;
			progressParam.setMargins(0, 0, 0, 0);
			progressMore.setLayoutParams(progressParam);

			RelativeLayout.LayoutParams moreParam = (RelativeLayout.LayoutParams) btnMore
					.getLayoutParams();
			moreParam.setMargins(0, 0, 0, 0);
			btnMore.setLayoutParams(moreParam);
			btnMore.setTextSize(18);
		} else if (Utility.screenWidth >= 720) {
			LinearLayout.LayoutParams layoutParam = (LinearLayout.LayoutParams) layoutFoot
					.getLayoutParams();
			layoutParam.height = 103;
			layoutFoot.setLayoutParams(layoutParam);
			btnMore.setTextSize(18);

			RelativeLayout.LayoutParams progressParam = (RelativeLayout.LayoutParams) progressMore
					.getLayoutParams();
			progressParam.height = 50;
			progressParam.width = 50;
			progressParam.setMargins(0, 28, 0, 0);
			progressMore.setLayoutParams(progressParam);
		} else {
			LinearLayout.LayoutParams layoutParam = (LinearLayout.LayoutParams) layoutFoot
					.getLayoutParams();
			layoutParam.height = 76;
			layoutFoot.setLayoutParams(layoutParam);
		}
	}

	/**
	 * 显示加载的进度条showProgressMore
	 */
	private void showProgressMore() {
		// hideProgressMore restores the button label and hides the bar again.
		btnMore.setText("正在获取数据..");
		progressMore.setVisibility(View.VISIBLE);
	}

	/**
	 * 显示填充物
	 */
	private void showFooter() {
		listFoot.setVisibility(View.VISIBLE);
		// Footer dividers stay off whether the footer is shown or hidden.
		listnews.setFooterDividersEnabled(false);
	}

	@Override
	public String SetViewOnClickListener() {
		return null;
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return EventInterfaceFactory.getNewsInterface();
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

	/**
	 * Undoes the setup lock on the nav and more-menu icons, closes the more menu with the news
	 * icon selected, and lets list clicks through again. It also redraws the list from the static
	 * newsList, which may have changed while this screen was paused.
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		changeNightMode();

		btmy.setEnabled(true);
		btvalue.setEnabled(true);
		btnews.setEnabled(true);
		btcom.setEnabled(true);
		btmore.setEnabled(true);
		btmorenews.setEnabled(true);
		btmoreset.setEnabled(true);
		isRepeatClick = true;

		setMoreMenuVisibility(false, true, false);
		isRquest = false;
		if (newsList != null && newsAdapter != null) {
			newsAdapter.refreshData(newsList);
			newsAdapter.notifyDataSetChanged();
		}

		// The two date records are written only when isTrace returns false.
		if(!SharedPreferencesManager.isTrace(this)){
			SharedPreferencesManager.writeSharedPreferencesUserDate(this);
			SharedPreferencesManager.writeSharedPreferences31(this);
		}
		
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// While paused, onItemClick ignores taps.
		isRquest = true;

	}

	/**
	 * 请求数据
	 * 
	 * @param requestS
	 */
	private void requestGet(final String requestS) {
		// A pull refresh shows its own list header, so the blocking dialog is shown only for other
		// loads.
		if (!isPullRefresh) {
			showDialog(0);
		}

		try {
			// Removing before adding keeps a single footer on the list. Exceptions from either
			// call are ignored.
			listnews.removeFooterView(listFoot);
			listnews.addFooterView(listFoot);

		} catch (Exception e) {
		}

		// The package carries the command, the column tag and the current page; page is 1 after
		// any reset.
		final NewsPakage su = new NewsPakage(R.string.COMMAND_NEWS, requestS, page);
		// With a bound service the request goes through the cache. Otherwise a worker thread
		// fetches and parses it and only posts a message, since views may be touched only on the
		// main thread.
		if (hasBindService) {
			addRequestToRequestCache(su);
		} else {
			new Thread() {

				public void run() {
					try {
						Network.processPackage(su);

						Object data = su.getData();
						// A null payload is treated as a failure and goes to message 4000, which
						// closes the dialog and shows an error toast. An exception in the fetch or
						// parse is printed and also goes to message 4000.
						String result = data != null ? String.valueOf(data) : null;
						if (result != null) {
							// getBytes uses the platform default charset, so the parser sees the
							// response in that encoding.
							InputStream dataStream = new ByteArrayInputStream(
									result.getBytes());

							NewsContactXml pullHandler = new NewsContactXml(null, null, null);

							// 从返回数据取出新闻,并存入list中
							ArrayList<EntityData> newsInfo = pullHandler.parse(dataStream);
							dataStream.close();
							Message message = delayRequsetHandler.obtainMessage();
							message.what = 3000;
							message.obj = newsInfo;
							delayRequsetHandler.sendMessage(message);
						} else {
							Message message = delayRequsetHandler.obtainMessage();
							message.what = 4000;
							delayRequsetHandler.sendMessage(message);
						}

					} catch (Exception e) {
						e.printStackTrace();
						delayRequsetHandler.sendEmptyMessage(4000);
					}
				}
			}.start();
		}

	}

	/**
	 * 请求更多数据
	 * 
	 * @param requestS
	 */
	private void requestGetMore(final String requestS) {
		// Matches requestGet in dialog and footer handling, but sends COMMAND_NEWSMORE for the
		// current page.
		if (!isPullRefresh) {
			showDialog(0);
		}
		try {
			listnews.removeFooterView(listFoot);
			listnews.addFooterView(listFoot);
		} catch (Exception e) {
		}

		final NewsPakage su = new NewsPakage(R.string.COMMAND_NEWSMORE,
				requestS, page);
		if (hasBindService) {
			addRequestToRequestCache(su);
		} else {
			// Without a service, the thread waits 3000 ms and then posts code 2000, so the package
			// still reaches the request cache, from the main thread. If the thread is interrupted,
			// nothing is posted.
			new Thread() {

				public void run() {
					try {
						sleep(3000);
						Message message = delayRequsetHandler.obtainMessage();
						message.what = 2000;
						message.obj = su;
						delayRequsetHandler.sendMessage(message);

					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}.start();
		}

	}

	@Override
	public void onClick(View v) {
		try {
			// Every tab is deselected first so that only the clicked tab ends up selected.
			if (v.getId() == R.id.bt_00 || v.getId() == R.id.bt_01
					|| v.getId() == R.id.bt_02 || v.getId() == R.id.bt_03
					|| v.getId() == R.id.bt_04 || v.getId() == R.id.bt_05) {
				this.bt_00.setSelected(false);
				this.bt_01.setSelected(false);
				this.bt_02.setSelected(false);
				this.bt_03.setSelected(false);
				this.bt_04.setSelected(false);
				this.bt_05.setSelected(false);

			}

			switch (v.getId()) {
			case R.id.searchs: {
				moveNextActivity(LocalSearchActivity.class, null,
						Utility.DEFAULT_MOVETYEP);
				break;

			}
			// 刷新
			case R.id.refresh: {
				// Reloads the current column from page 1 with the blocking dialog.
				this.page = 1;
				if (newsList != null) {
					newsList.clear();
				}

				requestGet(currentRequestTag);
				break;
			}

			case R.id.morebtnews: {
				setMoreMenuVisibility(false, false, true);
				moveNextActivity(FundTradeActivity.class, null,
						Utility.DEFAULT_MOVETYEP);
				isRepeatClick = true;
				break;
			}

			case R.id.morebtset:
				setMoreMenuVisibility(false, false, true);
				moveNextActivity(MoreActivity.class, null,
						Utility.DEFAULT_MOVETYEP);
				break;
			// 今日要闻
			case R.id.bt_00: {
				// Each tab case follows one pattern. The tag is always set, but the reload runs
				// only when the tab differs from nbtn. The reload resets page, clears data, hides
				// the list until a result arrives, moves nbtn and recolors labels: DAYNIGHT_MODE
				// -1 uses night colors, 1 uses day colors, and any other value leaves them.
				// Clicking the current tab again only reselects it.
				bt_00.setSelected(true);
				currentRequestTag = requestTag[0];
				if (!nbtn.equals(bt_00)) {
					this.page = 1;
					if (newsList != null) {
						newsList.clear();
					}
					listnews.setVisibility(View.GONE);
					nbtn = bt_00;
					if (Utility.DAYNIGHT_MODE == -1) {
						nightModleNav();
					} else if (Utility.DAYNIGHT_MODE == 1) {
						dayTextColorNav();

					}
					requestGet(currentRequestTag);
				}
				break;
			}
			// 机构晨报
			case R.id.bt_01: {
				bt_01.setSelected(true);
				// Index 1 of requestTag; the later tabs use indexes 2 to 5 in order.
				currentRequestTag = requestTag[1];

				if (!nbtn.equals(bt_01)) {
					this.page = 1;
					if (newsList != null) {
						newsList.clear();
					}

					listnews.setVisibility(View.GONE);
					nbtn = bt_01;
					if (Utility.DAYNIGHT_MODE == -1) {
						nightModleNav();
					} else if (Utility.DAYNIGHT_MODE == 1) {
						dayTextColorNav();

					}
					requestGet(currentRequestTag);
				}
				break;
			}
			// 点评
			case R.id.bt_02: {
				bt_02.setSelected(true);
				currentRequestTag = requestTag[2];

				if (!nbtn.equals(bt_02)) {
					this.page = 1;
					if (newsList != null) {
						newsList.clear();
					}

					listnews.setVisibility(View.GONE);
					nbtn = bt_02;
					if (Utility.DAYNIGHT_MODE == -1) {
						nightModleNav();
					} else if (Utility.DAYNIGHT_MODE == 1) {
						dayTextColorNav();

					}
					requestGet(currentRequestTag);
				}
				break;
			}
			// 基金公告
			case R.id.bt_03: {
				bt_03.setSelected(true);
				currentRequestTag = requestTag[3];

				if (!nbtn.equals(bt_03)) {
					this.page = 1;
					if (newsList != null) {
						newsList.clear();
					}

					listnews.setVisibility(View.GONE);
					nbtn = bt_03;
					if (Utility.DAYNIGHT_MODE == -1) {
						nightModleNav();
					} else if (Utility.DAYNIGHT_MODE == 1) {
						dayTextColorNav();

					}
					requestGet(currentRequestTag);
				}
				break;
			}
			// ETF新闻
			case R.id.bt_04: {
				bt_04.setSelected(true);
				currentRequestTag = requestTag[4];

				if (!nbtn.equals(bt_04)) {
					this.page = 1;
					if (newsList != null) {
						newsList.clear();
					}

					listnews.setVisibility(View.GONE);
					nbtn = bt_04;
					if (Utility.DAYNIGHT_MODE == -1) {
						nightModleNav();
					} else if (Utility.DAYNIGHT_MODE == 1) {
						dayTextColorNav();

					}
					requestGet(currentRequestTag);
				}
				break;
			}

			// 理财周报---其他
			case R.id.bt_05: {
				// Here the tag is set before the selection; the order has no effect on the result.
				currentRequestTag = requestTag[5];
				bt_05.setSelected(true);
				if (!nbtn.equals(bt_05)) {
					this.page = 1;
					if (newsList != null) {
						newsList.clear();
					}

					listnews.setVisibility(View.GONE);
					nbtn = bt_05;
					if (Utility.DAYNIGHT_MODE == -1) {
						nightModleNav();
					} else if (Utility.DAYNIGHT_MODE == 1) {
						dayTextColorNav();

					}
					requestGet(currentRequestTag);
				}
				break;
			}

			/** 返回--我的基金*/
			case R.id.btmy:
				// Reads the "user_infohunt" preferences and sets isMoveToMyFund before the screen
				// switch.
				new SharedPreferencesManager().readSharedPreferences(this,
						"user_infohunt");
				MyFundActivity.isMoveToMyFund = true;
				moveNextActivity(MyFundActivity.class, null,
						Utility.DEFAULT_MOVETYEP);
				break;
			// 最新净值
			case R.id.btvalue:
				moveNextActivity(LatestNetActivity.class, null, Utility.DEFAULT_MOVETYEP);
				break;
			// 评级
			case R.id.btcom:
				moveNextActivity(FundGradeActivity.class, null, Utility.DEFAULT_MOVETYEP);
				break;
			// 更多菜单
			case R.id.btmore:
				// Toggles the more menu on isRepeatClick. When it is true the menu opens, the news
				// icon is deselected and the more icon is selected. When it is false the menu
				// closes and the icons return to normal. The first call is always overridden by
				// one of the two branches.
				setMoreMenuVisibility(true, true, true);
				if (isRepeatClick) {
					isRepeatClick = false;
					setMoreMenuVisibility(true, false, true);
					moreMenu.setVisibility(View.VISIBLE);
				}else{
					isRepeatClick = true;
					moreMenu.setVisibility(View.GONE);
					setMoreMenuVisibility(false, true, false);
				}
				
				
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The row position is shifted by one to index newsList, so position 5 opens item 4. A position
	 * past the list size, such as the footer at size plus one, is rejected. Position 0 gives index
	 * -1; the resulting exception, like a null newsList, is caught and printed.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		try {
			if (newsList.size() >= position && !isRquest) {
				Intent intent = new Intent();
				intent.setClass(News.this, NewsDetailActivity.class);
				EntityData edata = newsList.get(position - 1);
				Bundle bundle = new Bundle();
				bundle.putString("id", edata.getNewsId());
				bundle.putString("pid", currentRequestTag);
				bundle.putInt("pos", position - 1);
				bundle.putInt("fromActivity", 2);
				bundle.putSerializable("list", newsMirror);
				intent.putExtras(bundle);
				startActivity(intent);
				overridePendingTransition(android.R.anim.fade_in,
						android.R.anim.fade_out);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 隐藏加载的进度条hideProgressMore
	 */
	private void hideProgressMore() {

		// Counterpart of showProgressMore.
		btnMore.setText("查看更多");
		progressMore.setVisibility(View.GONE);
	}

	/**
	 * 隐藏填充物
	 */
	private void hideFooter() {
		listFoot.setVisibility(View.GONE);
		// The tag true marks the footer as hidden after an error; message 1 sets it back to false.
		listFoot.setTag(true);
		listnews.setFooterDividersEnabled(false);

	}

	/**
	 * 判断关闭弹出窗口
	 */
	private void showTips() {
		// Confirming cancels any pending network toast, sets isShowBigImag and finishes the
		// activity. Cancelling only closes the dialog.
		AlertDialog alertDialog = new AlertDialog.Builder(this)
				.setTitle(getResources().getString(R.string.notice))
				.setMessage(getResources().getString(R.string.exitnotice))
				.setPositiveButton(
						getResources().getString(R.string.confirm),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								if (Utility.netToast != null) {
									Utility.netToast.cancel();
								}

								dialog.dismiss();
								Utility.isShowBigImag = true;
								News.this.finish();
							}
						})
				.setNegativeButton(
						getResources().getString(R.string.cancel),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {

							}
						}).create();
		alertDialog.show();

	}

	@Override
	protected void onStop() {
		super.onStop();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	/**
	 * 滑动刷新效果
	 */
	private class GetDataTask extends AsyncTask<Void, Void, String[]> {

		/**
		 * Returns at once; all the work is in onPostExecute.
		 */
		@Override
		protected String[] doInBackground(Void... params) {
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			isPullRefresh = true;
			listnews.getTime();
			News.this.page = 1;
			if (newsList != null) {
				newsList.clear();
			}
			// isDouble blocks further pull requests until message 1 or 3 clears it.
			if (!isDouble) {
				isDouble = true;
				requestGet(currentRequestTag);
			}
			isPullRefresh = false;
			super.onPostExecute(result);
		}
	}

	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				// A tab switch hid the list while its column loaded; any result shows it again.
				listnews.setVisibility(View.VISIBLE);
				switch (msg.what) {
				default:
					break;
				// 刷新了那么就把加载动画和内容放在一起
				case 1:
					// Completes the refresh only when items exist. With an empty list, the pull
					// header stays unfinished and isDouble stays set. The adapter is created once;
					// later results refresh it and move the selection to row 1.
					closeDialog(0);

					if (newsList != null && newsList.size() > 0) {
						hideProgressMore();

						listFoot.setTag(false);
						isDouble = false;
						listnews.setUpdateTime(System.currentTimeMillis());
						listnews.onRefreshComplete();
						if (newsAdapter == null) {
							newsAdapter = new NewsAdapter(News.this, newsList,
									listnews);

							listnews.setAdapter(newsAdapter);
							newsAdapter.notifyDataSetChanged();
						} else {
							newsAdapter.refreshData(newsList);
							newsAdapter.notifyDataSetChanged();
							listnews.setSelection(1);

						}

					}

					break;
				// 加载错误的提示
				case 3:
					// Error path. It closes the dialog and progress bar, takes the footer off the
					// list and redraws whatever data is left.
					closeDialog(0);
					hideProgressMore();
					hideFooter();
					isDouble = false;
					try {
						listnews.removeFooterView(listFoot);
					} catch (Exception e) {
						isDouble = false;
					}

					try {
						if (newsAdapter != null) {
							newsAdapter.refreshData(newsList);
							newsAdapter.notifyDataSetChanged();
							listnews.setSelection(1);
						}
					} catch (Exception e) {
					}
					break;

				// 添加成功
				case 4:
					// Redraws after items were appended and shows the footer again for the next
					// page.
					closeDialog(0);
					if (newsAdapter != null) {
						newsAdapter.refreshData(newsList);
						newsAdapter.notifyDataSetChanged();

					}
					hideProgressMore();
					showFooter();
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			super.handleMessage(msg);
		}
	};

	@Override
	public void clearData() {

	}

	private ImageView btmorenews;// 新闻
	private ImageView btmoreset;// 设置
	private RelativeLayout topbar;
	private LinearLayout titleLayout;
	/**
	 * Static, so it survives between instances, but setViewsProperty resets it to bt_00.
	 */
	private static Button nbtn;

	/**
	 * 夜间模式
	 */
	@Override
	public void nightModeScene() {

		// Applies the night backgrounds and lowers the top bar alpha to 100 of 255.
		bt_00.setBackgroundResource(R.layout.yj_newsbtn);
		bt_01.setBackgroundResource(R.layout.yj_newsbtn);
		bt_02.setBackgroundResource(R.layout.yj_newsbtn);
		bt_03.setBackgroundResource(R.layout.yj_newsbtn);
		bt_04.setBackgroundResource(R.layout.yj_newsbtn);
		bt_05.setBackgroundResource(R.layout.yj_newsbtn);
		nightModleNav();

		newslistlayoutbg
				.setBackgroundResource(R.color.color_newslist_itembg_n_yj);
		listnews.setBackgroundResource(R.color.color_newslist_itembg_n_yj);
		titleLayout.setBackgroundResource(R.drawable.rtbtn_yj);
		listFoot.setBackgroundResource(R.color.color_newslist_itembg_n_yj);
		btnMore.setTextColor(getResources().getColor(
				R.color.color_night_toptitle));
		topbar.getBackground().setAlpha(100);

	}

	/** 夜间导航颜色 **/
	private void nightModleNav() {
		// The selected tab label is white and the other labels use one fixed ARGB gray.
		if (nbtn == bt_00) {
			bt_00.setTextColor(getResources().getColor(R.color.white));
		} else {
			bt_00.setTextColor(0xffadadad);
		}
		if (nbtn == bt_01) {
			bt_01.setTextColor(getResources().getColor(R.color.white));
		} else {
			bt_01.setTextColor(0xffadadad);
		}
		if (nbtn == bt_02) {
			bt_02.setTextColor(getResources().getColor(R.color.white));
		} else {
			bt_02.setTextColor(0xffadadad);
		}
		if (nbtn == bt_03) {
			bt_03.setTextColor(getResources().getColor(R.color.white));
		} else {
			bt_03.setTextColor(0xffadadad);
		}
		if (nbtn == bt_04) {
			bt_04.setTextColor(getResources().getColor(R.color.white));
		} else {
			bt_04.setTextColor(0xffadadad);
		}
		if (nbtn == bt_05) {
			bt_05.setTextColor(getResources().getColor(R.color.white));
		} else {
			bt_05.setTextColor(0xffadadad);
		}
	}

	/** 日夜切换字体颜色 **/
	private void dayTextColorNav() {
		// Same selection rule as nightModleNav, but unselected labels use the list name color.
		if (nbtn == bt_00) {
			bt_00.setTextColor(getResources().getColor(R.color.white));
		} else {
			bt_00.setTextColor(getResources().getColor(
					R.color.color_drgable_listview_name));
		}
		if (nbtn == bt_01) {
			bt_01.setTextColor(getResources().getColor(R.color.white));
		} else {
			bt_01.setTextColor(getResources().getColor(
					R.color.color_drgable_listview_name));
		}
		if (nbtn == bt_02) {
			bt_02.setTextColor(getResources().getColor(R.color.white));
		} else {
			bt_02.setTextColor(getResources().getColor(
					R.color.color_drgable_listview_name));
		}
		if (nbtn == bt_03) {
			bt_03.setTextColor(getResources().getColor(R.color.white));
		} else {
			bt_03.setTextColor(getResources().getColor(
					R.color.color_drgable_listview_name));
		}
		if (nbtn == bt_04) {
			bt_04.setTextColor(getResources().getColor(R.color.white));
		} else {
			bt_04.setTextColor(getResources().getColor(
					R.color.color_drgable_listview_name));
		}
		if (nbtn == bt_05) {
			bt_05.setTextColor(getResources().getColor(R.color.white));
		} else {
			bt_05.setTextColor(getResources().getColor(
					R.color.color_drgable_listview_name));
		}
	}

	/** 日间模式 **/
	@Override
	public void dayModeScene() {

		bt_00.setBackgroundResource(R.layout.newsbtn);
		bt_01.setBackgroundResource(R.layout.newsbtn);
		bt_02.setBackgroundResource(R.layout.newsbtn);
		bt_03.setBackgroundResource(R.layout.newsbtn);
		bt_04.setBackgroundResource(R.layout.newsbtn);
		bt_05.setBackgroundResource(R.layout.newsbtn);
		dayTextColorNav();

		newslistlayoutbg.setBackgroundResource(R.color.color_newslist_itembg_n);
		listnews.setBackgroundResource(R.color.color_newslist_itembg_n);
		titleLayout.setBackgroundResource(R.drawable.rtbtn);
		listFoot.setBackgroundResource(R.color.color_newslist_itembg_n);
		btnMore.setTextColor(getResources().getColor(R.color.color_content));
		// Restores the full top bar alpha that nightModeScene lowered.
		topbar.getBackground().setAlpha(255);
	}

	private LinearLayout topnav;

	private int paramBottomMargin;

	public AdsMogoLayout adsMogoLayoutCode, adsMogoLayoutCode2;

	/**
	 * The menu buttons start disabled and are enabled in onResume. The menu size and padding come
	 * from the base class, and the menu starts hidden.
	 */
	private void setMoreMenu() {
		btmorenews = (ImageView) findViewById(R.id.morebtnews);
		btmoreset = (ImageView) findViewById(R.id.morebtset);
		btmorenews.setOnClickListener(this);
		btmoreset.setOnClickListener(this);
		btmorenews.setEnabled(false);
		btmoreset.setEnabled(false);

		moreMenu = (LinearLayout) findViewById(R.id.moremenu);
		moreMenu.setLayoutParams(getSubMenuBarParams());

		int[] padding = getSubMenuBarPadding();
		moreMenu.setPadding(padding[0], padding[1], padding[2], padding[3]);
		setMoreMenuVisibility(false, false, false);

	}

	public static LinearLayout moreMenu;
	/**
	 * Static, shared by all instances. It is set to true by onResume and by the morebtnews click,
	 * so the next more tap opens the menu.
	 */
	public static boolean isRepeatClick = false;

	/**
	 * @param isVis
	 *            控制更多菜单的显示与隐藏
	 * @param iscus
	 *            新闻图标是否为选中状态
	 * @param isselectSet
	 *            更多图标是否为选中状态
	 */
	private void setMoreMenuVisibility(boolean isVis, boolean iscus,
			boolean isselectSet) {

		// Opening the menu hides the bottom ad, which sits in the same place. Closing the menu
		// shows both ads. isVis drives the menu, iscus the news icon and isselectSet the more
		// icon.
		if (isVis) {
			moreMenu.setVisibility(View.VISIBLE);
			if (adsMogoLayoutCode2 != null) {
				adsMogoLayoutCode2.setVisibility(View.GONE);
			}
		} else {
			moreMenu.setVisibility(View.GONE);
			if (adsMogoLayoutCode2 != null) {
				adsMogoLayoutCode2.setVisibility(View.VISIBLE);
			}
			if (adsMogoLayoutCode != null) {
				adsMogoLayoutCode.setVisibility(View.VISIBLE);
			}
		}
		if (iscus) {
			btnews.setBackgroundResource(R.drawable.icon_news_p);
		} else {
			btnews.setBackgroundResource(R.drawable.iconnews);
		}

		if (isselectSet) {
			btmore.setBackgroundResource(R.drawable.iconmore_s);
		} else {

			btmore.setBackgroundResource(R.drawable.iconmore);
		}
	}

}
