package com.sylafen.KimGiSa.manager;

import com.sylafen.KimGiSa.data.model.DestinationHistoryModel;

import java.util.ArrayList;

/** Hears the destination history (null when it is empty). */
public interface HistoryLoadCallback {
    void onSuccess(ArrayList<DestinationHistoryModel> historyList);

    void onFail(int errorCode, String errorMsg);
}
