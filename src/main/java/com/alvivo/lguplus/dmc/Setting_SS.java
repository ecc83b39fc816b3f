/*
 * Holds the RF item switches for non-LG devices. Three enums name one LTE and two 5G item sets,
 * the constructor sizes one int array per enum, and load fills each array from the INI section
 * named after its enum. Slot i holds the value of the key named by the constant with ordinal i, so
 * constant order decides where each INI key lands. load runs the inherited readCommon first and
 * returns the GPS seconds from the inherited logging-time array.
 */
package com.alvivo.lguplus.dmc;

import jalmelio.IniConfig;
import jalmelio.LogWriter;

import java.io.File;

public class Setting_SS extends Setting {

    /**
     * Because CNAME is empty, this class's log lines carry only the method text.
     */
    private static final String CNAME = "";

    /**
     * The constant names are the keys of the RF_SELECT_SET_SS_LTE section, and their ordinals
     * index IS_LTE_SET. Adding, removing or reordering constants changes both the key mapping and
     * the array length.
     */
    public enum RF_SELECT_SET_SS_LTE {

        MCC,
        MNC,
        TAC,
        EARFCN,
        EARFCN_UL,
        BAND,
        BANDWIDTH,
        CELL_ID,
        PCI,
        RSSI,
        RSRP,
        RSRQ,
        RI,
        PUSCH,
        SINR,
        PDRX,
        RRC_STATE,
        CQI,
        //SCC 1
        S1_CA,
        S1_MCS,
        S1_PCI,
        S1_EARFCN,
        S1_BANDWIDTH,
        S1_RSRP,
        S1_RSRQ,
        S1_SINR,
        S1_BAND,
        S1_CQI,
        //SCC 2
        S2_CA,
        S2_MCS,
        S2_PCI,
        S2_EARFCN,
        S2_BANDWIDTH,
        S2_RSRP,
        S2_RSRQ,
        S2_SINR,
        S2_BAND,
        S2_CQI,
        //SCC 3
        S3_CA,
        S3_MCS,
        S3_PCI,
        S3_EARFCN,
        S3_BANDWIDTH,
        S3_RSRP,
        S3_RSRQ,
        S3_SINR,
        S3_BAND,
        S3_CQI,

        N1_PCI,
        N1_RSRP,
        N1_RSRQ,
        N1_RSSI,
        N1_EARFCN,
        N2_PCI,
        N2_RSRP,
        N2_RSRQ,
        N2_RSSI,
        N2_EARFCN,
        N3_PCI,
        N3_RSRP,
        N3_RSRQ,
        N3_RSSI,
        N3_EARFCN,
        EMM_CAUSE,
        ESM_CAUSE,
        LTE_STUS,
        EMM_STATE,
        TA,
        LTE_TP_DL,
        LTE_TP_UL,
        RB_LTE_DL,
        P1_MCS,
        RB_LTE_UL;
    }

    /**
     * These are the keys of the RF_SELECT_SET_SS_5G_LIS section, mapped by ordinal into
     * IS_5G_LIS_SET.
     */
    public enum RF_SELECT_SET_SS_5G_LIS {

