// Stand-in for the Sina Weibo SDK v1 DialogError (relocated to com.talrilia.fund.sina): a failure of the authorization dialog.
package com.talrilia.fund.sina;

public class DialogError extends Throwable {

	private static final long serialVersionUID = 1L;

	public DialogError(String message) {
		super(message);
	}
}
