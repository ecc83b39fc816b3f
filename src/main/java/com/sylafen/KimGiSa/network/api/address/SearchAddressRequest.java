package com.sylafen.KimGiSa.network.api.address;

import com.sylafen.KimGiSa.network.api.NaviApiRequest;

/** The parts of an address under addrno ("0" for the top), by street name ("N") or lot number ("J"). */
public final class SearchAddressRequest extends NaviApiRequest {
    public SearchAddressRequest(String addrNo, String addrType, String addrName) {
        putJsonObject("addr_no", addrNo);
        putJsonObject("addr_type", addrType);
        putJsonObject("addr_name", addrName);
    }

    @Override
    protected String url() {
        return "/search/address";
    }
}