        NETWORK_MODE,
        NR_TAC,
        NR_ARFCN_DOWNLINK,
        NR_EARFCN_UPLINK,
        NR_BAND,
        NR_BANDWIDTH,
        NR_CELL_ID,
        NR_BEAM_ID,
        NR_TA,
        NR_PCI,
        NR_RSSI,
        NR_RSRP,
        NR_RSRQ,
        NR_TX_POWER,
        NR_SINR,
        NR_RI,
        RRC,
        NR_CQI,
        NR_CA,
        //SCC 1
        NR_S_PCI,
        NR_S_FREQ,
        NR_S_BANDWIDTH,
        NR_S_RSRP,
        NR_S_RSRQ,
        NR_S_SINR,
        NR_S_BEAM_ID,
        NR_S_TA,
        //SCC 2
        NR_S2_CA,
        NR_S2_PCI,
        NR_S2_FREQ,
        NR_S2_BANDWIDTH,
        NR_S2_RSRP,
        NR_S2_RSRQ,
        NR_S2_SINR,
        NR_S2_BEAM_ID,
        NR_S2_TA,
        /**
         * 5G Neighbor
         */
        NR_NUM_OF_NEIGHBOR, // Neighbor 수
        NR_NEIGHBORSET_PCI, // 1st Neighbor
        NR_NEIGHBORSET_RSRP,
        NR_NEIGHBORSET_RSRQ,
        NR_NEIGHBORSET_SINR,
        NR_NEIGHBORSET_FREQ,
        NR_NEIGHBORSET_BEAM_ID,
        NR_NEIGHBORSET_PCI_2, // 2nd Neighbor
        NR_NEIGHBORSET_RSRP_2,
        NR_NEIGHBORSET_RSRQ_2,
        NR_NEIGHBORSET_SINR_2,
        NR_NEIGHBORSET_FREQ_2,
        NR_NEIGHBORSET_BEAM_ID_2,
        NR_NEIGHBORSET_PCI_3, // 3rd Neighbor
        NR_NEIGHBORSET_RSRP_3,
        NR_NEIGHBORSET_RSRQ_3,
        NR_NEIGHBORSET_SINR_3,
        NR_NEIGHBORSET_FREQ_3,
        NR_NEIGHBORSET_BEAM_ID_3,

        NR_PDSCH_SINR,
        NR_NUM_LAYER,
        NR_DL_BLER,
        NR_TP_DL,
        NR_TP_UL,
        NR_TP_DL_ALL,
        NR_TP_UL_ALL,
        NR_MCS_DL,
        NR_MCS_UL,
        NR_CSI_RSRP,
        NR_CSI_SINR,
        NR_NEIGHBOR_1ST_CSI_RSRP,
        NR_NEIGHBOR_1ST_CSI_SINR,
        NR_NEIGHBOR_2ND_CSI_RSRP,
        NR_NEIGHBOR_2ND_CSI_SINR,
        NR_NEIGHBOR_3RD_CSI_RSRP,
        NR_NEIGHBOR_3RD_CSI_SINR,


        TMSI,
        NR_CRNTI,
        RB_NR_UL,
        RB_NR_DL;
    }

    /**
     * Uses the same constant names in the same order as RF_SELECT_SET_SS_5G_LIS. It is read from
     * its own section into IS_5G_QC_SET, so the two 5G sets can hold different values.
     */
    public enum RF_SELECT_SET_SS_5G_QC {

        NETWORK_MODE,
        NR_TAC,
        NR_ARFCN_DOWNLINK,
        NR_EARFCN_UPLINK,
        NR_BAND,
        NR_BANDWIDTH,
        NR_CELL_ID,
        NR_BEAM_ID,
        NR_TA,
        NR_PCI,
        NR_RSSI,
        NR_RSRP,
        NR_RSRQ,
        NR_TX_POWER,
        NR_SINR,
        NR_RI,
        RRC,
        NR_CQI,
        // SCC Info

        NR_CA,
        //SCC 1
        NR_S_PCI,
        NR_S_FREQ,
        NR_S_BANDWIDTH,
        NR_S_RSRP,
        NR_S_RSRQ,
        NR_S_SINR,
        NR_S_BEAM_ID,
        NR_S_TA,
        //SCC 2
        NR_S2_CA,
        NR_S2_PCI,
        NR_S2_FREQ,
        NR_S2_BANDWIDTH,
        NR_S2_RSRP,
        NR_S2_RSRQ,
        NR_S2_SINR,
        NR_S2_BEAM_ID,
        NR_S2_TA,

        /**
         * 5G Neighbor
         */
        NR_NUM_OF_NEIGHBOR,
        NR_NEIGHBORSET_PCI,
        NR_NEIGHBORSET_RSRP,
        NR_NEIGHBORSET_RSRQ,
        NR_NEIGHBORSET_SINR,
        NR_NEIGHBORSET_FREQ,
        NR_NEIGHBORSET_BEAM_ID,
        NR_NEIGHBORSET_PCI_2,
        NR_NEIGHBORSET_RSRP_2,
        NR_NEIGHBORSET_RSRQ_2,
        NR_NEIGHBORSET_SINR_2,
        NR_NEIGHBORSET_FREQ_2,
        NR_NEIGHBORSET_BEAM_ID_2,
        NR_NEIGHBORSET_PCI_3,
        NR_NEIGHBORSET_RSRP_3,
        NR_NEIGHBORSET_RSRQ_3,
        NR_NEIGHBORSET_SINR_3,
        NR_NEIGHBORSET_FREQ_3,
        NR_NEIGHBORSET_BEAM_ID_3,

