package net.daum.mf.asr;

import android.content.Context;

/** A voice recognition session for long speech (dictation), with the same life as an {@link ASR} session. */
public class ASRL extends ASR {
    public ASRL(Context context) {
        super(context);
    }
}
