/*
 * Base for a panel that shows tabbed pages of addition items over a clickable backdrop, with a
 * delete button. It inflates one fixed layout, and init wires the delete image and the backdrop
 * view to a single click handler. Once the activity exists, the subclass fills viewPager and
 * tabLayout. Clicks are routed by view id to the two abstract hooks, so each subclass decides what
 * delete and hide mean.
 */
package jp.zalvador.luna.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

import jp.zalvador.luna.R;
import jp.zalvador.luna.adapters.ViewPagerAdapter;

public abstract class AdditionItemViewPagerFragment extends BaseFragment implements View.OnClickListener {
    protected ViewPager viewPager;
    protected TabLayout tabLayout;
    protected ViewPagerAdapter viewPagerAdapter;
    protected ArrayList<BaseFragment> listFragments;

    @Override
    protected View inflateRootView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_addition_item_view_pager, container, false);
    }

    @Override
    protected void init() {
        ImageView imgDeleteAdditionItem = rootView.findViewById(R.id.imgDeleteAdditionItem);
        View viewForClick = rootView.findViewById(R.id.viewForClick);
        viewPager = rootView.findViewById(R.id.viewPager);
        tabLayout = rootView.findViewById(R.id.tabLayout);

        imgDeleteAdditionItem.setOnClickListener(this);
        viewForClick.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so init has already looked up the viewPager and tabLayout that
        // the subclass setup relies on.
        setUpViewPagerAndTabLayout();
    }

    protected abstract void setUpViewPagerAndTabLayout();

    @Override
    public void onClick(View v) {
        // Any view other than the two wired in init falls through and nothing happens.
        if(v != null) {
            if(v.getId() == R.id.imgDeleteAdditionItem) {
                onClickDeleteAdditionItem();
            } else if(v.getId() == R.id.viewForClick) {
                onClickHideFragment();
            }
        }
    }

    protected abstract void onClickDeleteAdditionItem();

    protected abstract void onClickHideFragment();
}
