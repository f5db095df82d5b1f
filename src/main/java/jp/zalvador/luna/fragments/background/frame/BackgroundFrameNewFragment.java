/*
 * Grid page for the frame set on the first tab. It combines image and thumbnail resource arrays
 * with four int arrays (frame width, and content width, left and middle) by index into frame
 * items, then sets them on the grid through the frame item adapter.
 */
package jp.zalvador.luna.fragments.background.frame;

import android.content.res.TypedArray;

import java.util.ArrayList;

import jp.zalvador.luna.R;
import jp.zalvador.luna.adapters.GridViewBackgroundFrameItemAdapter;
import jp.zalvador.luna.fragments.GridViewAdditionItemFragment;
import jp.zalvador.luna.objects.BackgroundFrameItem;

public class BackgroundFrameNewFragment extends GridViewAdditionItemFragment {

    @Override
    protected void setUpGridView() {
        ArrayList<BackgroundFrameItem> listFrameItems = new ArrayList<>();

        TypedArray frameImageArray = getResources().obtainTypedArray(R.array.listBackgroundFrameNewResourceImageIds);
        TypedArray frameThumbArray = getResources().obtainTypedArray(R.array.listBackgroundFrameNewResourceThumbIds);
        // These are read with the image array's length as the bound. A shorter int array makes the
        // loop throw ArrayIndexOutOfBoundsException.
        int[] frameWidthArray = getResources().getIntArray(R.array.listBackgroundFrameWidthNew);
        int[] contentInFrameWidthArray = getResources().getIntArray(R.array.listContentInFrameWidthNew);
        int[] contentInFrameLeftArray = getResources().getIntArray(R.array.listContentInFrameLeftNew);
        int[] contentInFrameMiddleArray = getResources().getIntArray(R.array.listContentInFrameMiddleNew);

        for(int i = 0; i < frameImageArray.length(); i ++) {
            BackgroundFrameItem frameItem = new BackgroundFrameItem(
                    frameImageArray.getResourceId(i, R.drawable.frame01),
                    frameThumbArray.getResourceId(i, R.drawable.thumb_frame01),
                    frameWidthArray[i],
                    contentInFrameWidthArray[i],
                    contentInFrameLeftArray[i],
                    contentInFrameMiddleArray[i]
            );
            listFrameItems.add(frameItem);
        }

        // Safe to recycle here because every getResourceId call has already run.
        frameImageArray.recycle();
        frameThumbArray.recycle();

        GridViewBackgroundFrameItemAdapter gridViewFrameAdapter = new GridViewBackgroundFrameItemAdapter(getContext(), listFrameItems);
        gridView.setAdapter(gridViewFrameAdapter);
    }
}
