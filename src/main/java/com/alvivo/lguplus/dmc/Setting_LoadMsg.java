/*
 * Downloads the device's scenario settings INI over FTP, loads it through a make-specific Setting
 * instance and, when loading yields a GPS interval, starts logging work and reports that interval
 * to the service. run drives the flow. ftpDownload returns the file to read, which is either the
 * fresh copy or whatever is already at the scenario path. load returns the interval or -1. Results
 * pass between steps through the static flags and arrays inherited from Setting.
 */
package com.alvivo.lguplus.dmc;

import android.content.Context;
import android.content.SharedPreferences;

import jalmelio.LogPaths;
import jalmelio.LogWriter;

import org.apache.commons.net.PrintCommandListener;

import com.alvivo.lguplus.asm.UserException;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPCmd;

import device.info.DeviceInfo;

import jalmelio.IniConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;

public class Setting_LoadMsg extends Setting implements Runnable {

    private static final String CNAME = "Setting_LoadMsg.";

    private static final String SCENARIO = "Scenario";

    public Setting_LoadMsg(DMCService context) {
        super(context);
    }

    /**
     * Every outcome returns the same path, SCENARIO_PATH plus DMC_SETTING_INI[1]. Only its
     * contents change, and only after a download pass completes. A failed connect to every
     * address, a second failed pass or any other exception leaves the existing file, which may not
     * exist.
     */
    private File ftpDownload() {

        File oldScenario = new File(LogPaths.SCENARIO_PATH + Setting.DMC_SETTING_INI[1]);

        FTPClient ftpClient = null;

        int conn_fail_cnt = 0;

        try {

            LogWriter.d("DMC", CNAME + "ftpDownload, Start");

            final SharedPreferences sp = mDMCService.getSharedPreferences("DMC", Context.MODE_PRIVATE);

            File targetFile = null;

            // Each pass builds a new FTPClient. There are at most two passes, because the catch
            // below rethrows once conn_fail_cnt is 1.
            while (true) {

                ftpClient = new FTPClient();

                ftpClient.addProtocolCommandListener(new PrintCommandListener(new PrintWriter(LogWriter.getInstance().getOutputStream()), true));

                ftpClient.setConnectTimeout(5000);

                ftpClient.setDataTimeout(5000);

                ftpClient.setDefaultTimeout(5000);

                // Addresses are tried in order and the first successful connect wins. A failure on
                // the last entry returns the old scenario file.
                for (String ADDRESS : LogPaths.ADDRESS) {

                    try {

                        ftpClient.connect(ADDRESS, LogPaths.PORT_NO);

                        break;

                    } catch (Exception e) {
                        LogWriter.e("DMC", CNAME + "ftpDownload, " + e.getLocalizedMessage());

                        if (ADDRESS.equals(LogPaths.ADDRESS[LogPaths.ADDRESS.length - 1])) {

                            return oldScenario;
                        } else {

                            continue;
                        }
                    }
                }

                ftpClient.login(LogPaths.USER_ID, LogPaths.VOTMDNJEM);

                ftpClient.changeWorkingDirectory(SCENARIO);

                // 2 is the commons-net binary file type, so the INI bytes are stored unchanged.
                ftpClient.setFileType(2);

                // 'Passive'모드로 설정하면 데이터 연결을 위해 Passive 모드로 작동합니다.
                boolean mode = sp.getBoolean(FTPCmd.PASV.getCommand(), false);

                if (mode) {
                    ftpClient.enterLocalPassiveMode();
                } else {
                    ftpClient.enterLocalActiveMode();
                }

                try {

                    /**
                     * 설정 ini 파일을 순서대로 다운로드
                     */
                    for (int i = 0; i < DMC_SETTING_INI.length; i++) {

                        // Each file is saved under TEMP_PATH with its server name. Without the
                        // early break, targetFile ends as the last DMC_SETTING_INI entry, and that
                        // is the file copied below.
                        targetFile = new File(LogPaths.TEMP_PATH + DMC_SETTING_INI[i]);

                        FileOutputStream output = new FileOutputStream(targetFile);

                        try {
                            ftpClient.retrieveFile(DMC_SETTING_INI[i], output);
                        } finally {
                            output.close();
                        }

                        LogWriter.d("DMC", CNAME + "ftpDownload, Downloaded: " + targetFile.getAbsolutePath());

                        // An empty download is treated as a failure and takes the same retry path
                        // as a transfer error.
                        if (targetFile.length() == 0) {

                            throw new Exception("File size zero!");
                        }

                        /**
                         * 첫 번째 ini 파일에 이 단말이 대상으로 있으면 그 파일을 사용
                         */
                        if (i == 0 && isTargetDevice(targetFile)) {

                            break;
                        }
                    }

                } catch (Exception e) {

                    // PASV 설정을 한 번 바꾸어 다시 시도
                    if (conn_fail_cnt > 0) {

                        throw e;
                    }

                    // The flipped PASV flag is saved to the "DMC" preferences, so it also applies
                    // to later runs. Example: the stored value is false, the first pass fails in
                    // active mode, the flag becomes true and the second pass uses passive mode.
                    SharedPreferences.Editor editor = sp.edit();

                    editor.putBoolean(FTPCmd.PASV.getCommand(), !sp.getBoolean(FTPCmd.PASV.getCommand(), false));

                    editor.apply();

                    conn_fail_cnt++;

                    // The failed session is closed quietly before the loop opens a new client.
                    // Errors are ignored here because the connection may already be broken.
                    try {
                        ftpClient.abort();

                    } catch (Exception e1) {
                    }

                    try {
                        ftpClient.logout();

                    } catch (Exception e1) {
                    }

                    try {
                        ftpClient.disconnect();

                    } catch (Exception e1) {
                    }

                    continue;
                }

                // This point is reached only after the whole download loop finished without
                // throwing.
                if (oldScenario.exists()) {

                    oldScenario.delete();
                }

                LogPaths.copyFile(targetFile, oldScenario);

                LogWriter.d("DMC", CNAME + "ftpDownload, Copy: " + targetFile.getAbsolutePath() + " to " + oldScenario.getAbsolutePath());

                break;
            }

        } catch (Exception e) {
            LogWriter.e("DMC", CNAME + "ftpDownload, " + LogWriter.getStackTraceString(e));

        } finally {

            if (ftpClient != null) {

                try {
                    ftpClient.logout();

                } catch (Exception e) {
                }

                try {
                    ftpClient.disconnect();

                } catch (Exception e) {
                }
            }

            LogWriter.d("DMC", CNAME + "ftpDownload, End");

            // Because this return sits in finally, it is the result even after an exception, which
            // is logged and not rethrown.
            return oldScenario;
        }
    }

