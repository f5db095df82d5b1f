/*
 * Grid page that fills the shared grid with background effects. The effects come from two parallel
 * resource arrays, one for full images and one for thumbnails, paired by index.
 */
package jp.zalvador.luna.fragments.background.effect;

import android.content.res.TypedArray;

import java.util.ArrayList;

import jp.zalvador.luna.R;
import jp.zalvador.luna.adapters.GridViewBackgroundFrameItemAdapter;
import jp.zalvador.luna.fragments.GridViewAdditionItemFragment;
import jp.zalvador.luna.objects.BackgroundFrameItem;

public class BackgroundEffect2018Fragment extends GridViewAdditionItemFragment {

    @Override
    protected void setUpGridView() {
        ArrayList<BackgroundFrameItem> listFrameItems = new ArrayList<>();

        TypedArray frameImageArray = getResources().obtainTypedArray(R.array.listBackgroundEffect2018ResourceImageIds);
        TypedArray frameThumbArray = getResources().obtainTypedArray(R.array.listBackgroundEffect2018ResourceThumbIds);

        // The count comes from the image array. A 3-entry array yields items for indices 0, 1 and
        // 2, each paired with the thumbnail at the same index. An entry that is not a resource
        // falls back to the default drawable given here.
        for(int i = 0; i < frameImageArray.length(); i ++) {
            BackgroundFrameItem frameItem = new BackgroundFrameItem(
                    frameImageArray.getResourceId(i, R.drawable.background_effect_04),
                    frameThumbArray.getResourceId(i, R.drawable.thumb_background_effect_04));
            listFrameItems.add(frameItem);
        }

        // Released only after the loop, because a TypedArray must not be read once recycled.
        frameImageArray.recycle();
        frameThumbArray.recycle();

        GridViewBackgroundFrameItemAdapter gridViewFrameAdapter = new GridViewBackgroundFrameItemAdapter(getContext(), listFrameItems);
        gridView.setAdapter(gridViewFrameAdapter);
    }
}
