package com.sylafen.KimGiSa.network.api.auth;

import com.sylafen.KimGiSa.network.api.NaviApiRequest;

/** Ends the user's login on the server. */
public final class LogoutRequest extends NaviApiRequest {
    @Override
    protected String url() {
        return "/logout";
    }
}
