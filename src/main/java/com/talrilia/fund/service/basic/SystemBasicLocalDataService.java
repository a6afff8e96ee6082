/*
 * Bound Android service that runs each data request on its own thread, resolves the response and
 * broadcasts it under the caller's intent action, and can re-send requests on a timer. sendRequest
 * starts an AsyncThread and, for packages that ask for refresh, stores them in refreshCache keyed
 * by action, then starts a Timer whose RefreshTimerTask re-sends every cached package for that
 * action. Cache changes and the timer task's reads share mLock, and isTimerRun keeps a second
 * timer from starting. Network failures stop the refresh and may alert the current activity.
 * Binding also starts a background software update check.
 */
package com.talrilia.fund.service.basic;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;

import com.talrilia.fund.R;
import com.talrilia.fund.Splash;
import com.talrilia.fund.activity.basic.SystemBasicActivity;
import com.talrilia.fund.com.ApplicationException;
import com.talrilia.fund.com.CommonUtils;
import com.talrilia.fund.com.ResourceManagerUtils;
import com.talrilia.fund.com.data.request.DataPackage;
import com.talrilia.fund.com.data.request.SoftwareUpdate;
import com.talrilia.fund.data.resolver.DataResolveInterface;
import com.talrilia.fund.data.resolver.factory.DataResolveInterfaceFactory;
import com.talrilia.fund.network.Network;
import com.talrilia.fund.util.LogUtils;
import com.talrilia.fund.util.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * @ClassName SystemBasicLocalDataService
 * @Description 数据服务
 */
public class SystemBasicLocalDataService extends Service {
	public static final int NETWORK_SUCCESS = 200;// 网络成功请求后
	public static final int NETWORK_ERROR_OTHER = 201;// 网络异常
	private static final int STOP_REFRESH = 1;// 请求错误停止刷新
	/**
	 * Request IDs that removeExcludeRequest drops from a running refresh list; only the keys are
	 * read here, the STOP_REFRESH value is not.
	 */
	private static final HashMap<Integer, Integer> refreshExclude = new HashMap<Integer, Integer>();

	/**
	 * 刷新缓存，key==intentAction，Value=请求包集合
	 */
	private HashMap<String, ArrayList<DataPackage>> refreshCache;// 保存刷新请求的数据

	private Timer refreshTimer;// 刷新定时器
	private RefreshTimerTask refreshTimerTask;// 刷新timertask
	/**
	 * Set when a timer is scheduled and cleared by stopRefresh or stopTimer; while it is true,
	 * startRefresh does nothing for any action.
	 */
	private boolean isTimerRun;// 定时器是否在运行
	private DataResolveInterface dataResolveInterface;

	private final IBinder localBinder = new LocalBinder();
	private final Object mLock = new Object();// 锁存器

	SystemBasicActivity activity;

	static {
		// 需要特别处理的请求
		refreshExclude.put(R.string.COMMAND_NETVALUE_TREND, STOP_REFRESH);
		refreshExclude.put(R.string.COMMAND_VALUATION_TREND, STOP_REFRESH);
	}

	@Override
	public IBinder onBind(Intent intent) {
		// The update check runs on its own thread, so binding returns at once.
		softupdate();
		// 更新软件
		return localBinder;
	}

	@Override
	public void onDestroy() {
		// 关闭定时器及其资源
		stopTimer();

		super.onDestroy();
		super.stopSelf();
	}

	/**
	 * 与后台服务交互的类
	 */
	public class LocalBinder extends Binder {
		public SystemBasicLocalDataService getService() {
			return SystemBasicLocalDataService.this;
		}
	}

	/**
	 * 发送请求到服务端
	 * 
	 * @param intentAction
	 *            控件进行请求以及返回数据时使用的Action
	 * @param requestPackage
	 *            请求包
	 */
	public void sendRequest(String intentAction, DataPackage requestPackage) {
		// A null package is ignored. Otherwise the request is sent once immediately, and the
		// exclude pass runs before the package is cached.
		if (requestPackage != null) {
			/***************************** 异步请求 ******************************/
			new AsyncThread(intentAction, requestPackage, false).start();

			// 如果请求为需要定时刷新的数据
			// 从刷新缓存中除掉不正常的请求
			removeExcludeRequest(intentAction, requestPackage.getRequestID());

			// 若请求包要求定时刷新，则加入刷新缓存
			if (requestPackage.isNeedRefresh()) {
				// Example: with [X, NETVALUE_TREND] cached under this action and a timer running,
				// sending a refreshing VALUATION_TREND first leaves [X], then this makes it [X,
				// VALUATION_TREND].
				addToRefreshCache(intentAction, requestPackage);
			}
		}
	}

