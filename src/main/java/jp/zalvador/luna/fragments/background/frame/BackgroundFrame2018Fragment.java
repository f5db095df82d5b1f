/*
 * Grid page that builds frame items for one frame set from six parallel resource arrays: frame
 * image, thumbnail, frame width, and the width, left and middle values of the content inside the
 * frame. Index i of every array describes the same frame. The resulting list goes into the grid
 * through the frame item adapter.
 */
package jp.zalvador.luna.fragments.background.frame;

import android.content.res.TypedArray;

import java.util.ArrayList;

import jp.zalvador.luna.R;
import jp.zalvador.luna.adapters.GridViewBackgroundFrameItemAdapter;
import jp.zalvador.luna.fragments.GridViewAdditionItemFragment;
import jp.zalvador.luna.objects.BackgroundFrameItem;

public class BackgroundFrame2018Fragment extends GridViewAdditionItemFragment {

    @Override
    protected void setUpGridView() {
        ArrayList<BackgroundFrameItem> listFrameItems = new ArrayList<>();

        TypedArray frameImageArray = getResources().obtainTypedArray(R.array.listBackgroundFrame2018ResourceImageIds);
        TypedArray frameThumbArray = getResources().obtainTypedArray(R.array.listBackgroundFrame2018ResourceThumbIds);
        // These int arrays are read with the image array's count. Each must hold at least as many
        // entries as the image array, or the loop throws ArrayIndexOutOfBoundsException.
        int[] frameWidthArray = getResources().getIntArray(R.array.listBackgroundFrameWidth2018);
        int[] contentInFrameWidthArray = getResources().getIntArray(R.array.listContentInFrameWidth2018);
        int[] contentInFrameLeftArray = getResources().getIntArray(R.array.listContentInFrameLeft2018);
        int[] contentInFrameMiddleArray = getResources().getIntArray(R.array.listContentInFrameMiddle2018);

        for(int i = 0; i < frameImageArray.length(); i ++) {
            BackgroundFrameItem frameItem = new BackgroundFrameItem(
                    frameImageArray.getResourceId(i, R.drawable.frame05),
                    frameThumbArray.getResourceId(i, R.drawable.thumb_frame05),
                    frameWidthArray[i],
                    contentInFrameWidthArray[i],
                    contentInFrameLeftArray[i],
                    contentInFrameMiddleArray[i]
            );
            listFrameItems.add(frameItem);
        }

        // Only the TypedArrays need recycling; getIntArray returns plain int arrays with nothing
        // to release.
        frameImageArray.recycle();
        frameThumbArray.recycle();

        GridViewBackgroundFrameItemAdapter gridViewFrameAdapter = new GridViewBackgroundFrameItemAdapter(getContext(), listFrameItems);
        gridView.setAdapter(gridViewFrameAdapter);
    }
}
