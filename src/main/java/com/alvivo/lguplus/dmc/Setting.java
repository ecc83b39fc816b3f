/*
 * Holds upload and logging settings as static int arrays indexed by enum ordinal. The values come
 * from INI sections named after each enum, with keys named after its constants. readCommon fills
 * the shared sections and applies limits; a subclass's load parses a file, calls readCommon and
 * reads its own sections. A section missing from the file leaves that array's earlier values,
 * which start at 0.
 */
package com.alvivo.lguplus.dmc;

import jalmelio.IniConfig;
import jalmelio.LogWriter;

import java.io.File;

public class Setting {
    private static final String CNAME = "";

    public static final String ON = "1";
    public static final String OFF = "0";
    /**
     * Upper limit applied by readCommon to both logging time values.
     */
    public static final int MAX_TIME_SEC = 1440;
    public static final String[] DMC_SETTING_INI = {"dmc_setting_target.ini", "dmc_setting.ini"};
    /**
     * Stays null until setInstance is called; getInstance never creates one.
     */
    private static Setting mInstance = null;

    public static int[] IS_BATTERY_SET = new int[BATTERY_SET.values().length];
    public static int[] IS_LOGGING_TIME_SET = new int[LOGGING_TIME_SET.values().length];
    public static int[] IS_LOG_UPLOAD_SET = new int[LOG_UPLOAD_SET.values().length];
    /**
     * Null here; a subclass allocates these to the size of its own enums.
     */
    public static int[] IS_LTE_SET = null;
    public static int[] IS_5G_QC_SET = null;
    public static int[] IS_5G_LIS_SET = null;
    public static volatile boolean IS_STOP_MODEL = false;
    public static volatile boolean IS_TARGET_DEVICE = false;

    public enum BATTERY_SET {
        BATTERY_LEVEL,
        CHARGE_STATE
    }

    public enum TARGET_LIST {
        LIST
    }

    public enum LOGGING_TIME_SET {
        GPS_TIME_SEC,
        RF_TIME_SEC,
    }

    public enum LOG_UPLOAD_SET {
        TIME_MINUTE,
        SIZE_KB,
        UPLOAD_TYPE,
        RESTART_UPLOAD,
        EXCEPTION_UPLOAD,
        HISTORY_COUNT
    }

    public Setting(DMCService dmcService) {
        mDMCService = dmcService;
    }

    public static Setting getInstance() {
        return mInstance;
    }
    public static void setInstance(Setting setting) {
        mInstance =  setting;
    }

    protected DMCService mDMCService;

    /**
     * The base class reads nothing and returns 0.
     */
    public int load(File toLoadFile) {
        return 0;
    }

    protected void readCommon(IniConfig iniConfig) {
        String cname = CNAME + "readCommon, ";

        try {
            LogWriter.d("DMC", cname + "Start");

            if(iniConfig.hasSectionName(BATTERY_SET.class.getSimpleName())) {
                for(int i = 0; i < IS_BATTERY_SET.length; i++) {
                    // Missing keys default to 0.
                    IS_BATTERY_SET[i] = iniConfig.getIntegerProperty(BATTERY_SET.class.getSimpleName(), BATTERY_SET.values()[i].name(), 0);
                    LogWriter.d("DMC", cname + BATTERY_SET.class.getSimpleName() + "." + BATTERY_SET.values()[i].name() + "=" + IS_BATTERY_SET[i]);
                }
            }

            if(iniConfig.hasSectionName(LOGGING_TIME_SET.class.getSimpleName())) {
                for(int i = 0; i < IS_LOGGING_TIME_SET.length; i++) {
                    IS_LOGGING_TIME_SET[i] = iniConfig.getIntegerProperty(LOGGING_TIME_SET.class.getSimpleName(), LOGGING_TIME_SET.values()[i].name(), 0);
                    LogWriter.d("DMC", cname + LOGGING_TIME_SET.class.getSimpleName() + "." + LOGGING_TIME_SET.values()[i].name() + "=" + IS_LOGGING_TIME_SET[i]);
                }

                // Only the upper bound is enforced; values at or below 1440 are kept as read.
                if(IS_LOGGING_TIME_SET[LOGGING_TIME_SET.GPS_TIME_SEC.ordinal()] > Setting.MAX_TIME_SEC) {
                    IS_LOGGING_TIME_SET[LOGGING_TIME_SET.GPS_TIME_SEC.ordinal()] = Setting.MAX_TIME_SEC;
                }

                if(IS_LOGGING_TIME_SET[LOGGING_TIME_SET.RF_TIME_SEC.ordinal()] > Setting.MAX_TIME_SEC) {
                    IS_LOGGING_TIME_SET[LOGGING_TIME_SET.RF_TIME_SEC.ordinal()] = Setting.MAX_TIME_SEC;
                }
            }

            if(iniConfig.hasSectionName(LOG_UPLOAD_SET.class.getSimpleName())) {
                for(int i = 0; i < IS_LOG_UPLOAD_SET.length; i++) {
                    IS_LOG_UPLOAD_SET[i] = iniConfig.getIntegerProperty(LOG_UPLOAD_SET.class.getSimpleName(), LOG_UPLOAD_SET.values()[i].name(), 0);
                    LogWriter.d("DMC", cname + LOG_UPLOAD_SET.class.getSimpleName() + "." + LOG_UPLOAD_SET.values()[i].name() + "=" + IS_LOG_UPLOAD_SET[i]);
                }

                // When both time and size triggers are set, the size one is cleared so only time
                // applies. Example: TIME_MINUTE 30 and SIZE_KB 512 give SIZE_KB 0.
                if(IS_LOG_UPLOAD_SET[LOG_UPLOAD_SET.TIME_MINUTE.ordinal()] > 0 &&
                        IS_LOG_UPLOAD_SET[LOG_UPLOAD_SET.SIZE_KB.ordinal()] > 0) {
                    IS_LOG_UPLOAD_SET[LOG_UPLOAD_SET.SIZE_KB.ordinal()] = 0;//init size
                }

                // HISTORY_COUNT is kept in 1..50, so 0 becomes 1 and 80 becomes 50. Without this
                // section it keeps its prior value, 0 at start, and with 0 historyOpen returns
                // null.
                if(IS_LOG_UPLOAD_SET[LOG_UPLOAD_SET.HISTORY_COUNT.ordinal()] < 1) {
                    IS_LOG_UPLOAD_SET[LOG_UPLOAD_SET.HISTORY_COUNT.ordinal()] = 1;
                } else if(IS_LOG_UPLOAD_SET[LOG_UPLOAD_SET.HISTORY_COUNT.ordinal()] > 50) {
                    IS_LOG_UPLOAD_SET[LOG_UPLOAD_SET.HISTORY_COUNT.ordinal()] = 50;
                }
            }
        } finally {
            LogWriter.d("DMC", cname + "End");
        }
    }
}
