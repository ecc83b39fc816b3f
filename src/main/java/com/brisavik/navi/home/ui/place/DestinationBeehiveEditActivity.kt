/*
 * Lets the user pick how a destination's beehive tile is filled: one of six preset colours, a
 * camera photo, or a gallery image. The choice goes back to the caller as an activity result. The
 * caller builds the launch intent with newIntent, which nests the DestinationModel in a bundle;
 * onCreate reads it back so the current colour can be shown checked. Every button shares one click
 * listener that dispatches on view id. Colour picks finish at once, while camera and gallery picks
 * go through startActivityForResult and onActivityResult before finishing with "type" set to
 * RESULT_TYPE_IMAGE and an "imageUri" extra.
 */
package com.brisavik.navi.home.ui.place

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.res.Configuration
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.widget.ImageButton
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import com.brisavik.navi.home.ui.main.BaseActivity
import app.res.theme.ColorRes as CommonColorRes
import app.flavor.FlavorStringProvider
import app.destination.DestinationModel
import app.util2.DeviceUtils
import app.toast.applyStatusBarColor
import app.toast.showToast
import java.io.File
import org.koin.android.ext.android.inject
import app.res2.ColorRes
import app.res2.DimenRes
import app.res2.DrawableIds
import app.res2.LayoutIds
import app.res2.StringIds
import app.res2.ViewIds
import app.destination2.BeehiveImageManager
import timber.log.Timber
import unnamed.IntentLauncher
import app.util4.BeehiveBackground
import app.util4.PermissionUtils
import app.util4.setTopMargin

class DestinationBeehiveEditActivity : BaseActivity() {
    companion object {
        /**
         * Request codes tell onActivityResult which launched activity answered; the result types
         * tell the caller whether to read "color" or "imageUri".
         */
        const val REQUEST_PICK_IMAGE = 0
        const val REQUEST_CAMERA = 1
        const val RESULT_TYPE_COLOR = 0
        const val RESULT_TYPE_IMAGE = 1

        /**
         * The model sits inside a nested bundle whose class loader is the model's own, so the
         * parcelable can be unmarshalled; readDestinationFromIntent expects exactly the keys
         * "bundle" and "destination".
         */
        fun newIntent(context: Context, destination: DestinationModel): Intent {
            val intent = Intent(context, DestinationBeehiveEditActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            }
            val bundle = Bundle()
            bundle.classLoader = DestinationModel::class.java.classLoader
            bundle.putParcelable("destination", destination)
            intent.putExtra("bundle", bundle)
            return intent
        }
    }

    /**
     * Assigned in readDestinationFromIntent and read by setupColorButtons, so it must be set
     * before the buttons are built.
     */
    private lateinit var mDestination: DestinationModel
    /**
     * Set in launchCamera before the camera starts, and read back in returnImageResult once the
     * camera reports RESULT_OK.
     */
    private var imageUri: Uri? = null

    /**
     * Order matters: the destination must be read before setupColorButtons, which reads
     * mDestination.color and imageUrl.
     */
    private fun initialize() {
        readDestinationFromIntent()
        setupColorButtons()
        adjustTopMargins()
        setActionBarVisible(false)
        setContainerBackgroundColor(ColorRes.bg_black_alpha_70)
    }
    /**
     * Portrait gets larger gaps than landscape; for example, the title margin is 37dp in portrait
     * and 14dp in landscape, converted to pixels for the current density.
     */
    private fun adjustTopMargins() {
        val orientation = resources.configuration.orientation
        val isPortrait = orientation == Configuration.ORIENTATION_PORTRAIT
        val titlePx = DeviceUtils.dpToPx(this, if (isPortrait) 37f else 14f)
        val line1Px = DeviceUtils.dpToPx(this, if (isPortrait) 33f else 18f)
        val cameraRAsPx = DeviceUtils.dpToPx(this, if (isPortrait) 39f else 13f)
        findViewById<View>(ViewIds.beehive_title).setTopMargin(titlePx)
        findViewById<View>(ViewIds.destination_beehive_ll_line_1).setTopMargin(line1Px)
        findViewById<View>(ViewIds.destination_beehive_edit_btn_camera).setTopMargin(cameraRAsPx)
    }

