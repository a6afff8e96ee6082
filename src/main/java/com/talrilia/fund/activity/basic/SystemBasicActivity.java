/*
 * Base activity that the app's screens extend. onCreate publishes the context, gets an
 * event-handler object from the subclass, can register a refresh broadcast receiver keyed to this
 * instance, and binds to or reuses the local data service. Requests wait in requestCache and are
 * flushed to the service through mHandler's SERVICE_OK message. That message is sent when the
 * connection comes up, or when a request is queued while already bound. Lifecycle hooks start and
 * stop the service's refresh for this instance and send usage statistics on worker threads. When
 * the app leaves the foreground they also queue a login check and a watchlist sync; reflection
 * routes clicks to "onClick"+tag methods, and helpers build navigation intents and bottom-bar
 * sizes.
 */
package com.talrilia.fund.activity.basic;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.jpush.android.api.JPushInterface;

import com.talrilia.fund.FundGradeActivity;
import com.talrilia.fund.FundTradeActivity;
import com.talrilia.fund.LatestNetActivity;
import com.talrilia.fund.MoreActivity;
import com.talrilia.fund.MyFundActivity;
import com.talrilia.fund.News;
import com.talrilia.fund.NewsPushDetailActivtiy;
import com.talrilia.fund.R;
import com.talrilia.fund.SingleActivity;
import com.talrilia.fund.SingleFundManagerActivity;
import com.talrilia.fund.SingleIncomeGuideActivity;
import com.talrilia.fund.SingleInformationActivity;
import com.talrilia.fund.SingleMoreActivity;
import com.talrilia.fund.SingleMoreItemsActivity;
import com.talrilia.fund.Splash;
import com.talrilia.fund.ZhangBenWebManagerActivity;
import com.talrilia.fund.com.ApplicationDialogUtils;
import com.talrilia.fund.com.ApplicationException;
import com.talrilia.fund.com.CommonUtils;
import com.talrilia.fund.com.ResourceManagerUtils;
import com.talrilia.fund.com.data.request.DataPackage;
import com.talrilia.fund.com.data.request.LoginPackage;
import com.talrilia.fund.com.data.request.MyGoodsAddPackage;
import com.talrilia.fund.service.basic.RefreshDataBroadcastReceiver;
import com.talrilia.fund.service.basic.SystemBasicLocalDataService;
import com.talrilia.fund.util.LogUtils;
import com.talrilia.fund.util.StatInfo;
import com.talrilia.fund.util.ToastBasic;
import com.talrilia.fund.util.Utility;
import com.talrilia.fund.weixin.WeiXinUtils;
import com.fensanix.manager.FensaNix;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * onCreate calls the subclass hooks in this order: setEventHandlerInterface, isRegisterReceiver,
 * isMainActivity, isNeedBindService, then setViewsProperty. Hooks that run before setViewsProperty
 * cannot rely on views it builds.
 */
public abstract class SystemBasicActivity extends Activity {

	/**
	 * 公共参数
	 */
	

	/** 昼夜模式广播 */
	private static final String NIGHTMODEBROADCAST = "NIGHTMODEBROADCAST";

