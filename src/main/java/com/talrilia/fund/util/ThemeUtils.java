/*
 * Maps integer theme keys to colors and drawable resource ids for a day or a night look, and
 * stores or reads which look is active. Color keys go through getColor and image keys through
 * getDrawableRes, so the two key sets are separate lookups and one number may appear in both.
 * saveMode stores a boolean under isNightMode in its own preferences file. getMode asks
 * SharedPreferencesManager to load the day-night mode and then tests Utility.DAYNIGHT_MODE. The
 * overloads without a Context use the application context from ResourceManagerUtils.
 */
package com.talrilia.fund.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.talrilia.fund.R;
import com.talrilia.fund.activity.basic.SharedPreferencesManager;
import com.talrilia.fund.com.ResourceManagerUtils;

public class ThemeUtils {

	/**
	 * Color keys read by getColor. Numbers with no case there, such as 1, 30, 31, 32 and 33, fall
	 * to the default of white.
	 */
	public static final int COLOR_KEY_APP_BG = 0;
	public static final int COLOR_KEY_TAB_BAR_TITLE_SELECTOR = 2;
	public static final int COLOR_KEY_TAB_BAR_TITLE_N = 3;
	public static final int COLOR_KEY_TAB_BAR_TITLE_S = 4;
	/**
	 * Image key read by getDrawableRes. It shares the number 4 with COLOR_KEY_TAB_BAR_TITLE_S
	 * without clashing, because each method has its own switch.
	 */
	public static final int IMAGE_KEY_SLIDABLE_LIST_DIVIDER = 4;
	public static final int COLOR_KEY_LISTVIEW_BG = 5;
	public static final int COLOR_KEY_ITEM_NEWS_TITLE = 6;
	public static final int COLOR_KEY_ITEM_NEWS_ABSTRACT = 7;
	public static final int COLOR_KEY_ITEM_NEWS_TIME = 8;
	public static final int COLOR_KEY_ITEM_NEWS_READ = 9;
	public static final int COLOR_KEY_SLIDABLE_LIST_HEADER_BG = 10;
	public static final int COLOR_KEY_SLIDABLE_LIST_HEADER_TITLE = 11;
	public static final int COLOR_KEY_SLIDABLE_LIST_UP = 12;
	public static final int COLOR_KEY_SLIDABLE_LIST_DOWN = 13;
	public static final int COLOR_KEY_SLIDABLE_LIST_UNCHANGE = 14;
	public static final int COLOR_KEY_SLIDABLE_LIST_ITME_TITLE= 15;
	public static final int COLOR_KEY_SLIDABLE_LIST_ITME_SUBTITLE= 16;
	public static final int COLOR_KEY_SLIDABLE_LIST_ZDF_TEXT= 17;
	public static final int COLOR_KEY__TIMEIMAGE_BAOJIA_TITLE= 18;

	public static final int COLOR_KEY_TIME_SELECTER_BTN_BG= 19;

	public static final int COLOR_KEY_TIME_SELECTER_BTN_TEXT_N= 20;
	public static final int COLOR_KEY_TIME_SELECTER_BTN_TEXT_S= 21;

	public static final int COLOR_KEY_TIME_PERIOD_BG= 22;
	public static final int COLOR_KEY_TIME_PERIOD_BORDER= 23;

	public static final int COLOR_KEY_LISTVIEW_TEXT= 24;
	public static final int COLOR_KEY_LISTVIEW_TEXT_HIGHT= 25;
	public static final int COLOR_KEY_TOP_TEXT= 26;

	public static final int COLOR_KEY_RED_BTN_BG= 27;
	public static final int COLOR_KEY_SECTION_BG= 28;
	public static final int COLOR_KEY_SECTION_TITLE= 29;
	public static final int COLOR_KEY_SHARE_BG= 34;

	/**
	 * Image keys, read only by getDrawableRes.
	 */
	public static final int IMAGE_KEY_LISTVIEW_SELECTOR= 31;
	public static final int IMAGE_KEY_SHARE_CANCEL_BTN= 33;
	public static final int COLOR_KEY_MENU_BUTTON_TEXT= 35;

