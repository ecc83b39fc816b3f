/*
 * Callback for DestinationManager.getDestinationList that keeps the query and first-load flag of
 * its request. Failure only shows a toast and leaves the list as it was. Success hands the list to
 * a runnable posted on the main looper. That runnable uses the saved query to decide whether to
 * fill the list or mark checked items.
 */
package com.sylafen.KimGiSa.activity;

import android.os.Handler;
import android.os.Looper;

import com.sylafen.KimGiSa.data.model.DestinationModel;
import com.sylafen.KimGiSa.manager.DestinationListCallback;
import com.sylafen.KimGiSa.util.ToastUtil;

import java.util.ArrayList;

final class TagRegistActivity$6 implements DestinationListCallback {
    final TagRegistActivity activity;
    final String query;
    final boolean selectFirst;

    TagRegistActivity$6(TagRegistActivity tagregistactivity, String s, boolean flag) {
        activity = tagregistactivity;
        query = s;
        selectFirst = flag;
    }

    @Override
    public final void onFail(int errorCode, String errorMessage) {
        ToastUtil.toast("장소 리스트를 가져오는데 실패하였습니다.");
    }

    @Override
    public final void onSuccess(final ArrayList<DestinationModel> list) {
        // Ui Thread로 변경
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new TagRegistActivity$6$1(this, list));
    }
}
