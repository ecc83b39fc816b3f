/*
 * Wraps a fixed set of error codes whose text equals the constant name, and converts received code
 * strings back to constants.
 */
package com.sylafen.KimGiSa.constants;

public enum RSError {
    R123("R123"),
    R124("R124"),
    R125("R125"),
    R126("R126"),
    R127("R127"),
    R128("R128"),
    R129("R129"),
    R240("R240"),
    C002("C002"),
    RETC("RETC")
    ;

    private String code;

    RSError(String code) {
        this.code = code;
    }


    public final String getCode() {
        return code;
    }

    /**
     * The match ignores case, so "r240" gives R240, while null or any unlisted code gives RETC.
     */
    public static RSError toRSError(String code) {

        RSError[] actions = RSError.values();
        for (RSError act : actions) {
            if (act.code.equalsIgnoreCase(code)) {
                return act;
            }
        }

        return RETC;
    }
}
