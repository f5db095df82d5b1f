/*
 * Fills the filter strip with one tappable item per camera filter config. Each item takes its
 * label and thumbnail from resource arrays at the same index, and the item matching the remembered
 * selection is highlighted.
 */
package jp.zalvador.luna.fragments.filter;

import android.content.res.TypedArray;

import jp.zalvador.luna.R;
import jp.zalvador.luna.utils.Consts;
import jp.zalvador.luna.view.FilterItemView;

public class CameraFilterListFragment extends FilterListFragment {
    @Override
    protected void setUpListFilter() {
        TypedArray filterThumbArray = getResources().obtainTypedArray(R.array.listFilterResourceThumbIds);
        // Index i ties config, name and thumbnail together, so filter_list_name must have at least
        // as many entries as the camera config list.
        for (int i = 0; i < Consts.CAMERA_FILTER_EFFECT_CONFIG_LIST.length; i++) {
            FilterItemView filterItemView = new FilterItemView(getContext());
            filterItemView.filterEffectConfig = Consts.CAMERA_FILTER_EFFECT_CONFIG_LIST[i];
            filterItemView.setFilterName(getResources().getStringArray(R.array.filter_list_name)[i]);
            filterItemView.setFilterThumbResourceId(filterThumbArray.getResourceId(i, R.drawable.img_thumb_filter_natural));
            filterItemView.setOnClickListener(filterSwitchListener);
            layoutFilterList.addView(filterItemView);

            // Clearing first and then comparing means a null currentFilterConfig leaves every item
            // unselected, since equals returns false for null.
            filterItemView.setFilterSelected(false);
            if (filterItemView.filterEffectConfig.equals(currentFilterConfig)) {
                filterItemView.setFilterSelected(true);
            }
        }

        // Recycled only after the loop, because every iteration reads a thumbnail id from it.
        filterThumbArray.recycle();
    }
}
