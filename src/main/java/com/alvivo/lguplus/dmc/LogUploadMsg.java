/*
 * Uploads log files to an FTP server and keeps a CSV record of each upload's result; once that
 * record holds enough rows it is zipped and uploaded too. run builds a list from the history and
 * upload directories and calls ftpUpload for each file. ftpUpload may append a finished history
 * zip to that same list, and the loop picks it up because it rereads the list size. The history
 * file and its row count are static, so one CSV gathers rows across runs until init or close
 * resets it; close also sets the stop flag the loop checks.
 */
package com.alvivo.lguplus.dmc;

import android.content.Context;
import android.content.SharedPreferences;

import jalmelio.Formats;
import jalmelio.LogPaths;
import jalmelio.LogWriter;

import com.alvivo.lguplus.asm.UserException;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPCmd;

import org.apache.commons.net.PrintCommandListener;

import device.info.DeviceInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class LogUploadMsg implements Runnable {
    private static final String CNAME = "LogUploadMsg.";
    /**
     * RESULT, LOG_FILE_NAME and REASON form the CSV header written by historyOpen; SUCCESS and
     * FAIL fill the RESULT column.
     */
    public static final String RESULT = "RESULT";
    public static final String SUCCESS = "SUCCES";
    public static final String FAIL = "FAIL";
    public static final String LOG_FILE_NAME = "LOG_FILE_NAME";
    public static final String REASON = "REASON";

    private DMCService mDMCService;
    private File mUploadFile;
    /**
     * Current history CSV, shared by all instances; null means the next historyOpen starts a new
     * file with a header row.
     */
    private static File mHistoryFile;
    /**
     * Rows written to mHistoryFile since it was started; reaching HISTORY_COUNT finalizes the
     * file.
     */
    private static int mHistoryCount;
    /**
     * Checked before each upload in run, so close stops a running loop between files, not during a
     * transfer.
     */
    private static volatile boolean mStop;

    public LogUploadMsg(DMCService dmcService, File uploadFile) {
        mDMCService = dmcService;
        mUploadFile = uploadFile;
    }

    /**
     * Resets shared state and the Setting flags before uploads start; a fresh history CSV is begun
     * on the next recorded upload.
     */
    public static void init() {
        Setting.IS_STOP_MODEL = false;
        Setting.IS_TARGET_DEVICE = false;
        mHistoryCount = 0;
        mHistoryFile = null;
        mStop = false;
    }

    /**
     * Drops the reference without deleting the history file, so the leftover CSV is zipped by
     * getHistoryFiles on a later run.
     */
    public static void close() {
        mStop = true;
        mHistoryFile = null;
        mHistoryCount = 0;
    }

    /**
     * Files already zipped are added as they are; any other file, such as an unfinished CSV, is
     * zipped first and its unzipped copy deleted.
     */
    private void getHistoryFiles(List<File> files) throws IOException {
        File[] hFiles = new File(LogPaths.UPLOAD_HISTORY_PATH).listFiles();

        if(hFiles != null) {
            for(File hFile : hFiles) {
                if(hFile.getName().contains("zip")) {
                    files.add(hFile);
                } else {
                    // Example: "X_FXXXX.csv" becomes "X_FXXXX.csv.zip", which is then renamed
                    // "X_F2048.csv.zip" if the zip is 2048 bytes.
                    File zFile = toZipFile(LogPaths.UPLOAD_HISTORY_PATH, hFile);
                    File rFile = renameZipFileSize(zFile);
                    hFile.delete();
                    // If the file just zipped was the live history CSV, the state is cleared so
                    // later rows go to a new CSV instead of the deleted one.
                    if(hFile.equals(mHistoryFile)) {
                        mHistoryFile = null;
                        mHistoryCount = 0;
                    }
                    files.add(rFile);
                }
            }
        }
    }

    /**
     * Adds everything in the upload directory, then sorts the whole list, history files included,
     * by path name; this sets the upload order.
     */
    private void getUploadFiles(List<File> files) {
        File[] uploadFiles = new File(LogPaths.UPLOAD_PATH).listFiles();
        if(uploadFiles != null) {
            for(int i = 0; i < uploadFiles.length; i++) {
                files.add(uploadFiles[i]);
            }
        }

        if(files.size() >= 0) {
            Collections.sort(files);
        }
    }

    /**
     * Any failure is reported to DMCService and rethrown as UserException, which ends run's loop
     * and leaves the local file for the next attempt. Files whose names contain "UploadHistory"
     * are the history zips themselves, so they get no history row and go to their own server
     * directory.
     */
    private void ftpUpload(SharedPreferences prefs, List<File> files, File uploadFile) throws UserException {
        String cname = CNAME + "ftpUpload, ";
        String[] address;
        boolean pasvMode;
        FileWriter fw = null;
        FTPClient ftpClient = null;
        InputStream srcFis;

        try {
            // fw stays null for history uploads, or when historyOpen returns null, and every later
            // history step is then skipped.
            if(!uploadFile.getName().contains("UploadHistory") ) {
                fw = historyOpen();
            }

            if(fw != null) {
                fw.append(Formats.SDF_yMd_HmsSSS.format(System.currentTimeMillis()) + ",");
                fw.append(uploadFile.getName() + ",");
            }

            ftpClient = new FTPClient();

            // With EXCEPTION_UPLOAD set to 2, FTP commands and replies are echoed to the log
            // stream; the true argument hides the login password.
            if(LogWriter.IS_DISABLED == false && LogWriter.getInstance().getOutputStream() != null) {
                if(Setting.IS_LOG_UPLOAD_SET[Setting.LOG_UPLOAD_SET.EXCEPTION_UPLOAD.ordinal()] == 2) {
                    ftpClient.addProtocolCommandListener(new PrintCommandListener(new PrintWriter(LogWriter.getInstance().getOutputStream()), true));
                }
            }

            address = LogPaths.ADDRESS;
            // All three timeouts are in milliseconds.
            ftpClient.setConnectTimeout(5000);
            ftpClient.setDataTimeout(5000);
            ftpClient.setDefaultTimeout(5000);

            // try each server in turn; only a failure on the last one is fatal
            for(String one: address) {
                try {
                    ftpClient.connect(one, LogPaths.PORT_NO);
                    break;
                } catch(Exception e2) {
                    LogWriter.e("DMC", cname + e2.getLocalizedMessage());
                    if(one.equals(address[address.length - 1])) {
                        throw e2;
                    }
                }
            }

            // A false login is turned into an IOException carrying the server reply, so the
            // history row and the failure callback get the reason.
            if(!ftpClient.login(LogPaths.USER_ID, LogPaths.VOTMDNJEM)) {
                throw new IOException(ftpClient.getReplyString());
            }
            // 2 is the Commons Net binary file type, so zipped logs transfer byte for byte.
            ftpClient.setFileType(2);

            String path;
            if(Setting.IS_TARGET_DEVICE) {
                path = "TargetUpload";
            } else {
                path = "Upload";
            }

            if(uploadFile.getName().contains("UploadHistory")) {
                path = "UploadHistory";
            }

            ftpClient.changeWorkingDirectory(path);

            // The preference key is the PASV command string; with no stored value, active mode is
            // used.
            pasvMode = prefs.getBoolean(FTPCmd.PASV.getCommand(), false);

            if(pasvMode == true) {
                ftpClient.enterLocalPassiveMode();
            } else {
                ftpClient.enterLocalActiveMode();
            }

            LogWriter.d("DMC", cname + "Upload: " + uploadFile.getAbsolutePath());
            // The stream is closed in the finally even when storeFile throws, so the file can
            // still be retried later.
            srcFis = new FileInputStream(uploadFile);
            boolean stored;
            try {
                stored = ftpClient.storeFile(uploadFile.getName(), srcFis);
            } finally {
                srcFis.close();
            }
            if(!stored) {
                throw new IOException(ftpClient.getReplyString());
            }
            DMCService.mInstance.onUploadSuccess(uploadFile.getName(), uploadFile.length());


            // The local file is deleted only after storeFile succeeds. If it fails, the file is
            // kept for the next run.
            LogWriter.d("DMC", cname + "Delete: " + uploadFile.getAbsolutePath());
            uploadFile.delete();

            if(fw != null) {
                fw.append(SUCCESS + ",\r\n");
                mHistoryCount++;
                // Example: with HISTORY_COUNT 10, the tenth successful row closes the CSV, zips it
                // and appends the zip to files, so the run loop uploads it in this same run.
                if (Setting.IS_LOG_UPLOAD_SET[Setting.LOG_UPLOAD_SET.HISTORY_COUNT.ordinal()] <= mHistoryCount) {
                    // historyClose runs first because it renames mHistoryFile, and the zip must be
                    // built from the renamed file.
                    historyClose(fw);
                    // Cleared so the finally block does not close the writer a second time.
                    fw = null;

                    File zFile = toZipFile(LogPaths.UPLOAD_HISTORY_PATH, mHistoryFile);
                    File rFile = renameZipFileSize(zFile);
                    mHistoryFile.delete();
                    mHistoryFile = null;
                    mHistoryCount = 0;
                    files.add(rFile);
                }
            }
        } catch(Exception eu) {
            // The failure row gets FAIL and the exception message; errors while writing it are
            // ignored so the original failure is the one reported.
            if(fw != null) {
                try {
                    fw.append(FAIL + ",");
                    fw.append(eu.getLocalizedMessage() + "\r\n");
                } catch (Exception e2) { }
            }

            DMCService.mInstance.onUploadFailure(eu.getLocalizedMessage());
            throw new UserException(eu.getLocalizedMessage());
        } finally {
            // Errors from logout and disconnect are swallowed, even when connect never succeeded,
            // so they cannot replace the upload's exception.
            try {
                ftpClient.logout();
            } catch (Exception e2) { }
            try {
                ftpClient.disconnect();
            } catch (Exception e2) { }

            // On failure, or on success below the count, this closes the writer so the row reaches
            // disk.
            if(fw != null) {
                historyClose(fw);
            }
        }
    }

    /**
     * With UPLOAD_TYPE 1 the log is zipped into the upload directory and the original deleted;
     * otherwise it is moved there by rename.
     */
    public static File moveLogToUpload(File eFile) throws IOException{
        String cname = CNAME + "moveLogToUpload, ";
        File uploadFile;

        if(Setting.IS_LOG_UPLOAD_SET[Setting.LOG_UPLOAD_SET.UPLOAD_TYPE.ordinal()] == 1) {
            File zFile = toZipFile(LogPaths.UPLOAD_PATH, eFile);
            eFile.delete();
            uploadFile = renameZipFileSize(zFile);
        } else {
            String toFilePath = LogPaths.UPLOAD_PATH + eFile.getName();
            uploadFile = new File(toFilePath);
            eFile.renameTo(uploadFile);
        }

        LogWriter.d("DMC", cname + "LogToUpload: " + uploadFile.getAbsolutePath());

        return uploadFile;
    }

    public static File renameZipFileSize(File zFile) {
        // Example: "A_FXXXX.log.zip" of 5120 bytes becomes "A_F5120.log.zip"; a name without
        // "_FXXXX" keeps its path.
        String myFilePath = zFile.getAbsolutePath().replace("_FXXXX", "_F" + zFile.length());
        File uploadFile = new File(myFilePath);
        zFile.renameTo(uploadFile);
        return uploadFile;
    }

    /**
     * Writes nMyFile as the single entry of myFilePath + name + ".zip", replacing any zip of that
     * name; myFilePath is joined directly, so it must end in a separator.
     */
    private static File toZipFile(String myFilePath, File nMyFile) throws IOException{
        File myFile = new File(myFilePath + nMyFile.getName() + ".zip");

        if(myFile.exists()) {
            myFile.delete();
        }

        FileOutputStream fos = new FileOutputStream(myFile);
        ZipOutputStream  zos = new ZipOutputStream(fos);
        byte[] buff = new byte[1024];
        int len;

        FileInputStream fis = null;
        try {
            fis = new FileInputStream(nMyFile);
            zos.putNextEntry(new ZipEntry(nMyFile.getName()));
            // read returns -1 at end of file, which ends the loop.
            while ((len = fis.read(buff)) >= 0) {
                zos.write(buff, 0, len);
            }
        } finally {
            try {
                // Closing zos writes the zip's central directory; the nested finally blocks still
                // close both file streams if that fails.
                zos.close();
            } finally {
                try {
                    if(fis != null) {
                        fis.close();
                    }
                } finally {
                    fos.close();
                }
            }
        }
        return myFile;
    }

    @Override
    public void run() {
        String cname = CNAME + "run, ";
        LogWriter.d("DMC", cname + "Start");
        List<File> uploadList = new ArrayList<File>();

        try {
            // A null file means a run with no new log; it goes on only when history files exist or
            // RESTART_UPLOAD is nonzero, so leftovers in the upload directory get retried.
            if (mUploadFile == null) {
                getHistoryFiles(uploadList);

                if(uploadList.size()  == 0 && Setting.IS_LOG_UPLOAD_SET[Setting.LOG_UPLOAD_SET.RESTART_UPLOAD.ordinal()] == 0) {
                    return;
                }
            } else {
                // The returned file is not kept because getUploadFiles rescans the upload
                // directory.
                moveLogToUpload(mUploadFile);
            }

            getUploadFiles(uploadList);

            SharedPreferences prefs = mDMCService.getSharedPreferences("DMC", Context.MODE_PRIVATE);

            // size() is reread on each pass so history zips appended by ftpUpload are uploaded in
            // this run.
            for(int i = 0; i < uploadList.size(); i++) {
                if(mStop != true) {
                    ftpUpload(prefs, uploadList, uploadList.get(i));
                }
            }
        } catch (UserException user) {
            // An upload failure skips the remaining files; they stay on disk for the next run.
            LogWriter.e("DMC", cname + user.getLocalizedMessage());
        } catch (Exception e) {
            LogWriter.e("DMC", cname + LogWriter.getStackTraceString(e));
            // On unexpected errors, LogWriter itself is queued on the service's executor when
            // IS_UPLOAD is set.
            if (LogWriter.IS_UPLOAD) {
                mDMCService.mExecutorService.execute(LogWriter.getInstance());
            }

        } finally {
            LogWriter.d("DMC", cname + "End");
        }
    }

    /**
     * Closes the writer and, once HISTORY_COUNT entries are written, renames the CSV with its
     * current length in place of "_FXXXX".
     * mHistoryFile follows the new name, so later opens append to it. Errors are ignored.
     */
    private void historyClose(FileWriter out) {
        String cname = CNAME + "historyClose, ";

        try {
            out.flush();
            out.close();
            if (Setting.IS_LOG_UPLOAD_SET[Setting.LOG_UPLOAD_SET.HISTORY_COUNT.ordinal()] <= mHistoryCount) {
                String myFilePath = mHistoryFile.getAbsolutePath().replace("_FXXXX", "_F" + mHistoryFile.length());
                File distFile = new File(myFilePath);
                mHistoryFile.renameTo(distFile);
                mHistoryFile = distFile;
                LogWriter.d("DMC", cname + "Start, Rename: " + mHistoryFile.getAbsolutePath());
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns an append-mode writer on the history CSV, or null when HISTORY_COUNT is 0 or less or
     * any error occurs. A new file is named "<UUID>_UploadHistory_<time>_FXXXX.csv" and gets its
     * header row first; the "UploadHistory" part is what makes ftpUpload treat its zip as a
     * history upload.
     */
    private FileWriter historyOpen() {
        String cname = CNAME + "historyOpen, " ;
        LogWriter.d("DMC", cname + "Start");
        FileWriter out = null;

        try {
            if(Setting.IS_LOG_UPLOAD_SET[Setting.LOG_UPLOAD_SET.HISTORY_COUNT.ordinal()] > 0) {
                if (mHistoryFile == null) {
                    String csvFile = String.format("%s_%s_%s_F%s.%s",
                            DeviceInfo.getInstance().getUUID(), "UploadHistory", Formats.SDF_yMd_Hms.format(Calendar.getInstance().getTime()), "XXXX", "csv");
                    mHistoryFile = new File(LogPaths.UPLOAD_HISTORY_PATH + csvFile);
                    out = new FileWriter(mHistoryFile, true);
                    out.append("TIME" + ",");
                    out.append(LOG_FILE_NAME + ",");
                    out.append(RESULT + ",");
                    out.append(REASON + "\r\n");
                } else {
                    out = new FileWriter(mHistoryFile, true);
                }

                LogWriter.d("DMC", cname + "Start, HistoryFile: " + mHistoryFile.getAbsolutePath());
            }
        } catch (Throwable th) {
        } finally {
            LogWriter.d("DMC", cname + "End");
        }

        return (out);
    }
}
