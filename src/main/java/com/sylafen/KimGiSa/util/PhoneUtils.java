package com.sylafen.KimGiSa.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/** Opens the dialer with the number. */
public final class PhoneUtils {
    private PhoneUtils() {
    }

    public static void dial(Context context, String number) {
        if (TextUtils.isEmpty(number)) return;
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number.trim()));
        if (AppLaunchUtil.isIntentAvailable(context, intent)) context.startActivity(intent);
    }
}
