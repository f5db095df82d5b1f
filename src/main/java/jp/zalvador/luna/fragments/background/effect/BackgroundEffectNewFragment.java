/*
 * Grid page for the effect set shown on the first tab. It builds one item per index from paired
 * image and thumbnail resource arrays and sets them on the grid through the frame item adapter.
 */
package jp.zalvador.luna.fragments.background.effect;

import android.content.res.TypedArray;

import java.util.ArrayList;

import jp.zalvador.luna.R;
import jp.zalvador.luna.adapters.GridViewBackgroundFrameItemAdapter;
import jp.zalvador.luna.fragments.GridViewAdditionItemFragment;
import jp.zalvador.luna.objects.BackgroundFrameItem;

public class BackgroundEffectNewFragment extends GridViewAdditionItemFragment {

    @Override
    protected void setUpGridView() {
        ArrayList<BackgroundFrameItem> listFrameItems = new ArrayList<>();

        TypedArray frameImageArray = getResources().obtainTypedArray(R.array.listBackgroundEffectNewResourceImageIds);
        TypedArray frameThumbArray = getResources().obtainTypedArray(R.array.listBackgroundEffectNewResourceThumbIds);

        // The image array decides the item count. The thumbnail at the same index is paired with
        // each image, and background_effect_01 and its thumbnail stand in for any entry that is
        // not a resource.
        for(int i = 0; i < frameImageArray.length(); i ++) {
            BackgroundFrameItem frameItem = new BackgroundFrameItem(
                    frameImageArray.getResourceId(i, R.drawable.background_effect_01),
                    frameThumbArray.getResourceId(i, R.drawable.thumb_background_effect_01));
            listFrameItems.add(frameItem);
        }

        // Both arrays are recycled only after every getResourceId call has run.
        frameImageArray.recycle();
        frameThumbArray.recycle();

        GridViewBackgroundFrameItemAdapter gridViewFrameAdapter = new GridViewBackgroundFrameItemAdapter(getContext(), listFrameItems);
        gridView.setAdapter(gridViewFrameAdapter);
    }
}
