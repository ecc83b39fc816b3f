/*
 * Shows a web page inside a CustomWebViewLayout, set up from the "type", "title" and "url" values
 * that newIntent packs into a bundle on the launching Intent. onCreate uses that bundle to choose
 * orientation, status bar colour and toolbar for each ViewType. It then installs a SchemeListener
 * that turns page bridge calls into activity actions: opening nested WebViewActivity pages for a
 * result, closing, and starting or playing voice downloads through VoiceManager. To close a whole
 * stack of nested pages, each page finishes with RESULT_OK and a "type" extra of RESULT_CLOSE_ALL,
 * and every parent that receives it finishes the same way. A progress dialog covers downloads and
 * is hidden by the VoiceDownloadListener callbacks, or in onResume once VoiceManager reports no
 * download in progress.
 */
package com.sylafen.KimGiSa.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.sylafen.KimGiSa.R;
import com.sylafen.KimGiSa.application.GlobalApplication;
import com.sylafen.KimGiSa.config.UrlConfig;
import com.sylafen.KimGiSa.constants.kinsight.KInsightTagScreenValue;
import com.sylafen.KimGiSa.manager.ScreenTagManager;
import com.sylafen.KimGiSa.manager.VoiceDownloadListener;
import com.sylafen.KimGiSa.manager.VoiceManager;
import com.sylafen.KimGiSa.util.CookieUtil;
import com.sylafen.KimGiSa.util.DialogUtil;
import com.sylafen.KimGiSa.util.StatusBarUtil;
import com.sylafen.KimGiSa.util.ToastUtil;
import com.sylafen.KimGiSa.util.AppLog;
import com.sylafen.KimGiSa.view.webview.CustomWebViewLayout;
import com.sylafen.KimGiSa.view.webview.SchemeListener;

public class WebViewActivity extends BaseNaviActivity implements View.OnClickListener, VoiceDownloadListener {
    /**
     * Request code for nested pages opened from the bridge; onActivityResult sends results with
     * this code to handleResultWeb.
     */
    public static final int REQUEST_WEB = 10000;
    /**
     * Goes in the "type" extra of a result Intent, not in the result code, which stays RESULT_OK;
     * it tells the parent page to close as well.
     */
    public static final int RESULT_CLOSE_ALL = 20000;

    /**
     * Assigned in onCreate only when the launching Intent is present; onResume and onBackPressed
     * check it for null before use.
     */
    CustomWebViewLayout webViewLayout;

    /**
     * Sets toolbar visibility, orientation, status bar colour, analytics tag and back-key
     * behaviour, and is also handed to the web view layout.
     */
    public enum ViewType {
        NORMAL,
        INTRO_NOTICE,
        BROWSER,
        SUGGEST_TAG,
        DLC_LIST
    }

    /**
     * URL을 입력받아 웹페이지를 보여줄 WebViewActivity Intent instance 를 리턴
     *
     * @param type  type
     * @param title title
     * @param url   url
     * @return Intent
     */
    public static Intent newIntent(ViewType type, String title, String url) {
        // Runs in the caller when the Intent is built, so cookies for the url are in place before
        // the new activity loads the page.
        CookieUtil.setNaviDefaultCookies(url);
        Bundle bundle = new Bundle();
        // Stored as a Serializable; onCreate and the other readers cast bundle.get("type") back to
        // ViewType.
        bundle.putSerializable("type", type);
        bundle.putString("title", title);
        bundle.putString("url", url);
        // Built with the application context, so callers do not need an Activity to create the
        // Intent.
        Intent intent = new Intent(GlobalApplication.getContext(), WebViewActivity.class);
        intent.putExtra("bundle", bundle);
        return intent;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContentLayout(R.layout.activity_webview);


        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getBundleExtra("bundle");
            final String url = bundle.getString("url");
            ViewType type = (ViewType) bundle.get("type");
            // Portrait lock applies to add-place and event pages, place previews and any
            // SUGGEST_TAG page; for example, a BROWSER page at another url keeps the default
            // orientation.
            if (url != null && (url.startsWith(UrlConfig.ADD_POI_URL) || url.startsWith(UrlConfig.EVENT_URL) || url.contains("/place/placePreview.do") || type == ViewType.SUGGEST_TAG)) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }

