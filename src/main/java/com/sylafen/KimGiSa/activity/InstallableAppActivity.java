/*
 * Shows banner images for promoted apps, after first downloading each banner to local storage on a
 * background thread. onCreate sets click listeners and starts a thread that reads the item list
 * from AppDataManager and fetches each item's portrait banner, then its landscape banner. If any
 * item gets both, the thread calls showInstallableApps on the UI thread; otherwise it finishes
 * with a cancelled result. showInstallableApps loads the files back by the same hash-based name
 * and tags each filled image view with its list index, which onClick passes to openInstallableApp.
 * Every exit through finishWithResult clears the shared list.
 */
package com.sylafen.KimGiSa.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sylafen.KimGiSa.R;
import com.sylafen.KimGiSa.constants.InstallableAppItem;
import com.sylafen.KimGiSa.constants.kinsight.KInsightAttributeKey;
import com.sylafen.KimGiSa.constants.kinsight.KInsightEvent;
import com.sylafen.KimGiSa.manager.AppDataManager;
import com.sylafen.KimGiSa.manager.KInsightManager;
import com.sylafen.KimGiSa.util.ImageUtil;
import com.sylafen.KimGiSa.util.StatusBarUtil;
import com.sylafen.KimGiSa.util.log.Logger;

import java.util.ArrayList;
import java.util.Locale;

