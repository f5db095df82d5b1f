/*
 * Fills the filter strip with one tappable item per normal filter config, pairing each config with
 * the label and thumbnail at the same index in the resource arrays. Any item whose config matches
 * the remembered selection is highlighted.
 */
package jp.zalvador.luna.fragments.filter;

import android.content.res.TypedArray;

import jp.zalvador.luna.R;
import jp.zalvador.luna.utils.Consts;
import jp.zalvador.luna.view.FilterItemView;

public class NormalFilterListFragment extends FilterListFragment {
    @Override
    protected void setUpListFilter() {
        TypedArray filterThumbArray = getResources().obtainTypedArray(R.array.listFilterResourceThumbIds);
        // The loop count comes from the normal config list, so filter_list_name must hold at least
        // that many names.
        for (int i = 0; i < Consts.NORMAL_FILTER_EFFECT_CONFIG_LIST.length; i++) {
            FilterItemView filterItemView = new FilterItemView(getContext());
            filterItemView.filterEffectConfig = Consts.NORMAL_FILTER_EFFECT_CONFIG_LIST[i];
            filterItemView.setFilterName(getResources().getStringArray(R.array.filter_list_name)[i]);
            // Falls back to the natural thumbnail when entry i holds no resource id.
            filterItemView.setFilterThumbResourceId(filterThumbArray.getResourceId(i, R.drawable.img_thumb_filter_natural));
            filterItemView.setOnClickListener(filterSwitchListener);
            layoutFilterList.addView(filterItemView);

            filterItemView.setFilterSelected(false);
            if (filterItemView.filterEffectConfig.equals(currentFilterConfig)) {
                filterItemView.setFilterSelected(true);
            }
        }

        // Released only after the loop, since each iteration reads from it.
        filterThumbArray.recycle();
    }
}
