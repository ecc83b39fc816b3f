package com.sylafen.KimGiSa.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.sylafen.KimGiSa.data.model.DestinationModel;

/** Shares a place through KakaoTalk: the message, the place's name and address, and the shared page's link. */
public final class KakaoShareUtil {
    private static final String KAKAO_TALK_PACKAGE = "com.kakao.talk";

    private KakaoShareUtil() {
    }

    /** Whether KakaoTalk is there to take a shared message. */
    public static boolean checkKakaoTalkMessageIntent(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage(KAKAO_TALK_PACKAGE);
        return AppLaunchUtil.isIntentAvailable(context, intent);
    }

    public static void sharePoi(Activity activity, DestinationModel destination, String message, String url) {
        StringBuilder text = new StringBuilder();
        if (!TextUtils.isEmpty(message)) text.append(message).append('\n');
        if (destination != null) {
            if (!TextUtils.isEmpty(destination.poiName)) text.append(destination.poiName).append('\n');
            String address = destination.getAddr();
            if (!TextUtils.isEmpty(address)) text.append(address).append('\n');
        }
        if (!TextUtils.isEmpty(url)) text.append(url);

        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text.toString().trim());
        if (checkKakaoTalkMessageIntent(activity)) {
            intent.setPackage(KAKAO_TALK_PACKAGE);
            activity.startActivity(intent);
        } else {
            activity.startActivity(Intent.createChooser(intent, null));
        }
    }
}
