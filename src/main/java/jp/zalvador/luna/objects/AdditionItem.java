/*
 * Holds an add-on's type code, one of the three TYPE_ constants, with two resource ids: one for
 * the full image and one for its thumbnail.
 */
package jp.zalvador.luna.objects;

public class AdditionItem {
    public static final int TYPE_ICON = 0;
    public static final int TYPE_FRAME_BACKGROUND = 1;
    public static final int TYPE_BACKGROUND_EFFECT = 2;
    public int resourcesImageId;
    public int resourcesThumbId;
    public  int type;

    public AdditionItem(int type, int resourcesImageId, int resourcesThumbId) {
        this.type = type;
        this.resourcesImageId = resourcesImageId;
        this.resourcesThumbId = resourcesThumbId;
    }

}
