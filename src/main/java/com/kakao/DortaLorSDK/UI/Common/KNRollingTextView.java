/*
 * Shows a list of strings one at a time, switching to the next on a Timer and fitting each string
 * into the view's size. setTexts stores the list, shows the first entry and starts the timer when
 * there are two or more entries; each tick calls advanceText, which moves the index on the UI
 * thread and calls fitText. fitText looks for the largest text size that fits one line, and falls
 * back to two lines when none does. release cancels the timer.
 */
package com.kakao.DortaLorSDK.UI.Common;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.kakao.DortaLorSDK.R;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class KNRollingTextView extends TextView {
    /**
     * The timer uses this value times 1000 as both delay and period, so it needs to be positive
     * before setTexts is given two or more entries, since Timer rejects a zero period.
     */
    public int textChangeInterval = 0; // 초단위

    private Paint measurePaint;
    /**
     * Starting size for every fit, taken from the view's size at construction and replaced by
     * setPreferredTextSize.
     */
    private float defaultTextSize;
    private float minTextSize;

    /**
     * The list is held by reference, so later changes to it by the caller are seen on the next
     * tick.
     */
    private ArrayList<String> texts = null;
    private int textIndex = 0;
    private Timer timer = null;

    public KNRollingTextView(Context context) {
        super(context);
        this.initPaint();
    }

    public KNRollingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initPaint();
    }

    public KNRollingTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.initPaint();
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldwidth, int oldheight) {
        super.onSizeChanged(width, height, oldwidth, oldheight);
        // Refitting here covers texts set before layout, because fitText returns early while the
        // width or height is zero.
        this.fitText();
    }

    public void setTexts(ArrayList<String> textList) {
        this.texts = textList;

        // Any earlier timer is cancelled first so that two timers never advance the same view.
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }

        if (this.texts != null && this.texts.size() > 0) {
            this.textIndex = 0;
            this.fitText();

            if (this.texts.size() > 1) {
                this.timer = new Timer();
                this.timer.schedule(new changeTextTimerTask(this), this.textChangeInterval * 1000, this.textChangeInterval * 1000);
            }
        } else {
            // An empty or null list clears the text and leaves no timer running.
            this.setText("");
        }
    }

    public void release() {
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
    }

    public void setPreferredTextSize(int unit, float size) {
        // defaultTextSize is read back through getTextSize so it is stored in pixels whatever unit
        // was passed in.
        super.setTextSize(unit, size);
        this.defaultTextSize = this.getTextSize();
    }

    private void initPaint() {
        this.measurePaint = new Paint();
        this.defaultTextSize = this.getTextSize();
        // The floor for both search passes is a dimension resource in pixels.
        this.minTextSize = this.getResources().getDimension(R.dimen.text_size_15);
    }

    final void advanceText() {
        // advanceText runs on the timer thread, so the index and view update are posted to the UI thread.
        post(new Runnable() {
            @Override
            public void run() {
                if (texts != null && texts.size() > 0) {
                    // The modulo wraps the index, so the list cycles back to its first entry after
                    // the last.
                    textIndex = (textIndex + 1) % texts.size();
                    fitText();
                }
            }
        });
    }

    final void fitText() {
        if (this.texts == null || this.texts.size() <= this.textIndex) {
            return;
        }

        String fullText = this.texts.get(this.textIndex);
        this.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        this.setLines(1);

        //measurePaint 내에서 text size은 절대값으로 계산
        this.measurePaint.set(this.getPaint());
        int mustBeWidth = this.getWidth() - this.getPaddingLeft() - this.getPaddingRight();
        int mustBeHeight = this.getHeight() - this.getPaddingTop() - this.getPaddingBottom();

        // Before the first layout the size is zero and nothing can be measured, so the fit waits
        // for onSizeChanged.
        if (mustBeWidth == 0 || mustBeHeight == 0) {
            return;
        }

        float textSize = this.defaultTextSize;

        // 한 줄에 들어가는 가장 큰 크기를 찾는다
        boolean done = false;
        // Steps down one pixel at a time from the default; e.g. with width 300, the first size
        // whose measured width is under 300 is used on one line.
        while (textSize >= minTextSize) {
            this.measurePaint.setTextSize(textSize);
            if (mustBeWidth > this.measurePaint.measureText(fullText)) {
                done = true;
                break;
            }
            textSize -= 1;
        }

        // When no size down to the minimum fits one line, two lines are used, and the test becomes
        // whether the text is narrower than twice the width.
        if (done == false) {
            setLines(2);

            for (textSize = this.defaultTextSize; textSize >= minTextSize; textSize -= 1) {
                this.measurePaint.setTextSize(textSize);
                if ((2 * mustBeWidth) > this.measurePaint.measureText(fullText)) {
                    break;
                }
            }
            // If even the minimum fails the two-line test, the loop leaves textSize one pixel
            // below the minimum, and Math.max sets it back to the minimum.
            textSize = Math.max(textSize, minTextSize);
        }

        this.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        this.setText(fullText);
    }

    /**
     * Runs on the Timer's thread and only forwards to advanceText, which posts the real work to
     * the view.
     */
    public static class changeTextTimerTask extends TimerTask {
        final KNRollingTextView rollingView;

        public changeTextTimerTask(KNRollingTextView timerView) {
            this.rollingView = timerView;
        }

        @Override
        public void run() {
            rollingView.advanceText();
        }
    }

}
