package com.sylafen.KimGiSa.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.net.Uri;

import com.sylafen.KimGiSa.application.GlobalApplication;
import com.sylafen.KimGiSa.util.log.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** Bitmaps for the beehive: cut to the cell's hexagon, read from files and the gallery, saved as JPEG. */
public final class BitmapUtil {
    private BitmapUtil() {
    }

    /**
     * The centre square of the image, cut to a hexagon with points at the top and bottom when
     * crop is set (a banner keeps its whole square).
     */
    public static Bitmap cropBeehive(Bitmap source, boolean crop) {
        if (source == null) return null;
        int size = Math.min(source.getWidth(), source.getHeight());
        int left = (source.getWidth() - size) / 2;
        int top = (source.getHeight() - size) / 2;
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        if (crop) {
            float w = size, h = size;
            Path hexagon = new Path();
            hexagon.moveTo(w / 2f, 0f);
            hexagon.lineTo(w, h / 4f);
            hexagon.lineTo(w, h * 3f / 4f);
            hexagon.lineTo(w / 2f, h);
            hexagon.lineTo(0f, h * 3f / 4f);
            hexagon.lineTo(0f, h / 4f);
            hexagon.close();
            canvas.drawPath(hexagon, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        }
        canvas.drawBitmap(source, new Rect(left, top, left + size, top + size), new Rect(0, 0, size, size), paint);
        return result;
    }

    /** The image file, read at 1/sampleSize of its size; null when it cannot be read. */
    public static Bitmap cropBeehive(String filePath, int sampleSize, boolean crop) {
        if (filePath == null || !new File(filePath).exists()) return null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = Math.max(1, sampleSize);
        return cropBeehive(BitmapFactory.decodeFile(filePath, options), crop);
    }

    public static Bitmap cropBeehive(Resources resources, int resourceId, boolean crop) {
        return cropBeehive(BitmapFactory.decodeResource(resources, resourceId), crop);
    }

    /** The picture the gallery or camera gave. */
    public static Bitmap getImageBitmapFromUri(Uri uri) throws IOException {
        InputStream is = GlobalApplication.getContext().getContentResolver().openInputStream(uri);
        if (is == null) return null;
        try {
            return BitmapFactory.decodeStream(is);
        } finally {
            is.close();
        }
    }

    /** Saves the bitmap as dir/name in JPEG; false when it fails. */
    public static boolean saveBitmapToFile(Bitmap bitmap, String dir, String name) {
        FileUtil.mkDirAtPath(dir);
        try {
            FileOutputStream os = new FileOutputStream(new File(dir, name));
            try {
                return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, os);
            } finally {
                os.close();
            }
        } catch (IOException e) {
            Logger.error(e);
            return false;
        }
    }
}
