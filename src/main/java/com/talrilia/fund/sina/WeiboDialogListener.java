/*
 * Callbacks for a Weibo dialog: success with a Bundle, dialog error, cancel, or Weibo exception.
 */
package com.talrilia.fund.sina;

import android.os.Bundle;

public interface WeiboDialogListener {

	public abstract void onComplete(Bundle values);

	public abstract void onError(DialogError e);

	public abstract void onCancel();

	public abstract void onWeiboException(WeiboException e);

}
