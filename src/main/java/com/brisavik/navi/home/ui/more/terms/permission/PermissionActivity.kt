/*
 * Shows a screen that lists the app's permissions and sends the user to the matching system
 * settings page when a row is tapped. onCreate inflates the data-bound layout, attaches the
 * injected CameraPermissionViewModel, hands the view to the base activity and then wires every row
 * through bindClickHandlers. Each row's taps pass through a per-row throttle and then a time check
 * against the single lastEventTime property. Taps on different rows are therefore debounced
 * together. Most rows open the app details page, while the overlay row opens the overlay
 * permission page, and onResume calls the view model's update each time the screen comes back into
 * view.
 */
package com.brisavik.navi.home.ui.more.terms.permission

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import com.jakewharton.rxbinding2.view.clicks
import com.brisavik.navi.home.ui.main.BaseActivity
import app.databinding.MorePermissionActivityBinding2
import io.reactivex.android.schedulers.AndroidSchedulers
import org.koin.android.ext.android.inject
import app.permission.camera.CameraPermissionViewModel
import app.resources4.StringResourceIds
import app.util4.lastEventTime
import java.util.concurrent.TimeUnit

class PermissionActivity : BaseActivity() {


        /**
         * Resolved lazily from Koin on first access, which happens in onCreate when it is assigned
         * to the binding.
         */
        private val viewModel: CameraPermissionViewModel by inject()


        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)

            setActionBarVisible(true)
            setTitleText(getString(StringResourceIds.more_terms_permission_title))

            /* 뷰 생성 */
            val binding =
                MorePermissionActivityBinding2.inflate(
                    LayoutInflater.from(this),
                    null,
                    false
                )

            // Lets lifecycle-aware values that the layout reads from the view model update in step
            // with this activity's lifecycle.
            binding.lifecycleOwner = this
            binding.viewModel = viewModel
            // The layout is inflated with no parent, so its root is placed on screen only through
            // addContent below.
            val view = binding.getRoot()

            /* 추가 */
            addContent(view)

            /* 클릭 이벤트 처리 */
            bindClickHandlers(binding)
        }

        override fun onResume() {
            super.onResume()

            // Runs on every resume, including the return from a system settings page opened by one
            // of the rows, so update is called again after the user may have changed a permission
            // there.
            viewModel.update(this)
        }

        /**
         * Every row uses the same pipeline. throttleFirst drops further taps on that row within
         * 500 ms of the first one. Each remaining tap is stamped with wall-clock time and kept
         * only if no tap has been recorded yet (lastEventTime below zero) or the last accepted tap
         * on any row was more than 500 ms earlier. Example: a tap is accepted at 1000; a tap on
         * another row at 1300 is dropped (300 ms); a tap at 1600 is accepted (600 ms) and
         * lastEventTime becomes 1600.
         */
        private fun bindClickHandlers(binding: MorePermissionActivityBinding2) {
            /* 500ms 이내의 중복 클릭은 무시 */
            binding.permissionLocation.root
                .clicks()
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .map { System.currentTimeMillis() }
                .filter { clickTime -> lastEventTime < 0L || clickTime - lastEventTime > 500L }
                .doAfterNext { lastEventTime = it }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ openAppSettings() }, {})

            binding.permissionPhone.root
                .clicks()
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .map { System.currentTimeMillis() }
                .filter { clickTime -> lastEventTime < 0L || clickTime - lastEventTime > 500L }
                .doAfterNext { lastEventTime = it }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ openAppSettings() }, {})

            binding.permissionStorage.root.apply {
                // Hidden from Android 10 (API 29) onward and visible on older versions; its click
                // handler below is attached in both cases.
                visibility = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) View.GONE else View.VISIBLE
            }

            binding.permissionStorage.root
                .clicks()
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .map { System.currentTimeMillis() }
                .filter { clickTime -> lastEventTime < 0L || clickTime - lastEventTime > 500L }
                .doAfterNext { lastEventTime = it }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        openAppSettings()
                    },
                    { }
                )

            binding.permissionNotification.root.apply {
                // Shown only from Android 13 (API 33) onward.
                visibility =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) View.VISIBLE else View.GONE
            }

            binding.permissionNotification.root
                .clicks()
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .map { System.currentTimeMillis() }
                .filter { clickTime -> lastEventTime < 0L || clickTime - lastEventTime > 500L }
                .doAfterNext { lastEventTime = it }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ openAppSettings() }, {})

            // Uses the same API 33 condition as the notification row, so the divider and the row
            // are shown or hidden together.
            binding.lineUnderNotification.setVisible(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)

            binding.permissionActivity.root
                .clicks()
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .map { System.currentTimeMillis() }
                .filter { clickTime -> lastEventTime < 0L || clickTime - lastEventTime > 500L }
                .doAfterNext { lastEventTime = it }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        openAppSettings()
                    },
                    { }
                )

            binding.permissionBluetooth.root.apply {
                // Shown only from Android 12 (API 31) onward.
                visibility = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }

            binding.permissionBluetooth.root
                .clicks()
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .map { System.currentTimeMillis() }
                .filter { clickTime -> lastEventTime < 0L || clickTime - lastEventTime > 500L }
                .doAfterNext { lastEventTime = it }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ openAppSettings() }, {})

            // The only row that opens the overlay permission page instead of the app details page.
            binding.permissionOverlay.root
                .clicks()
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .map { System.currentTimeMillis() }
                .filter { clickTime -> lastEventTime < 0L || clickTime - lastEventTime > 500L }
                .doAfterNext { lastEventTime = it }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ openOverlaySettings() }, {})

            binding.permissionMic.root
                .clicks()
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .map { System.currentTimeMillis() }
                .filter { clickTime -> lastEventTime < 0L || clickTime - lastEventTime > 500L }
                .doAfterNext { lastEventTime = it }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ openAppSettings() }, {})

            binding.permissionAddressBook.root
                .clicks()
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .map { System.currentTimeMillis() }
                .filter { clickTime -> lastEventTime < 0L || clickTime - lastEventTime > 500L }
                .doAfterNext { lastEventTime = it }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ openAppSettings() }, {})

            binding.permissionCamera.root
                .clicks()
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .map { System.currentTimeMillis() }
                .filter { clickTime -> lastEventTime < 0L || clickTime - lastEventTime > 500L }
                .doAfterNext { lastEventTime = it }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ openAppSettings() }, {})
        }

        /**
         * @brief 어플리케이션 정보 화면 열기
         */
        private fun openAppSettings() {
            // Opens the system details page for this app, identified by a "package" scheme URI
            // built from packageName, where the app's permissions can be changed.
            startActivity(
                Intent(
                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", packageName, null)
                )
            )
        }

        /**
         * @brief 다른 앱 위에 표시 권한 설정
         */
        private fun openOverlaySettings() {
            // Opens the system page for drawing over other apps, scoped to this package by the
            // "package:" URI, and starts it with request code 10000.
            startActivityForResult(
                Intent(
                    Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:$packageName")
                ),
                10000
            )
        }

        companion object
}