    /**
     * Reads the TARGET_LIST section, under the key named by the first TARGET_LIST constant, as a
     * comma-separated list. Each entry is upper-cased and compared exactly with the device UUID,
     * with no trimming. So "ab12,CD34" matches a UUID of "CD34", but " CD34" would not. A match
     * sets the inherited IS_TARGET_DEVICE to true, and nothing here resets it. A missing section
     * or an empty value gives false.
     */
    private boolean isTargetDevice(File targetFile) {

        final IniConfig config = new IniConfig(targetFile.getAbsolutePath());

        if (config.hasSectionName(TARGET_LIST.class.getSimpleName())) {

            String target_list = config.getStringProperty(TARGET_LIST.class.getSimpleName(), TARGET_LIST.values()[0].name(), "");

            if (target_list !=null && target_list.length() > 0) {

                String [] uuid_target_list = target_list.split(",");

                final String deviceUUid = DeviceInfo.getInstance().getUUID();

                for(int i = 0; i < uuid_target_list.length; i++) {

                    if (uuid_target_list[i].toUpperCase().equals(deviceUUid)) {

                        IS_TARGET_DEVICE = true;

                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Installs the LG or SS loader as the shared Setting instance and returns the GPS interval it
     * reads. If the file is missing or the delegate throws, the result stays -1. Errors are
     * logged, and when LogWriter.IS_UPLOAD is set the LogWriter instance is run on the service
     * executor.
     */
    @Override
    public int load(File file) {

        int gpsIntervalTime = -1;

        try {

            LogWriter.d("DMC", CNAME + "load, Start");

            if (!file.exists()) {

                throw new UserException("'" + file.getAbsolutePath() + "' file not found!");
            }

            if (DeviceInfo.getInstance().isLG()) {

                setInstance(new Setting_LG(mDMCService));

            } else {

                setInstance(new Setting_SS(mDMCService));
            }

            gpsIntervalTime = Setting.getInstance().load(file);

            // An EXCEPTION_UPLOAD value of 0 closes the log writer and clears the exception log
            // directory.
            if (IS_LOG_UPLOAD_SET[LOG_UPLOAD_SET.EXCEPTION_UPLOAD.ordinal()] == 0) {

                LogWriter.close();

                LogPaths.emptyDirectory(new File(LogPaths.EXCEPTION_PATH));
            }

        } catch (UserException e) {

            LogWriter.e("DMC", CNAME + "load, " + e.getLocalizedMessage());

            if (LogWriter.IS_UPLOAD) {

                mDMCService.mExecutorService.execute(LogWriter.getInstance());
            }

        } catch (Exception e) {

            LogWriter.e("DMC", CNAME + "load, " + LogWriter.getStackTraceString(e));

            if (LogWriter.IS_UPLOAD) {

                mDMCService.mExecutorService.execute(LogWriter.getInstance());
            }

        } finally {

            LogWriter.d("DMC", CNAME + "load, End" + ", gpsIntervalTime: " + gpsIntervalTime);

            return gpsIntervalTime;
        }
    }

    @Override
    public void run() {

        try {

            LogWriter.d("DMC", CNAME + "run, Start");

            File file = ftpDownload();

            int gpsIntervalTime = load(file);

            // A value of -1 means loading failed, so nothing is started and no interval is
            // reported.
            if (gpsIntervalTime > -1) {

                // IS_STOP_MODEL skips the steps in this block, but the interval below is still
                // reported.
                if (!IS_STOP_MODEL) {

                    // Either battery flag set to 1 is enough to create the battery receiver.
                    if (IS_BATTERY_SET[BATTERY_SET.BATTERY_LEVEL.ordinal()] == 1
                            || IS_BATTERY_SET[BATTERY_SET.CHARGE_STATE.ordinal()] == 1) {

                        BatteryReceiver.createInstance(mDMCService);
                    }

                    if (IS_LOG_UPLOAD_SET[LOG_UPLOAD_SET.RESTART_UPLOAD.ordinal()] == 0) {

                        LogPaths.emptyDirectory(new File(LogPaths.UPLOAD_PATH));
                    }

                    // A history count of zero or less clears the upload history directory.
                    if (IS_LOG_UPLOAD_SET[LOG_UPLOAD_SET.HISTORY_COUNT.ordinal()] <= 0) {

                        LogPaths.emptyDirectory(new File(LogPaths.UPLOAD_HISTORY_PATH));
                    }

                    mDMCService.mExecutorService.execute(new LogUploadMsg(mDMCService, null));

                    CollectorThread.createInstance(mDMCService);
                }

                DMCService.mInstance.onGPSIntervalTime(DeviceInfo.getInstance().getUUID(), gpsIntervalTime);
            }

        } catch (Exception e) {

            LogWriter.e("DMC", CNAME + "run, " + LogWriter.getStackTraceString(e));

        }  finally {

            LogWriter.d("DMC", CNAME + "run, End");
        }
    }
}
