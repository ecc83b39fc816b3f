/*
 * Lets Android rebuild Candidate objects and allocate Candidate arrays when unparcelling.
 */
package com.kakao.DortaLorSDK.Engine.DGuidance.reference;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Backs Candidate.CREATOR and rebuilds each instance through Candidate(Parcel).
 */
final class CandidateCreator implements Parcelable.Creator<Candidate> {
    public final Candidate createFromParcel(Parcel parcel) {
        return new Candidate(parcel);
    }

    public final Candidate[] newArray(int size) {
        // Every slot starts null; nothing is read from a parcel here.
        return new Candidate[size];
    }
}