        // The same bundle is read again here and in the block below; each block fetches its own
        // copy of the extras.
        Intent typeIntent = getIntent();
        if (typeIntent != null) {
            Bundle bundle = typeIntent.getBundleExtra("bundle");
            ViewType type = (ViewType) bundle.get("type");
            if (type == ViewType.SUGGEST_TAG) {
                // SUGGEST_TAG pages also hide the toolbar below, so the coloured status bar sits
                // directly above the page.
                StatusBarUtil.setStatusBarColor(getWindow(), getResources().getColor(R.color.bg_blue1));
            }
        }

        final Intent initialIntent = getIntent();

        if (initialIntent != null) {
            Bundle bundle = initialIntent.getBundleExtra("bundle");
            String title = bundle.getString("title");
            final String url = bundle.getString("url");
            final ViewType type = (ViewType) bundle.get("type");

            webViewLayout = (CustomWebViewLayout) findViewById(R.id.webview_cwv);
            // This activity is passed in twice; onClick below handles the layout's
            // custom_webview_btn ids.
            webViewLayout.setupWebView(this, type, url, this);


            // NORMAL and DLC_LIST show the title with a back button that just finishes;
            // INTRO_NOTICE, BROWSER and SUGGEST_TAG hide the toolbar.
            if (type == ViewType.NORMAL) {
                setToolbarTitle(title);
                setToolbarLeftImageButton(R.drawable.icon_btn_back, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
            } else if (type == ViewType.INTRO_NOTICE) {
                toolbar.setVisibility(View.GONE);
            } else if (type == ViewType.BROWSER) {
                toolbar.setVisibility(View.GONE);

            } else if (type == ViewType.SUGGEST_TAG) {
                toolbar.setVisibility(View.GONE);
            } else if (type == ViewType.DLC_LIST) {
                setToolbarTitle(title);
                setToolbarLeftImageButton(R.drawable.icon_btn_back, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });

                // Intent 데이터에 id 가 있으면 해당 음성 아이디를 쿠키로 set 하고
                // 없으면 현재 설정된 음성 아이디를 쿠키로 set 한다.
                if (initialIntent.getData() != null) {
                    // getData is non-null only when the Intent carries a URI, which newIntent
                    // never sets; for a URI ending in "?id=abc" the value is "abc".
                    final String queryParameter = initialIntent.getData().getQueryParameter("id");

                    if (queryParameter != null) {
                        CookieUtil.setDlcCookies(url, queryParameter);

                        // prepareDownloadDlc is called off the main thread here; when it returns
                        // true, the progress dialog is shown back on the UI thread.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // 성공
                                if (VoiceManager.getInstance().prepareDownloadDlc(queryParameter, WebViewActivity.this)) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Hidden again by onDownloadSucceeded,
                                            // onDownloadFailed, or onResume once no download is
                                            // running.
                                            showProgressDialog();
                                        }
                                    });
                                }
                            }
                        }).start();

                    } else {
                        // With no id in the URI, the page receives the voice id currently set in
                        // the SDK configuration.
                        CookieUtil.setDlcCookies(url, GlobalApplication.getDortaLorSDK().getKNConfiguration().voiceId);
                    }

                } else {
                    CookieUtil.setDlcCookies(url, GlobalApplication.getDortaLorSDK().getKNConfiguration().voiceId);
                }

            }
        } else {
            // With no launching Intent, the user sees a toast and the activity closes without
            // loading anything.
            ToastUtil.toast("요청한 정보가 유효하지 않습니다.");
            finish();
        }

        // Every boolean callback here returns true, including the ones that do nothing.
        webViewLayout.setWebViewSchemeListener(new SchemeListener() {

            @Override
            public boolean onDortalorOpenURL(String url, String size, String type, String title) {
                AppLog.debug("========== openURL");
                // The type comes from the layout, not the Intent: SUGGEST_TAG pages open nested
                // SUGGEST_TAG pages, and every other type opens a NORMAL page with a back button,
                // so a DLC_LIST link opens as NORMAL.
                ViewType viewType = webViewLayout.getType();
                if (viewType == ViewType.SUGGEST_TAG) {
                    startActivityForResult(WebViewActivity.newIntent(viewType, title, url), REQUEST_WEB);
                } else {
                    startActivityForResult(WebViewActivity.newIntent(ViewType.NORMAL, title, url), REQUEST_WEB);
                }
                return true;
            }

            @Override
            public boolean onDortalorClose() {
                AppLog.debug("========== close");
                Intent intent = new Intent();
                // The result has no "type" extra, so the parent's handleResultWeb reads -1 and the
                // parent stays open.
                setResult(Activity.RESULT_OK, intent);
                finish();
                return true;
            }

            @Override
            public boolean onDortalorCloseAll(String home_url) {
                AppLog.debug("========== closeAll");

                // Starts a close-all chain; home_url travels up to each parent as "browser_url".
                finishWithBrowserUrl(home_url);
                return true;
            }

            @Override
            public boolean onDortalorOpenDestinationInfo(String id, int isNaviId, String placeType, int updated, int distance,
                                                          String name, String x, String y, String location) {
                // Now, not support open destination info. by webview bridge.

                return true;
            }

            @Override
            public boolean onDortalorOnFinish(String data, String jsonStr) {
                // The dialog only appears when data is non-null; it shows jsonStr as the message,
                // and confirming closes the whole stack with a null browser_url.
                if(data != null) {
                    boolean isNeverShow = Boolean.parseBoolean(data);
                    DialogUtil.showStyledAlertDialog(
                            WebViewActivity.this, null, 0, jsonStr, 0, getString(R.string.label_confirm),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finishWithBrowserUrl(null);
                                }
                            }, -1);
                }
                return true;
            }

            @Override
            public boolean onDortalorCopyToClipboard(String url) {
                // Now, not support clip the copy method by webview bridge.
                return true;
            }

            @Override
            public boolean onTel(String number) {
                return true;
            }

            @Override
            public boolean onMarket(String param) {
                return true;
            }

            @Override
            public boolean onIntent(String url) {
                return true;
            }

            @Override
            public boolean onDortalorDownloadDlc(final String voiceId) {
                // 성공
                if (VoiceManager.getInstance().prepareDownloadDlc(voiceId, WebViewActivity.this)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showProgressDialog();
                        }
                    });
                }
                return true;
            }

            @Override
            public boolean onDortalorPlayOrStopDlc(String voiceId) {
                // This activity is passed as the listener, so a failed pre-play check reaches
                // onPrePlayFailed.
                VoiceManager.getInstance().playOrStopVoice(WebViewActivity.this, voiceId, WebViewActivity.this);
                return true;
            }


            @Override
            public void onPageFinished(WebView view, String url) {

            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Load errors are only logged; the page shows whatever the WebView displays.
                AppLog.debug("========== onReceivedError");
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (webViewLayout != null) {
            // Records one screen tag per visible type; BROWSER and DLC_LIST record nothing.
            switch (webViewLayout.getType()) {
                case INTRO_NOTICE:
                    ScreenTagManager.getInstance().tryTagScreen(KInsightTagScreenValue.NOTICE);
                    break;

                case NORMAL:
                    if (getIntent() != null && getIntent().hasExtra("bundle")) {
                        Bundle bundle = getIntent().getBundleExtra("bundle");
                        String url = bundle.getString("url");
                        if (!TextUtils.isEmpty(url)) {
                            // NOTICE_URL must match exactly, while add-place and event urls match
                            // by prefix; any other NORMAL url is not tagged.
                            if (url.equals(UrlConfig.NOTICE_URL)) {
                                ScreenTagManager.getInstance().tryTagScreen(KInsightTagScreenValue.MORE_NOTICE);

                            } else if (url.startsWith(UrlConfig.ADD_POI_URL)) {
                                ScreenTagManager.getInstance().tryTagScreen(KInsightTagScreenValue.MORE_ADD_POI);

                            } else if (url.startsWith(UrlConfig.EVENT_URL)) {
                                ScreenTagManager.getInstance().tryTagScreen(KInsightTagScreenValue.MORE_EVENT);
                            }
                        }
                    }
                    break;

                case BROWSER:
                    break;

                case SUGGEST_TAG:
                    ScreenTagManager.getInstance().tryTagScreen(KInsightTagScreenValue.TAG_SUGGEST_DETAIL);
                    break;

                default:
                    break;
            }
        }

        // Removes a progress dialog left showing after VoiceManager has finished downloading.
        if (!VoiceManager.getInstance().isDownloading() && isShowingProgressDialog()) {
            hideProgressDialog();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs on every pause, calling the same play/stop toggle with no voice id and no listener.
        VoiceManager.getInstance().playOrStopVoice(this, null, null);
    }

    @Override
    protected void onDestroy() {
        // The layout is cleaned up before the superclass tears the activity down.
        webViewLayout.cleanUp();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Codes 0, 1 and 2 are literals: 0 goes to DestinationInfoActivity, and 1 and 2 are
        // image-chooser results passed to the layout. The superclass is called for every code.
        switch (requestCode) {
            case 0:
                DestinationInfoActivity.handleResult(WebViewActivity.this, resultCode, intent);
                break;
            case WebViewActivity.REQUEST_WEB:
                handleResultWeb(resultCode, intent);
                break;
            case 1:
            case 2:
                webViewLayout.handleImageChooser(requestCode, resultCode, intent);
                break;

            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Browser-bar buttons move through the WebView history, reload, or close just this
            // page.
            case R.id.custom_webview_btn_browser_back:
                webViewLayout.navigateBack();
                break;
            case R.id.custom_webview_btn_browser_forward:
                webViewLayout.navigateForward();
                break;
            case R.id.custom_webview_btn_browser_refresh:
                webViewLayout.reload();
                break;
            case R.id.custom_webview_btn_browser_close:
                finish();
                break;

            case R.id.custom_webview_btn_never:
                // Both buttons finish with RESULT_OK; "neverShow" is true only for the never
                // button, for the launcher to read.
                finishWithNeverShow(true);
                break;

            case R.id.custom_webview_btn_close:
                finishWithNeverShow(false);
                break;

            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        boolean handled = false;
        if (webViewLayout != null) {
            String url = webViewLayout.getUrl();
            // In SUGGEST_TAG pages the back key moves through web history unless the current url
            // starts with TAG_SUGGEST_ITEM_URL; at that url, or when navigateBack returns false,
            // the default back handling runs.
            if (webViewLayout.getType() == ViewType.SUGGEST_TAG && url != null && !url.startsWith(UrlConfig.TAG_SUGGEST_ITEM_URL)) {
                handled = webViewLayout.navigateBack();
            }
        }

        if (!handled) {
            super.onBackPressed();
        }
    }

    @Override
    public void onPrePlayFailed(String message) {
        // The alert cannot be cancelled, so the user must press confirm; it is shown and dismissed
        // only while the activity is not finishing.
        Dialog dialog = DialogUtil.showAlertDialog(this, null, message, getString(R.string.label_confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (!isFinishing()) {
                    dialog.dismiss();
                }
            }
        });
        dialog.setCancelable(false);

        if (!isFinishing()) {
            dialog.show();
        }
    }

    @Override
    public void onDownloadFailed(String title, final String url) {
        // On failure, the DLC cookie for SOUND_URL is reset to the configured voice id, so the
        // refreshed page gets that id instead of the requested one.
        final String voiceId = GlobalApplication.getDortaLorSDK().getKNConfiguration().voiceId;
        CookieUtil.setDlcCookies(UrlConfig.SOUND_URL, voiceId);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webViewLayout.refresh();
                hideProgressDialog();

                // The url parameter is shown as the message; when it is empty, the generic
                // temporary-failure text is used.
                Dialog dialog = DialogUtil.showAlertDialog(WebViewActivity.this, null, TextUtils.isEmpty(url) ? getString(R.string.msg_error_temporary_fail) : url, getString(R.string.label_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (!isFinishing()) {
                            dialog.dismiss();
                        }
                    }
                });
                dialog.setCancelable(false);

                if (!isFinishing()) {
                    dialog.show();
                }
            }
        });
    }

    @Override
    public void onDownloadSucceeded() {
        // Posted to the UI thread because dialog changes must run there, whichever thread reports
        // success.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideProgressDialog();
            }
        });
    }

    /**
     * Result used when the page is closed with the never or close button.
     */
    private void finishWithNeverShow(boolean neverShow) {
        Intent intent = new Intent();
        intent.putExtra("neverShow", neverShow);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Passes a close-all up the chain: with pages A, B and C stacked, C finishing through
     * finishWithBrowserUrl makes B finish the same way, then A, each forwarding the same
     * browser_url.
     */
    public void handleResultWeb(int resultCode, Intent intent) {
        if (resultCode == Activity.RESULT_OK && intent != null && intent.getIntExtra("type", -1) == WebViewActivity.RESULT_CLOSE_ALL) {
            finishWithBrowserUrl(intent.getStringExtra("browser_url"));
        }
    }

    /**
     * Every close-all exit goes through here, so each parent sees the same type and browser_url
     * extras.
     */
    private void finishWithBrowserUrl(String url) {
        Intent intent = new Intent();
        intent.putExtra("type", WebViewActivity.RESULT_CLOSE_ALL);
        intent.putExtra("browser_url", url);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
