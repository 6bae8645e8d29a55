/*
 * Maps each known action type string onto a constant, in the same order as the strings in
 * ActionDetailsConsts.
 */
package pl.velvolin.data.net.responses;

public enum ActionDetailsType implements ActionDetailsConsts {
	Pushup(ACTION_PUSHUP),
	Refresh(ACTION_REFRESH),
	ActivateAndPay(ACTION_ACTIVATE_AND_PAY),
	Confirm(ACTION_CONFIRM),
	Promote(ACTION_PROMOTE),
	Edit(ACTION_EDIT),
	Activate(ACTION_ACTIVATE),
	Finish(ACTION_FINISH),
	Remove(ACTION_REMOVE),
	ShareInternal(ACTION_SHARE_INTERNAL);

	private String mValue;

	ActionDetailsType(String value) {
		mValue = value;
	}

	public String getValue() {
		return mValue;
	}

	/**
	 * Linear search using case-sensitive equals; an unknown or null value gives null, so "Edit"
	 * finds nothing while "edit" returns Edit.
	 */
	public static ActionDetailsType findType(String value) {
		for (ActionDetailsType e : values()) {
			if (e.getValue().equals(value)) {
				return e;
			}
		}
		return null;
	}
}
