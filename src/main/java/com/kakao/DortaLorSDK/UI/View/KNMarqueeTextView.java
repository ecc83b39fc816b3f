/*
 * A RelativeLayout that shows one line of text and, when the text is wider than the layout,
 * scrolls it left by shrinking a TextView's left margin. setupMarquee stops any running scroll
 * thread, clears the children and rebuilds one TextView. One second after the first layout, it
 * measures the text and starts a background thread only if the text overflows. That thread wakes
 * every 20 ms and posts scrollStep to the UI thread, which moves the text and feeds in a second
 * copy from the right edge. The lifecycle callbacks restart or stop the marquee through
 * setupMarquee.
 */
package com.kakao.DortaLorSDK.UI.View;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import androidx.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class KNMarqueeTextView extends RelativeLayout {

    /**
     * Static, so one monitor guards scrolling and scrollThread for every instance, across the UI
     * thread and the posted measuring runnable.
     */
    static final Object lock = new Object();
    String text;
    private Typeface typeface;
    private float textSize;
    private float lineSpacing;
    private int textColor;
    private int textSizeUnit;
    private int lineSpacingUnit;
    /**
     * Pixels by which the measured text exceeds the view width; for example, 500 px of text in a
     * 300 px view gives 200. It stays 0 until a measurement finds overflow.
     */
    int textOverflow;
    /**
     * Polled by the scroll thread on each tick; once it is false, the loop ends at its next check.
     */
    boolean scrolling;
    Thread scrollThread;

    public void setText(String text) {
        // Null or unchanged text is ignored; any other text restarts the marquee with onOff true,
        // whatever the current visibility.
        if (text != null && !text.equals(this.text)) {
            this.text = text;
            setupMarquee(true);
        }
    }

    public void setTextColor(int textColor) {
        if (this.textColor != textColor) {
            this.textColor = textColor;
            // Children added by this class are all TextViews. Later children read the stored
            // fields in createTextView instead.
            for (int i = 0; i < this.getChildCount(); i++) {
                ((TextView) this.getChildAt(i)).setTextColor(this.textColor);
            }
        }
    }

    public void setTypeface(Typeface typeface) {
        if (this.typeface != typeface) {
            this.typeface = typeface;
            for (int i = 0; i < this.getChildCount(); i++) {
                ((TextView) this.getChildAt(i)).setTypeface(this.typeface);
            }
        }
    }

    public void setTextSize(int unit, float textSize) {
        if (this.textSizeUnit != unit || this.textSize != textSize) {
            this.textSizeUnit = unit;
            this.textSize = textSize;
            for (int i = 0; i < this.getChildCount(); i++) {
                ((TextView) this.getChildAt(i)).setTextSize(this.textSizeUnit, this.textSize);
            }
        }
    }

    public void setLineSpacing(int unit, float lineSpacing) {
        if (this.lineSpacingUnit != unit || this.lineSpacing != lineSpacing) {
            this.lineSpacingUnit = unit;
            this.lineSpacing = lineSpacing;

            // The spacing is converted to pixels and used as extra line spacing, with a multiplier
            // of 1.
            for (int i = 0; i < this.getChildCount(); i++) {
                ((TextView) this.getChildAt(i)).setLineSpacing(TypedValue.applyDimension(lineSpacingUnit, lineSpacing, this.getResources().getDisplayMetrics()), 1.0f);
            }
        }
    }

    public String getText() {
        return this.text;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Orientation 1 is portrait, so rotating to landscape clears the text until another
        // restart.
        this.setupMarquee(newConfig.orientation == 1);
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // The changed view may be this view or an ancestor; any visibility other than VISIBLE
        // stops the marquee and removes the text.
        this.setupMarquee(visibility == 0);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.setupMarquee(this.getVisibility() == View.VISIBLE);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the thread and clears the children before the superclass detaches.
        this.setupMarquee(false);
        super.onDetachedFromWindow();
    }

    public KNMarqueeTextView(Context context) {
        super(context);
        this.init();
    }

    public KNMarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init();
    }

    public KNMarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.init();
    }

    private void init() {
        this.text = "";
        this.typeface = null;
        // -1 marks size and spacing as unset, so createTextView leaves the TextView defaults in
        // place. The default text color is opaque black.
        this.textSizeUnit = -1;
        this.textSize = -1.0F;
        this.lineSpacingUnit = -1;
        this.lineSpacing = -1.0F;
        this.textColor = -16777216;
        this.textOverflow = 0;
    }

    private synchronized void setupMarquee(final boolean onOff) {
        synchronized (lock) {
            // Clearing the flag ends the old thread's loop; the interrupt wakes it from its sleep
            // at once.
            this.scrolling = false;
            if (this.scrollThread != null) {
                this.scrollThread.interrupt();
                this.scrollThread = null;
            }
        }

        // Also drops any second copy, so a restart always begins from a single view at margin 0.
        // With onOff false or empty text, the layout stays empty.
        this.removeAllViews();
        if (onOff && !TextUtils.isEmpty(this.text)) {
            final TextView view = this.createTextView();
            this.addView(view, this.getChildCount());
            // Waits for layout so that getWidth is meaningful when the delayed check runs.
            view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                public void onGlobalLayout() {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        // The listener removes itself on its first call, so each setup measures
                        // only once.
                        KNMarqueeTextView.this.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        KNMarqueeTextView.this.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }

                    KNMarqueeTextView.this.postDelayed(new Runnable() {
                        public void run() {
                            // Skips the check if a later setupMarquee has replaced or removed this
                            // view during the one-second delay.
                            if (view.getParent() != KNMarqueeTextView.this) {
                                return;
                            }
                            // Measures the full string on a copy of the view's paint, independent
                            // of the width the view was given.
                            int textWidth = (int) (new Paint(view.getPaint())).measureText(text);
                            synchronized (lock) {
                                scrolling = false;
                                if (scrollThread != null) {
                                    scrollThread.interrupt();
                                    scrollThread = null;
                                }

                                // Scroll only when the text is wider than the view
                                if (getWidth() > 0 && textWidth > getWidth()) {
                                    // With 500 px of text in a 300 px view, textOverflow becomes
                                    // 200 and scrolling starts.
                                    textOverflow = textWidth - KNMarqueeTextView.this.getWidth();
                                    scrolling = true;
                                    scrollThread = createScrollThread();
                                    scrollThread.start();
                                }

                            }
                        }
                    }, 1000L);
                }
            });
        }

    }

    final Thread createScrollThread() {
        return new Thread(new Runnable() {
            public void run() {
                while (KNMarqueeTextView.this.scrolling) {
                    try {
                        // About 50 ticks a second at 2 px each, roughly 100 px per second.
                        Thread.sleep(20L);
                    } catch (Exception e) {
                        // An interrupt during sleep ends the thread.
                        break;
                    }

                    if (textOverflow <= 0 || !scrolling) {
                        break;
                    }

                    // Layout changes must run on the UI thread; a false result from scrollStep
                    // clears scrolling and stops the loop.
                    KNMarqueeTextView.this.post(new Runnable() {
                        public void run() {
                            scrolling = scrolling && KNMarqueeTextView.this.scrollStep();
                        }
                    });
                }

            }
        });
    }

    private TextView createTextView() {
        TextView view = new TextView(this.getContext());
        if (typeface != null) {
            view.setTypeface(this.typeface);
        }
        if (textSizeUnit != -1 && textSize != -1.0f) {
            view.setTextSize(this.textSizeUnit, this.textSize);
        }
        if (lineSpacingUnit != -1 && lineSpacing != -1.0f) {
            view.setLineSpacing(TypedValue.applyDimension(this.lineSpacingUnit, this.lineSpacing, this.getResources().getDisplayMetrics()), 1.0f);
        }
        if (!TextUtils.isEmpty(this.text)) {
            view.setText(this.text);
        }
        view.setTextColor(this.textColor);
        view.setSingleLine(true);
        return view;
    }

    // Moves the text two pixels to the left; returns false when there is no text to move
    final boolean scrollStep() {
        if (this.getChildCount() == 0) {
            return false;
        } else {
            // The first child starts at margin 0 from the default layout parameters.
            TextView childView1 = (TextView) this.getChildAt(0);
            LayoutParams layoutParams = (LayoutParams) childView1.getLayoutParams();
            layoutParams.leftMargin -= 2;
            childView1.setLayoutParams(layoutParams);
            if (this.getChildCount() == 1) {
                // With overflow 200, the second copy is added once the margin reaches -500,
                // leaving a 300 px gap after the end of the text.
                if (Math.abs(layoutParams.leftMargin) >= this.textOverflow + 300) {
                    TextView nextView = this.createTextView();
                    LayoutParams nextParams = new LayoutParams(-1, -1);
                    // MATCH_PARENT parameters placed at the right edge, so the copy slides in from
                    // off-screen.
                    nextParams.leftMargin = this.getWidth();
                    nextView.setLayoutParams(nextParams);
                    this.addView(nextView, this.getChildCount());
                }
            } else {
                TextView childView2 = (TextView) this.getChildAt(1);
                LayoutParams layoutParams2 = (LayoutParams) childView2.getLayoutParams();
                layoutParams2.leftMargin -= 2;
                childView2.setLayoutParams(layoutParams2);
                // Once the second copy is within 300 px of the left edge, the first is removed and
                // the second becomes child 0, so the cycle repeats.
                if (Math.abs(layoutParams2.leftMargin) < 300) {
                    this.removeView(childView1);
                }
            }

            return true;
        }
    }
}
