package com.sylafen.KimGiSa.util;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/** Files of the downloaded voices: a partly downloaded file is written in place and then renamed. */
public final class FileUtils {
    private FileUtils() {
    }

    public static boolean isExistsFile(String path) {
        return FileUtil.isExistsFile(path);
    }

    public static boolean isExistsDir(String path) {
        return FileUtil.isExistsDir(path);
    }

    public static void mkDirAtPath(String path) {
        FileUtil.mkDirAtPath(path);
    }

    public static boolean deleteFile(String path) {
        return FileUtil.deleteFile(path);
    }

    /** The file opened for reading and writing, made when missing. */
    public static RandomAccessFile makeDataFile(String path) throws IOException {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) parent.mkdirs();
        return new RandomAccessFile(file, "rw");
    }

    /** Puts the finished temporary file in place of the target, replacing an older one. */
    public static boolean moveTempFileAtPath(String tempPath, String targetPath) {
        File target = new File(targetPath);
        if (target.exists()) target.delete();
        return new File(tempPath).renameTo(target);
    }
}
