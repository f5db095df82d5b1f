/*
 * A bottom bar of five image buttons, built by inflating a layout into this LinearLayout and
 * caching the children by id. Callers attach click listeners and show, hide or disable buttons
 * through setters, each of which forwards to one cached view. All three constructors run the same
 * init, so the bar is complete whether it is created in code or from XML.
 */
package jp.zalvador.luna.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import jp.zalvador.luna.R;

public class BottomMenusView extends LinearLayout {
    /**
     * Looked up once in init; a field stays null when the inflated layout has no view with that
     * id.
     */
    private ImageView imgIcon, imgFilter, imgCapture, imgEffect, imgFrame;

    public BottomMenusView(Context context) {
        super(context);
        init(context);
    }

    public BottomMenusView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BottomMenusView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Passing this as the root attaches the inflated views as children of this bar, which is
        // why the findViewById calls below, made on this view, can find them.
        LayoutInflater.from(context).inflate(R.layout.layout_bottom_buttons, this);
        imgIcon = findViewById(R.id.imgIcon);
        imgFilter = findViewById(R.id.imgFilter);
        imgCapture = findViewById(R.id.imgCapture);
        imgEffect = findViewById(R.id.imgEffect);
        imgFrame = findViewById(R.id.imgFrame);
    }

    /**
     * @param visibility Set visibility view
     *                   * Possible values are {@link View#VISIBLE}, {@link View#INVISIBLE},
     *                   * or {@link View#GONE}.
     */
    public void setImgCaptureVisibility(int visibility) {
        // Each setter skips the call when its view was not found instead of throwing, so the
        // request is then dropped without notice.
        if (imgCapture != null) imgCapture.setVisibility(visibility);
    }

    public void setImgIconVisibility(int visibility) {
        if (imgIcon != null) imgIcon.setVisibility(visibility);
    }

    public void setImgFrameVisibility(int visibility) {
        if (imgFrame != null) imgFrame.setVisibility(visibility);
    }

    public void setImgIconOnClickListener(OnClickListener onClickListener) {
        if (imgIcon != null) imgIcon.setOnClickListener(onClickListener);
    }

    public void setImgCaptureOnClickListener(OnClickListener onClickListener) {
        if (imgCapture != null) imgCapture.setOnClickListener(onClickListener);
    }

    public void setImgEffectOnClickListener(OnClickListener onClickListener) {
        if (imgEffect != null) imgEffect.setOnClickListener(onClickListener);
    }

    public void setImgFilterOnClickListener(OnClickListener onClickListener) {
        if (imgFilter != null) imgFilter.setOnClickListener(onClickListener);
    }

    public void setImgFrameOnClickListener(OnClickListener onClickListener) {
        if (imgFrame != null) imgFrame.setOnClickListener(onClickListener);
    }

    /**
     * A disabled capture button stays visible but no longer delivers clicks to its listener.
     */
    public void setImgCaptureEnabled(boolean enabled) {
        if (imgCapture != null) imgCapture.setEnabled(enabled);
    }
}
