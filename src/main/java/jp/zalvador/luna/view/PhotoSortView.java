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
    /**
     * The order is the drawing order: later stickers are drawn on top. That is why hit testing
     * walks the list from its end.
     */
    private final ArrayList<Drawable> listStickers = new ArrayList<>();
    /**
     * The sticker moving in the current gesture. It is null when the gesture began on no sticker.
     */
    private Drawable draggedSticker;
    private int lastTouchX, lastTouchY;

    public PhotoSortView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Adds a sticker at its own size, centred in the layer when it is first drawn.
     */
    public void addImages(Context context, Drawable drawable) {
        listStickers.add(drawable);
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
        for (Drawable sticker : listStickers) {
            // A sticker not placed yet has empty bounds.
            if (sticker.getBounds().isEmpty()) {
                // Centring uses the layer size at the first draw. For example, a 100 px sticker in
                // a 320 px wide layer gets left 110.
                int left = (getWidth() - sticker.getIntrinsicWidth()) / 2;
                int top = (getHeight() - sticker.getIntrinsicHeight()) / 2;
                sticker.setBounds(left, top, left + sticker.getIntrinsicWidth(), top + sticker.getIntrinsicHeight());
            }
            sticker.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = Math.round(event.getX());
        int y = Math.round(event.getY());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture never continues the previous drag.
                draggedSticker = null;
                // The topmost sticker under the finger is the one that moves.
                for (int i = listStickers.size() - 1; i >= 0 && draggedSticker == null; i--) {
                    if (listStickers.get(i).getBounds().contains(x, y)) {
                        draggedSticker = listStickers.get(i);
                    }
                }
                lastTouchX = x;
                lastTouchY = y;
                // False for a touch on no sticker lets the views below take the gesture. This view
                // then gets none of its later events.
                return draggedSticker != null;
            case MotionEvent.ACTION_MOVE:
                if (draggedSticker != null) {
                    // copyBounds gives a new Rect, so the offset takes effect only through
                    // setBounds.
                    Rect bounds = draggedSticker.copyBounds();
                    // The sticker moves by the change since the last event. For example, a finger
                    // moving from x 160 to 240 shifts it 80 px right.
                    bounds.offset(x - lastTouchX, y - lastTouchY);
                    draggedSticker.setBounds(bounds);
                    lastTouchX = x;
                    lastTouchY = y;
                    invalidate();
                }
                return true;
            default:
                // Up, cancel and every other action end the drag.
                draggedSticker = null;
                return true;
        }
    }
}
