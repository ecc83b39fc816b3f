/*
 * List activity with the same tracking hooks as the other base activities. It forwards resume,
 * stop and finishing destroy to TiaraManager, and records a page id and the last touch-down point.
 */
package net.daum.mf.tiara;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.MotionEvent;

public class TiaraListBaseActivity extends ListActivity {
  /**
   * Set to true by a subclass that is the app's main screen; onDestroy passes it to TiaraManager.
   */
  protected boolean isMainActivity = false;
  private static final String LOG_TAG = "TiaraListBaseActivity";
  protected long pageUniqueId;
  protected int clickRawPosX = -1;
  protected int clickRawPosY = -1;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Milliseconds at creation act as the page id and are not unique within the same millisecond.
    pageUniqueId = System.currentTimeMillis();
  }

  @Override
  protected void onResume() {
    super.onResume();
    TiaraManager.getInstance().onTiaraResume(getApplicationContext(), getIntent());
  }

  @Override
  protected void onStop() {
    super.onStop();
    TiaraManager.getInstance().onTiaraStop(getApplicationContext());
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();

    // Skips the report when the system only recreates the activity, for example on rotation.
    if(isFinishing()){
      TiaraManager.getInstance().onTiaraDestroy(getApplicationContext(), isMainActivity);
    }
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent event) {
    // Moves, ups and cancels leave the stored point alone, so it is -1,-1 until the first press
    // and then shows where the latest press began.
    if(event.getAction() == MotionEvent.ACTION_DOWN) {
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
