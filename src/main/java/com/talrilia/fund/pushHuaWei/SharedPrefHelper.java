/*
 * Static wrapper over one private SharedPreferences file named Constant.SP_NAME. init must run
 * first: until then getters return false, -1 or null regardless of the default, and putters store
 * nothing and return false.
 */
package com.talrilia.fund.pushHuaWei;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefHelper {
	private static Context mContext = null;
	
	private static SharedPreferences sp = null;

	public static Context getApplicationContext(){
		// Throws NullPointerException if init has not stored a context.
		return mContext.getApplicationContext();
	}
	
	public static void init(Context context){
		mContext = context;
		// Calling init again switches both fields to the new context.
		sp = context.getSharedPreferences(Constant.SP_NAME, Context.MODE_PRIVATE);
	}

	public static boolean getBoolean(String key, boolean defValue){
		if(null != sp ){
			return sp.getBoolean(key, defValue);
		}else {
			return false;
		}
	}
	
	public static int getInt(String key, int defValue){
		if(null != sp){
			return sp.getInt(key, defValue);
		} else{
			return -1;
		}
	}
	
	public static String getString(String key, String defValue){
		if(null != sp){
			return sp.getString(key, defValue);
		} else {
			return null;
		}
	}

	public static boolean putBoolean(String key, boolean value){
		if(null != sp){
			SharedPreferences.Editor editor = sp.edit();
			editor.putBoolean(key, value);
			// commit writes synchronously; its result is ignored, so true only means the
			// preferences were initialised.
			editor.commit();
			return true;
		} else {
			return false;
		}
	}
	
	public static boolean putInt(String key, int value){
		if(null != sp){
			SharedPreferences.Editor editor = sp.edit();
			editor.putInt(key, value);
			editor.commit();
			return true;
		} else {
			return false;
		}
	}
	
	public static boolean putString(String key, String value){
		if(null != sp){
			SharedPreferences.Editor editor = sp.edit();
			editor.putString(key, value);
			editor.commit();
			return true;
		} else {
			return false;
		}
	}
	
	public static boolean removeKey(String key){
		if(null != sp){
			SharedPreferences.Editor editor = sp.edit();
			editor.remove(key);
			editor.commit();
			return true;
		} else {
			return false;
		}
	}
}
