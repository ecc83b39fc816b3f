/*
 * Shows the user's account screen: client number, total and monthly driving distance, car and fuel
 * type, the hipass option, links to terms pages, and logout and withdraw actions. Static helpers
 * chain the account flows through callback classes. Logout runs requestLogout, then
 * requestKakaoLogout, then restartMain. Withdrawal runs the withdraw dialog, requestWithdraw,
 * requestKakaoUnlink and showWithdrawDone, then calls restartMain when the final dialog is
 * dismissed. Each failure shows a dialog that retries only the step that failed. dialogOpening and
 * alertDialog together keep the guarded dialogs from stacking.
 */
package com.sylafen.KimGiSa.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.kakao.DortaLorSDK.KNGlobalDef;
import com.kakao.usermgmt.UserManagement;
import com.sylafen.KimGiSa.R;
import com.sylafen.KimGiSa.config.UrlConfig;
import com.sylafen.KimGiSa.constants.kinsight.KInsightTagScreenValue;
import com.sylafen.KimGiSa.manager.AppDataManager;
import com.sylafen.KimGiSa.manager.ScreenTagManager;
import com.sylafen.KimGiSa.network.api.auth.LogoutRequest;
import com.sylafen.KimGiSa.network.api.auth.WithdrawRequest;
import com.sylafen.KimGiSa.preference.AppPreference;
import com.sylafen.KimGiSa.preference.PushPreference;
import com.sylafen.KimGiSa.util.AddressUtils;
import com.sylafen.KimGiSa.util.ClipboardUtil;
import com.sylafen.KimGiSa.util.DialogUtil;
import com.sylafen.KimGiSa.util.ToastUtil;
import com.sylafen.KimGiSa.util.log.Logger;

public class MoreMyInfoActivity extends BaseNaviActivity implements View.OnClickListener {

    /**
     * Labels from R.array.car_type, indexed by the stored car type code; onCreate throws
     * ArrayIndexOutOfBoundsException if the stored code is outside the array.
     */
    public String[] mCarType;
    /**
     * Labels from R.array.oil_type, indexed the same way by the stored fuel type code.
     */
    public String[] mFuelType;

    /**
     * Set when a car type, fuel type or withdraw dialog is shown, and cleared by
     * clearDialogOpening; while it is true, the other guarded dialogs will not open.
     */
    boolean dialogOpening = false;

    /**
     * The latest confirm or retry dialog; each new one replaces this reference, and
     * isOtherDialogShowing checks whether it is still on screen.
     */
    Dialog alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        inflateContentLayout(R.layout.activity_more_myinfo);

        setToolbarTitle(getString(R.string.title_more_myinfo));
        setToolbarLeftImageButton(R.drawable.icon_btn_back, new MoreMyInfoActivity$1(this));

        // Loaded before the labels below are set, because both onCreate and the list dialogs in
        // onClick index into these arrays.
        mCarType = getResources().getStringArray(R.array.car_type);
        mFuelType = getResources().getStringArray(R.array.oil_type);

        AppDataManager.getInstance().getKNConfiguration().addDrivingDist(0);

        /**
         * UI 설정을 한다.
         */
        final Button btnCopy = (Button) findViewById(R.id.more_myinfo_btn_copy);
        final Button btnCarType = (Button) findViewById(R.id.more_myinfo_btn_car_type);
        final Button btnFuelType = (Button) findViewById(R.id.more_myinfo_btn_oil_type);

        final Button btnTermsService = (Button) findViewById(R.id.more_myinfo_btn_terms_service);
        final Button btnTermsLocation = (Button) findViewById(R.id.more_myinfo_btn_terms_gps);
        final Button btnTermsPrivate = (Button) findViewById(R.id.more_myinfo_btn_terms_personal);

        final Button btnLeave = (Button) findViewById(R.id.more_myinfo_btn_withdraw);
        final Button btnLogout = (Button) findViewById(R.id.more_myinfo_btn_logout);
        final Button btnOssNotice = (Button) findViewById(R.id.more_myinfo_btn_opensource);
        final Button btnHipass = (Button) findViewById(R.id.more_myinfo_btn_hipass);

