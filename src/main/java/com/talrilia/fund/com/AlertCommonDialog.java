/*
 * Builds and shows an Android alert dialog from an AlertCommonDialogConfig, and routes button
 * clicks by reflection to a named method on an object the caller supplies. showAlertDialog passes
 * a fresh builder through configDialog, which applies only the settings that are filled in, forces
 * the dialog to be non-cancelable, and then creates and shows it. Each button listener reads the
 * held config at click time. It hands the method name, its HashMap argument and the target object
 * to eventHandlerProxy, which looks up a public method taking (DialogInterface, HashMap) and
 * invokes it.
 */
package com.talrilia.fund.com;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.talrilia.fund.util.LogUtils;

import java.lang.reflect.Method;
import java.util.HashMap;

public class AlertCommonDialog {

    /**
     * Shared by showAlertDialog and both click listeners. The listeners read it only when clicked,
     * so changing this config after the dialog is shown changes which method runs.
     */
    private AlertCommonDialogConfig objConfig ;

    /**
     * 用配置对象初始化公共Dialog参数
     * @param config
     */
    public AlertCommonDialog(AlertCommonDialogConfig config){
        this.objConfig = config ;
    }

    /**
     * 显示Dialog
     * @param context
     */
    public void showAlertDialog(Context context){
        AlertDialog.Builder localObj = new AlertDialog.Builder(context) ;
        localObj = (AlertDialog.Builder)configDialog(this.objConfig ,localObj) ;
        localObj.create().show() ;
    }

    /**
     * 配置Dialog对象
     * @param config
     * @param dialog
     * @return
     */
    private Object configDialog(final AlertCommonDialogConfig config ,AlertDialog.Builder dialog){
        String localTitle ;
        String localMessage ;
        int localIcon ;
        String localYesButtonName ;
        String localNoButtonName ;

        //设置标题
        localTitle = config.getTitle() ;
        if(!CommonUtils.isNull(localTitle))
            dialog.setTitle(localTitle) ;
        //设置消息
        localMessage = config.getMessage() ;
        if(!CommonUtils.isNull(localMessage))
            dialog.setMessage(localMessage) ;
        //是否能取消
        dialog.setCancelable(false) ;
        //对话框图标设置
        localIcon = config.getIcon() ;
        // Zero, the config default, means no icon; only positive resource ids are set.
        if(localIcon > 0)
            dialog.setIcon(localIcon) ;
        //"是"按钮设置
        localYesButtonName = config.getYesButton() ;
        // A button appears only when its label is non-null and non-empty. A click reaches a
        // handler only if the click method name and the event object are also set.
        if(!CommonUtils.isNull(localYesButtonName)){
            dialog.setPositiveButton(localYesButtonName, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    eventHandlerProxy(objConfig.getYesButtonClickName() ,dialog ,objConfig.getYesButtonClickMethodParam(),objConfig.getEventClickobj()) ;
                }
            }) ;
        }
        //"否"按钮设置
        localNoButtonName = config.getNoButton() ;
        if (!CommonUtils.isNull(localNoButtonName)){
            dialog.setNegativeButton(localNoButtonName, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    eventHandlerProxy(objConfig.getNoButtonClickName() ,dialog ,objConfig.getNoButtonClickMethodParam(),objConfig.getEventClickobj()) ;
                }
            }) ;
        }

        return dialog ;
    }

    /**
     * 事件代理
     * @param methodName 代理回调的方法名
     * @param dialog Dialog
     * @param hashMapObj 参数
     * @param eventHandlerObj 事件对象所在的开发者实例
     */
    private void eventHandlerProxy(String methodName ,DialogInterface dialog ,HashMap hashMapObj,Object eventHandlerObj ){
        try{
            // getMethod finds only public methods, including inherited ones, whose parameters are
            // exactly DialogInterface and HashMap. A null target or name, or no such method, ends
            // the call here and is only logged.
            Method objMethod = eventHandlerObj.getClass().getMethod(methodName, DialogInterface.class ,HashMap.class) ;
            try{
                objMethod.invoke(eventHandlerObj, dialog ,hashMapObj) ;
            }catch (Exception ex){
                // Failures inside the called method are logged, not rethrown, so a failing handler
                // never propagates out of the click.
                LogUtils.e("AlertCommonDialog" ,ex.getMessage()) ;
            }
        }catch (Exception ex){
            LogUtils.e("AlertCommonDialog" ,ex.getMessage()) ;
        }
    }

}
