/*
 * Grid page for the third frame tab. It pairs six resource arrays by index (image, thumbnail,
 * frame width, and content width, left and middle) into frame items and sets them on the grid.
 */
package jp.zalvador.luna.fragments.background.frame;

import android.content.res.TypedArray;

import java.util.ArrayList;

import jp.zalvador.luna.R;
import jp.zalvador.luna.adapters.GridViewBackgroundFrameItemAdapter;
import jp.zalvador.luna.fragments.GridViewAdditionItemFragment;
import jp.zalvador.luna.objects.BackgroundFrameItem;

public class BackgroundFrame8_3Fragment extends GridViewAdditionItemFragment {

    @Override
    protected void setUpGridView() {
        ArrayList<BackgroundFrameItem> listFrameItems = new ArrayList<>();

        TypedArray frameImageArray = getResources().obtainTypedArray(R.array.listBackgroundFrame8_3ResourceImageIds);
        TypedArray frameThumbArray = getResources().obtainTypedArray(R.array.listBackgroundFrame8_3ResourceThumbIds);
        // Sized independently of the image array but read with its count, so the four int arrays
        // must each be at least as long as it.
        int[] frameWidthArray = getResources().getIntArray(R.array.listBackgroundFrameWidth8_3);
        int[] contentInFrameWidthArray = getResources().getIntArray(R.array.listContentInFrameWidth8_3);
        int[] contentInFrameLeftArray = getResources().getIntArray(R.array.listContentInFrameLeft8_3);
        int[] contentInFrameMiddleArray = getResources().getIntArray(R.array.listContentInFrameMiddle8_3);

        // With a 4-entry image array, i runs 0 to 3 and each item takes entry i of all six arrays.
        // frame12 and its thumbnail are used for any non-resource entry.
        for(int i = 0; i < frameImageArray.length(); i ++) {
            BackgroundFrameItem frameItem = new BackgroundFrameItem(
                    frameImageArray.getResourceId(i, R.drawable.frame12),
                    frameThumbArray.getResourceId(i, R.drawable.thumb_frame12),
                    frameWidthArray[i],
                    contentInFrameWidthArray[i],
                    contentInFrameLeftArray[i],
                    contentInFrameMiddleArray[i]
            );
            listFrameItems.add(frameItem);
        }

        // Recycled after the loop, once no further reads are needed.
        frameImageArray.recycle();
        frameThumbArray.recycle();

        GridViewBackgroundFrameItemAdapter gridViewFrameAdapter = new GridViewBackgroundFrameItemAdapter(getContext(), listFrameItems);
        gridView.setAdapter(gridViewFrameAdapter);
    }
}