	private static final String THEME_SP_NAME = "com_talrilia_mobile_theme";
	private static final String KEY_MODE = "isNightMode";

	public static void saveMode(Context context, boolean isNightMode) {
		SharedPreferences pref = context.getSharedPreferences(THEME_SP_NAME,
				Context.MODE_APPEND);
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean(KEY_MODE, isNightMode);
		// commit writes synchronously, and its boolean result is not checked.
		editor.commit();
	}

	public static void saveMode(boolean isNightMode) {
		// Same as the Context overload, using the application context.
		Context context = ResourceManagerUtils.getAppContext();
		saveMode(context, isNightMode);
	}

	public static boolean getMode(Context context) {
		// Called for its side effect. The method then reports night only when
		// Utility.DAYNIGHT_MODE equals -1.
		SharedPreferencesManager.readDayNightMode(context);
		return Utility.DAYNIGHT_MODE == -1 ;
	}

	public static boolean getMode() {
		Context context = ResourceManagerUtils.getAppContext();
		return getMode(context);
	}

	public static int getColor(Context context, int colorKey, boolean isNight) {
		return getColor(context.getResources(), colorKey, isNight);
	}

	public static int getColor(Resources res, int colorKey,
							   boolean isNight) {
		// Starts as white, so a case that assigns nothing, such as
		// COLOR_KEY_TAB_BAR_TITLE_SELECTOR, returns white.
		int color = Color.WHITE;
		switch (colorKey) {
			case COLOR_KEY_APP_BG:
				// Some keys read day or night color resources. Others use fixed ARGB literals,
				// whose 0xFF high byte means fully opaque.
				color = res
						.getColor(isNight ? R.color.night_color_normal_bg
								: R.color.color_normal_bg);

				break;
			case COLOR_KEY_TAB_BAR_TITLE_SELECTOR:

				break;
			case COLOR_KEY_TAB_BAR_TITLE_N:
				color = isNight ? 0xFF999999 : Color.BLACK;
				break;
			case COLOR_KEY_TAB_BAR_TITLE_S:
				color = isNight ? 0xFFADADAD : Color.WHITE;
				break;
			case COLOR_KEY_LISTVIEW_BG:
				// Example: COLOR_KEY_LISTVIEW_BG gives 0xFF151515 at night and 0xFFF0F0F0 by day.
				color = isNight ? 0xFF151515 : 0xFFF0F0F0;
				break;
			case COLOR_KEY_ITEM_NEWS_TITLE:
				color = isNight ? 0xFF999999 : Color.BLACK;
				break;
			case COLOR_KEY_ITEM_NEWS_ABSTRACT:
			// Three keys share one pair of greys by falling through.
			case COLOR_KEY_ITEM_NEWS_TIME:
			case COLOR_KEY_ITEM_NEWS_READ:
				color = isNight ? 0xFF686868 : 0xFF808080;
				break;
			case COLOR_KEY_SLIDABLE_LIST_HEADER_BG:
				color = isNight ? 0xFF292929 : 0xFFD7D7D7;
				break;
			case COLOR_KEY_SLIDABLE_LIST_HEADER_TITLE:
				color = isNight ? 0xFF8A8A8A : Color.BLACK;
				break;
			case COLOR_KEY_SLIDABLE_LIST_UP:
				color = res
						.getColor(isNight ? R.color.night_color_drgable_listview_red
								: R.color.color_drgable_listview_red);
				break;
			case COLOR_KEY_SLIDABLE_LIST_DOWN:
				color = res
						.getColor(isNight ? R.color.night_color_drgable_listview_green
								: R.color.color_drgable_listview_green);
				break;
			case COLOR_KEY_SLIDABLE_LIST_UNCHANGE:
				color = res
						.getColor(isNight ? R.color.night_color_drgable_listview_black
								: R.color.color_drgable_listview_black);
				break;
			case COLOR_KEY_SLIDABLE_LIST_ITME_TITLE:
				color = res
						.getColor(isNight ? R.color.night_color_drgable_listview_name
								: R.color.color_drgable_listview_name);
				break;
			case COLOR_KEY_SLIDABLE_LIST_ITME_SUBTITLE:
				color = res
						.getColor(isNight ? R.color.night_color_drgable_listview_code
								: R.color.color_drgable_listview_code);
				break;
			case COLOR_KEY_SLIDABLE_LIST_ZDF_TEXT:
				color = res
						.getColor(isNight ? R.color.night_color_drgable_listview_black
								: R.color.white);
				break;
			case COLOR_KEY__TIMEIMAGE_BAOJIA_TITLE:
				color = isNight ? 0xFF8A8A8A : 0xFF747474;
				break;
			case COLOR_KEY_TIME_SELECTER_BTN_BG:
				color = isNight ? 0xFF505050 : 0xFF616161;
				break;
			case COLOR_KEY_TIME_SELECTER_BTN_TEXT_N:
				color = isNight ? 0xFF999999 : Color.BLACK;
				break;
			case COLOR_KEY_TIME_SELECTER_BTN_TEXT_S:
				color = isNight ? 0xFFCCCCCC : Color.WHITE;
				break;
			case COLOR_KEY_TIME_PERIOD_BG:
				color = isNight ? 0xFF292929 : 0xFFE9E9E9;
				break;
			case COLOR_KEY_TIME_PERIOD_BORDER:
				color = isNight ? Color.BLACK : 0xFFC5C5C5;
				break;
			case COLOR_KEY_LISTVIEW_TEXT:
				color = isNight ? 0xFF999999 : Color.BLACK;
				break;
			case COLOR_KEY_LISTVIEW_TEXT_HIGHT:
				color = isNight ? 0xFF6E6E6E : 0xFF808080;
				break;
			case COLOR_KEY_TOP_TEXT:
				// The same white in both modes.
				color = Color.WHITE;
				break;
			case COLOR_KEY_RED_BTN_BG:
				color = isNight ? 0xFF750101 : 0xFFA70101;
				break;
			case COLOR_KEY_SECTION_BG:
				color = isNight ? 0xFF292929 : 0xFFEAE9E9;
				break;
			case COLOR_KEY_SECTION_TITLE:
				color = isNight ? 0xFF8A8A8A : 0xFF878686;
				break;
			case COLOR_KEY_SHARE_BG:
				color = res.getColor(isNight ? R.color.color_key_share_bg_night
						: R.color.color_key_share_bg);
				break;
			default:
				color = Color.WHITE;
				break;

			// This case sits after default, but Java matches case labels regardless of their
			// order, so key 35 still reaches it.
			case COLOR_KEY_MENU_BUTTON_TEXT:
				color = res
						.getColor(isNight ? R.color.color_key_share_munu_button_bg_night
								: R.color.color_key_share_munu_button_bg);



				break;
		}
		return color;
	}

