/*
 * Stand-in for the GPU filter view of the image filter library, which no registry here serves and
 * which renders through OpenGL, out of Robolectric's reach. It shows the bitmap it is given, fitted
 * by aspect, keeps the filter config without rendering it, and reports its surface as a GL view
 * does: once it is attached and has its size, and again after onPause and onResume, each time
 * after the layout pass.
 */
package org.wysaid.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ImageGLSurfaceView extends ImageView {

    public enum DisplayMode {
        DISPLAY_ASPECT_FIT
    }

    public interface OnSurfaceCreatedCallback {
        void surfaceCreated();
    }

    public interface QueryResultBitmapCallback {
        void get(Bitmap bmp);
    }

    private OnSurfaceCreatedCallback surfaceCreatedCallback;
    private boolean surfaceCreated;
    private Bitmap bitmap;
    private String filterConfig;

    public ImageGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSurfaceCreatedCallback(OnSurfaceCreatedCallback callback) {
        surfaceCreatedCallback = callback;
    }

    /**
     * The mode is ignored here and the view always fits by aspect, whereas the library's view
     * applies the mode it is given.
     */
    public void setDisplayMode(DisplayMode displayMode) {
        setScaleType(ScaleType.FIT_CENTER);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        super.setImageBitmap(bm);
    }

    public void setFilterWithConfig(String config) {
        filterConfig = config;
    }

    /**
     * Hands the callback a mutable copy of the shown bitmap, which the caller may recycle.
     */
    public void getResultBitmap(QueryResultBitmapCallback callback) {
        // The callback runs at once on the caller's thread, whereas the library's view answers
        // later from its render thread.
        callback.get(bitmap.copy(Bitmap.Config.ARGB_8888, true));
    }

    /**
     * Measured as a surface view is: wrap_content takes all the room the parent offers.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!surfaceCreated && getWidth() > 0 && getHeight() > 0 && surfaceCreatedCallback != null) {
            surfaceCreated = true;
            // As from a GL thread: the callback comes after this layout pass, not inside it.
            post(new Runnable() {
                @Override
                public void run() {
                    surfaceCreatedCallback.surfaceCreated();
                }
            });
        }
    }

    public void onResume() {
        requestLayout();
    }

    public void onPause() {
        surfaceCreated = false;
    }

    /**
     * Drops the image, as the GL view frees its texture; the next surface gets it again.
     */
    public void release() {
        setImageBitmap(null);
    }
}
