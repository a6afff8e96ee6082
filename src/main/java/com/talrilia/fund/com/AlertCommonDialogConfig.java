/*
 * Holds the settings that AlertCommonDialog reads to build a dialog: title, message, icon and
 * button labels. For each button it also holds the name of the method to call, its HashMap
 * argument, and the object on which both methods are called. Unset strings stay null and the icon
 * defaults to 0, and AlertCommonDialog treats both as not set.
 */
package com.talrilia.fund.com;

import java.util.HashMap;

public class AlertCommonDialogConfig {
    private String title ;
    /**
     * A drawable resource id; 0 or any negative value leaves the dialog without an icon.
     */
    private int icon = 0 ;
    private String message ;
    private String yesButton ;
    /**
     * Name of a public method on eventClickobj taking (DialogInterface, HashMap), called when the
     * yes button is clicked.
     */
    private String yesButtonClickName ;
    private String noButton ;
    /**
     * Same rule as yesButtonClickName, applied to the no button.
     */
    private String noButtonClickName ;
    private HashMap yesButtonClickMethodParam ;//yesButton点击方法的参数
    private HashMap noButtonClickMethodParam ;//noButton点击方法的参数
    /**
     * Receiver of both click methods; without it neither button's method can be found or invoked.
     */
    private Object eventClickobj ;//事件点击方法的执行的主object

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getYesButton() {
        return yesButton;
    }

    public void setYesButton(String yesButton) {
        this.yesButton = yesButton;
    }

    public String getYesButtonClickName() {
        return yesButtonClickName;
    }

    public void setYesButtonClickName(String yesButtonClickName) {
        this.yesButtonClickName = yesButtonClickName;
    }

    public String getNoButton() {
        return noButton;
    }

    public void setNoButton(String noButton) {
        this.noButton = noButton;
    }

    public String getNoButtonClickName() {
        return noButtonClickName;
    }

    public void setNoButtonClickName(String noButtonClickName) {
        this.noButtonClickName = noButtonClickName;
    }

    public Object getEventClickobj() {
        return eventClickobj;
    }

    public void setEventClickobj(Object eventClickobj) {
        this.eventClickobj = eventClickobj;
    }

    public HashMap getYesButtonClickMethodParam() {
        return yesButtonClickMethodParam;
    }

    public void setYesButtonClickMethodParam(HashMap yesButtonClickMethodParam) {
        this.yesButtonClickMethodParam = yesButtonClickMethodParam;
    }

    public HashMap getNoButtonClickMethodParam() {
        return noButtonClickMethodParam;
    }

    public void setNoButtonClickMethodParam(HashMap noButtonClickMethodParam) {
        this.noButtonClickMethodParam = noButtonClickMethodParam;
    }
}
