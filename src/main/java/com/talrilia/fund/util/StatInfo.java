/*
 * Sends usage statistics to the server synchronously. sendUserAnalysisRequest first loads shared
 * state through Utility.initInfo. For the quit tag it sends a quit analysis package. For the enter
 * tag it makes sure Utility.USERKEY holds an id before sending an enter analysis package.
 * sendLoginAnalysis sends a login package with the customer id and login state.
 */
package com.talrilia.fund.util;

import android.app.Activity;

import com.talrilia.fund.R;
import com.talrilia.fund.activity.basic.SharedPreferencesManager;
import com.talrilia.fund.com.CommonUtils;
import com.talrilia.fund.com.data.request.LoginAnalysisDataPackge;
import com.talrilia.fund.com.data.request.UserAnalysisDataPackage;
import com.talrilia.fund.com.data.request.UserIDRequestPackage;
import com.talrilia.fund.network.Network;

/**********************************************************************
 * 用户统计处理类
 **********************************************************************/
public class StatInfo {
    /**
     * Accepted values of switchValue, also passed on to UserAnalysisDataPackage; any other value
     * sends nothing.
     */
    public static final int QUITTAG = 0;
    public static final int ENTERTAG = 1;

    public static void sendUserAnalysisRequest(int switchValue, Activity activity) {
        // Every exception here, network failures included, is caught below and dropped without
        // logging.
        try {
            // Runs before either branch, and also for unknown switch values.
            Utility.initInfo(activity);
            if (switchValue == QUITTAG) {
                //发起用户分析查询包
                UserAnalysisDataPackage UserAnalysisPackage = new UserAnalysisDataPackage(R.string.COMMAND_USERANALYSIS, QUITTAG);//退出统计
                Network.processPackage(UserAnalysisPackage);
            } else if (switchValue == ENTERTAG) {
                //如果已经有申请到的用户id则直接统计，否则向服务器申请唯一用户id
                Utility.USERKEY = SharedPreferencesManager.readPreferencesUserId(activity);
                // A stored id marks a returning user, with ENTER set to 0. Otherwise ENTER is 1,
                // and a new id is requested from the server and saved.
                if (Utility.USERKEY != null && !"".equals(Utility.USERKEY)) {
                    Utility.ENTER = "0";
                } else {
                    Utility.ENTER = "1";
                    UserIDRequestPackage userIDPackage = new UserIDRequestPackage(R.string.COMMAND_USERID_REQUEST);
                    Network.processPackage(userIDPackage);
                    // The reply string becomes the user key, and it may be null or empty if the
                    // server sent nothing.
                    Utility.USERKEY = (String) userIDPackage.getData();
                    SharedPreferencesManager.writePreferencesUserId(activity);
                }
                // With no usable id from preferences or the server, the device id becomes the key
                // and is saved. The enter package is therefore sent in both branches.
                if (!CommonUtils.isNull(Utility.USERKEY)) {

                    //发起用户分析查询包
                    UserAnalysisDataPackage UserAnalysisPackage = new UserAnalysisDataPackage(R.string.COMMAND_USERANALYSIS, ENTERTAG);//进入统计
                    Network.processPackage(UserAnalysisPackage);
                } else {
                    Utility.USERKEY = Utility.DEVICEID;
                    SharedPreferencesManager.writePreferencesUserId(activity);
                    //发起用户分析查询包
                    UserAnalysisDataPackage UserAnalysisPackage = new UserAnalysisDataPackage(R.string.COMMAND_USERANALYSIS, ENTERTAG);//进入统计
                    Network.processPackage(UserAnalysisPackage);

                }


            }
        } catch (Exception e) {

        }
    }

    /**
     * 登陆统计
     *
     * @param custid   自然人id
     * @param logstate 登录状态
     */
    public static void sendLoginAnalysis(final String custid, final String logstate) {
        // The package is built outside the try, so only failures while sending are caught and
        // printed.
        LoginAnalysisDataPackge analysisDataPackge = new LoginAnalysisDataPackge(R.string.COMMAND_LOGINANALYSIS, custid, logstate);
        try {
            Network.processPackage(analysisDataPackge);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
