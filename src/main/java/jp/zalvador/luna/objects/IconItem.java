/*
 * Fixes the item type to TYPE_ICON, leaving only the two resource ids.
 */
package jp.zalvador.luna.objects;

public class IconItem extends AdditionItem {
    public IconItem(int resourcesImageId, int resourcesThumbId) {
        super(TYPE_ICON, resourcesImageId, resourcesThumbId);
    }
}
