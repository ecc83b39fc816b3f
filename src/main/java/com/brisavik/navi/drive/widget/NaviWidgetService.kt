/*
 * Shows a small floating overlay above other apps with driving guidance: the current maneuver
 * image and distance, plus either the next maneuver or a road sign with a limit, colored by a
 * theme id. Each start intent carries the values as int extras. onStartCommand turns them into
 * Messages posted to the static WidgetHandler, which calls back into the service through a weak
 * reference to update the views that bindViews found. The overlay is two windows: the inflated
 * content view and a zero-size anchor at the top-left, whose screen position turns raw touch
 * coordinates into window offsets while dragging. The dragged position is saved to AppSettings and
 * read back when the window params are first built, and a debounced click opens DriveActivity.
 */
package com.brisavik.navi.drive.widget

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.graphics.Typeface
import android.os.Handler
import android.os.IBinder
import android.os.Message
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.View.OnClickListener
import android.view.WindowManager
import android.view.WindowManager.LayoutParams
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.confirmdialog.DebounceClickListener
import app.guidance.image.RgImage.Companion.rgImage
import app.guidance.image.SignImage.Companion.mainSignImage
import app.lab2.AppSettings
import app.res.theme.SizeDimens
import app.theme.ThemeType
import com.brisavik.navi.base.view.NaviTextView
import com.brisavik.navi.drive.DriveActivity
import drive.viewmodel.DrawableIds
import drive.viewmodel.LayoutIds
import drive.viewmodel.ViewIds
import java.lang.ref.WeakReference
import kotlin.math.abs

/**
 * Registered as the content view's touch listener in addWidgetViews, so onTouch sees every gesture
 * on the widget before its click handling does.
 */
class NaviWidgetService : Service(), View.OnTouchListener {
    /**
     * Reset on each ACTION_DOWN and set once a move passes the 20-pixel threshold. onTouchUp
     * returns it, so returning true consumes the up of a drag and the click listener does not
     * fire.
     */
    private var dragged = false