        final TextView tvCarType = (TextView) findViewById(R.id.more_myinfo_tv_car_type);
        final TextView tvFuelType = (TextView) findViewById(R.id.more_myinfo_tv_oil_type);
        final TextView tvCltNum = (TextView) findViewById(R.id.more_myinfo_tv_client_number);
        final TextView tvTotalDist = (TextView) findViewById(R.id.more_myinfo_tv_total_distance);
        final TextView tvMonthDist = (TextView) findViewById(R.id.more_myinfo_tv_month_distance);
        final TextView tvDate = (TextView) findViewById(R.id.more_myinfo_tv_month_distance_text);

        final CheckBox checkBoxHipass = (CheckBox) findViewById(R.id.more_myinfo_cb_hipass);

        // 화면에 뿌려줄 주행거리를 설정한다.
        final String strTotalDist = KNGlobalDef.KNToDistStr(AppDataManager.getInstance().getTotalDrivingDist());
        final String strMonthDist = KNGlobalDef.KNToDistStr(AppDataManager.getInstance().getMonthDrivingDist());
        // The month caption is the distance update date followed by a fixed string resource.
        final String strDateDist = AppDataManager.getInstance().getDistUpdateDate() + getString(R.string.label_more_myinfo_month_distance);

        // Stored car and fuel type codes double as array indexes, as in the worked case of code 0
        // showing the first label.
        tvCarType.setText(mCarType[AppDataManager.getInstance().getCarType()]);
        tvFuelType.setText(mFuelType[AppDataManager.getInstance().getFuelType()]);

        btnCarType.setOnClickListener(this);
        btnFuelType.setOnClickListener(this);

        btnTermsService.setOnClickListener(this);
        btnTermsLocation.setOnClickListener(this);
        btnTermsPrivate.setOnClickListener(this);

        btnLogout.setOnClickListener(this);
        btnLeave.setOnClickListener(this);
        btnOssNotice.setOnClickListener(this);
        btnHipass.setOnClickListener(this);
        btnCopy.setOnClickListener(this);
        tvCltNum.setText(AppDataManager.getInstance().getUserId());

        tvTotalDist.setText(strTotalDist);
        tvMonthDist.setText(strMonthDist);
        tvDate.setText(strDateDist);

        // The checkbox only mirrors the stored value; it is toggled through the hipass button in
        // onClick and gets no listener of its own.
        checkBoxHipass.setChecked(AppDataManager.getInstance().getHipass());