	/**
	 * 发送广播到Activity
	 * 
	 * @param intentAction
	 *            行为
	 * @param requestCommand
	 *            请求码
	 * @param state
	 *            请求状态
	 * @param result
	 *            请求返回与解析的结果
	 * @param isRefreshThread
	 *            是否是刷新的线程
	 */
	private void sendBroadCast(String intentAction, int requestCommand,
			int state, ArrayList<?> result, boolean isRefreshThread) {
		// 构造一个意图，并装入对应的行为，使当前响应此事件的BroadcastReceiver 响应它
		Intent intent = new Intent(intentAction);
		// These keys are the ones RefreshDataBroadcastReceiver.onReceive reads; the result list
		// travels as a Serializable.
		Bundle dataBundle = new Bundle();
		dataBundle.putInt("requestID",
				requestCommand);// 请求编号
		dataBundle.putInt("state", state);// 请求成功状态
		dataBundle.putBoolean("isRefresh",
				isRefreshThread);// 标志网络请求
		// 是否为刷新请求
		dataBundle.putSerializable("content",
				result);// 网络请求成功后的数据
		// 将存有请求结果的数据包插入到Intend中
		intent.putExtras(dataBundle);
		// 通过sendBroadcast方法发送Intend，此时当前BroadcastReceiver就可以收到Intend传来的信息了
		super.sendBroadcast(intent);
	}

	/**
	 * 创建并返回请求的数据解析接口对象
	 * 
	 * @return DataResolveInterface 数据解析接口
	 */
	public DataResolveInterface getDataResolveInterface() {
		// 实例化
		if (dataResolveInterface == null) {
			// The factory result is created once and reused; if creation throws, the field stays
			// null and the next call tries again.
			try {
				dataResolveInterface = (DataResolveInterface) DataResolveInterfaceFactory
						.getConverterInterface();
			} catch (Exception exception) {
			}
		}

		// 返回对象
		return dataResolveInterface;
	}

	/**
	 * 开启定时刷新
	 */
	public void startRefresh(String intentAction) {
		// The action must already be in refreshCache, so addToRefreshCache calls this after
		// storing the package. The timer's first run is after 1000 ms, then it repeats every
		// getRefreshTime ms.
		if (!isTimerRun && refreshCache != null && !refreshCache.isEmpty()
				&& refreshCache.containsKey(intentAction)) {
			refreshTimer = new Timer();
			refreshTimerTask = new RefreshTimerTask(intentAction);
			refreshTimer.schedule(refreshTimerTask, 1000,
					getRefreshTime(intentAction));
			isTimerRun = true;
			LogUtils.i("开始刷新", "start refresh " + intentAction);
		}
	}

	/**
	 * 计算刷新时间，毫秒为单位
	 * 
	 * @param intentAction
	 * @return
	 */
	private long getRefreshTime(String intentAction) {
		// Only called after startRefresh's containsKey check, so packageList is non-null; the
		// result is 3000 ms for every action.
		long time = 3000;
		ArrayList<DataPackage> packageList = refreshCache.get(intentAction);
		for (int ii = 0; ii < packageList.size(); ii++) {
		}
		return time;
	}

	/**
	 * 停止定时刷新
	 */
	public void stopRefresh(String intentAction) {
		// Stops whichever timer is running, whatever action is passed, since the action only
		// appears in the log. Cached packages stay, so a later startRefresh for a cached action
		// resumes them.
		if (isTimerRun) {
			if (refreshTimer != null) {
				refreshTimer.cancel();
			}
			if (refreshTimerTask != null) {
				refreshTimerTask.cancel();
			}
			isTimerRun = false;
			LogUtils.i("停止刷新", "stop refresh " + intentAction);
		}
	}

	/**
	 * 销毁Timer
	 */
	private void stopTimer() {
		// 销毁Timer
		if (refreshTimer != null) {
			refreshTimer.cancel();
			refreshTimer = null;
		}
		// 销毁TimerTask
		if (refreshTimerTask != null) {
			refreshTimerTask.cancel();
			refreshTimerTask = null;
		}
		// Unlike stopRefresh, this also drops every cached refresh request, so nothing can be
		// resumed after onDestroy.
		if (refreshCache != null) {
			refreshCache.clear();
			refreshCache = null;
		}
		isTimerRun = false;
		LogUtils.d("Destroy Timer", "......................");
	}

	/**
	 * 定时刷新任务
	 * 
	 */
	private class RefreshTimerTask extends TimerTask {
		private String intentAction;

		public RefreshTimerTask(String intentAction) {
			this.intentAction = intentAction;
		}

