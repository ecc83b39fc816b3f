package com.sylafen.KimGiSa.application;

import android.content.Context;

import com.kakao.auth.KakaoAdapter;

/** The app's settings for the Kakao account SDK: its application context. */
public class KakaoAppConfig extends KakaoAdapter {
    @Override
    public IApplicationConfig getApplicationConfig() {
        return new IApplicationConfig() {
            @Override
            public Context getApplicationContext() {
                return GlobalApplication.getContext();
            }
        };
    }
}
