package com.sylafen.KimGiSa.network.api;

public enum NaviApiResponse$Status$Code {
    UNKNOWN(0),
    OK(200);

    int value;

    NaviApiResponse$Status$Code(int value) {
        this.value = value;
    }

    /**
     * Any value other than 0 or 200 becomes UNKNOWN, so an error_code of 401 is not kept.
     */
    public static NaviApiResponse$Status$Code toCode(int value) {
        for (NaviApiResponse$Status$Code code : values()) {
            if (code.value == value) {
                return code;
            }
        }

        return UNKNOWN;
    }
}