public class InstallableAppActivity extends BaseNaviActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContentLayout(R.layout.activity_installable_app);

        StatusBarUtil.setStatusBarColor(getWindow(), getResources().getColor(R.color.bg_black_a70));
        setToolBarVisibility(false);

        /*
         * imageview 클릭 리스너 추가
         */
        LinearLayout ll = (LinearLayout) findViewById(R.id.installable_app_ll);
        // Every child of the row gets this listener, but onClick only acts on the two image ids,
        // so taps on any other child do nothing.
        for (int i = 0; i < ll.getChildCount(); i++) {
            ll.getChildAt(i).setOnClickListener(this);
        }

        // Tapping the dimmed base layout or the close icon ends the screen with a success result,
        // the same as the back button.
        findViewById(R.id.installable_app_rl_base).setOnClickListener(this);
        findViewById(R.id.installable_app_iv_close).setOnClickListener(this);


        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<InstallableAppItem> list = AppDataManager.getInstance().getInstallableAppItemList();

                if (list == null || list.isEmpty()) {
                    return;
                }

                // Becomes true once at least one item has both banners saved. An item with no
                // portrait URL, or whose portrait download fails, is skipped even if it has a
                // landscape URL.
                boolean isDownloaded = false;
                for (int i = 0; i < list.size(); i++) {
                    InstallableAppItem item = list.get(i);
                    String urlH = item.getBannerUrlHorizonal();
                    String urlV = item.getBannerUrlVertical();

                    String serviceDir = AppDataManager.getInstance().getAppDataDir() + "installapp/";

                    /*
                     * 세로모드 이미지 다운로드
                     */
                    boolean downSuccess = false;
                    if (urlV != null) {
                        // Makes up to 3 attempts and stops at the first success: a failure
                        // followed by a success makes two download calls, and three failures leave
                        // downSuccess false.
                        for (int j = 0; downSuccess == false && j < 3; j++) {
                            // The file name comes from the URL's hashCode in decimal, e.g. -12345
                            // gives "-12345". showInstallableApps rebuilds the same name to load the
                            // file, so the two must stay in step.
                            String file = ImageUtil.getImageFileFullPath(
                                    serviceDir,
                                    "install_app_",
                                    String.format(Locale.getDefault(), "%d", urlV.hashCode())
                            );

                            downSuccess = ImageUtil.downloadImageFile(urlV, file);
                        }
                    }

                    /*
                     * 세로모드 이미지 다운로드 성공한 경우 가로모드 이미지 다운로드
                     */
                    if (downSuccess) {
                        // A null landscape URL leaves isDownloaded unchanged, so an item with only
                        // a portrait banner never triggers display on its own.
                        if (urlH != null) {
                            downSuccess = false;
                            for (int j = 0; downSuccess == false && j < 3; j++) {
                                String file = ImageUtil.getImageFileFullPath(
                                        serviceDir,
                                        "install_app_",
                                        String.format(Locale.getDefault(), "%d", urlH.hashCode())
                                );
                                downSuccess = ImageUtil.downloadImageFile(urlH, file);
                            }
                            // The OR keeps an earlier item's success, so a later failed item
                            // cannot reset the flag.
                            isDownloaded |= downSuccess;
                        }
                    }
                }

                // Views may only be touched on the main thread, so display is posted there, while
                // the cancelled finish is called directly from this thread.
                if (isDownloaded) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showInstallableApps();
                        }
                    });
                } else {
                    finishWithResult(false);
                }
            }
        }).start();

        // Shown while the thread works; showInstallableApps hides it.
        showProgressDialog();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // A visible base layout marks that showInstallableApps has already run at least once.
        super.onConfigurationChanged(newConfig);
        // The file key depends on orientation, so banners are picked again after a rotation once
        // the screen has been built.
        if (findViewById(R.id.installable_app_rl_base).getVisibility() == View.VISIBLE
                && AppDataManager.getInstance().getInstallableAppItemList() != null) {
            showInstallableApps();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 10000 is the request code openInstallableApp passes when it starts the web screen.
        switch (requestCode) {
            case 10000:
                handleResultWeb(resultCode, data);
                break;
        }
    }

    public void handleResultWeb(int resultCode, Intent data) {
        // The web screen can hand back a "browser_url" extra, which is opened with ACTION_VIEW in
        // another app; if no app can handle it, the error is only logged.
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String url = data.getStringExtra("browser_url");

                if (url != null) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Logger.debug(e);
                    }
                }
            }
        }
    }

    /**
     * 준비된 리소스를 이용하여 정보 표시 확인.
     */
    final void showInstallableApps() {
        hideProgressDialog();

        findViewById(R.id.installable_app_rl_base).setVisibility(View.VISIBLE);

        ArrayList<InstallableAppItem> list = AppDataManager.getInstance().getInstallableAppItemList();

        /*
         * imageview 준비
         */
        LinearLayout ll = (LinearLayout) findViewById(R.id.installable_app_ll);
        String serviceDir = AppDataManager.getInstance().getAppDataDir() + "installapp/";
        // index is shared by all views, so each view takes the next item that has a loadable
        // banner after the one the previous view used. For example, if item 0 has no file while
        // items 1 and 2 do, the first view gets index 1 and the second gets index 2.
        int index = 0;
        for (int i = 0; i < ll.getChildCount(); i++) {
            for (; index < list.size(); index++) {
                InstallableAppItem item = list.get(index);
                String urlH = item.getBannerUrlHorizonal();
                String urlV = item.getBannerUrlVertical();
                // Orientation picks which URL's file is loaded, so an item can be shown in one
                // orientation and skipped in the other.
                String url = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? urlV : urlH;
                if (url == null) {
                    continue;
                }

                Bitmap bitmap = ImageUtil.getLocalImage(
                        ImageUtil.getImageFileFullPath(
                                serviceDir,
                                "install_app_",
                                String.format(Locale.getDefault(), "%d",
                                        url.hashCode())
                        )
                );

                if (bitmap == null) {
                    continue;
                }

                // The cast assumes every child of the row is an ImageView.
                ImageView iv = (ImageView) ll.getChildAt(i);
                iv.setImageBitmap(bitmap);
                // The tag holds the list position that onClick reads back. The post-increment is
                // needed because the break below skips the inner loop's own index++.
                iv.setTag(index++);
                iv.setVisibility(View.VISIBLE);

                // A show event is recorded for each banner placed, with the item's title as the
                // attribute.
                KInsightManager.getInstance().addAttribute(KInsightAttributeKey.FROM_OTHER_APP_SHOW, item.getTitle());
                KInsightManager.getInstance().addEvent(KInsightEvent.FROM_OTHER);

                break;
            }
        }
    }

    /**
     * onClick 하여 이동.
     *
     * @param position app 선택 위치
     */
    private void openInstallableApp(int position) {
        // The bounds check keeps a stale tag from indexing past the current list.
        if (position >= 0 && position < AppDataManager.getInstance().getInstallableAppItemList().size()) {
            InstallableAppItem item = AppDataManager.getInstance().getInstallableAppItemList().get(position);
            KInsightManager.getInstance().addAttribute(KInsightAttributeKey.FROM_OTHER_APP_CLICK, item.getTitle());
            KInsightManager.getInstance().addEvent(KInsightEvent.FROM_OTHER);
            // The web screen's result comes back through onActivityResult under request code
            // 10000.
            startActivityForResult(WebViewActivity.newIntent(WebViewActivity.ViewType.NORMAL, "", item.getLinkUrl()), 10000);
        }
    }

    private void finishWithResult(boolean hasContents) {
        // Empties the list held by AppDataManager, on both the success and the cancelled path.
        AppDataManager.getInstance().getInstallableAppItemList().clear();
        // true gives RESULT_OK and false gives RESULT_CANCELED; the result intent carries no
        // extras.
        setResult(hasContents ? Activity.RESULT_OK : Activity.RESULT_CANCELED, new Intent());
        finish();
    }

    @Override
    public void onBackPressed() {
        /*
         * 백버튼으로 종료
         */
        finishWithResult(true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.installable_app_rl_base:
            case R.id.installable_app_iv_close:
                finishWithResult(true);
                break;

            case R.id.installable_app_iv_first:
            case R.id.installable_app_iv_second:
                // Only showInstallableApps sets these tags, so a view's tag is the list index of
                // the banner it displays.
                openInstallableApp((Integer) view.getTag());
                break;
        }
    }

}