	/**
	 * Static, so shared by every screen. onCreate reads it: while it is false, opening the
	 * push-news or ZhangBen screens sets the matching Splash flag.
	 */
	public static boolean isMainActive = false;
	/**
	 * Static counterpart of viceMainActivity. ViceMainActivity sets it when a bind succeeds;
	 * creating a main activity or unbinding a vice instance clears it.
	 */
	public static boolean isViceMainActivity = false;
	/** 夜间主题背景色 */
	public static final int YJ_BGCOLOR = 0xFF1F1F1F;
	/** 夜间主题字体颜色 */
	public static final int YJ_TEXTCOLOR = 0xFFADADAD;
	/** 夜间主题时间字体颜色 */
	public static final int YJ_TIMETEXTCOLOR = 0xFF606060;
	/** 日间主题背景色 */
	public static final int RJ_BGCOLOR = 0xFFEAEAEA;
	public static final int RJ_TEXTCOLOR = 0xFFFFFFFF;
	/** 日间主题新闻标题颜色 */
	public static final int RJ_NEWSTITLECOLOR = 0xFF000000;
	/** 日间主题新闻摘要字体颜色 */
	public static final int RJ_NEWSCONTENTCOLOR = 0xFF474E5A;
	/** 日间主题新闻列表背景色 */
	public static final int RJ_NEWSLISTBGCOLOR = 0xFFEAEAEA;
	/** 日间主题新闻列表标题字体颜色 */
	public static final int RJ_NEWSLISTTITLECOLOR = 0xFF474E5A;
	/** 日间模式新闻列表时间字体颜色 */
	public static final int RJ_NEWSLISTTIMECOLOR = 0xFF808080;
	/** 日间模式新闻发表时间字体颜色 */
	public static final int RJ_NEWSTIMECOLOR = 0xFF353535;
	/** 弹出dialog系统参数 */
	public static final int Process_Dialog = 0;
	/**
	 * Dialog ids for showDialog, onCreateDialog and closeDialog; Process_Dialog is 0 and this one
	 * is 1.
	 */
	public static final int Syn_Dialog = 1;
	public static final int VIEWMODEALPHA = 130;
	/** 是否显示加载框 */
	private boolean isShowProcessDialog = false;
	/** 是否同步框 */
	private boolean isShowSynDialog = false;

