/*
 * Shows a floating view over other apps with a turn arrow and a distance, updated by messages
 * whose arg1 picks the arrow and arg2 is the distance. Updates come either from start intents
 * carrying curRgType and curRgDist or from updateView, and both go through a static Handler
 * created in onCreate. Dragging moves the floating window and saves its position to the
 * configuration when the finger lifts. A tap without a drag opens the navigation activity. The
 * static flag and handler live only between onCreate and onDestroy.
 */
package com.kakao.DortaLorSDK.UI.Service;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.kakao.DortaLorSDK.KNSdkInstance;
import com.kakao.DortaLorSDK.R;
import com.kakao.DortaLorSDK.UI.Activity.KNNaviActivity;
import com.kakao.DortaLorSDK.UI.Common.KNDistStyledTextView;
import com.kakao.DortaLorSDK.Util.DebugUtils;

public class KNNaviWidgetService extends Service implements View.OnClickListener, View.OnTouchListener {
    /**
     * Set true at the end of onCreate and false in onDestroy, so other code can check whether the
     * widget exists.
     */
    public static boolean mIsWidgetServiceRunning = false;
    /**
     * Static so that updateView on any instance, and onStartCommand, reach the one live widget;
     * null whenever no service instance is alive.
     */
    public static Handler mWidgetHandler = null;
    ImageView arrowImage;
    private RelativeLayout backgroundLayout;
    KNDistStyledTextView distanceText;
    private boolean dragging = false;
    private Intent homeIntent;
    private LayoutInflater inflater = null;
    private WindowManager.LayoutParams layoutParams;
    private PendingIntent pendingIntent;
    /**
     * Finger-to-widget offset captured on ACTION_DOWN and added to raw finger positions on every
     * move.
     */
    private float[] touchOffset;
    private View touchOverlay;
    private View widgetView;
    /**
     * Widget's screen position at ACTION_DOWN; moves are measured against it to detect the start
     * of a drag.
     */
    private int[] widgetLocation;
    private WindowManager windowManager;