        NR_PDSCH_SINR,
        NR_NUM_LAYER,
        NR_DL_BLER,
        NR_TP_DL,
        NR_TP_UL,
        NR_TP_DL_ALL,
        NR_TP_UL_ALL,
        NR_MCS_DL,
        NR_MCS_UL,
        NR_CSI_RSRP,
        NR_CSI_SINR,
        NR_NEIGHBOR_1ST_CSI_RSRP,
        NR_NEIGHBOR_1ST_CSI_SINR,
        NR_NEIGHBOR_2ND_CSI_RSRP,
        NR_NEIGHBOR_2ND_CSI_SINR,
        NR_NEIGHBOR_3RD_CSI_RSRP,
        NR_NEIGHBOR_3RD_CSI_SINR,

        TMSI,
        NR_CRNTI,
        RB_NR_UL,
        RB_NR_DL;
    }

    /**
     * Each array starts all zero, with one slot per constant of its enum.
     */
    public Setting_SS(DMCService context) {

        super(context);

        IS_LTE_SET = new int[RF_SELECT_SET_SS_LTE.values().length];

        IS_5G_LIS_SET = new int[RF_SELECT_SET_SS_5G_LIS.values().length];

        IS_5G_QC_SET = new int[RF_SELECT_SET_SS_5G_QC.values().length];
    }

    /**
     * No exception is caught here. A failure in readCommon or in a property read reaches the
     * caller after the end log line is written.
     */
    @Override
    public int load(File file) {

        try {

            LogWriter.d("DMC", CNAME + "load, Start");

            IniConfig config = new IniConfig(file.getAbsolutePath());

            // Shared settings are read first from the same config object.
            readCommon(config);

            /**
             * 4G, 5G RF 설정
             */
            if (config.hasSectionName(RF_SELECT_SET_SS_LTE.class.getSimpleName())) {

                // A missing section leaves the array as the constructor built it, all zeros on a
                // new instance. A missing key in a present section also gives 0 through the
                // default. Example: a section holding only "RSRP=1" sets IS_LTE_SET[10], RSRP's
                // ordinal, to 1 and every other slot to 0.
                for (int i = 0; i < IS_LTE_SET.length; i++) {

                    IS_LTE_SET[i] = config.getIntegerProperty(RF_SELECT_SET_SS_LTE.class.getSimpleName(), RF_SELECT_SET_SS_LTE.values()[i].name(), 0);
                }
            }

            if (config.hasSectionName(RF_SELECT_SET_SS_5G_LIS.class.getSimpleName())) {

                // The same rule applies here: NR_RSRP has ordinal 11, so "NR_RSRP=1" sets
                // IS_5G_LIS_SET[11].
                for (int i = 0; i < IS_5G_LIS_SET.length; i++) {

                    IS_5G_LIS_SET[i] = config.getIntegerProperty(RF_SELECT_SET_SS_5G_LIS.class.getSimpleName(), RF_SELECT_SET_SS_5G_LIS.values()[i].name(), 0);
                }
            }

            if (config.hasSectionName(RF_SELECT_SET_SS_5G_QC.class.getSimpleName())) {

                // Filled independently of the LIS array, even though the key names match.
                for (int i = 0; i < IS_5G_QC_SET.length; i++) {

                    IS_5G_QC_SET[i] = config.getIntegerProperty(RF_SELECT_SET_SS_5G_QC.class.getSimpleName(), RF_SELECT_SET_SS_5G_QC.values()[i].name(), 0);
                }
            }

        } finally {

            LogWriter.d("DMC", CNAME + "load, End");
        }

        // The caller treats this value as the GPS interval, and any value other than -1 starts
        // collection.
        return IS_LOGGING_TIME_SET[LOGGING_TIME_SET.GPS_TIME_SEC.ordinal()];
    }
}
