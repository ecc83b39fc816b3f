/*
 * Turns a server reply JSON into an immutable Status (success flag, code, message) that callers
 * can test, read nested objects from, or show as a toast or a confirmation dialog. The no-arg
 * constructor stands for a reply that never arrived and holds a fixed failure status with code -1.
 * On success the code is set to OK whatever the JSON holds; on failure "error_code" goes through
 * Code.toCode.
 */
package com.sylafen.KimGiSa.network.api;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.sylafen.KimGiSa.util.DialogUtil;
import com.sylafen.KimGiSa.util.ToastUtil;

import org.json.JSONObject;

public final class NaviApiResponse {
    public final JSONObject json;

    public final NaviApiResponse.Status status;

    public NaviApiResponse() {
        json = null;
        status = new NaviApiResponse.Status(false, -1, "네트워크 상태를 확인해 주세요.");
    }

    public NaviApiResponse(JSONObject json) {
        this.json = json;
        // A missing or non-boolean "result" defaults to false, so the reply is treated as a
        // failure.
        boolean result = json.optBoolean("result", false);
        if (result) {
            status = new NaviApiResponse.Status(result, NaviApiResponse.Status.Code.OK.value, json.optString("message"));
        }
        else {
            // optInt gives 0 when "error_code" is absent; any value other than 200, such as 401,
            // becomes UNKNOWN, so the raw number is not kept.
            int code = json.optInt("error_code");
            String message = json.optString("message");
            status = new NaviApiResponse.Status(result, code, message);
        }
    }

    /**
     * Returns the nested JSON object stored under the given key.
     */
    public final JSONObject json(String key) {
        return json.optJSONObject(key);
    }

    public final void toastMessage() {
        // Status turns a null message into "", so this check skips the toast when the message is
        // either missing or empty.
        if (!TextUtils.isEmpty(status.message)) {
            ToastUtil.toast(status.message);
        }
    }

    public final void alertMessage(Activity activity) {
        alertMessage(activity, null);
    }

    public final void alertMessage(Activity activity, DialogInterface.OnClickListener okClickedListener) {
        // Nothing is shown without a message or an activity; the listener may be null, as the
        // one-argument overload passes.
        if (!TextUtils.isEmpty(status.message) && activity != null) {
            DialogUtil.showAlertTwoButtonDialog(activity, status.message, "확인", "취소", null, okClickedListener, null);
        }
    }

    public final boolean isOK() {
        return status.success;
    }

    public final static class Status {
        public final Boolean success;
        public final Status.Code code;
        public final String message;

        public Status(boolean success, int code, String message) {
            this.success = success;
            this.code = Status.Code.toCode(code);
            this.message = (message == null) ? "" : message;
        }

        public enum Code {
            UNKNOWN(0),
            OK(200);

            int value;

            Code(int value) {
                this.value = value;
            }

            /**
             * Linear scan over the constants; -1, 0 and any value other than 200 all end in
             * UNKNOWN.
             */
            public static Code toCode(int value) {
                for (Code code : values()) {
                    if (code.value == value) {
                        return code;
                    }
                }

                return UNKNOWN;
            }
        }
    }
}