	public static Drawable getDrawable(Resources res, int imageKey,
									   boolean isNight) {
		Drawable d = null;
		// A result of -1 from getDrawableRes marks an unknown key, so the method returns null
		// instead of looking up a resource.
		int imgResId = getDrawableRes(imageKey, isNight);
		if (imgResId > 0) {
			d = res.getDrawable(imgResId);
		}
		return d;
	}

	public static int getDrawableRes(int imageKey, boolean isNight) {
		// Sentinel kept for any key not listed, which getDrawable checks.
		int imgResId = -1;
		switch (imageKey) {
			case IMAGE_KEY_SLIDABLE_LIST_DIVIDER:
				imgResId = isNight ? R.drawable.night_divider
						: R.drawable.divider;
				break;
			case IMAGE_KEY_LISTVIEW_SELECTOR:
				imgResId = isNight ? R.drawable.night_list_item_bg
						: R.drawable.list_item_bg;
				break;
			case IMAGE_KEY_SHARE_CANCEL_BTN:
				imgResId = isNight ? R.drawable.sharecancelbtn_yj
						: R.drawable.sharecancelbtn;
				break;

			default:
				break;
		}
		return imgResId;
	}
	
	public static int getColor(Context context, int colorKey) {
	   // Reads the mode on every call, so each color lookup also runs readDayNightMode.
	   return getColor(context.getResources(), colorKey, getMode(context));
	}

}
