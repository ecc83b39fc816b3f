package com.sylafen.KimGiSa.network.api.auth;

public enum LoginApi$UserStatus {
	/**
	 * toStatus matches against these numbers, so changing one changes how received values map.
	 */
	NON_PARTICIPATION(0),
	NORMAL(1),
	CONDITIONS_AGREED_NEED(2),
	ACCOUNT_CONVERSION_NEED(3),
	DORMANT_ACCOUNTS(4);

	private int value;

	LoginApi$UserStatus(int value) {
		this.value = value;
	}

	/**
	 * Returns the status matching the given value, or NON_PARTICIPATION if none matches.
	 * 
	 * @param value
	 */
	public static LoginApi$UserStatus toStatus(int value) {
		for (LoginApi$UserStatus status : values()) {
			if (status.value == value) {
				return status;
			}
		}

		return NON_PARTICIPATION;
	}
}