	/**
	 * 广播接收器 1.activity注册广播 2.getEventHandlerInterface返回注册广播时添加的注册对象
	 */
	private Object eventInterfaceObj = null;
	/**
	 * Created only in registerDataRefreshBroadcast, so it stays null when this screen never
	 * registers; the unregister step checks for that.
	 */
	private RefreshDataBroadcastReceiver dataRecevier;
	// 绑定服务
	public boolean hasBindService;
	/**
	 * Per instance: marks that this screen made its own binding through ViceMainActivity.
	 * unbindService then releases it without clearing the shared service reference.
	 */
	public boolean viceMainActivity = false;
	/**
	 * Comes from this instance's own connection or from the reference shared through
	 * ResourceManagerUtils. While it is null, the refresh calls below do nothing.
	 */
	private SystemBasicLocalDataService localService;
	private static final int SERVICE_OK = 1;
	/**
	 * Static, so one lock serves all instances; it guards adds to requestCache and the flush loop
	 * in sendRequest.
	 */
	private static final Object mLock = new Object();
	/**
	 * Set to this.toString() in onCreate. It is the broadcast action this screen listens on and
	 * the key the service uses for refresh and for sending requests.
	 */
	private String intentAction;
	private ServiceConnection localConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// This cast only holds because the service returns its LocalBinder, which requires the
			// same process.
			localService = ((SystemBasicLocalDataService.LocalBinder) service).getService();
			hasBindService = true;
			ResourceManagerUtils.setLocalService(localService);
			// Flushes requests that were queued before the connection existed.
			mHandler.sendEmptyMessage(SERVICE_OK);
			LogUtils.d("onServiceConnected", "bind service to" + intentAction);

		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			// Clearing the reference turns startRefresh, stopRefresh and removeFromRefreshCache
			// into no-ops until the service is bound again.
			localService = null;
			LogUtils.d("onServiceDisconnected", "unbind service from"
					+ intentAction);

		}
	};
	/**
	 * Request passed by the launching screen under the "initRequest" extra; getInitBundle reads it
	 * and queues it.
	 */
	protected com.talrilia.fund.com.data.request.DataPackage initRequest = null;
	/** 用于标示当前界面所正在显示的证券的innercode */
	public String innerCode = null;
	/** 用于标示当前界面所正在显示的证券的名称 */
	public String stockName = null;
	/** 用于标示当前界面所正在显示的证券的代码 */
	public String stockCode = null;
	/** 请求缓存队列 */
	private final Vector<DataPackage> requestCache = new Vector<DataPackage>();
	/**
	 * Created on the thread that constructs the activity, so sendRequest runs on the main thread,
	 * in message order.
	 */
	private final Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SERVICE_OK:
				sendRequest();
				break;
			default:
				super.handleMessage(msg);
			}
		}

	};
	private LinearLayout btmnavLayout;
	private ImageView btnback;
	private ImageView searchs;

	public RelativeLayout topbar;
	public FrameLayout viewmode;

	/**
	 * Private and never assigned in this class, so getRequestCommand returns -1 and
	 * getRequestClass returns null.
	 */
	private int requestCommand = -1;
	private Class requestClass = null;

	/** 获取事件广播返回推对象 */
	public Object getEventHandlerInterface() {
		// Holds what setEventHandlerInterface returned in onCreate. It is null before onCreate or
		// if that call threw.
		return eventInterfaceObj;
	}

	/** 清除该界面下的数据 */

	public abstract void clearData();

	/** 通过点击元素获取相应的返回事件 */
	public abstract String SetViewOnClickListener();

	/** 绑定事件处理接口 */
	public abstract Object setEventHandlerInterface()
			throws ApplicationException;

	/**
	 * Called once from onCreate, after getInitBundle has possibly queued the initial request and
	 * shown the progress dialog.
	 */
	public abstract void setViewsProperty();

	/**
	 * Returning true makes onCreate bind the service; this screen then publishes and later clears
	 * the shared service reference.
	 */
	public abstract boolean isMainActivity();

	/** 是否需要绑定Service类 */
	public abstract boolean isNeedBindService();

	/** 是否注册广播接收器 */
	public abstract boolean isRegisterReceiver();

	/**
	 * Called by changeNightMode when Utility.DAYNIGHT_MODE is -1; dayModeScene handles every other
	 * value.
	 */
	public abstract void nightModeScene();

	public abstract void dayModeScene();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Publishes the app context and this activity through ResourceManagerUtils. onResume
		// repeats the activity step so it follows whichever screen comes to the front.
		ResourceManagerUtils.setAppContext(getApplicationContext());

		ResourceManagerUtils.setActivity(this);

		try {
			WeiXinUtils.regToWeiXin(this);
			// Must run before any content view is set, which is why it comes before
			// setViewsProperty.
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			// Object's default class@hash form keeps this distinct between live instances, unless
			// a subclass overrides toString.
			intentAction = this.toString();
			// Must come before registerDataRefreshBroadcast, which hands this object to the
			// receiver.
			eventInterfaceObj = setEventHandlerInterface();
			if (isRegisterReceiver())
				registerDataRefreshBroadcast();
			// The main screen opens a fresh binding. Its connection callback publishes the service
			// globally and flushes the cache.
			if (isMainActivity()) {
				isViceMainActivity = false;
				bindService();
			}

			// Other screens reuse the service the main screen published. If it is still null,
			// hasBindService stays false and queued requests wait in requestCache.
			if (this.isNeedBindService()) {
				localService = ResourceManagerUtils.getLocalService();
				if (localService != null) {
					hasBindService = true;
				}
			}
			LogUtils.d("SystemBasicActivity", "isNeedBindService11111=="
					+ hasBindService);
			getInitBundle();

			setViewsProperty();

			// The listed screens have a bottom navigation layout with id btmnavLayout, sized by
			// getMenuBarParams.
			if (this instanceof MyFundActivity
					|| this instanceof LatestNetActivity
					|| this instanceof News
					|| this instanceof FundTradeActivity
					|| this instanceof FundGradeActivity
					|| this instanceof MoreActivity

					|| this instanceof SingleInformationActivity
					|| this instanceof SingleFundManagerActivity
					|| this instanceof SingleIncomeGuideActivity
					|| this instanceof SingleMoreActivity
					|| this instanceof SingleActivity
					|| this instanceof SingleMoreItemsActivity) {
				menubg = (LinearLayout) findViewById(R.id.btmnavLayout);
				LinearLayout.LayoutParams params = getMenuBarParams();
				menubg.setLayoutParams(params);

			}

		} catch (Exception e) {
			// Any setup failure is only logged, and the rest of the try block is skipped. For
			// example, setViewsProperty may not have run.
			LogUtils.e(getClass().getSimpleName() + " OnCreate", e.getMessage());
		}

		// One-shot: when Utility.splashTag is 1, the Splash push flags are set, the subclass's
		// splashMoveNextActivity runs once, and the tag resets to 0.
		if (Utility.splashTag == 1) {
			if (this instanceof NewsPushDetailActivtiy) {
				Splash.isNeedMoveToPushNews = true;
			}
			if (this instanceof ZhangBenWebManagerActivity) {
				Splash.isNeedMoveToPushZBFH = true;
			}
			this.splashMoveNextActivity();
			Utility.splashTag = 0;
		}
		// While no main screen is active, opening these screens flags Splash to route to them.
		if (this instanceof NewsPushDetailActivtiy && !isMainActive) {
			Splash.isNeedMoveToPushNews = true;
		}
		if (this instanceof ZhangBenWebManagerActivity && !isMainActive) {
			Splash.isNeedMoveToPushZBFH = true;
		}
	}

	public LinearLayout menubg;

	/**
	 * Looks up shared views, each in its own try so a failed lookup does not stop the others.
	 * findViewById gives null for an absent id, so these fields can be null.
	 */
	@SuppressWarnings("deprecation")
	public void changeNightMode() {
		try {
			topbar = (RelativeLayout) findViewById(R.id.topbar);
		} catch (Exception e) {

		}
		try {
			btnback = (ImageView) findViewById(R.id.btnback);
		} catch (Exception e) {

		}
		try {
			searchs = (ImageView) findViewById(R.id.searchs);
		} catch (Exception e) {

		}
		
		try {
			viewmode = (FrameLayout) findViewById(R.id.viewmode);
		} catch (Exception e) {

		}

		try {
			// Loads the stored mode into Utility.DAYNIGHT_MODE before the branch below tests it.
			SharedPreferencesManager.readDayNightMode(this);
			if (Utility.DAYNIGHT_MODE == -1) {
				nightModeScene();
			} else {
				dayModeScene();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/*
	 * 下载更新包
	 */
	public void downApk(String url, String lsTitle) {
		// Runs only with a non-empty url and no download already started. The flag is set before
		// the dialog is shown, so a second call while it is up does nothing.
		if (url != null && url.length() > 0 && !Utility.isStartDownBoo) {
			Utility.isStartDownBoo = true;
			ApplicationDialogUtils dilog = new ApplicationDialogUtils();
			dilog.showDownLoadProgressDialog(this, url, lsTitle);

		}

	}

	public void onResume() {
		// Resumes the service's periodic refresh for this instance's action.
		this.startRefresh();
		LogUtils.d("fund", this.getClass().getName() + "send enter statinfo...");

		// The statistics calls run on a worker thread, off the main thread; resume reports 1 and
		// pause reports 0.
		final Thread t2 = new Thread(new Runnable() {
			@Override
			public void run() {

				StatInfo.sendUserAnalysisRequest(1, SystemBasicActivity.this);

				// Sends the logged-in user id with "0"; with no user or no id it sends "0","2".
				if (Utility.userinfo != null
						&& Utility.userinfo.getUserid() != null) {
					StatInfo.sendLoginAnalysis(Utility.userinfo.getUserid(),
							"0");
				} else {
					StatInfo.sendLoginAnalysis("0", "2");
				}

			}
		});
		t2.start();

		ResourceManagerUtils.setActivity(this);
		FensaNix.onResume(this);
		super.onResume();

		JPushInterface.onResume(this);
		// A zero Utility.screenHeight sends every screen except Splash back to Splash and finishes
		// this one. Splash is exempt so it does not restart itself.
		if (Utility.screenHeight == 0 && !(this instanceof Splash)) {
			finish();
			moveNextActivity(Splash.class, null, Utility.DEFAULT_MOVETYEP);
			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
		}

	}

	@Override
	public void onPause() {
		// Stops the service refresh for this action so a paused screen gets no periodic updates.
		this.stopRefresh();

		JPushInterface.onPause(this);

		FensaNix.onPause(this);

		final Thread t2 = new Thread(new Runnable() {

			@Override
			public void run() {

				LogUtils.d("fund", getClass().getName() + " send quit statinfo...");
				StatInfo.sendUserAnalysisRequest(0, SystemBasicActivity.this);
				if (Utility.userinfo != null
						&& Utility.userinfo.getUserid() != null) {
					StatInfo.sendLoginAnalysis(Utility.userinfo.getUserid(),
							"0");
				} else {
					StatInfo.sendLoginAnalysis("0", "2");
				}

			}
		});
		t2.start();
		// Cancels any shared network toast so it does not linger over the next screen.
		if (Utility.netToast != null) {
			Utility.netToast.cancel();
		}
		if (isMainActivity()) {
			ToastBasic.closeToast();

		}
		super.onPause();

	}

	@Override
	protected void onStop() {
		super.onStop();
		// The sync below runs only when the whole app has left the foreground, not on a switch
		// between its own screens.
		boolean isAppOnForeground = isAppOnForeground();
		try {
			if (!isAppOnForeground) {
				// Without a user there is nothing to check or sync.
				if (Utility.userinfo == null) {
					return;
				}
				// Queues a login check carrying both stored cookies, as long as the snap cookie is
				// not empty.
				if (!CommonUtils.isNull(Utility.userinfo.getSnapCookie())) {
					LoginPackage loginHandler = new LoginPackage(
							R.string.COMMAND_CHECK_LOGIN, "SnapCookie="
									+ Utility.userinfo.getSnapCookie()
									+ ";LoginStateCookie="
									+ Utility.userinfo.getLoginStateCookie());
					addRequestToRequestCache(loginHandler);
				}
				// codeSb collects fund codes and codeTypeSb one type per fund: 11 for open and
				// money funds, 3 for closed funds. Two open funds, one closed and one money fund
				// give "11,11,3,11," before trimming.
				StringBuffer codeSb = new StringBuffer();
				StringBuffer codeTypeSb = new StringBuffer();
				String str = Utility.getFundStr(Utility.getInstance().openFundVector);
				if (!CommonUtils.isNull(str)) {
					codeSb.append(str).append(",");
					int size = Utility.getInstance().openFundVector.size();
					for (int i = 0; i < size; i++) {
						codeTypeSb.append(11).append(",");
					}
				}
				str = Utility.getFundStr(Utility.getInstance().closeFundVector);
				if (!CommonUtils.isNull(str)) {
					codeSb.append(str).append(",");
					int size = Utility.getInstance().closeFundVector.size();
					for (int i = 0; i < size; i++) {
						codeTypeSb.append(3).append(",");
					}
				}
				str = Utility.getFundStr(Utility.getInstance().moneyFundVector);
				if (!CommonUtils.isNull(str)) {
					// Money-fund codes come last, so no comma follows them; the type loop still
					// adds one, which is trimmed below.
					codeSb.append(str);
					int size = Utility.getInstance().moneyFundVector.size();
					for (int i = 0; i < size; i++) {
						codeTypeSb.append(11).append(",");
					}
				}
				// All three vectors were empty, so no sync request is built.
				if (codeSb == null || codeSb.length() == 0 || codeTypeSb == null
						|| codeTypeSb.length() == 0) {
					return;
				}
				String code = codeSb.toString();
				// Removes one trailing comma, so "11,3," becomes "11,3". The length check leaves a
				// lone "," as it is.
				if (code != null && code.endsWith(",") && code.length() > 1) {
					code = code.substring(0, code.length() - 1);
				}
				String codeType = codeTypeSb.toString();
				if (codeType != null && codeType.endsWith(",")
						&& codeType.length() > 1) {
					codeType = codeType.substring(0, codeType.length() - 1);
				}
				LogUtils.d("fund", "code=" + code);
				LogUtils.d("fund", "codeType=" + codeType);
				MyGoodsAddPackage gpackage = new MyGoodsAddPackage(
						R.string.COMMAND_ADD_MYGOODS, code, codeType,
						Utility.userinfo.getUsertoken());
				addRequestToRequestCache(gpackage);
				// Marks a sync as started; the request itself goes out only once the service is
				// bound.
				Utility.isSyn = true;
			}
		} catch (Exception e) {
		}

	}

	/**
	 * 判断Application是否在前台
	 * 
	 * @return true 在前台false不在前台
	 */
	private boolean isAppOnForeground() {
		// Returns a list of application processes that are running on the
		// device
		ActivityManager activityManager = (ActivityManager) getApplicationContext()
				.getSystemService(Context.ACTIVITY_SERVICE);
		String packageName = getApplicationContext().getPackageName();
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
				.getRunningAppProcesses();
		// A null process list counts as background, so onStop goes on to sync.
		if (appProcesses == null)
			return false;
		// Returns true only if a process whose name equals the package name has foreground
		// importance. A process named package:suffix does not match.
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			// The name of the process that this object is associated with.
			if (appProcess.processName.equals(packageName)
					&& appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		// Removes this action from the refresh cache while localService is still set. Then it
		// unregisters, unbinds, and finally lets the subclass clear its data.
		removeFromRefreshCache();
		unregisterDataRefreshBroadcast();
		unbindService();
		clearData();
		super.onDestroy();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	/**
	 * Invokes action(View, HashMap) on the handler; getMethod finds only public methods. Any
	 * failure is rethrown as an Exception prefixed with the class and method name.
	 */
	protected final void eventHandlerProxy(View view, String action,
			HashMap<String, Object> objs, Object eventHandlerObj)
			throws Exception {
		try {
			Method clickAct = eventHandlerObj.getClass().getMethod(action,
					View.class, HashMap.class);
			clickAct.invoke(eventHandlerObj, view, objs);
		} catch (Exception e) {
			throw new Exception(eventHandlerObj.getClass().getName() + "."
					+ action + " " + e.getMessage());
		}
	}

	protected void eventHandlerProxy(View btn, HashMap hs, Object obj)
			throws ApplicationException {

		// A view with no tag throws NullPointerException here, before the try, so it reaches the
		// caller.
		String actionTag = btn.getTag().toString();
		// Builds the method name from "onClick" plus the tag passed through
		// CommonUtils.upperCaseString at index 0.
		String action = "onClick" + CommonUtils.upperCaseString(actionTag, 0);// "onClick"+tag 与事件方法名完全匹配

		LogUtils.d("eventHandlerProxy", "get Implement Method: " + action);

		// Unlike the four-argument version, a missing method or a failed call is only logged, not
		// rethrown.
		try {
			Method clickAct = obj.getClass().getMethod(action, View.class,
					HashMap.class);
			try {
				clickAct.invoke(obj, btn, hs);
			} catch (Exception e) {
				LogUtils.e("eventHandlerProxy", e.getMessage());
			}
		} catch (Exception e) {

			LogUtils.e("eventHandlerProxy", e.getMessage());

		}

	}

	/* 注册广播 -begin- */

	private final void registerDataRefreshBroadcast() {
		// Filters on intentAction alone, so only broadcasts sent to this instance's action reach
		// the receiver, which gets this activity and its handler object.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(intentAction);
		dataRecevier = new RefreshDataBroadcastReceiver();
		dataRecevier.setActivityObj(this);
		dataRecevier.setEventHandleInterface(getEventHandlerInterface());
		super.registerReceiver(dataRecevier, intentFilter);
		LogUtils.d("registerBroadcast", "register broadcase recevier to "
				+ intentAction);
	}

	private final void unregisterDataRefreshBroadcast() {
		// The null check covers screens whose onCreate failed before registering.
		if (isRegisterReceiver() && dataRecevier != null) {
			super.unregisterReceiver(dataRecevier);
			LogUtils.d("unRegisterBroadcast", "unregister broadcase recevier from "
					+ intentAction);
		}
	}

	/* 注册广播 -end- */

	/* 绑定Service -begin- */
	private boolean bindService() {
		boolean isbind = false;
		try {

			Intent intent = new Intent(SystemBasicActivity.this,
					SystemBasicLocalDataService.class);
			// BIND_AUTO_CREATE starts the service if needed. The result only says whether the bind
			// was accepted; the connection arrives later through localConnection.
			isbind = bindService(intent, localConnection, BIND_AUTO_CREATE);
			LogUtils.d("bindService", String.valueOf(isMainActivity()));

		} catch (Exception e) {
			e.printStackTrace();
		}
		return isbind;
	}

	/**
	 * Only the instance that owns a binding unbinds. The main screen clears the shared reference;
	 * a vice screen clears both vice flags and leaves the shared reference alone.
	 */
	private void unbindService() {
		try {
			if (isNeedBindService() && hasBindService) {
				if (isMainActivity() || viceMainActivity) {
					if (!viceMainActivity) {
						ResourceManagerUtils.setLocalService(null);
					} else {
						isViceMainActivity = false;
						viceMainActivity = false;
					}
					unbindService(localConnection);
					hasBindService = false;
					LogUtils.d("unbindService", "unbindService from " + intentAction);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/* 绑定Service -end- */

	protected void stopRefresh() {
		// Refresh control is keyed by intentAction and applies only to screens with a receiver,
		// since refreshed data comes back through that broadcast.
		if (isRegisterReceiver() && localService != null) {
			localService.stopRefresh(intentAction);
		}
	}

	/** 开始刷新数据 */
	protected void startRefresh() {
		if (isRegisterReceiver() && localService != null) {
			localService.startRefresh(intentAction);
		}
	}

	private void removeFromRefreshCache() {
		if (isRegisterReceiver() && localService != null) {
			localService.removeFromRefreshCache(intentAction);
		}
	}

	/**
	 * reqParam travels as the serialized "initRequest" extra; the target's getInitBundle shows a
	 * progress dialog and queues it. DEFAULT_MOVETYEP fades, IMAGE_MOVETYPE slides, and any other
	 * value keeps the system transition.
	 */
	public void moveNextActivity(Class<?> activityClss, DataPackage reqParam,
			int moveType) {
		Intent in = new Intent();
		if (reqParam != null) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("initRequest", reqParam);
			in.putExtras(bundle);
		}
		in.setClass(this, activityClss);
		startActivity(in);
		if (Utility.DEFAULT_MOVETYEP == moveType) {
			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
		} else if (Utility.IMAGE_MOVETYPE == moveType) {
			overridePendingTransition(R.anim.right_in, R.anim.left_out);
		}
	}

	public void moveNextActivityAddBundle(Class<?> activityClss, Bundle bundle,
			int moveType) {
		Intent in = new Intent();
		in.putExtras(bundle);
		in.setClass(this, activityClss);
		startActivity(in);
		if (Utility.DEFAULT_MOVETYEP == moveType) {
			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
		} else if (Utility.IMAGE_MOVETYPE == moveType) {
			overridePendingTransition(R.anim.right_in, R.anim.left_out);
		}
	}

	/**
	 * A target whose simple name is GridActivity gets CLEAR_TOP|SINGLE_TOP, so an existing
	 * instance comes forward and screens above it close. boo is passed as the "boo" extra.
	 */
	public void moveNextActivity(Class<?> activityClss, boolean boo,
			int moveType) {
		Intent in = new Intent();
		if (activityClss.getSimpleName().toString().equals("GridActivity")) {
			in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		}

		Bundle bundle = new Bundle();
		bundle.putBoolean("boo", boo);
		in.putExtras(bundle);

		in.setClass(this, activityClss);
		startActivity(in);
		if (Utility.DEFAULT_MOVETYEP == moveType) {
			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
		} else if (Utility.IMAGE_MOVETYPE == moveType) {
			overridePendingTransition(R.anim.right_in, R.anim.left_out);
		}
	}

	/**
	 * Empty hook that onCreate calls once when Utility.splashTag is 1; subclasses override it to
	 * navigate.
	 */
	public void splashMoveNextActivity() {

	}

	/**
	 * When launched with an initRequest, shows the loading dialog and queues the request; code
	 * handling the response is expected to call closeDialog(Process_Dialog).
	 */
	public void getInitBundle() {
		Intent in = getIntent();
		if (in != null) {
			Bundle bundle = in.getExtras();
			if (bundle != null) {
				initRequest = (DataPackage) bundle.getSerializable("initRequest");
				if (initRequest != null) {
					super.showDialog(Process_Dialog);
					addRequestToRequestCache(initRequest);

				}
			}
		}
	}

	/**
	 * Same as getInitBundle() but reads a given intent, such as one delivered after the screen
	 * already exists.
	 */
	public void getInitBundle(Intent in) {
		if (in != null) {
			Bundle bundle = in.getExtras();
			if (bundle != null) {
				initRequest = (DataPackage) bundle.getSerializable("initRequest");
				if (initRequest != null) {
					super.showDialog(Process_Dialog);
					addRequestToRequestCache(initRequest);

				}
			}
		}
	}

	public String getInnerCode() {
		return innerCode;
	}

	/**
	 * Null requests are ignored. If bound, the flush is posted to mHandler and runs later on the
	 * main thread; if not, the request waits for onServiceConnected.
	 */
	public void addRequestToRequestCache(DataPackage requestObj) {
		if (requestObj != null) {
			synchronized (mLock) {
				requestCache.add(requestObj);
			}
			if (hasBindService) {
				mHandler.sendEmptyMessage(SERVICE_OK);
			}
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Returns no dialog while the activity is finishing.
		if (isFinishing())
			return null;
		Dialog dialog = null;
		switch (id) {
		case Process_Dialog:
			// The flags record which dialogs exist, so closeDialog removes only dialogs that were
			// actually created.
			isShowProcessDialog = true;
			dialog = new ProgressDialog(this);
			dialog.setCancelable(false);
			((ProgressDialog) dialog).setMessage("加载中，请稍候...");
			break;
		case Syn_Dialog:
			isShowSynDialog = true;
			dialog = new ProgressDialog(this);
			dialog.setCancelable(false);
			((ProgressDialog) dialog).setMessage("同步中，请稍候...");
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

	public void closeDialog(int id) {
		if (isShowProcessDialog && id == Process_Dialog) {
			// removeDialog drops the managed dialog, so the next showDialog builds a fresh one.
			removeDialog(id);
			isShowProcessDialog = false;
		} else if (isShowSynDialog && id == Syn_Dialog) {
			removeDialog(id);
			isShowSynDialog = false;
		}

	}

	private void sendRequest() {
		synchronized (mLock) {
			// Sends every cached non-null request in queue order under the lock, then empties the
			// cache so nothing is sent twice.
			if (hasBindService && !requestCache.isEmpty()) {
				for (int i = 0; i < requestCache.size(); i++) {
					DataPackage requestObj = requestCache.get(i);
					if (requestObj != null) {
						localService.sendRequest(intentAction, requestObj);
					}
				}
				requestCache.clear();
			}
		}
	}

	public String getStockName() {
		return stockName;
	}

	public String getStockCode() {
		return stockCode;
	}

	public void setRequestParams(String stockCode, String stockName,
			String innerCode) {
	}

	public Class getRequestClass() {
		return requestClass;
	}

	public int getRequestCommand() {
		return requestCommand;
	}

	/**
	 * For screens that need the service but are not main. It binds only when there is no service
	 * or no binding, and picks up the shared reference right away. A successful bind makes this
	 * instance the owner that unbindService releases.
	 */
	public void ViceMainActivity() {
		try {
			if (localService == null || !hasBindService) {
				boolean isbind = bindService();
				localService = ResourceManagerUtils.getLocalService();
				if (isbind) {
					viceMainActivity = true;
					isViceMainActivity = true;
				}
				if (localService != null) {
					hasBindService = true;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Full screen width and one sixth of it as height, so 1080 gives 1080x180. Wider screens get a
	 * fixed 800x133 bar centered by margins: at 1440, 320 on each side.
	 */
	public LinearLayout.LayoutParams getMenuBarParams() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Utility.screenWidth,
				Utility.screenWidth / 6);
		if (Utility.screenWidth > 1080) {
			params.height = 133 * 1;
			params.width = 800 * 1;
			params.setMargins((Utility.screenWidth - params.width) / 2, 0,
					(Utility.screenWidth - params.width) / 2, 0);
		}
		return params;
	}

	/**
	 * Two fifths of the width by one sixth, so 1080 gives 432x180. Wider screens keep the full
	 * width and a height of 133.
	 */
	public LinearLayout.LayoutParams getSubMenuBarParams() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Utility.screenWidth * 2 / 5,
				Utility.screenWidth / 6);
		if (Utility.screenWidth > 1080) {
			params.height = 133 * 1;
			params.width = Utility.screenWidth * 1;

		}
		return params;
	}

	/**
	 * Returns left, top, right, bottom padding. At 1440 wide this gives left (1440-800)/2+480 =
	 * 800 and right 320; widths up to 1080 get zeros.
	 */
	public int[] getSubMenuBarPadding() {
		int[] params = null;
		if (Utility.screenWidth > 1080) {
			int width = 800 * 1;
			params = new int[] {
					(Utility.screenWidth - width) / 2 + 60 * 8, 0,
					(Utility.screenWidth - width) / 2, 0 };
		} else {
			params = new int[] { 0, 0, 0, 0 };
		}
		return params;
	}

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncation rounds positive values to the nearest pixel: 10.3dp at
		// density 2.0 gives 21.1, which becomes 21.
		return (int) (dpValue * scale + 0.5f);
	}

	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Same rounding in reverse: 31px at density 1.5 gives 20.67+0.5, which truncates to 21.
		return (int) (pxValue / scale + 0.5f);
	}
}
