/*
 * Reads an LG device setting file: the shared sections through readCommon, then LTE and 5G RF
 * selection sections keyed by the constants of its two enums. The constructor replaces the static
 * IS_LTE_SET and IS_5G_QC_SET arrays with new ones sized to those enums. It must therefore run
 * before load, and it wipes values read by any earlier instance.
 */
package com.alvivo.lguplus.dmc;

import jalmelio.IniConfig;
import jalmelio.LogWriter;

import java.io.File;

public class Setting_LG extends Setting {
    private static final String CNAME = "Setting_LG.";

    public enum RF_SELECT_SET_LG_LTE {
        RAT,
        BAND,
        BANDWIDTH,
        EARFCN,
        MCC,
        MNC,
        CELL_ID,
        TAC,
        PCI,
        RRC_STATE,
        EMM_STATE,
        IMS_STATUS,
        RSRP,
        RSRQ,
        RSSI,
        SINR,
        TX_PUCCH,
        TX_PUSCH,
        CQI,
        RI,
        BLER_DL,
        BLER_UL,
        N1_EARFCN,
        N1_BAND,
        N1_PCI,
        N1_RSRP,
        N1_RSRQ,
        N1_RSSI,
        S1_STATE,
        S1_EARFCN,
        S1_BAND,
        S1_PCI,
        S1_RSRP,
        S1_RSRQ,
        S1_RSSI
    }

    public enum RF_SELECT_SET_LG_5G {
        NR_BAND,
        NR_ARFCN,
        NR_PCI,
        NR_RSRP,
        NR_RSRQ,
        NR_SINR,
        NR_GNB_ID,
        NR_CELL_ID,
        NR_UPPR,
        NR_BEAM_ID,
        NR_N1_PCI,
        NR_N1_RSRP,
        NR_N1_SINR,
        NR_N1_BEAM_ID,
        NR_N2_PCI,
        NR_N2_RSRP,
        NR_N2_SINR,
        NR_N2_BEAM_ID,
        NR_N3_PCI,
        NR_N3_RSRP,
        NR_N3_SINR,
        NR_N3_BEAM_ID
    }

    public Setting_LG(DMCService dmcService) {
        super(dmcService);
        // IS_5G_LIS_SET is not touched here.
        IS_LTE_SET = new int[RF_SELECT_SET_LG_LTE.values().length];
        IS_5G_QC_SET = new int[RF_SELECT_SET_LG_5G.values().length];
    }

    @Override
    public int load(File toLoadFile) {
        String cname = CNAME + "load, ";

        try {
            LogWriter.d("DMC", cname + "Start");

            // Exceptions from here on are not caught; they reach the caller after the finally logs
            // the end.
            IniConfig iniConfig = new IniConfig(toLoadFile.getAbsolutePath());

            readCommon(iniConfig);

            if(iniConfig.hasSectionName(RF_SELECT_SET_LG_LTE.class.getSimpleName())) {
                for(int i = 0; i < IS_LTE_SET.length; i++) {
                    // Each entry defaults to 0 when its key is missing.
                    IS_LTE_SET[i] = iniConfig.getIntegerProperty(RF_SELECT_SET_LG_LTE.class.getSimpleName(), RF_SELECT_SET_LG_LTE.values()[i].name(), 0);
                }
            }

            if(iniConfig.hasSectionName(RF_SELECT_SET_LG_5G.class.getSimpleName())) {
                for(int i = 0; i < IS_5G_QC_SET.length; i++) {
                    IS_5G_QC_SET[i] = iniConfig.getIntegerProperty(RF_SELECT_SET_LG_5G.class.getSimpleName(), RF_SELECT_SET_LG_5G.values()[i].name(), 0);
                }
            }
        } finally {
            LogWriter.d("DMC", cname + "End");
        }

        // Returns the GPS logging time after readCommon's 1440 cap, or the earlier value if the
        // file has no LOGGING_TIME_SET section.
        return Setting.IS_LOGGING_TIME_SET[Setting.LOGGING_TIME_SET.GPS_TIME_SEC.ordinal()];
    }
}
