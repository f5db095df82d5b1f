/*
 * Provides the shared base for the filter pickers: it inflates the list layout, builds one click
 * listener that subclasses attach to every item, and keeps the highlighted item in step with
 * currentFilterConfig. The host context must implement both callback interfaces, which onAttach
 * checks. Subclasses add the items in setUpListFilter, which runs from onActivityCreated and
 * relies on layoutFilterList and filterSwitchListener having been assigned in init.
 */
package jp.zalvador.luna.fragments.filter;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import jp.zalvador.luna.R;
import jp.zalvador.luna.fragments.BaseFragment;
import jp.zalvador.luna.view.FilterItemView;

public abstract class FilterListFragment extends BaseFragment {

    public static final String TAG = FilterListFragment.class.getSimpleName();

    protected LinearLayout layoutFilterList;
    protected OnFilterSelected onFilterSelected;
    protected OnHideFilterFragment onHideFilterFragment;
    protected View.OnClickListener filterSwitchListener;
    /**
     * The remembered selection. setSelectedFilter may set it before the items exist, and
     * setUpListFilter uses it to highlight the matching item when the items are built.
     */
    protected String currentFilterConfig;

    public interface OnFilterSelected {
        /**
         * Called with the config of the filter item the user tapped.
         */
        void onFilterSelected(String filterConfig);
    }
    /**
     * Lets the host hide the picker when viewForClick is tapped.
     */
    public interface OnHideFilterFragment {
        void onHideFilterFragment();
    }

    @Override
    protected View inflateRootView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_filter_list, container, false);
    }

    @Override
    protected void init() {
        layoutFilterList = rootView.findViewById(R.id.llFilterList);

        filterSwitchListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast holds because the subclasses attach this listener only to
                // FilterItemView items.
                FilterItemView filterItemView = (FilterItemView) v;
                if (filterItemView != null) {
                    // The host is notified first, then the local highlight moves to the tapped
                    // item.
                    onFilterSelected.onFilterSelected(filterItemView.filterEffectConfig);
                    setSelectedFilter(filterItemView.filterEffectConfig);
                }
            }
        };

        rootView.findViewById(R.id.viewForClick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onHideFilterFragment != null) {
                    onHideFilterFragment.onHideFilterFragment();
                }
            }
        });
    }

    /**
     * Adds the filter items to the filter list.
     */
    protected abstract void setUpListFilter();


    /**
     * Stores the config, then re-highlights by clearing every child and marking each one whose
     * config matches. For example, children A, X, B with X selected end as unselected, selected,
     * unselected. If the view does not exist yet, only the stored value changes.
     */
    public void setSelectedFilter(String selectedFilterConfig) {
        currentFilterConfig = selectedFilterConfig;
        if (layoutFilterList != null) {
            for (int i = 0; i < layoutFilterList.getChildCount(); i++) {
                FilterItemView filterItemView = (FilterItemView) layoutFilterList.getChildAt(i);
                if (filterItemView != null) {
                    filterItemView.setFilterSelected(false);
                    if (filterItemView.filterEffectConfig.equals(selectedFilterConfig)) {
                        filterItemView.setFilterSelected(true);
                    }
                }
            }
        }

    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throwing ClassCastException here means a host missing either interface fails at attach
        // time instead of at the first tap.
        if (context instanceof  OnFilterSelected) {
            onFilterSelected = (OnFilterSelected) context;
        } else {
            throw new ClassCastException(context.toString() + " must implement FilterListFragment.OnFilterSelected");
        }

        if (context instanceof OnHideFilterFragment) {
            onHideFilterFragment = (OnHideFilterFragment) context;
        } else {
            throw new ClassCastException(context.toString() + " must implement FilterListFragment.OnHideFilterFragment");
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setUpListFilter();
    }
}
