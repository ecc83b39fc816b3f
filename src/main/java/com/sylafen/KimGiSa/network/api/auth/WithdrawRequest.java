package com.sylafen.KimGiSa.network.api.auth;

import com.sylafen.KimGiSa.network.api.NaviApiRequest;

/** Withdraws the user from the service, with the confirmation the user entered. */
public final class WithdrawRequest extends NaviApiRequest {
    public WithdrawRequest(String value) {
        putJsonObject("value", value);
    }

    @Override
    protected String url() {
        return "/withdraw";
    }
}