		/**
		 * Runs on the Timer thread and starts a new AsyncThread per cached package on every tick.
		 * A slow request can therefore overlap the next tick; AsyncThread's lock on the package
		 * makes those runs take turns.
		 */
		public void run() {
			// 如果没有请求则不允许刷新
			if (isTimerRun && refreshCache != null
					&& !refreshCache.isEmpty()) {
				synchronized (mLock) {
					// 从刷新缓存根据编号取出刷新请求包
					ArrayList<DataPackage> refreshPack = refreshCache
							.get(intentAction);
					if (refreshPack != null) {
						for (int ii = 0; ii < refreshPack.size(); ii++) {
							new AsyncThread(intentAction, refreshPack.get(ii),
									true).start();
						}
					}

				}
			}
		}
	}

	/**
	 * 清除刷新、缓存的请求包，通过intentAction判断所属请求包
	 * 
	 * @param intentAction
	 *            控件行为
	 */
	public void removeFromRefreshCache(String intentAction) {
		// Removing the entry does not stop the timer; its later ticks find no list and send
		// nothing until stopRefresh is called.
		if (refreshCache != null && !refreshCache.isEmpty()
				&& refreshCache.containsKey(intentAction)) {
			// 使用锁
			synchronized (mLock) {
				refreshCache.remove(intentAction);
				LogUtils.i("取消缓存", "Clear " + intentAction + " refreshCache");
			}
		}
	}

	/**
	 * 添加到刷新缓存
	 * 
	 * @param intentAction
	 *            控件行为
	 * @param requestPackage
	 *            请求包
	 */
	private void addToRefreshCache(String intentAction,
			DataPackage requestPackage) {
		synchronized (mLock) {
			if (refreshCache == null) {
				refreshCache = new HashMap<String, ArrayList<DataPackage>>();
			}
			ArrayList<DataPackage> packageList;
			// On an empty map a single-element list is created. Otherwise a cached package with
			// the same request ID is removed before the new one is appended, so sending an ID
			// again replaces its entry rather than duplicating it.
			if (refreshCache.isEmpty()) {
				// 如果刷新缓存为空，则添加行为、请求包
				packageList = new ArrayList<DataPackage>();
				packageList.add(requestPackage);
				refreshCache.put(intentAction, packageList);
				LogUtils.i("刷新缓存为空", "add 0x"
						+ Integer.toHexString(requestPackage.getRequestID())
						+ " to " + intentAction);
			} else {
				packageList = refreshCache.get(intentAction);
				if (packageList != null) {
					// 删除旧的相同请求包
					for (int ii = 0; ii < packageList.size(); ii++) {
						DataPackage pack = packageList.get(ii);
						if (pack.getRequestID() == requestPackage.getRequestID()) {
							packageList.remove(ii);
							LogUtils.i("删除刷新缓存中旧请求",
									Integer.toHexString(requestPackage
											.getRequestID()) + " to "
											+ intentAction);
							break;
						}
					}
				} else {
					packageList = new ArrayList<DataPackage>();
				}

				// 添加新的请求包
				packageList.add(requestPackage);// 已去重复或替换
				refreshCache.put(intentAction, packageList);
				LogUtils.d("refreshCache", "新缓新缓 intentAction=" + ";;size="
						+ packageList.size());
				LogUtils.i("刷新缓存有数据", "add 0x"
						+ Integer.toHexString(requestPackage.getRequestID())
						+ " to " + intentAction);
			}
			LogUtils.d("refreshCache", "put intentAction=" + intentAction
					+ ";;size=" + packageList.size());
		}
		// 每加入一个请求都应该启动定时器
		startRefresh(intentAction);

	}

	/**
	 * 从刷新缓存中除掉不正常的请求
	 * 
	 * @param requestID
	 *            当前发送的请求编号
	 */
	private void removeExcludeRequest(String intentAction, int requestID) {
		// Acts only while a timer runs and only when the sent ID is itself in refreshExclude; it
		// then drops the first cached package for this action whose ID is in refreshExclude.
		if (isTimerRun) {
			synchronized (mLock) {
				if (refreshCache != null && !refreshCache.isEmpty()
						&& refreshCache.containsKey(intentAction)) {
					// 是否为需要排除的请求
					boolean isExcludeRequest = refreshExclude
							.containsKey(requestID);
					if (isExcludeRequest) {
						// 根据代码将请求从刷新缓存中除去
						ArrayList<DataPackage> requestList = refreshCache
								.get(intentAction);
						LogUtils.d("refreshCache", "remove intentAction="
								+ intentAction + ";;size=" + requestList.size());
						int size = requestList.size();
						// size is read once, but the loop stops at the first removal, so the list
						// is never indexed after it shrinks.
						for (int ii = 0; ii < size; ii++) {
							DataPackage pack = requestList.get(ii);
							if (refreshExclude.containsKey(pack.getRequestID())) {
								// 将现有请求中既然需要定时刷新，又需要除掉的请求编号删除
								requestList.remove(ii);
								LogUtils.i("删除刷新缓存中的排斥请求", Integer
										.toHexString(requestID)
										+ " to "
										+ intentAction);
								break;
							}
						}
					}
				}
			}
		}
	}

