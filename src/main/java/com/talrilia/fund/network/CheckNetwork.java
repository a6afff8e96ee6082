/*
 * Finds a working network path by probing two endpoints at once, each on its own thread. One probe
 * goes direct over HTTP and one goes through a fixed proxy address. The first HTTP 200 sets over
 * and records the route in Utility.systemConnection. Any other status or an exception counts as a
 * failure in probeFailed, and the second failure also sets over. startCheckNetwork blocks its
 * caller, polling isOver until one of these ends the wait or 45 seconds pass. over and
 * failedProbes are shared between the threads through synchronized methods.
 */
package com.talrilia.fund.network;

import android.widget.Toast;

import com.talrilia.fund.R;
import com.talrilia.fund.com.ResourceManagerUtils;
import com.talrilia.fund.util.Utility;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 网络检测
 */
public class CheckNetwork {
	/**
	 * Set by a success, by two failures or by the timeout; all three waits end once it is true.
	 */
	private boolean over;
	private int failedProbes;
	private String httpUrl = "http://api.fundapp.example/version?pid=1011";
	private String wapUrl = "http://10.0.0.172/version?pid=1011";

	/**
	 *设置标识.
	 *@param over 原操作是否成功.
	 */
	public synchronized void setOver(boolean over) {
		this.over = over;
	}
	
	/**
	 * 指示原操作是否已经成功.
	 * @return <code>true</code> 原操作是否已经成功;false以相反
	 */
    public synchronized boolean isOver() {
    	return over;
    }

    /**
     * Incremented under the lock, so failures reported by both threads at the same moment are both
     * counted.
     */
    private synchronized void probeFailed() {
    	if(++failedProbes >= 2) {
    		over = true;
    	}
    }
    
    /**
     * HTTP连接
     */
    public void checkHttpConn() {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection)((new URL(httpUrl)).openConnection());
			conn.setDoInput(true);
			conn.setUseCaches(false);
			conn.setInstanceFollowRedirects(true);
			conn.setRequestProperty("Accept", "*/*");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			conn.setRequestMethod("GET");
			int ret = conn.getResponseCode();
			// A probe that answers after the check has ended changes nothing, so a late reply
			// cannot overwrite the route another probe recorded.
			if(isOver()) {
				return;
			}
			if(HttpURLConnection.HTTP_OK == ret) {	
				setOver(true);
				Utility.systemConnection = Utility.OPTION_NET_HTTP;
			} else {
				probeFailed();
			}
		}catch(MalformedURLException e) {
			// A failure ends the wait only once both probes have failed.
			probeFailed();
		}catch (IOException e) { 
			probeFailed();
		} finally {
			if(null != conn) {
				conn.disconnect();
			}
		}
    }
    
    /**
     * WAP连接
     */
    public void checkWapConn() {
		HttpURLConnection conn = null;;
		try {
			conn = (HttpURLConnection)((new URL(wapUrl)).openConnection());
			conn.setDoInput(true);
			conn.setUseCaches(false);
			conn.setInstanceFollowRedirects(true);
			// The request goes to the fixed proxy address, and the value from Network.getUrl is
			// carried in X-Online-Host.
			conn.setRequestProperty("X-Online-Host", Network.getUrl(R.string.COMMAND_SOFT_UPDATE));
			conn.setRequestProperty("Accept", "*/*");
			conn.setRequestProperty("Content-type", "application/x-www-form-urlencoded");
			conn.setRequestMethod("GET");
			int ret = conn.getResponseCode();
			if(isOver()) {
				return;
			}
			if(HttpURLConnection.HTTP_OK == ret) {	
				setOver(true);
				Utility.systemConnection = Utility.OPTION_NET_CMWAP_PROXY;
			} else {
				probeFailed();
			}
		}catch(MalformedURLException e) {
			probeFailed();
		}catch (IOException e) { 
			probeFailed();
		} finally {
			if(null != conn) {
				conn.disconnect();
			}
		}
    }
    
	public void startCheckNetwork() {
		Thread httpThread = new Thread(new Runnable() {
            public void run() {
            	checkHttpConn();
            }
		});
		httpThread.start();
	
		Thread wapThread = new Thread(new Runnable() {
            public void run() {
            	checkWapConn();
            }
		});
		wapThread.start();
		
		//设置45秒超时
		long startTime = System.currentTimeMillis();
		// Polls until a probe result or two failures set over. After 45 000 ms it forces over and
		// shows the networkInfo toast, but only if ResourceManagerUtils has an activity.
		while(!isOver()) {
			if(System.currentTimeMillis() - startTime > 45*1000) {
				setOver(true);
				if(null != ResourceManagerUtils.getActivity()) {
					Utility.showInfo(ResourceManagerUtils.getActivity(),
							ResourceManagerUtils.getActivity().getText(R.string.networkInfo).toString(), Toast.LENGTH_SHORT);
				}
				break;
			}
		}		
	}
}