    /**
     * Passing 0, 0 drops the exit animation.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(0, 0)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // camera or image was returned
            REQUEST_PICK_IMAGE -> if (resultCode == RESULT_OK && data != null) {
                returnPickedImage(data)
            }

            // The camera writes to the file given as EXTRA_OUTPUT, so no returned data is needed;
            // the stored imageUri is used instead.
            REQUEST_CAMERA -> if (resultCode == RESULT_OK) {
                returnImageResult()
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // When the activity is not recreated on rotation, the margins are recomputed here for the
        // new orientation.
        adjustTopMargins()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        inflateContent(LayoutIds.activity_destination_beehive_edit)
        window.applyStatusBarColor(resources.getColor(CommonColorRes.bg_black_a70), false)
        initialize()
    }

    private fun onColorButtonClick(colors: IntArray, view: View) {
        when (view.id) {
            ViewIds.destination_beehive_edit_btn_close -> finish()
            ViewIds.destination_beehive_edit_btn_camera -> requestCameraPermission()
            ViewIds.destination_beehive_edit_btn_picture -> launchGallery()
            // The first button returns -1 rather than colors[0]; setupColorButtons treats -1 with
            // no image as the default colour, so the caller receives -1 for the default.
            ViewIds.destination_beehive_edit_btn_color1 -> returnColorResult(-1)
            ViewIds.destination_beehive_edit_btn_color2 -> returnColorResult(colors[1])
            ViewIds.destination_beehive_edit_btn_color3 -> returnColorResult(colors[2])
            ViewIds.destination_beehive_edit_btn_color4 -> returnColorResult(colors[3])
            ViewIds.destination_beehive_edit_btn_color5 -> returnColorResult(colors[4])
            ViewIds.destination_beehive_edit_btn_color6 -> returnColorResult(colors[5])
        }
    }



    private fun readDestinationFromIntent() {
        val intent = intent ?: run {
            val message = getString(StringIds.msg_error_abnormal_access)
            showToast(message)
            finish()
            return
        }

        intent.setExtrasClassLoader(DestinationModel::class.java.classLoader)
        val bundle = intent.getBundleExtra("bundle")
        // API 33 and newer use the typed getParcelable, and older versions use the untyped call
        // with a safe cast. If the bundle or the destination is missing, the !! throws
        // NullPointerException.
        mDestination = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            bundle?.getParcelable("destination", DestinationModel::class.java)
        } else {
            @Suppress("DEPRECATION")
            bundle?.getParcelable("destination") as? DestinationModel
        }!!
    }

    private fun setupColorButtons() {
        // Button ids and colours are matched by index: button i gets colour i as its background
        // and returns it when tapped.
        val units = intArrayOf(
            ViewIds.destination_beehive_edit_btn_color1,
            ViewIds.destination_beehive_edit_btn_color2,
            ViewIds.destination_beehive_edit_btn_color3,
            ViewIds.destination_beehive_edit_btn_color4,
            ViewIds.destination_beehive_edit_btn_color5,
            ViewIds.destination_beehive_edit_btn_color6
        )

        val units_color = intArrayOf(
            ContextCompat.getColor(this, ColorRes.beehive_default_color),
            ContextCompat.getColor(this, ColorRes.beehive_default_color_green),
            ContextCompat.getColor(this, ColorRes.beehive_default_color_yellow),
            ContextCompat.getColor(this, ColorRes.beehive_default_color_mint),
            ContextCompat.getColor(this, ColorRes.beehive_default_color_pink),
            ContextCompat.getColor(this, ColorRes.beehive_default_color_purple)
        )

        val listener = View.OnClickListener { v -> onColorButtonClick(units_color, v) }
        val middleRadius = resources.getDimension(DimenRes.layout_beehive_edit_btn_middle_radius)

        // previous color selected
        var prevSelectedColor = mDestination.color
        // A stored colour of -1 with no image means the default. For example, with color -1 and
        // imageUrl null, the first button is checked; with color -1 and an image set, no button is
        // checked.
        if (prevSelectedColor == -1 && mDestination.imageUrl == null) {
            prevSelectedColor = units_color[0]
        }

        // settings
        for (i in units.indices) {
            val button = findViewById<ImageButton>(units[i])
            button.setOnClickListener(listener)

            // check button if it is color selected
            if (prevSelectedColor == units_color[i])
                button.setImageResource(DrawableIds.icon_beehive_edit_check)

            BeehiveBackground.setButtonBeehiveBackground(resources, button, middleRadius, units_color[i])
        }

        // The background container shares the listener, but its id matches no branch in
        // onColorButtonClick, so a tap on it does nothing.
        findViewById<View>(ViewIds.destination_beehive_edit_rl_background).setOnClickListener(listener)
        findViewById<View>(ViewIds.destination_beehive_edit_btn_close).setOnClickListener(listener)
        findViewById<View>(ViewIds.destination_beehive_edit_btn_camera).setOnClickListener(listener)
        findViewById<View>(ViewIds.destination_beehive_edit_btn_picture).setOnClickListener(listener)
    }

    private fun requestCameraPermission() {
        PermissionUtils.requestPermissions(Manifest.permission.CAMERA, object : PermissionUtils.PermissionCallback {
            override fun onPermissionsGranted(confirm: Boolean) {
                launchCamera()
            }

            override fun onPermissionsDenied(deniedPermissionName: Array<String>?, neverAskAgain: Boolean) {
                // A permanent denial opens a dialog about the camera permission. Otherwise a toast
                // is deferred with launchWhenResumed until the activity is resumed again after the
                // permission prompt.
                if (neverAskAgain) {
                    val msg = getString(StringIds.msg_permission_camera)
                    showDialogCheckPermission(msg)
                } else {
                    Timber.d("===== onPermissionsDenied $deniedPermissionName, $neverAskAgain")
                    lifecycleScope.launchWhenResumed {
                        this@DestinationBeehiveEditActivity.showToast(StringIds.msg_permission_denied_camera)
                    }
                }
            }
        })
    }

    private fun launchCamera() {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra("android.intent.extra.screenOrientation", 1)
        // Every capture targets the same file, destinationImagePath plus "TEMP.jpg", so a new
        // photo overwrites the previous one. The URI is shared through FileProvider using the
        // authority from viewModel.
        var outputFileName = BeehiveImageManager.destinationImagePath
        outputFileName += "TEMP.jpg"
        imageUri = FileProvider.getUriForFile(this, viewModel.getFileProviderAuthority(), File(outputFileName))
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
        // A missing camera app is handled twice: first by the availability check, then by catching
        // ActivityNotFoundException; both show the same toast.
        if (!IntentLauncher.isIntentAvailable(this, intent)) {
            showToast(StringIds.msg_dest_edit_camera_disable)
            return
        }
        try {
            startActivityForResult(intent, REQUEST_CAMERA)
        } catch (e: ActivityNotFoundException) {
            showToast(StringIds.msg_dest_edit_camera_disable)
        }
    }

    private fun launchGallery() {
        val intent = Intent(Intent.ACTION_PICK)
        // Picks one image from the shared external image collection; the result arrives under
        // REQUEST_PICK_IMAGE.
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "vnd.android.cursor.dir/image")

        startActivityForResult(intent, REQUEST_PICK_IMAGE)
    }

    private fun returnColorResult(color: Int) {
        val data = Intent()
        data.putExtra("type", RESULT_TYPE_COLOR)
        data.putExtra("color", color)
        setResult(RESULT_OK, data)
        finish()
    }

    private fun returnPickedImage(data: Intent) {
        val resultIntent = Intent()
        resultIntent.putExtra("type", RESULT_TYPE_IMAGE)
        // The content URI from the gallery is passed on as-is for the caller to read.
        resultIntent.putExtra("imageUri", data.data)
        setResult(RESULT_OK, resultIntent)
        finish()
    }

    private fun returnImageResult() {
        val resultIntent = Intent()
        resultIntent.putExtra("type", RESULT_TYPE_IMAGE)
        resultIntent.putExtra("imageUri", imageUri)
        setResult(RESULT_OK, resultIntent)
        finish()
    }

    /**
     * Injected lazily by Koin; it is used only to supply the FileProvider authority for the camera
     * output file.
     */
    private val viewModel: FlavorStringProvider by inject()
}
