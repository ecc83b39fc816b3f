/*
 * Handles file checks and deletions that ignore null paths, and saves one KNRGRPContainer to
 * guidance.dat in the SDK default directory. Saving turns the container into Parcel bytes with
 * marshall and writes that byte array as one serialized object. Loading reads the byte array back
 * and rebuilds the container through unmarshall and its CREATOR. A failure during save or load
 * deletes the file, so a later load finds either a file that read cleanly or no file. A free-space
 * check on external storage reports whether more than 10 MiB is available.
 */
package com.kakao.DortaLorSDK.Util;

import android.os.Build;
import android.os.Environment;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.StatFs;

import com.kakao.DortaLorSDK.Engine.DGuidance.KNRGRPContainer;
import com.kakao.DortaLorSDK.KNGlobalDef;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class FileUtils {

    /**
     * Returns true only for an existing regular file, so a null path, a missing path or a
     * directory all give false.
     */
    public static boolean fileExistsAtPath(String path){
        boolean bExist = false;

        if( path != null ){

            File f = new File(path);

            if( f.exists() ){

                if( f.isFile() ){
                    bExist = true;
                }
            }

        }

        return bExist;
    }

    public static void mkDirAtPath(String path){

        if( path != null){

            File f = new File(path);

            if( !f.exists() && !f.isDirectory() ){
                f.mkdirs();
            }
        }


    }

    public static void deleteFileAtPath(String path){
        if( path != null ){
            File f = new File(path);

            if( f.exists() ){
                f.delete();
            }

        }
    }


    public static boolean DirectoryExistsAtPath(String path){
        boolean bExist = false;

        if( path != null ){

            File f = new File(path);

            if( f.exists() ){

                if( f.isDirectory() ){
                    bExist = true;
                }
            }

        }
        return bExist;
    }

    public static void deleteDirAtPath(String path){

        if( path != null ){

            File f = new File(path);
            if( f.exists() ){

                // Deletion runs depth first: each subdirectory is emptied by recursion before its
                // parent is removed, because File.delete cannot remove a directory that still has
                // entries.
                File[] childFile = f.listFiles();
                // listFiles returns null when the path is not a directory or cannot be listed, and
                // then nothing is deleted, not even the path itself.
                if( childFile != null ){
                    for( File file : childFile ){

                        if( file.isDirectory() ){
                            deleteDirAtPath(file.getAbsolutePath());
                        }else{
                            file.delete();
                        }

                    }

                    f.delete();
                }

            }

        }

    }

	
    public static void KNRGRPContainerDataSave( KNRGRPContainer data ){
        // The file name is appended with no separator, so the default directory path is expected
        // to end with one.
        String strFileName = KNGlobalDef.KNGetSDKDefaultDirPath() + "guidance.dat";

        //저장된 파일을 삭제한다.
        FileUtils.deleteFileAtPath(strFileName);

        boolean bDeleteFile = false;
        FileOutputStream fout = null;
        ObjectOutputStream oos = null;
        try{
            fout = new FileOutputStream( new File(strFileName) );
            oos = new ObjectOutputStream(fout);
            // The Parcel bytes are stored as one byte[] object, which is the type the load path
            // casts readObject to.
            oos.writeObject(marshall(data));

        }catch(Exception e){
            DebugUtils.error(e);
            // The file may be partly written at this point, so it is removed in the finally block
            // and a later load does not read it.
            bDeleteFile = true;
        }finally {
            try {
                if(fout != null)
                    fout.close();
                if(oos != null)
                    oos.close();

                if( bDeleteFile ){
                    FileUtils.deleteFileAtPath(strFileName);
                }

            } catch (IOException e) {
                DebugUtils.error(e);
            }
        }
    }

    public static KNRGRPContainer KNRGRPContainerDataLoad(){

        KNRGRPContainer container = null;
        String strFileName = KNGlobalDef.KNGetSDKDefaultDirPath() + "guidance.dat";

        if( FileUtils.fileExistsAtPath(strFileName) ) {

            boolean bDeleteFile = false;
            ObjectInputStream ois = null;
            FileInputStream fis = null;
            try {
                fis = new FileInputStream( new File(strFileName) );
                ois = new ObjectInputStream(fis);
                // This must match the save format: a serialized byte[] that holds a marshalled
                // KNRGRPContainer.
                container = FileUtils.unmarshall((byte[])ois.readObject(), KNRGRPContainer.CREATOR);
            } catch (Exception e){
                bDeleteFile = true;
                DebugUtils.error(e);
            }catch (OutOfMemoryError e){
                bDeleteFile = true;
                DebugUtils.error(e);
            } finally {

                try {
                    if (fis != null)
                        fis.close();

                    if( ois != null)
                        ois.close();

                    if( bDeleteFile ){
                        FileUtils.deleteFileAtPath(strFileName);
                    }

                } catch (IOException e) {

                    DebugUtils.error(e);

                }
            }
        }

        return container;
    }


    public static byte[] marshall(Parcelable parcelable) {
        // Parcel.obtain takes a pooled parcel and recycle gives it back, so the bytes must be
        // copied out with marshall first.
        Parcel parcel = Parcel.obtain();
        parcelable.writeToParcel(parcel, 0);
        byte[] bytes = parcel.marshall();
        parcel.recycle();

        return bytes;
    }
    public static <T extends Parcelable> T unmarshall(byte[] bytes, Parcelable.Creator<T> creator) {
        Parcel parcel = unmarshall(bytes);
        return creator.createFromParcel(parcel);
    }
    public static Parcel unmarshall(byte[] bytes){
        Parcel parcel = Parcel.obtain();
        parcel.unmarshall(bytes, 0, bytes.length);
        // After unmarshall, the read position is at the end of the data. Resetting it to 0 lets
        // createFromParcel read from the start.
        parcel.setDataPosition(0);
        return parcel;
    }

    /**
     * 파일 저장 가능한지 판단
     * @return 가능 - true, 불가능 - false
     */
    public static boolean availableSaveFile() {
        // 10485760 is 10 × 1024 × 1024 bytes, so saving is allowed only when more than 10 MiB is
        // free.
        return (FileUtils.getAvailableSpace() > 10485760L);
    }

    /**
     * 파일 세이빙 가능한 사용 가능한 저장 공간 구하기
     * @return 저장 가능한 메모리(bytes)
     */
    public static long getAvailableSpace() {
        // 저장 공간 최상단 폴더(예. /storage/emulated/0/)를 반환
        File path = Environment.getExternalStorageDirectory();
        // 시스템 파일의 사용 가능한 메모리(예. /storage/emulated/0/)를 얻을 수 있음
        StatFs stat = new StatFs(path.getPath());
        long availableSize;
        // getAvailableBytes exists from API 18. Older versions multiply free blocks by block size
        // in long arithmetic, e.g. 1,000,000 × 4096 = 4,096,000,000 bytes, which is beyond int
        // range.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) { // 4.3.x
            availableSize = stat.getAvailableBytes();
        } else {
            long availableBlocks = stat.getAvailableBlocks();
            int blockSize = stat.getBlockSize();
            availableSize = availableBlocks * blockSize;
        }
        return availableSize;
    }
}
