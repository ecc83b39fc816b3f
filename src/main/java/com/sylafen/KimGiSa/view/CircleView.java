/*
 * Draws a round indicator whose appearance depends on a state field, always topped by a white
 * centre circle. In the error state only the centre shows; in recording, a circle grows outward
 * and restarts at the base size; in complete, an arc fills around the outer ring and then the
 * listener's completeCircle is called. error, recordStart and complete may be called from any
 * thread to change the state. A background thread in run() advances radius and sweepAngle and
 * posts a redraw each step. Sizes come from dimension resources read in onSizeChanged, so the
 * circles only get their sizes after the first layout.
 */
package com.sylafen.KimGiSa.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.sylafen.KimGiSa.R;
import com.sylafen.KimGiSa.util.log.Logger;

public class CircleView extends View implements Runnable {

    private static int STATE_ERROR = 0;
    private static int STATE_RECORDING = 1;
    private static int STATE_READY = 2;
    private static int STATE_COMPLETE = 3;

    // 완료 event Listener
    private CircleViewListener listener;

    /**
     * Starts in STATE_ERROR, so calling error() before any other state change does nothing.
     */
    private int state = STATE_ERROR;

    // Main circle의 기본 지름
    private int baseDiameter = 0;

    // Main circle이 확장되는 최대 크기
    private int maxDiameter = 0;

    // view의 height
    private int height = 0;

    // view의 width
    private int width = 0;

    // 현재 circle의 반지름
    private int radius = 0;

    // Draw하기 위한 원의 각도
    private int sweepAngle = 0;

    // Animation을 구현하기 위한 thread
    private Thread animationThread = null;

    /**
     * Loop flag read by run(); clearing it lets the animation thread exit after its current step.
     */
    private boolean running = false;

    public CircleView(Context context) {
        super(context);
        initThread();
    }

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initThread();
    }

    public CircleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initThread();
    }

    public void setCircleViewListener(CircleViewListener circleViewListener) {
        listener = circleViewListener;
    }

    private void initThread() {
        if (animationThread == null)
            animationThread = new Thread(this);
    }

    /**
     * 음성인식 error state start
     */
    public void error() {
        // Resets the pulse to the base radius and clears the arc, so the next draw shows only the
        // centre circle.
        if (state != STATE_ERROR) {
            state = STATE_ERROR;
            radius = baseDiameter / 2;
            sweepAngle = 0;
            running = false;

            postInvalidate();
        }
    }

    /**
     * 음성 인식이 시작된 상태
     */
    public void recordStart() {
        if (state != STATE_RECORDING) {
            state = STATE_RECORDING;
            running = true;
            radius = baseDiameter / 2;

            // An earlier thread is interrupted, which makes its sleep throw so its run() returns.
            // A new thread is created because a Thread cannot be started twice.
            if (animationThread != null) {
                animationThread.interrupt();
                animationThread = null;
            }
            animationThread = new Thread(this);
            animationThread.start();
        }
    }

    /**
     * 음성인식 complete state
     */
    public void complete() {
        // Completing from the error state is ignored. complete() starts no thread, so the arc only
        // advances while the thread started by recordStart is still looping, which setting running
        // keeps true.
        if (state != STATE_COMPLETE && state != STATE_ERROR) {
            state = STATE_COMPLETE;
            sweepAngle = 0;
            running = true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint = new Paint();
        paint.setAntiAlias(true);

        // Every circle is centred at half of this resource size, not at the measured width and
        // height.
        int baseSize = (int) getContext().getResources().getDimension(
                R.dimen.layout_navi_size_153);

        // 외곽을 하나의 원이 sweep하면서 채워진다.
        if (state == STATE_COMPLETE) {
            RectF rect = new RectF(0, 0, baseSize, baseSize);
            paint.setColor(0xFF00FFD9);
            // The arc starts at -90 degrees, the top, and sweeps clockwise by sweepAngle.
            canvas.drawArc(rect, -90, sweepAngle, true, paint);
        }

        // record가 start되면 원이 반복해서 커진다.
        if (state == STATE_RECORDING) {
            paint.setColor(getResources().getColor(R.color.bg_blue7));
            canvas.drawCircle(baseSize / 2, baseSize / 2, radius, paint);
        }

        // ready state의 기본 원
        if (state == STATE_READY || state == STATE_COMPLETE) {
            paint.setColor(0xFF4986E9);
            canvas.drawCircle(baseSize / 2, baseSize / 2, maxDiameter / 2,
                    paint);
        }

        // 중앙 흰색 원
        paint.setColor(0xFFFFFFFF);
        canvas.drawCircle(baseSize / 2, baseSize / 2, baseDiameter / 2, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldw, int oldh) {
        super.onSizeChanged(width, height, oldw, oldh);

        this.width = width;
        this.height = height;

        baseDiameter = (int) getResources().getDimension(
                R.dimen.layout_navi_size_125);
        maxDiameter = (int) getResources().getDimension(
                R.dimen.layout_navi_size_148);
        radius = baseDiameter / 2;
    }

    @Override
    public void run() {
        while (running) {
            int margin = (int) getContext().getResources().getDimension(
                    R.dimen.layout_navi_margin_1);

            if (state == STATE_RECORDING) {
                // With base radius b and outer radius m, radius goes b, b+margin, b+2·margin and
                // so on, and resets to b on the first step that reaches m.
                radius = radius + margin;

                if (radius >= (maxDiameter / 2))
                    radius = baseDiameter / 2;
            }

            if (state == STATE_COMPLETE) {
                sweepAngle++;
                // sweepAngle grows by one per step and stops at 500, beyond a full 360-degree
                // turn, so the ring is fully drawn for the last steps before the listener fires.
                if (sweepAngle > 500) {
                    sweepAngle = 500;
                    running = false;
                }
            }

            // This is reached only in the pass that clears running, so completeCircle fires once
            // per sweep.
            if (state == STATE_COMPLETE && !running) {
                if (listener != null)
                    listener.completeCircle();

            }

            postInvalidate();

            try {
                // Recording steps every 35 ms; the complete sweep steps every 1 ms.
                Thread.sleep((state == STATE_RECORDING) ? 35 : 1);
            } catch (InterruptedException e) {
                Logger.debug(e);
                return;
            }
        }
    }
}
