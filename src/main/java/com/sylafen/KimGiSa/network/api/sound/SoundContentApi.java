package com.sylafen.KimGiSa.network.api.sound;

import com.sylafen.KimGiSa.network.api.NaviApiRequest;

/** Asks whether the chosen voice may still be used; the answer's "use" is false once it expired. */
public final class SoundContentApi extends NaviApiRequest {
    public SoundContentApi(String soundContentsId) {
        putJsonObject("sound_id", soundContentsId);
    }

    @Override
    protected String url() {
        return "/sound/check";
    }
}
