package com.sylafen.KimGiSa.adapter;

import com.kakao.DortaLorSDK.Data.Data.KNCameraSize;

/** A recording size the camera offers, and whether it is the one chosen. */
public class SizeItem {
    public final KNCameraSize mCameraSize;
    public boolean mIsChecked;

    public SizeItem(KNCameraSize cameraSize, boolean isChecked) {
        this.mCameraSize = cameraSize;
        this.mIsChecked = isChecked;
    }
}
