package com.sylafen.KimGiSa.network.api.share;

import android.graphics.Bitmap;
import android.util.Base64;

import com.sylafen.KimGiSa.network.api.NaviApiRequest;

import java.io.ByteArrayOutputStream;

/** Uploads the route picture of a shared place (JPEG); the answer's "url" is the shared page. */
public final class DestinationShareImageApi extends NaviApiRequest {
    public DestinationShareImageApi(Bitmap image) {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 85, jpeg);
        putJsonObject("image", Base64.encodeToString(jpeg.toByteArray(), Base64.NO_WRAP));
    }

    @Override
    protected String url() {
        return "/share/image";
    }
}