    private val touchViewLazy = lazy { View(this) }
    /**
     * NEW_TASK is required to start an activity from a Service context; CLEAR_TOP with SINGLE_TOP
     * brings an existing DriveActivity to the front instead of stacking a new one.
     */
    private val launchIntentLazy = lazy {
        Intent(
            this,
            DriveActivity::class.java
        ).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        }
    }

    /**
     * Request code 1 with FLAG_CANCEL_CURRENT replaces any earlier pending intent built with the
     * same code and intent.
     */
    private val pendingIntentLazy = lazy {
        PendingIntent.getActivity(
            this, 1, launchIntent,
            PendingIntent.FLAG_CANCEL_CURRENT
                or PendingIntent.FLAG_IMMUTABLE
        )
    }

    /**
     * Inflated with a null parent, so the window's LayoutParams, not the layout root's, decide the
     * widget's size.
     */
    private val contentViewLazy = lazy {
        (getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(
            LayoutIds.kn_navi_widget_view,
            null
        )
    }

    /**
     * TYPE_APPLICATION_OVERLAY needs the draw-over-other-apps permission. NOT_FOCUSABLE keeps key
     * input with the app underneath, and NOT_TOUCH_MODAL lets touches outside the widget pass
     * through. With TOP|START gravity, x and y are offsets from the top-left corner.
     */
    private val layoutParamsLazy = lazy {
        LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT,
            LayoutParams.TYPE_APPLICATION_OVERLAY,
            LayoutParams.FLAG_NOT_TOUCH_MODAL or LayoutParams.FLAG_NOT_FOCUSABLE,
            PixelFormat.TRANSLUCENT
        ).apply {
            gravity = Gravity.TOP or Gravity.START
            x = AppSettings.getInstance().widgetPosX
            y = AppSettings.getInstance().widgetPosY
        }
    }

    private val windowManagerLazy = lazy {
        getSystemService(Context.WINDOW_SERVICE) as WindowManager
    }

    /**
     * Content view's on-screen position taken at ACTION_DOWN; it is also the baseline for the drag
     * threshold.
     */
    private val screenLocation = intArrayOf(0, 0)
    /**
     * Window origin minus finger position at ACTION_DOWN, so adding a later raw finger position
     * gives the new on-screen origin.
     */
    private val touchOffset = floatArrayOf(0.0f, 0.0f)

    private val touchView: View by touchViewLazy
    private val launchIntent: Intent by launchIntentLazy
    private val pendingLaunchIntent: PendingIntent by pendingIntentLazy
    private val contentView: View by contentViewLazy
    private val widgetLayoutParams: LayoutParams by layoutParamsLazy
    private val windowManager: WindowManager by windowManagerLazy

    /**
     * Stay null until bindViews runs, and stay null for good if adding the windows fails, so every
     * use goes through a safe call and then does nothing.
     */
    private var rgContainer: ConstraintLayout? = null
    private var currentContainer: ConstraintLayout? = null
    private var currentImage: ImageView? = null
    private var currentDistance: KNDistStyledTextView? = null

    private var nextContainer: ConstraintLayout? = null
    private var nextImage: ImageView? = null
    private var nextDistance: KNDistStyledTextView? = null

    private var signLimit: NaviTextView? = null
    private var overSpeed: View? = null
    private var themeImage: ImageView? = null
    private var typeface: Typeface? = null

    /**
     * Last image index shown in each slot; -1 forces the first update to set an image.
     */
    private var currentIndex = -1
    private var nextIndex = -1

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        addWidgetViews()

        // The Handler is built on the thread that runs onCreate, so queued updates are applied on
        // that thread's looper.
        sHandler = WidgetHandler(this)
        isRunningService = true
    }

    override fun onDestroy() {
        super.onDestroy()
        isRunningService = false
        removeWidgetViews()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        isRunningService = true
        // A missing extra or a null intent gives defaults; -1 for nextRgType and signCode means
        // nothing to show in the second slot.
        val currentRgType = intent?.getIntExtra("currentRgType", 0) ?: 0
        val currentRgRemainDistance = intent?.getIntExtra("currentRgRemainDistance", 0) ?: 0
        val nextRgType = intent?.getIntExtra("nextRgType", -1) ?: -1
        val nextRgDistance = intent?.getIntExtra("nextRgDistance", 0) ?: 0
        val signCode = intent?.getIntExtra("signCode", -1) ?: -1
        val signLimit = intent?.getIntExtra("signLimit", -1) ?: -1
        val signRemainDistance = intent?.getIntExtra("signRemainDistance", 0) ?: 0
        val driveTheme = intent?.getIntExtra("driveTheme", 0) ?: 0

        // Called directly rather than through the handler, so the backgrounds change before any of
        // the queued updates below run.
        applyTheme(driveTheme)

        // 현재 경로가이드
        updateCurrentRg(currentRgType, currentRgRemainDistance)

        // A sign wins over next guidance, but only with a code of 0 or more and a positive limit.
        // For example, code 81 with limit 0 falls through to next guidance when nextRgType is 0 or
        // more, and otherwise hides the second slot.
        if (signCode > -1 && signLimit > 0) {
            // 표지판
            updateVisibilityWithNextRg(true)
            updateSign(signCode, signRemainDistance, signLimit)
        } else if (nextRgType >= 0) {
            // 다음 경로안내
            updateVisibilityWithNextRg(true)
            updateNextRg(nextRgType, nextRgDistance)
        } else {
            updateVisibilityWithNextRg(false)
        }

        // Not recreated after the process is killed; the widget comes back only when the service
        // is started again.
        return START_NOT_STICKY
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        // Other actions, such as ACTION_CANCEL, return false and leave the saved position
        // untouched.
        return when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                onTouchDown(event)
            }
            MotionEvent.ACTION_MOVE -> {
                onTouchMove(event)
            }
            MotionEvent.ACTION_UP -> {
                onTouchUp(event)
            }
            else -> false
        }
    }

    /**
     * Example: widget origin at (100, 300) and finger at (150, 320) gives an offset of (-50, -20).
     */
    private fun onTouchDown(event: MotionEvent): Boolean {
        dragged = false
        contentView.getLocationOnScreen(screenLocation)
        touchOffset[0] = screenLocation[0] - event.rawX
        touchOffset[1] = screenLocation[1] - event.rawY
        return false
    }

    /**
     * Continuing the example, a finger at (180, 340) gives (130, 320). The x change of 30 is not
     * under 20, so the window moves. Until the first move, both axes must stay under 20 for the
     * event to be ignored.
     */
    private fun onTouchMove(event: MotionEvent): Boolean {
        val location = IntArray(2)
        val newX = (touchOffset[0] + event.rawX).toInt()
        val newY = (touchOffset[1] + event.rawY).toInt()
        if (abs(newX - screenLocation[0]) < 20 && abs(newY - screenLocation[1]) < 20 && !dragged) {
            return false
        }
        // The zero-size anchor sits at window offset (0, 0), so its screen location is where that
        // origin actually lands. Subtracting it turns the screen position into the window offset
        // space that x and y use.
        touchView.getLocationOnScreen(location)
        widgetLayoutParams.x = newX - location[0]
        widgetLayoutParams.y = newY - location[1]
        windowManager.updateViewLayout(contentView, widgetLayoutParams)
        dragged = true
        return false
    }

    /**
     * Saves on every up, including a plain tap, when the values are unchanged.
     */
    private fun onTouchUp(event: MotionEvent): Boolean {
        AppSettings.getInstance().widgetPosX = widgetLayoutParams.x
        AppSettings.getInstance().widgetPosY = widgetLayoutParams.y
        return dragged
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        super.onTaskRemoved(rootIntent)
        isRunningService = false
        removeWidgetViews()
    }

    private fun removeWidgetViews() {
        try {
            // Runs in the same order as the adds; it may run twice, from onTaskRemoved and then
            // onDestroy.
            windowManager.removeView(touchView)
            windowManager.removeView(contentView)
        } catch (e: Exception) {
            // 이미 제거된 뷰는 무시함
        }
    }

    private fun addWidgetViews() {
        // 크기 0의 기준 뷰: 드래그 시 윈도우 좌표 보정에 사용함
        val touchViewParam = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT,
            LayoutParams.TYPE_APPLICATION_OVERLAY,
            LayoutParams.FLAG_NOT_TOUCH_MODAL or LayoutParams.FLAG_NOT_FOCUSABLE,
            PixelFormat.TRANSLUCENT
        )

        touchViewParam.gravity = Gravity.TOP or Gravity.START
        touchViewParam.width = 0
        touchViewParam.height = 0

        // Listeners are attached before the windows are added, so the first touch on the shown
        // widget is already handled.
        contentView.setOnTouchListener(this)
        // Clicks within 500 ms of a handled click are dropped by DebounceClickListener.
        contentView.setOnClickListener(DebounceClickListener(OnClickListener {
            launchDriveActivity()
        }, 500L))
        try {
            windowManager.addView(touchView, touchViewParam)
            windowManager.addView(contentView, widgetLayoutParams)
            // Views are looked up only after both windows are added; if either addView throws, the
            // service stops and the view references stay null.
            bindViews()
        } catch (e: Exception) {
            stopSelf()
        }
    }

    private fun bindViews() {
        rgContainer = contentView.findViewById(ViewIds.widget_rg_cont)
        // Clips the children to the outline of the container's background shape.
        rgContainer?.clipToOutline = true

        currentContainer = contentView.findViewById(ViewIds.widget_current_cont)
        currentImage = contentView.findViewById(ViewIds.widget_current_image)

        // setUnitStyle gets the cached typeface and a pixel size from the dimension resource,
        // truncated to an Int.
        currentDistance =
            contentView.findViewById<KNDistStyledTextView?>(ViewIds.widget_current_distance)
                ?.apply {
                    setUnitStyle(
                        TFNotoSanCJKkrRegular,
                        resources.getDimension(SizeDimens.size_20).toInt()
                    )
                }

        nextContainer = contentView.findViewById(ViewIds.widget_next_cont)
        nextImage = contentView.findViewById(ViewIds.widget_next_image)

        nextDistance =
            contentView.findViewById<KNDistStyledTextView?>(ViewIds.widget_next_distance)?.apply {
                setUnitStyle(
                    TFNotoSanCJKkrRegular,
                    resources.getDimension(SizeDimens.size_18).toInt()
                )
            }

        signLimit = contentView.findViewById(ViewIds.widget_sign_limit)
        overSpeed = contentView.findViewById(ViewIds.widget_overspeed)
        themeImage = contentView.findViewById(ViewIds.widget_theme_img)
    }

    /**
     * Codes here are already offset by 1000 in setSignInfo. Only these show the limit number;
     * other codes still get a sign image.
     */
    private fun isSignCode(code: Int): Boolean =
        when(code) {
            1081,
            1082,
            1086,
            1089,
            1096,
            1100,
            1092,
            1093,
            1102,
            1103,
            1692,
            1693 -> {
                true
            }

            else -> false
        }

    /**
     * Each branch sets both container backgrounds. The three character themes also show a matching
     * image; the solid, low-vision and unknown ids hide it, and an unknown id reuses the first
     * character theme's backgrounds.
     */
    private fun applyTheme(driveTheme: Int) {
        when (driveTheme) {
            ThemeType.Character.Choonsik.id -> {
                currentContainer?.setBackgroundResource(DrawableIds.shape_widget_background_rg1_choonsik)
                nextContainer?.setBackgroundResource(DrawableIds.shape_widget_background_rg2_choonsik)
                themeImage?.visibility = View.VISIBLE
                themeImage?.setImageResource(DrawableIds.widget_choonsik)
            }
            ThemeType.Character.Apeach.id -> {
                currentContainer?.setBackgroundResource(DrawableIds.shape_widget_background_rg1_apeach)
                nextContainer?.setBackgroundResource(DrawableIds.shape_widget_background_rg2_apeach)
                themeImage?.visibility = View.VISIBLE
                themeImage?.setImageResource(DrawableIds.widget_apeach)
            }
            ThemeType.Character.Jordy.id -> {
                currentContainer?.setBackgroundResource(DrawableIds.shape_widget_background_rg1_jordi)
                nextContainer?.setBackgroundResource(DrawableIds.shape_widget_background_rg2_jordi)
                themeImage?.visibility = View.VISIBLE
                themeImage?.setImageResource(DrawableIds.widget_jordy)
            }
            ThemeType.LowVision.id -> {
                currentContainer?.setBackgroundResource(DrawableIds.shape_widget_background_rg1_low)
                nextContainer?.setBackgroundResource(DrawableIds.shape_widget_background_rg2_low)
                themeImage?.visibility = View.GONE
            }
            ThemeType.Solid.Black.id -> {
                currentContainer?.setBackgroundResource(DrawableIds.shape_widget_background_rg1_black)
                nextContainer?.setBackgroundResource(DrawableIds.shape_widget_background_rg2_black)
                themeImage?.visibility = View.GONE
            }
            ThemeType.Solid.Green.id -> {
                currentContainer?.setBackgroundResource(DrawableIds.shape_widget_background_rg1_green)
                nextContainer?.setBackgroundResource(DrawableIds.shape_widget_background_rg2_green)
                themeImage?.visibility = View.GONE
            }
            ThemeType.Solid.Orange.id -> {
                currentContainer?.setBackgroundResource(DrawableIds.shape_widget_background_rg1_orange)
                nextContainer?.setBackgroundResource(DrawableIds.shape_widget_background_rg2_orange)
                themeImage?.visibility = View.GONE
            }
            ThemeType.Solid.Red.id -> {
                currentContainer?.setBackgroundResource(DrawableIds.shape_widget_background_rg1_red)
                nextContainer?.setBackgroundResource(DrawableIds.shape_widget_background_rg2_red)
                themeImage?.visibility = View.GONE
            }
            ThemeType.Solid.Purple.id -> {
                currentContainer?.setBackgroundResource(DrawableIds.shape_widget_background_rg1_purple)
                nextContainer?.setBackgroundResource(DrawableIds.shape_widget_background_rg2_purple)
                themeImage?.visibility = View.GONE
            }
            ThemeType.Solid.Yellow.id -> {
                currentContainer?.setBackgroundResource(DrawableIds.shape_widget_background_rg1_yellow)
                nextContainer?.setBackgroundResource(DrawableIds.shape_widget_background_rg2_yellow)
                themeImage?.visibility = View.GONE
            }
            else -> {
                currentContainer?.setBackgroundResource(DrawableIds.shape_widget_background_rg1_choonsik)
                nextContainer?.setBackgroundResource(DrawableIds.shape_widget_background_rg2_choonsik)
                themeImage?.visibility = View.GONE
            }
        }
    }

    /**
     * PendingIntent.send throws CanceledException if the intent has been canceled; the catch then
     * starts the activity directly with the same intent.
     */
    private fun launchDriveActivity() {
        try {
            if (pendingLaunchIntent != null) {
                pendingLaunchIntent.send()
            } else {
                startActivity(launchIntent)
            }
        } catch (e: Exception) {
            startActivity(launchIntent)
        }
    }

    /**
     * Loaded once and cached in typeface; if the asset fails to load, Typeface.DEFAULT is cached,
     * so loading is not retried.
     */
    val TFNotoSanCJKkrRegular: Typeface
        get() = (typeface ?: try {
            Typeface.createFromAsset(assets, "fonts/NotoSansKR-Regular.otf")
        } catch (e: RuntimeException) {
            Typeface.DEFAULT
        }).also { typeface = it }

    /**
     * The image is reset only when the index changes, while the distance is updated on every call.
     */
    private fun setCurrentRg(index: Int, dist: Int) {
        if (currentIndex != index) {
            currentIndex = index
            currentImage?.setImageResource(index.rgImage().value)
        }
        currentDistance?.setDist(dist)
    }

    private fun setNextRg(index: Int, dist: Int) {
        // Next-guidance mode reuses nextImage and nextDistance, so any limit text left from a sign
        // is hidden.
        signLimit?.takeIf { it.visibility  == View.VISIBLE }?.apply { visibility = View.GONE }
        if (nextIndex != index) {
            nextIndex = index
            nextImage?.setImageResource(index.rgImage().value)
        }
        nextDistance?.setDist(dist)
    }

    private fun setOverSpeedVisibility(viewState: Int) {
        overSpeed?.visibility = viewState
    }

    private fun setNextRgVisibility(viewState: Int) {
        // Writes only when the visibility actually changes.
        if (nextContainer == null || nextContainer!!.visibility != viewState) {
            nextContainer?.visibility = viewState
        }
    }

    private fun setSignInfo(codeValue: Int, dist: Int, limit: Int) {
        // Example: codeValue 81 becomes 1081, which isSignCode accepts, so the limit text shows
        // with vertical bias 0.61; codeValue 100 becomes 1100 and gets bias 0.5.
        val code = codeValue + 1000
        // The sign image overwrites nextImage, so clearing the cached index makes the next
        // setNextRg redraw its image even when its index has not changed.
        nextIndex = -1
        if (isSignCode(code)) {
            signLimit?.apply {
                visibility = View.VISIBLE
                text = limit.toString()
            }

            signLimit?.let {
                // Assumes the limit view's parent is a ConstraintLayout; the params are reassigned
                // so the new bias takes effect.
                val params = it.layoutParams as ConstraintLayout.LayoutParams
                params.verticalBias = if (code == 1100) 0.5f else 0.61f
                it.layoutParams = params
            }
        } else {
            signLimit?.visibility = View.GONE
        }
        nextImage?.setImageResource(code.mainSignImage().value)
        nextDistance?.setDist(dist)
    }

    /**
     * Each update method only posts a message; if sHandler is still null, the update is dropped.
     */
    fun updateCurrentRg(index: Int, dist: Int) {
        val msg = Message()
        msg.what = UPDATE_CURRENT_RG
        msg.arg1 = index
        msg.arg2 = dist
        sHandler?.sendMessage(msg)
    }

    fun updateNextRg(index: Int, dist: Int) {
        val msg = Message()
        msg.what = UPDATE_NEXT_RG
        msg.arg1 = index
        msg.arg2 = dist
        sHandler?.sendMessage(msg)
    }

    fun updateOverSpeed(isOverSpeed: Boolean) {
        val msg = Message()
        msg.what = UPDATE_OVERSPEED
        msg.arg1 = if (isOverSpeed) View.VISIBLE else View.GONE
        sHandler?.sendMessage(msg)
    }

    fun updateSign(code: Int, dist: Int, limit: Int) {
        val msg = Message()
        msg.what = UPDATE_SIGN_INFO
        msg.arg1 = code
        msg.arg2 = dist
        // arg1 and arg2 already hold the code and distance, so the limit is boxed into obj.
        msg.obj = limit
        sHandler?.sendMessage(msg)
    }

    fun updateVisibilityWithNextRg(show: Boolean) {
        val msg = Message()
        (if (show) View.VISIBLE else View.GONE).let {
            msg.what = UPDATE_WITH_NEXT_RG
            msg.arg1 = it
        }
        sHandler?.sendMessage(msg)
    }

    /**
     * Holds the service weakly so the static handler does not keep a destroyed service alive; once
     * the service is collected, messages are ignored.
     */
    class WidgetHandler(service: NaviWidgetService) : Handler() {
        private val serviceRef = WeakReference(service)

        override fun handleMessage(msg: Message) {
            val service = serviceRef.get()
            when (msg.what) {
                UPDATE_CURRENT_RG -> service?.setCurrentRg(msg.arg1, msg.arg2)
                UPDATE_NEXT_RG -> service?.setNextRg(msg.arg1, msg.arg2)
                // A missing or non-Int obj becomes a limit of 0.
                UPDATE_SIGN_INFO -> service?.setSignInfo(msg.arg1, msg.arg2, msg.obj as? Int ?: 0)
                UPDATE_OVERSPEED -> service?.setOverSpeedVisibility(msg.arg1)
                UPDATE_WITH_NEXT_RG -> service?.setNextRgVisibility(msg.arg1)
            }
        }
    }


    companion object {
        /**
         * Message ids are consecutive, starting at 10000.
         */
        private const val UPDATE_CURRENT_RG = 10000
        private const val UPDATE_NEXT_RG = UPDATE_CURRENT_RG + 1
        private const val UPDATE_SIGN_INFO = UPDATE_NEXT_RG + 1
        private const val UPDATE_OVERSPEED = UPDATE_SIGN_INFO + 1
        private const val UPDATE_WITH_NEXT_RG = UPDATE_OVERSPEED + 1

        /**
         * Shared by all instances and replaced on each onCreate.
         */
        private var sHandler: WidgetHandler? = null

        private var sRunning = false

        /**
         * Set true in onCreate and onStartCommand, and false in onDestroy and onTaskRemoved.
         */
        var isRunningService: Boolean
            get() = sRunning
            set(value) {
                sRunning = value
            }
    }
}