	/**
	 * 从集合中删除指定请求编号的DataPackage
	 * 
	 * @param requestList
	 *            DataPackage集合
	 * @param requestCommand
	 *            请求编号
	 */
	private void removeList(ArrayList<DataPackage> requestList,
			int requestCommand) {
		for (int ii = 0; ii < requestList.size(); ii++) {
			DataPackage pack = requestList.get(ii);
			if (pack.getRequestID() == requestCommand) {
				requestList.remove(ii);
				break;
			}
		}
	}

	/**
	 * Worker for one request: it runs the package through Network, stops refresh on state 1 or on
	 * an ApplicationException, then broadcasts the resolved result with whatever state the package
	 * holds.
	 */
	class AsyncThread extends Thread {
		String intentAction;// 控件行为
		DataPackage dataPackage;// 请求包
		boolean isRefreshThread = false;

		public AsyncThread(String intentAction, DataPackage dataPackage,
				boolean isRefreshThread) {
			this.intentAction = intentAction;
			this.dataPackage = dataPackage;
			this.isRefreshThread = isRefreshThread;
		}

		@Override
		public void run() {
			// 同一请求包一次只由一个线程处理
			synchronized (dataPackage) {
			// Locking on the package makes an immediate send and a timer send of the same
			// DataPackage run one after the other.
			try {
				Network.processPackage(dataPackage);
				// After a state of 1 the timer stops, but this result is still broadcast below.
				if (dataPackage.getState() == 1) {
					// 停止刷新
					stopRefresh(intentAction);
					LogUtils.d("停盘", "停止刷新");
				}

			} catch (ApplicationException e) {

				// 停止刷新
				stopRefresh(intentAction);
				// ISCONNECTED is cleared first, so only the first failure while it is true closes
				// dialogs and shows the network message; later failures just stop refresh and
				// broadcast.
				if (Utility.ISCONNECTED
						&& ResourceManagerUtils.getActivity() != null
						&& !ResourceManagerUtils.getActivity().isFinishing()) {
					Utility.ISCONNECTED = false;
					activity = (SystemBasicActivity) ResourceManagerUtils
							.getActivity();

					// On the splash screen, Splash.isCheckNetwork records whether the device
					// reports an available active network.
					if (activity instanceof Splash && !activity.isFinishing()) {
						ConnectivityManager cm = (ConnectivityManager) SystemBasicLocalDataService.this
								.getSystemService(Context.CONNECTIVITY_SERVICE);
						NetworkInfo info = cm.getActiveNetworkInfo();
						if (info != null && info.isAvailable()) {
							Splash.isCheckNetwork = true;
						} else {
							Splash.isCheckNetwork = false;
						}

					}
					activity.closeDialog(0);
					activity.closeDialog(1);
					Utility.showInfo(ResourceManagerUtils.getActivity(),
							getText(R.string.networkInfo).toString(), 0);
				}
			} catch (Exception e) {
				LogUtils.e("Network",
						e.getMessage() + " requestID 0x"
								+ Integer.toHexString(dataPackage.getRequestID()));
			}
			// Reached after success and after caught failures, so receivers get a broadcast either
			// way.
			sendBroadCast(intentAction, dataPackage.getRequestID(),
					dataPackage.getState(), getDataResolveInterface()
					.getData(dataPackage), isRefreshThread);
			}
		}
	}

	/**
	 * Only runs when Utility.systemConnection is not -1. Any failure while processing leaves
	 * responseData null, and only a value that CommonUtils.isNull does not reject is saved.
	 */
	private void softupdate() {
		new Thread(new Runnable() {
			public void run() {
				LogUtils.d("service softupdate ", "start....");
				if (Utility.systemConnection != -1) {
					SoftwareUpdate su = new SoftwareUpdate(
							R.string.COMMAND_SOFT_UPDATE);
					String responseData = null;
					try {
						Network.processPackage(su);

						responseData = String.valueOf(su.getData());
					} catch (Exception e) {
						responseData = null;
					}
					LogUtils.d("service softupdate ", responseData);
					if (!CommonUtils.isNull(responseData))// 保存软件更新信息
						Utility.saveSoftUpdateData(getApplicationContext(),
								responseData);

				}
				LogUtils.d("service softupdate ", "end....");
			}
		}).start();
	}
}
