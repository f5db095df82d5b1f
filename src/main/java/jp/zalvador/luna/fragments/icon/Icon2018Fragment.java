/*
 * Builds the 2018 icon grid by pairing each full image resource with the thumbnail at the same
 * index. The resulting list is handed to a GridViewIconItemAdapter on the inherited gridView.
 */
package jp.zalvador.luna.fragments.icon;

import android.content.res.TypedArray;

import java.util.ArrayList;

import jp.zalvador.luna.R;
import jp.zalvador.luna.adapters.GridViewIconItemAdapter;
import jp.zalvador.luna.fragments.GridViewAdditionItemFragment;
import jp.zalvador.luna.objects.IconItem;

public class Icon2018Fragment extends GridViewAdditionItemFragment {
    @Override
    protected void setUpGridView() {
        ArrayList<IconItem> listIconItems = new ArrayList<>();
        TypedArray iconImageArray = getResources().obtainTypedArray(R.array.listIcon2018ResourceImageIds);
        TypedArray iconThumbArray = getResources().obtainTypedArray(R.array.listIcon2018ResourceThumbIds);

        // The count comes from the image array, so the thumbnail array must have at least as many
        // entries. Missing ids fall back to icon_13 and thumb_icon_13.
        for (int i = 0; i < iconImageArray.length(); i++) {
            IconItem iconItem = new IconItem(
                    iconImageArray.getResourceId(i, R.drawable.icon_13),
                    iconThumbArray.getResourceId(i, R.drawable.thumb_icon_13)
            );
            listIconItems.add(iconItem);
        }

        // Both arrays are recycled only after the loop has read every pair.
        iconImageArray.recycle();
        iconThumbArray.recycle();

        GridViewIconItemAdapter gridViewIconAdapter = new GridViewIconItemAdapter(getContext(), listIconItems);
        gridView.setAdapter(gridViewIconAdapter);
    }
}
