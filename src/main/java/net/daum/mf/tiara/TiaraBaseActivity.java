/*
 * Base plain Activity that reports its lifecycle to TiaraManager the same way as the AppCompat
 * variant. The difference is that stop and destroy are reported to the manager before the
 * superclass method runs rather than after. It also records a creation-time page ID and the raw
 * screen coordinates of the most recent touch-down, which stay -1 until a touch arrives.
 */
package net.daum.mf.tiara;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;

public class TiaraBaseActivity extends Activity {

    private static final String LOG_TAG = TiaraBaseActivity.class.getSimpleName();
    
    protected boolean isMainActivity = false;

    protected long pageUniqueId;

    protected int clickRawPosX = -1;
    protected int clickRawPosY = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The page ID is the creation time in milliseconds.
        pageUniqueId = System.currentTimeMillis();
    }

    @Override
    protected void onResume() {
        super.onResume();

        Context context = getApplicationContext();
        TiaraManager.getInstance().onTiaraResume(context, getIntent());
    }

    @Override
    protected void onStop() {
        // The manager is notified before super.onStop, the reverse of the order in
        // TiaraActionBarBaseActivity.
        Context context = getApplicationContext();
        TiaraManager.getInstance().onTiaraStop(context);

        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Reports only a real finish, not recreation, and does so before the superclass tears the
        // activity down.
        if (isFinishing()) {
            Context context = getApplicationContext();
            TiaraManager.getInstance().onTiaraDestroy(context, isMainActivity);
        }

        super.onDestroy();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only touch-down events update the stored position, so a move or lift does not overwrite
        // where the press began.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            clickRawPosX = (int) event.getRawX();
            clickRawPosY = (int) event.getRawY();
        }

        return super.dispatchTouchEvent(event);
    }

    public long getPageUniqueId() {
        return pageUniqueId;
    }

    public int getClickRawPosX() {
        return clickRawPosX;
    }

    public int getClickRawPosY() {
        return clickRawPosY;
    }

}
