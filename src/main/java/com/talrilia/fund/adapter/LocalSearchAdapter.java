/*
 * Fills a search result list in which each item string is split on commas and shown as "name
 * (code)", with every match of LocalSearchActivity's static search text painted white on the red
 * list colour. When the adapter is built with the add-button flag, each row also gets an add
 * button whose state comes from Utility.isHaveStock. Tapping it records the entry through
 * Utility.addStockRecent, queues a request for a logged-in user and opens a dialog. The dialog
 * either clears the search box so the user can keep adding, or hides the keyboard and moves to
 * MyFundActivity.
 */
package com.talrilia.fund.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrilia.fund.LocalSearchActivity;
import com.talrilia.fund.MyFundActivity;
import com.talrilia.fund.R;
import com.talrilia.fund.SystemSearchActivity;
import com.talrilia.fund.activity.basic.SystemBasicAdapter;
import com.talrilia.fund.com.data.request.MyGoodsAddPackage;
import com.talrilia.fund.util.Utility;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LocalSearchAdapter extends SystemBasicAdapter {
    /**
     * Holder of the row currently being bound. getView reassigns it on every call and
     * setViewsProperty reads it, so setViewsProperty only works right after a new holder has been
     * built.
     */
    private ViewHolder holder = null;
    /**
     * Only the five-argument constructor sets this flag. When it is false, including with the
     * three-argument constructor, the add button is hidden in every row.
     */
    private boolean isShowAddBtn;
    protected LocalSearchActivity activity;
    /**
     * Search box that the dialog's continue button clears. It stays null with the three-argument
     * constructor, which the positive listener checks for.
     */
    private EditText searchTextView;
    class ViewHolder {
        TextView textView;
        ImageButton imgButton;
    }

    /**
     * The context must be a LocalSearchActivity or the cast below throws; single decides whether
     * rows show the add button.
     */
    public LocalSearchAdapter(Context context, List<?> items, ListView listView, boolean single,
            EditText view) {
        super(context, items, listView);
        activity = (LocalSearchActivity) context;
        isShowAddBtn = single;
        searchTextView = view;
    }

    /**
     * Builds an adapter without add buttons or a search box; the context must still be a
     * LocalSearchActivity.
     */
    public LocalSearchAdapter(Activity context, List<?> items, ListView listView) {
        super(context, items, listView);
        activity = (LocalSearchActivity) context;
    }

    /**
     * getView resolves this name through getLayoutRoot and getResourceId to get the row layout id.
     */
    public String setLayoutName() {
        return "searchitem_layout";
    }

    public void setViewsProperty() {
        // Indents the row text by 20 pixels; getView calls this once the new holder's views have
        // been looked up.
        holder.textView.setPadding(20, 0, 0, 0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a freshly inflated row looks up its views through the base class's name map. A
        // recycled row takes its holder from the tag set when it was first inflated.
        try {
            int layoutID = getResourceId("layout", this.getLayoutRoot(this
                    .setLayoutName()));
            if (convertView == null) {
                convertView = mInflater.inflate(layoutID, null);
                // 换肤 缓存View
                viewHashMapObj = this.getViewInLayout(convertView);
                holder = new ViewHolder();
                holder.textView = (TextView) viewHashMapObj
                        .get("search_stockView");
                holder.imgButton = (ImageButton) viewHashMapObj
                        .get("search_btn");
                setViewsProperty();
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
        } catch (Exception e) {
        }
        // Item strings are comma separated, with the code at index 0, the name at 1 and the type
        // at 3. For example, "000001,FundA,x,1" becomes "FundA  (000001", and the closing bracket
        // is appended after highlighting.
        String[] stockcontext = ((String) items.get(position)).split(",");
        String stockcodeinfo = stockcontext[1] + "  ("
                + stockcontext[0].toString().trim();

        SpannableStringBuilder style = new SpannableStringBuilder(stockcodeinfo);
        ColorStateList csl = activity.getResources().getColorStateList(
                R.color.color_drgable_listview_red);
        BackgroundColorSpan span = new BackgroundColorSpan(
                csl.getDefaultColor());
        ForegroundColorSpan spanText = new ForegroundColorSpan(Color.WHITE);
        // The search text is quoted, so characters such as a dot or a bracket match literally
        // instead of acting as regex syntax.
        Pattern p = Pattern.compile(Pattern.quote(LocalSearchActivity.searchtext));
        Matcher m = p.matcher(stockcodeinfo);
        // find runs before the empty check, so an empty search text, which matches at position 0,
        // ends the loop without adding any spans.
        while (m.find() && !LocalSearchActivity.searchtext.equals("")) {
            style.setSpan(span, m.start(), m.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            style.setSpan(spanText, m.start(), m.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // The bracket is appended after the spans are set, so it lies outside every highlighted
        // range.
        holder.textView.setText(style.append(")"));
        if (isShowAddBtn) {
            int stockType = -1;
            try {
                stockType = Integer.parseInt(stockcontext[3]);
            } catch (NumberFormatException e) {
            }
            // A type that does not parse stays -1 and is still passed to isHaveStock together with
            // the code.
            boolean hasStockInfo = Utility.getInstance().isHaveStock(
                    stockcontext[0], stockType);
            // An entry that is already held shows the success image and a disabled button, so it
            // cannot be added again from this row.
            if (hasStockInfo) {
                holder.imgButton.setBackgroundResource(R.drawable.addsuccess);
                holder.imgButton.setEnabled(false);
            } else {
                holder.imgButton.setBackgroundResource(R.drawable.add);
                holder.imgButton.setEnabled(true);
            }
            RelativeLayout.LayoutParams btnmystockeditParams = (RelativeLayout.LayoutParams) holder.imgButton
                    .getLayoutParams();
            // Button size in pixels follows the stored screen size in either orientation: 240x320
            // gives 25, 640x960 gives 75 and any other size gives 55.
            if ((Utility.systemHeight == 320 && Utility.systemWidth == 240)
                    || (Utility.systemWidth == 320 && Utility.systemHeight == 240)) {
                btnmystockeditParams.width = 25;
                btnmystockeditParams.height = 25;
            } else if ((Utility.systemHeight == 960 && Utility.systemWidth == 640)
                    || (Utility.systemWidth == 640 && Utility.systemHeight == 960)) {
                btnmystockeditParams.width = 75;
                btnmystockeditParams.height = 75;
            } else {
                btnmystockeditParams.width = 55;
                btnmystockeditParams.height = 55;
            }
            holder.imgButton.setLayoutParams(btnmystockeditParams);
            holder.imgButton.setVisibility(View.VISIBLE);
            // The tag order is code, type, name, which itemListener splits back into indexes 0, 1
            // and 2.
            holder.imgButton.setTag(stockcontext[0] + "," + stockcontext[3]
                    + "," + stockcontext[1]);
            holder.imgButton.setOnClickListener(itemListener);
        } else {
            holder.imgButton.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Adds the tapped row's entry. A tag of "000001,1,FundA" gives code 000001, type 1 and name
     * FundA to addStockRecent, and the text it returns is shown in the dialog.
     */
    private View.OnClickListener itemListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MobclickAgent.onEvent(activity, activity
                    .getString(R.string.onclick_searchadd));
            // This default message is kept when the tag has fewer than two parts and no add is
            // attempted.
            String str = "添加失败";
            String[] stockContent = null;
            String te = v.getTag().toString();
            if (te != null) {
                stockContent = te.split(",");
            }
            int stockType = -1;
            if (stockContent != null && stockContent.length >= 2) {
                try {
                    stockType = Integer.parseInt(stockContent[1]);
                } catch (NumberFormatException e) {
                }
                str = Utility
                        .getInstance()
                        .addStockRecent(stockContent[0], stockType,
                                stockContent[2], false);
            }
            // Only the exact success text from addStockRecent gets replaced by a type label. Types
            // 0, 1, and 2 or 3 each get their own label; any other type keeps the plain success
            // text.
            if ("添加成功".equals(str)) {
                switch (stockType) {
                case 0:
                    str = "添加成功(封闭式)";

                    break;
                case 1:
                    str = "添加成功(开放式)";

                    break;
                case 2:
                case 3:
                    str = "添加成功(货币式)";

                    break;
                }
                ((ImageButton) v)
                        .setBackgroundResource(R.drawable.addsuccess);
                // Disabling the button keeps a second tap from repeating the add until the row is
                // bound again.
                v.setEnabled(false);

                // The add is also sent on only for a user whose state is 1. The package holds the
                // code, the type mapped by Utility.getStockType and the user token, and goes into
                // the activity's request cache.
                if (Utility.userinfo != null
                        && Utility.userinfo.getState() == 1) {
                    MyGoodsAddPackage pacdata = new MyGoodsAddPackage(
                            R.string.COMMAND_ADD_MYGOODS, stockContent[0],
                            String.valueOf(Utility.getStockType(stockType)),
                            Utility.userinfo.getUsertoken());
                    activity.addRequestToRequestCache(pacdata);
                }
            }
            // The dialog is shown after every tap, carrying whatever message str ends up with.
            showCustomeDialog(activity, str);
        }
    };

    // 提示信息框
    public void showCustomeDialog(final LocalSearchActivity activity, String messageStr) {
        // The positive button keeps the user on the search screen; the neutral one moves to
        // MyFundActivity.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("提示信息");
        builder.setMessage(messageStr);
        builder.setPositiveButton("继续添加", positiveButtonListener);
        builder.setNeutralButton("进入自选", neutralButtonListener);
        builder.create().show();
    }

    public DialogInterface.OnClickListener positiveButtonListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // The search box is cleared only for adapters that were built with an EditText.
            dialog.dismiss();
            if (searchTextView != null) {
                searchTextView.setText("");
            }
        }
    };

    public DialogInterface.OnClickListener neutralButtonListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            // The keyboard is hidden through the static InputMethodManager held by
            // SystemSearchActivity. Any exception here, such as no focused view, is ignored so
            // that navigation still goes ahead.
            try {
                if (SystemSearchActivity.imm != null) { // 关闭软键盘
                    SystemSearchActivity.imm.hideSoftInputFromWindow(
                            activity.getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
            } catch (Exception e) {
            }
            Intent intent = new Intent();
            intent.setClass(activity, MyFundActivity.class);
            activity.startActivity(intent);
            // The search activity is finished, so going back from MyFundActivity does not return
            // to it.
            activity.finish();
            activity.overridePendingTransition(android.R.anim.fade_in,
                    android.R.anim.fade_out);
        }
    };
}
