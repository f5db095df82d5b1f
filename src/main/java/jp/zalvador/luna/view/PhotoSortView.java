package jp.zalvador.luna.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * The sticker layer over the photo. It draws its stickers itself, so its drawing cache holds
 * them; a sticker is moved by dragging it with a finger.
 */
public class PhotoSortView extends View {
    private final ArrayList<Sticker> listStickers = new ArrayList<>();
    private Sticker draggedSticker;
    private float lastTouchX, lastTouchY;

    public PhotoSortView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Adds a sticker at its own size, centred in the layer when it is first drawn.
     */
    public void addImages(Context context, Drawable drawable) {
        listStickers.add(new Sticker(drawable));
        invalidate();
    }

    /**
     * Removes the sticker added last.
     */
    public void removeImage() {
        if (!listStickers.isEmpty()) {
            listStickers.remove(listStickers.size() - 1);
            invalidate();
        }
    }

    public void removeAllImages() {
        listStickers.clear();
        invalidate();
    }

    public boolean isAddedImage() {
        return !listStickers.isEmpty();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Sticker sticker : listStickers) {
            if (!sticker.placed) {
                sticker.moveTo(getWidth() / 2f, getHeight() / 2f);
            }
            sticker.drawable.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                draggedSticker = null;
                // The topmost sticker under the finger is the one that moves.
                for (int i = listStickers.size() - 1; i >= 0; i--) {
                    if (listStickers.get(i).drawable.getBounds().contains((int) event.getX(), (int) event.getY())) {
                        draggedSticker = listStickers.get(i);
                        break;
                    }
                }
                lastTouchX = event.getX();
                lastTouchY = event.getY();
                return draggedSticker != null;
            case MotionEvent.ACTION_MOVE:
                if (draggedSticker != null) {
                    Rect bounds = draggedSticker.drawable.copyBounds();
                    bounds.offset(Math.round(event.getX() - lastTouchX), Math.round(event.getY() - lastTouchY));
                    draggedSticker.drawable.setBounds(bounds);
                    lastTouchX = event.getX();
                    lastTouchY = event.getY();
                    invalidate();
                }
                return true;
            default:
                draggedSticker = null;
                return true;
        }
    }

    private static class Sticker {
        final Drawable drawable;
        boolean placed;

        Sticker(Drawable drawable) {
            this.drawable = drawable;
        }

        void moveTo(float centerX, float centerY) {
            int left = Math.round(centerX - drawable.getIntrinsicWidth() / 2f);
            int top = Math.round(centerY - drawable.getIntrinsicHeight() / 2f);
            drawable.setBounds(left, top, left + drawable.getIntrinsicWidth(), top + drawable.getIntrinsicHeight());
            placed = true;
        }
    }
}

