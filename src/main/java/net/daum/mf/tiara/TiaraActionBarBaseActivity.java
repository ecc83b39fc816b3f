/*
 * Base AppCompat activity that reports its lifecycle to the TiaraManager singleton. Resume passes
 * the launching intent, stop is reported on every stop, and destroy is reported only when the
 * activity is finishing. It also keeps a per-page ID taken from the creation time and the screen
 * position of the last touch-down for subclasses to read.
 */
package net.daum.mf.tiara;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;

public class TiaraActionBarBaseActivity extends AppCompatActivity {

	private static final String LOG_TAG = TiaraActionBarBaseActivity.class
			.getSimpleName();

	/**
	 * A subclass sets this to true so onDestroy tells the manager that the main activity is
	 * finishing.
	 */
	protected boolean isMainActivity = false;

	protected long pageUniqueId;

	protected int clickRawPosX = -1;
	protected int clickRawPosY = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The creation time in milliseconds serves as the page ID, so two pages created in the
		// same millisecond share it.
		pageUniqueId = System.currentTimeMillis();
	}

	@Override
	protected void onResume() {
		super.onResume();

		Context context = getApplicationContext();
		// Called on every resume with the intent that started this activity, after the superclass
		// has resumed.
		TiaraManager.getInstance().onTiaraResume(context, getIntent());
	}

	@Override
	protected void onStop() {
		super.onStop();

		Context context = getApplicationContext();
		TiaraManager.getInstance().onTiaraStop(context);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Skipped when the activity is only being recreated, for example after a configuration
		// change.
		if (isFinishing()) {
			Context context = getApplicationContext();
			TiaraManager.getInstance().onTiaraDestroy(context, isMainActivity);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Only touch-down events update the position. The values are raw screen coordinates and
		// stay -1 until the first touch.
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
