package jp.zalvador.luna.fragments.icon;

import android.content.res.TypedArray;

import java.util.ArrayList;

import jp.zalvador.luna.R;
import jp.zalvador.luna.adapters.GridViewIconItemAdapter;
import jp.zalvador.luna.fragments.GridViewAdditionItemFragment;
import jp.zalvador.luna.objects.IconItem;

/**
 * Icon grid built from the 8_3 image and thumbnail arrays, paired by index.
 */
public class Icon8_3Fragment extends GridViewAdditionItemFragment {
    @Override
    protected void setUpGridView() {
        ArrayList<IconItem> listFrameItems = new ArrayList<>();
        TypedArray frameImageArray = getResources().obtainTypedArray(R.array.listIcon8_3ResourceImageIds);
        TypedArray frameThumbArray = getResources().obtainTypedArray(R.array.listIcon8_3ResourceThumbIds);

        // The image array sets the count; a shorter thumbnail array gives text_icon_16's thumbnail
        // for the missing entries.
        for (int i = 0; i < frameImageArray.length(); i++) {
            IconItem frameItem = new IconItem(
                    frameImageArray.getResourceId(i, R.drawable.text_icon_16),
                    frameThumbArray.getResourceId(i, R.drawable.thumb_text_icon_16)
            );
            listFrameItems.add(frameItem);
        }

        // Both TypedArrays are recycled only after every resource id has been read.
        frameImageArray.recycle();
        frameThumbArray.recycle();

        GridViewIconItemAdapter gridViewFrameAdapter = new GridViewIconItemAdapter(getContext(), listFrameItems);
        gridView.setAdapter(gridViewFrameAdapter);
    }
}
