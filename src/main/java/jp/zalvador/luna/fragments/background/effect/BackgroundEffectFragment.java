/*
 * Background effect panel with two tabs, one per grid page, that forwards its delete and hide
 * clicks to the host. onAttach binds both callbacks from the host context and throws
 * ClassCastException if either interface is missing. The base class later calls
 * setUpViewPagerAndTabLayout, which builds the pages, hands them to the pager and links the tab
 * strip. The two click hooks only forward to the callbacks.
 */
package jp.zalvador.luna.fragments.background.effect;

import android.content.Context;

import java.util.ArrayList;

import jp.zalvador.luna.R;
import jp.zalvador.luna.adapters.ViewPagerAdapter;
import jp.zalvador.luna.fragments.AdditionItemViewPagerFragment;

public class BackgroundEffectFragment extends AdditionItemViewPagerFragment {
    /**
     * Simple class name of this fragment, available for use as a fragment tag.
     */
    public static final String TAG = BackgroundEffectFragment.class.getSimpleName();

    private OnDeleteBackgroundEffect onDeleteBackgroundEffect;
    private OnHideBackgroundEffectFragment onHideBackgroundEffectFragment;

    @Override
    protected void setUpViewPagerAndTabLayout() {
        listFragments = new ArrayList<>();
        listFragments.add(new BackgroundEffectNewFragment());
        listFragments.add(new BackgroundEffect2018Fragment());

        // The child fragment manager ties the pages to this fragment's own lifecycle rather than
        // the activity's.
        viewPagerAdapter = new ViewPagerAdapter(getChildFragmentManager(), listFragments);
        viewPager.setAdapter(viewPagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // Icons are set by position after setupWithViewPager has created the tabs. Index 0 matches
        // the first page added above and index 1 the second, so reordering listFragments means
        // reordering these lines.
        tabLayout.getTabAt(0).setIcon(R.drawable.ic_new_icon_tab);
        tabLayout.getTabAt(1).setIcon(R.drawable.ic_2018_icon_tab);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if(context instanceof OnDeleteBackgroundEffect) {
            onDeleteBackgroundEffect = (OnDeleteBackgroundEffect) context;
        } else {
            throw new ClassCastException(context.toString()
                    + " must implement BackgroundEffectFragment.OnDeleteBackgroundEffect");
        }

        if(context instanceof OnHideBackgroundEffectFragment) {
            onHideBackgroundEffectFragment = (OnHideBackgroundEffectFragment) context;
        } else {
            throw new ClassCastException(context.toString()
                    + " must implement BackgroundEffectFragment.OnHideBackgroundEffectFragment");
        }
    }

    @Override
    protected void onClickDeleteAdditionItem() {
        onDeleteBackgroundEffect.onDeleteBackgroundEffect();
    }

    @Override
    protected void onClickHideFragment() {
        onHideBackgroundEffectFragment.onHideBackgroundEffectFragment();
    }

    public interface OnDeleteBackgroundEffect {
        void onDeleteBackgroundEffect();
    }

    public interface OnHideBackgroundEffectFragment {
        void onHideBackgroundEffectFragment();
    }
}