        TextView tvCarDesc = (TextView) findViewById(R.id.more_myinfo_tv_car_desc);
        String strDesc = getResources().getString(R.string.msg_more_myinfo_car_info_desc);
        // The inner call highlights "통행 요금" in the description, and the outer call then highlights
        // "유가 정보" in that result, both in text_blue1 at the text_size_16 dimension truncated to
        // whole pixels.
        tvCarDesc.setText(AddressUtils.getHighlightedText(AddressUtils.getHighlightedText(strDesc, "통행 요금",
                getResources().getColor(R.color.text_blue1), (int) getResources().getDimension(R.dimen.text_size_16)),
                "유가 정보", getResources().getColor(R.color.text_blue1),
                (int) getResources().getDimension(R.dimen.text_size_16)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Tags the screen on every resume, so returning from a terms page tags it again.
        ScreenTagManager.getInstance().tryTagScreen(KInsightTagScreenValue.MORE_MYINFO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only request code 10000, which all four web pages use, is handled here; super still
        // receives every result.
        switch (requestCode) {
            case 10000:
                handleResultWeb(resultCode, intent);
                break;
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Opens the browser_url extra returned by WebViewActivity with ACTION_VIEW. It does nothing
     * unless the result is RESULT_OK with a non-null intent and URL. If no app can handle the URL,
     * the ActivityNotFoundException is only logged.
     */
    public void handleResultWeb(int resultCode, Intent intent) {
        if (resultCode == Activity.RESULT_OK && intent != null) {
            String url = intent.getStringExtra("browser_url");
            if (url != null) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    Logger.debug(e);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.more_myinfo_btn_copy:
                // Copies the same user id that onCreate shows as the client number.
                ClipboardUtil.copyToClipboard(this, AppDataManager.getInstance().getUserId());
                ToastUtil.toast(R.string.toast_user_id_copied);
                break;
            case R.id.more_myinfo_btn_car_type:
                // The tap is ignored while any tracked dialog is up, so repeated taps cannot stack
                // lists.
                if (isOtherDialogShowing()) {
                    break;
                }

                // Marked before showing the list. The item callback clears it on a choice or a
                // cancel.
                dialogOpening = true;
                // The callback keeps this TextView so the chosen label can be written straight
                // into it.
                final TextView tvCarType = (TextView) findViewById(R.id.more_myinfo_tv_car_type);
                DialogUtil.showItemListDialog(this, mCarType, new MoreMyInfoActivity$2(this, tvCarType));
                break;
            case R.id.more_myinfo_btn_oil_type:
                if (isOtherDialogShowing()) {
                    break;
                }

                dialogOpening = true;
                final TextView tvFuelType = (TextView) findViewById(R.id.more_myinfo_tv_oil_type);
                DialogUtil.showItemListDialog(this, mFuelType, new MoreMyInfoActivity$3(this, tvFuelType));
                break;

            // Tapping the row flips the checkbox, saves the new state, and records that hipass has
            // been set up.
            case R.id.more_myinfo_btn_hipass:
                CheckBox checkBoxHipass = (CheckBox) findViewById(R.id.more_myinfo_cb_hipass);
                checkBoxHipass.setChecked(!checkBoxHipass.isChecked());
                AppDataManager.getInstance().setHipass(checkBoxHipass.isChecked());
                AppPreference.getInstance().setIsHipassSetup(true);
                break;
            // All web pages share request code 10000, so onActivityResult can open any URL they
            // return.
            case R.id.more_myinfo_btn_terms_service:
                startActivityForResult(WebViewActivity.newIntent(WebViewActivity.ViewType.NORMAL
                        , getString(R.string.label_more_myinfo_terms_service)
                        , UrlConfig.SERVICE_TERM_URL),
                        10000);
                break;
            case R.id.more_myinfo_btn_terms_gps:
                startActivityForResult(WebViewActivity.newIntent(WebViewActivity.ViewType.NORMAL
                        , getString(R.string.label_more_myinfo_terms_gps)
                        , UrlConfig.GPS_TERM_URL),
                        10000);
                break;
            case R.id.more_myinfo_btn_terms_personal:
                startActivityForResult(WebViewActivity.newIntent(WebViewActivity.ViewType.NORMAL
                        , getString(R.string.label_more_myinfo_terms_personal)
                        , UrlConfig.PERSONAL_TERM_URL),
                        10000);
                break;
            case R.id.more_myinfo_btn_opensource:
                // The open-source notice is a local asset page rather than a remote URL.
                startActivityForResult(WebViewActivity.newIntent(WebViewActivity.ViewType.NORMAL
                        , getString(R.string.label_more_myinfo_opensource)
                        , "file:///android_asset/oss_notice.html"),
                        10000);
                break;
            case R.id.more_myinfo_btn_withdraw:
                if (isOtherDialogShowing()) {
                    break;
                }

                // The withdraw callback clears this only on a null result; a non-null result goes
                // on into requestWithdraw with the flag still set.
                dialogOpening = true;
                DialogUtil.showWithdrawDialog(this, new MoreMyInfoActivity$9(this));
                break;

            case R.id.more_myinfo_btn_logout:
                if (isOtherDialogShowing()) {
                    break;
                }

                // The logout confirm does not set dialogOpening; it is tracked through
                // alertDialog, which showTwoButtonDialog assigns.
                showTwoButtonDialog(getString(R.string.msg_more_myinfo_logout), new MoreMyInfoActivity$4(this));
                break;
        }
    }

    /**
     * Stores the dialog in alertDialog so isOtherDialogShowing can see it. The yes button runs the
     * callback, and a null listener is passed for no. Unlike the retry dialog, this one can be
     * cancelled.
     */
    private void showTwoButtonDialog(String strMessage, DialogInterface.OnClickListener callback) {
        alertDialog = DialogUtil.showAlertTwoButtonDialog(this, null, strMessage, getString(R.string.label_yes), getString(R.string.label_no),
                callback, null);
        alertDialog.setCancelable(true);
    }

    /**
     * True while a list or withdraw dialog is marked open, or while the last confirm or retry
     * dialog is still showing; a dismissed alertDialog no longer counts.
     */
    public boolean isOtherDialogShowing() {
        return dialogOpening || ((alertDialog != null) && alertDialog.isShowing());
    }

    /**
     * First logout step: the server request, whose callback moves on to the Kakao logout or offers
     * a retry.
     */
    static void requestLogout(MoreMyInfoActivity activity) {
        LogoutRequest logoutRequest = new LogoutRequest();
        logoutRequest.execute(new MoreMyInfoActivity$5(activity));
    }

    // 로그인 정보를 지우고 메인 화면으로 이동한다.
    static void restartMain(MoreMyInfoActivity activity, Uri uri) {
        // Push preferences are cleared before MainActivity starts with the dortalor logout or
        // leave URI.
        PushPreference.getInstance().setUserId(null);
        PushPreference.getInstance().setConnInfo(null);
        // Auto login is set to true even though the stored user id and connection info were just
        // cleared.
        PushPreference.getInstance().setIsAutoLogin(true);
        // MainActivity receives the URI the caller built, with authority logout or leave.
        activity.startActivity(MainActivity.newIntent(uri));
    }

    /**
     * Sends the string chosen in the withdraw dialog; the callback keeps the same string so that a
     * retry resends it.
     */
    static void requestWithdraw(MoreMyInfoActivity activity, String value) {
        WithdrawRequest withdrawRequest = new WithdrawRequest(value);
        withdrawRequest.execute(new MoreMyInfoActivity$6(activity, value));
    }

    /**
     * Server request failures use the cancelable yes/no dialog, so the user may decline the retry.
     */
    static void showConfirmDialog(MoreMyInfoActivity activity, String strMessage, DialogInterface.OnClickListener callback) {
        activity.showTwoButtonDialog(strMessage, callback);
    }

    /**
     * Second logout step; it runs after the server logout succeeds, or again from the Kakao retry
     * dialog.
     */
    static void requestKakaoLogout(MoreMyInfoActivity activity) {
        UserManagement.requestLogout(new MoreMyInfoActivity$7(activity));
    }

    /**
     * Kakao-step failures use a one-button dialog that cannot be cancelled, so retry is the only
     * way out. It also replaces alertDialog, which blocks the guarded dialogs while it shows.
     */
    static void showRetryDialog(MoreMyInfoActivity activity, String strMessage, DialogInterface.OnClickListener callback) {
        activity.alertDialog = DialogUtil.showAlertDialog(activity, null, strMessage,
                activity.getString(R.string.label_retry), callback);
        activity.alertDialog.setCancelable(false);
    }

    /**
     * Second withdraw step; it runs after the server withdraw succeeds, or again from its retry
     * dialog.
     */
    static void requestKakaoUnlink(MoreMyInfoActivity activity) {
        UserManagement.requestUnlink(new MoreMyInfoActivity$8(activity));
    }

    static void showWithdrawDone(MoreMyInfoActivity activity) {
        // Cache cleanup runs on its own thread, and nothing waits for it before the done dialog is
        // shown.
        new Thread(new MoreMyInfoActivity$10(activity)).start();

        DialogUtil.showStyledAlertDialog(activity, activity.getString(R.string.msg_more_withdraw_done_dialog_title),
                R.style.text_large_black_1, activity.getString(R.string.msg_more_withdraw_done_dialog_message),
                R.style.text_small_grey_1, activity.getString(R.string.msg_more_withdraw_done_dialog_ok)
                , null, -1)
                .setOnDismissListener(new MoreMyInfoActivity$11(activity));
    }

    /**
     * Called by the list and withdraw callbacks so that other guarded dialogs can open again.
     */
    static void clearDialogOpening(MoreMyInfoActivity activity) {
        activity.dialogOpening = false;
    }
}
