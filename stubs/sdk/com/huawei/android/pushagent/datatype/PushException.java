// Stand-in for the Huawei push SDK's PushException: a push channel failure with its ErrorType; Serializable, so it travels in an Intent.
package com.huawei.android.pushagent.datatype;

public class PushException extends Exception {

	private static final long serialVersionUID = 1L;

	private ErrorType type;

	public PushException(String message) {
		super(message);
	}

	public PushException(Throwable cause) {
		super(cause);
		if (cause instanceof PushException) {
			type = ((PushException) cause).type;
		}
	}

	public PushException(String message, ErrorType type) {
		super(message);
		this.type = type;
	}

	public PushException(Throwable cause, ErrorType type) {
		super(cause);
		this.type = type;
	}

	/** What failed, or null when not known. */
	public ErrorType getType() {
		return type;
	}
}
