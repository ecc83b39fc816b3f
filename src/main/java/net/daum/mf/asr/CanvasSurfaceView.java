/*
 * A SurfaceView whose dedicated render thread draws frames through a caller-supplied Renderer. The
 * view registers itself as its holder's callback and forwards surface creation, destruction,
 * resize, focus, pause/resume and detach events to that thread. The thread keeps these events as
 * flags guarded by its own monitor. It sleeps while paused, unfocused or without a surface,
 * reports size changes to the renderer before drawing, and draws only after more than the frame
 * interval has passed since the last frame. setRenderer must be called before any callback or
 * lifecycle method, because all of them use the thread.
 */
package net.daum.mf.asr;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class CanvasSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
    private SurfaceHolder mHolder;
    private CanvasThread mCanvasThread;
    /**
     * Shared with the render thread: it is set in onWindowResize and read and cleared in run, both
     * under the thread's monitor, and it starts true so the renderer gets a sizeChanged call on
     * its first pass.
     */
    boolean mSizeChanged = true;
    /**
     * Minimum milliseconds between frames; the default of 16 allows roughly 60 frames per second.
     */
    long mFrameInterval = 16;

    public CanvasSurfaceView(Context context) {
        super(context);
        init();
    }

    public CanvasSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CanvasSurfaceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mHolder = getHolder();
        mHolder.addCallback(this);
    }

    public SurfaceHolder getSurfaceHolder() {
        return mHolder;
    }

    public void setRenderer(Renderer renderer) {
        // The thread starts at once but stays blocked until it has a surface and window focus.
        mCanvasThread = new CanvasThread(this, mHolder, renderer);
        mCanvasThread.start();
    }

    public void surfaceCreated(SurfaceHolder holder) {
        mCanvasThread.surfaceCreated();
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        // Surface will be destroyed when we return
        mCanvasThread.surfaceDestroyed();
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int w,
            int h) {
        // Only records the new size; the renderer's sizeChanged runs later on the render thread.
        mCanvasThread.onWindowResize(w, h);
    }

    public void onPause() {
        mCanvasThread.onPause();
    }

    public void onResume() {
        mCanvasThread.onResume();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        mCanvasThread.onWindowFocusChanged(hasWindowFocus);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Blocks the calling thread until the render loop has ended.
        mCanvasThread.requestExitAndWait();
    }

    public void setFormat(int format) {
        mHolder.setFormat(format);
    }

    public void setMaxFramePerSec(int maxFps) {
        // Integer division gives 33 ms for 30 fps and 16 ms for 60 fps; a maxFps of 0 throws
        // ArithmeticException.
        mFrameInterval = 1000 / maxFps;
    }

    /**
     * Draws frames supplied by the view's renderer.
     */
    public interface Renderer {
        public void drawFrame(final Canvas canvas);

        public void sizeChanged(int w, int h);
    }

    /**
     * Render loop that draws onto the surface at most once per frame interval.
     */
    static class CanvasThread extends Thread {
        final CanvasSurfaceView surfaceView;
        private boolean mDone = false;
        /**
         * mPaused, mHasFocus and mHasSurface all start false, so the loop waits until the surface
         * exists and focus arrives.
         */
        private boolean mPaused;
        private boolean mHasFocus;
        private boolean mHasSurface;
        private boolean mContextLost;
        private int mWidth = 0;
        private int mHeight = 0;
        private final SurfaceHolder mSurfaceHolder;
        private final Renderer mRenderer;

        CanvasThread(CanvasSurfaceView view, SurfaceHolder surfaceHolder, Renderer renderer) {
            super();
            surfaceView = view;

            mRenderer = renderer;
            mSurfaceHolder = surfaceHolder;

            setName("CanvasThread");
            setPriority(Thread.MAX_PRIORITY);
        }

        @Override
        public void run() {
            // Starting at 0 makes the first delta large, so the first eligible pass draws at once.
            long lastFrameTimeMillis = 0;

            while (!mDone) {
                boolean sizeChanged;
                int width, height;

                // Copies the size and the flag under the lock so that drawing uses a consistent
                // pair without holding the lock.
                synchronized (this) {
                    if (needToWait()) {
                        // Rechecks the condition after every wakeup, because a notify may follow
                        // an unrelated change.
                        while (needToWait()) {
                            try {
                                // Sleep until we need to do something.
                                wait();
                            } catch (InterruptedException e) {
                            }
                        }
                    }
                    // needToWait is false once mDone is set, so an exit request ends the wait and
                    // is caught here before any drawing.
                    if (mDone) {
                        break;
                    }

                    sizeChanged = surfaceView.mSizeChanged;
                    width = mWidth;
                    height = mHeight;
                    surfaceView.mSizeChanged = false;
                }

                if (sizeChanged) {
                    mRenderer.sizeChanged(width, height);
                }

                long timeMillis = System.currentTimeMillis();
                long deltaMillis = timeMillis - lastFrameTimeMillis;
                // Uses a strict comparison: with an interval of 16 and the last frame at 1000, a
                // pass at 1010 gives 10 and skips, 1016 gives 16 and still skips, and 1017 draws
                // and records 1017.
                if (deltaMillis > surfaceView.mFrameInterval) {
                    // A zero size, before any resize, skips drawing but still advances
                    // lastFrameTimeMillis.
                    if (width > 0 && height > 0) {
                        final Canvas canvas;

                        canvas = mSurfaceHolder.lockCanvas();
                        // lockCanvas can return null when the surface is not ready, and that frame
                        // is simply skipped.
                        if (canvas != null) {
                            mRenderer.drawFrame(canvas);
                            // Each successful lock must be paired with this call, which posts the
                            // drawn frame.
                            mSurfaceHolder.unlockCanvasAndPost(canvas);
                        }
                    }

                    lastFrameTimeMillis = timeMillis;
                }
            }
        }

        private boolean needToWait() {
            // If we don't have a surface, then we don't have anywhere to draw.
            return ((mPaused || !mHasFocus || !mHasSurface || mContextLost) && !mDone);
        }

        public void surfaceCreated() {
            synchronized (this) {
                mHasSurface = true;
                mContextLost = false;
                notify();
            }
        }

        public void surfaceDestroyed() {
            synchronized (this) {
                mHasSurface = false;
                notify();
            }
        }

        public void onPause() {
            synchronized (this) {
                // No notify is needed, because pausing only makes the loop wait at its next check.
                mPaused = true;
            }
        }

        public void onResume() {
            synchronized (this) {
                mPaused = false;
                notify();
            }
        }

        public void onWindowFocusChanged(boolean focused) {
            synchronized (this) {
                mHasFocus = focused;
                // Losing focus needs no wakeup; only gaining it can let a waiting loop continue.
                if (mHasFocus) {
                    notify();
                }
            }
        }

        public void onWindowResize(int w, int h) {
            synchronized (this) {
                mWidth = w;
                mHeight = h;
                // No notify here: a running loop picks the new size up on its next pass, and a
                // waiting loop picks it up once woken by another event.
                surfaceView.mSizeChanged = true;
            }
        }

        /**
         * This method does not return until the CanvasThread has exited.
         */
        public void requestExitAndWait() {
            // don't call this from CanvasThread thread or it is a guaranteed
            // deadlock!
            synchronized (this) {
                // Both the main loop and needToWait check this flag, so setting it ends waiting
                // and drawing alike.
                mDone = true;
                notify();
            }
            try {
                join();
            } catch (InterruptedException ex) {
                // Restores the interrupt status for the caller; the method then returns without
                // having waited for the thread to exit.
                Thread.currentThread().interrupt();
            }
        }
    }
}
