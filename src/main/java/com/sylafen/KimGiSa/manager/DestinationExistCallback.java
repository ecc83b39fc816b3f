package com.sylafen.KimGiSa.manager;

import com.sylafen.KimGiSa.data.model.DestinationModel;

/** Hears the stored destination that matches a model, or null when none is stored. */
public interface DestinationExistCallback {
    void onSuccess(DestinationModel dbDestination);

    void onFail();
}
