package com.sylafen.KimGiSa.network.api.destination;

import com.sylafen.KimGiSa.network.api.NaviApiRequest;

/**
 * Downloads the saved destinations: all of them (sync type 0) or those changed since the last
 * sync time (sync type 1). The answer carries "beehive_list" (entries marked "delete" are gone)
 * and "sync_time".
 */
public final class DestinationDownloadRequest extends NaviApiRequest {
    public DestinationDownloadRequest(int syncType, long syncTime) {
        putJsonObject("sync_type", syncType);
        putJsonObject("sync_time", syncType == 0 ? 0L : syncTime);
    }

    @Override
    protected String url() {
        return "/beehive/download";
    }
}