    public void onCreate() {
        super.onCreate();
        this.homeIntent = new Intent(this, KNNaviActivity.class);
        this.homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.homeIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        this.pendingIntent = PendingIntent.getActivity(this, 1, this.homeIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        addWidgetView();
        // Created in onCreate, so it runs on the thread that created the service and touches the
        // views there.
        mWidgetHandler = new Handler() {
            public void handleMessage(Message msg) {
                if (arrowImage != null) {
                    // The bitmap key is built from the arrow type, e.g. arg1 5 looks up "arrow_5".
                    arrowImage.setImageBitmap(KNSdkInstance.getInstance().getKNImagePool().getBitmap("arrow_" + msg.arg1));
                }
                if (distanceText != null) {
                    distanceText.setDist(msg.arg2);
                }
            }
        };
        mIsWidgetServiceRunning = true;
    }

    public void onDestroy() {
        super.onDestroy();
        // Pending messages are dropped and the handler nulled before the views are removed, so no
        // queued update touches a removed view.
        mIsWidgetServiceRunning = false;
        if (mWidgetHandler != null) {
            mWidgetHandler.removeCallbacksAndMessages(null);
            mWidgetHandler = null;
        }
        removeWidgetView();
    }

    /**
     * The pending intent is tried first; startActivity is used only when there is no pending
     * intent or send throws.
     */
    public void onClick(View v) {
        if (this.pendingIntent != null) {
            try {
                this.pendingIntent.send();
                return;
            } catch (Exception e) {
                DebugUtils.debug(Log.getStackTraceString(e));
                if (this.homeIntent != null) {
                    startActivity(this.homeIntent);
                    return;
                }
                return;
            }
        } else if (this.homeIntent != null) {
            startActivity(this.homeIntent);
        }
    }

    /**
     * ACTION_DOWN and ACTION_MOVE return false so the click listener still sees the gesture.
     * ACTION_UP returns the dragging flag, so a finished drag consumes the up event and does not
     * count as a tap.
     */
    public boolean onTouch(View v, MotionEvent event) {
        // On ACTION_DOWN, storing the offset between the widget's top-left corner and the finger
        // keeps the widget from jumping to the finger.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (this.widgetView != null) {
                float touchedX = event.getRawX();
                float touchedY = event.getRawY();
                this.dragging = false;
                this.widgetView.getLocationOnScreen(this.widgetLocation);
                this.touchOffset[0] = ((float) this.widgetLocation[0]) - touchedX;
                this.touchOffset[1] = ((float) this.widgetLocation[1]) - touchedY;
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            int[] overlay_location = new int[2];
            float touchedX = event.getRawX();
            float touchedY = event.getRawY();
            // Example: widget at (100, 200), finger down at (130, 220) gives offset (-30, -20); a
            // move to (160, 260) gives location (130, 240).
            int locationX = (int) (touchedX + this.touchOffset[0]);
            int locationY = (int) (touchedY + this.touchOffset[1]);
            // A drag starts only after the widget would move at least 20 px on one axis from its
            // down position; after that, every move follows the finger.
            if (Math.abs(locationX - this.widgetLocation[0]) >= 20 || Math.abs(locationY - this.widgetLocation[1]) >= 20 || this.dragging) {
                if (this.touchOverlay != null) {
                    this.touchOverlay.getLocationOnScreen(overlay_location);
                    // Subtracting the zero-sized overlay's screen position converts screen
                    // coordinates into the coordinates layoutParams uses; if the overlay reports
                    // (0, 63), y is reduced by 63.
                    this.layoutParams.x = locationX - overlay_location[0];
                    this.layoutParams.y = locationY - overlay_location[1];
                    this.windowManager.updateViewLayout(this.widgetView, this.layoutParams);
                    this.dragging = true;
                }
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // Saved on every up, including plain taps, where the values are unchanged.
            KNSdkInstance.getInstance().getKNConfiguration().setWidgetPosX(this.layoutParams.x);
            KNSdkInstance.getInstance().getKNConfiguration().setWidgetPosY(this.layoutParams.y);
            return this.dragging;
        }
        return false;
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        // Missing extras default to 0 for both arrow type and distance.
        if (!(intent == null || intent.getExtras() == null)) {
            Message msg = new Message();
            msg.arg1 = intent.getIntExtra("curRgType", 0);
            msg.arg2 = intent.getIntExtra("curRgDist", 0);
            mWidgetHandler.sendMessage(msg);
        }
        return 2;
    }

    public IBinder onBind(Intent intent) {
        return null;
    }

    private void addWidgetView() {
        if (this.widgetView == null) {
            this.inflater = (LayoutInflater) getSystemService("layout_inflater");
            this.windowManager = (WindowManager) getSystemService("window");
            this.widgetLocation = new int[2];
            this.touchOffset = new float[2];
            this.touchOverlay = new View(this);
            this.widgetView = this.inflater.inflate(R.layout.kn_navi_widget_view, null);
            // Zero-sized overlay at the top-left corner, used to find the screen offset while dragging
            WindowManager.LayoutParams overlayParams = new WindowManager.LayoutParams(-2, -2, 2003, 40, -3);
            overlayParams.gravity = 51;
            overlayParams.width = 0;
            overlayParams.height = 0;
            // Starts from the saved position, so the widget reappears where it was last dropped.
            this.layoutParams = new WindowManager.LayoutParams(-2, -2, 2003, 40, -3);
            this.layoutParams.gravity = 51;
            this.layoutParams.x = KNSdkInstance.getInstance().getKNConfiguration().widgetPosX;
            this.layoutParams.y = KNSdkInstance.getInstance().getKNConfiguration().widgetPosY;
            this.backgroundLayout = (RelativeLayout) this.widgetView.findViewById(R.id.kn_navi_widget_rl_background);
            this.backgroundLayout.setOnClickListener(this);
            this.backgroundLayout.setOnTouchListener(this);
            this.arrowImage = (ImageView) this.widgetView.findViewById(R.id.kn_navi_widget_iv_arrow);
            this.distanceText = (KNDistStyledTextView) this.widgetView.findViewById(R.id.kn_navi_widget_tv_distance);
            this.distanceText.setTypeface(KNSdkInstance.getInstance().getTFRobotoMedium());
            this.distanceText.setUnitStyle(KNSdkInstance.getInstance().getTFNotoSanCJKkrRegular(), (int) getResources().getDimension(R.dimen.text_size_20));
            // If either addView fails, the service stops itself; onDestroy then calls
            // removeWidgetView, which logs any removal error instead of throwing.
            try {
                this.windowManager.addView(this.widgetView, this.layoutParams);
                this.windowManager.addView(this.touchOverlay, overlayParams);
            } catch (Exception e) {
                DebugUtils.debug(Log.getStackTraceString(e));
                stopSelf();
            }
        }
    }

    private void removeWidgetView() {
        if (this.widgetView != null) {
            try {
                this.windowManager.removeView(this.widgetView);
                this.windowManager.removeView(this.touchOverlay);
            } catch (Exception e) {
                DebugUtils.debug(Log.getStackTraceString(e));
            }
            // Nulled so a second removal is a no-op and a later addWidgetView would inflate a
            // fresh view.
            this.widgetView = null;
            this.touchOverlay = null;
        }
    }

    /**
     * This goes through the static handler, which exists only between an instance's onCreate and
     * onDestroy.
     */
    public void updateView(int curRgType, int curRgDist) {
        Message msg = new Message();
        msg.arg1 = curRgType;
        msg.arg2 = curRgDist;
        Handler handler = mWidgetHandler;
        if (handler != null) {
            handler.sendMessage(msg);
        }
    }
}
