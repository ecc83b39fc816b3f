package com.sylafen.KimGiSa.util;

/** File names made from another: "dir/id.dlc" with the tail "temp" gives "dir/id_temp.dlc". */
public final class FileNameUtils {
    private FileNameUtils() {
    }

    public static String appendStringTailBeforeExtension(String path, String tail, String extension) {
        if (path == null) return null;
        String base = path.endsWith(extension) ? path.substring(0, path.length() - extension.length()) : path;
        return base + "_" + tail + extension;
    }
}
