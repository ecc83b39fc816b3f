package com.sylafen.KimGiSa.manager;

import com.sylafen.KimGiSa.data.model.DestinationModel;

import java.util.ArrayList;

/** Hears a list of saved destinations (null when none matched) from {@link DestinationManager}. */
public interface DestinationListCallback {
    void onSuccess(ArrayList<DestinationModel> destinationList);

    void onFail(int errorCode, String message);
}
