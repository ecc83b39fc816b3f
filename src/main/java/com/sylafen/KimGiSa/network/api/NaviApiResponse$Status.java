package com.sylafen.KimGiSa.network.api;

public final class NaviApiResponse$Status {
    public final Boolean success;
    public final NaviApiResponse$Status$Code code;
    public final String message;

    /**
     * message is never null afterwards, because null becomes "". code keeps only values the enum
     * knows.
     */
    public NaviApiResponse$Status(boolean success, int code, String message) {
        this.success = success;
        this.code = NaviApiResponse$Status$Code.toCode(code);
        this.message = (message == null) ? "" : message;
    }
}
