/*
 * Frame or background-effect item, told apart only by the type code passed to the superclass.
 */
package jp.zalvador.luna.objects;

public class BackgroundFrameItem extends  AdditionItem {
    // Frame info
    public int frameWidth;
    // Content
    public int contentInFrameWidth;
    public int contentInFrameLeft;
    public int contentInFrameMiddle;

    public BackgroundFrameItem(int resourcesImageId, int resourcesThumbId,
                               int frameWidth, int contentInFrameWidth,
                               int contentInFrameLeft, int contentInFrameMiddle) {
        // The frame type carries width and content placement values.
        super(TYPE_FRAME_BACKGROUND, resourcesImageId, resourcesThumbId);
        this.frameWidth = frameWidth;
        this.contentInFrameWidth = contentInFrameWidth;
        this.contentInFrameLeft = contentInFrameLeft;
        this.contentInFrameMiddle = contentInFrameMiddle;
    }

    public BackgroundFrameItem(int resourcesImageId, int resourcesThumbId) {
        // This constructor records the effect type and no geometry, so the four int fields keep
        // their default of 0 and mean nothing for these items.
        super(TYPE_BACKGROUND_EFFECT, resourcesImageId, resourcesThumbId);
    }
}
