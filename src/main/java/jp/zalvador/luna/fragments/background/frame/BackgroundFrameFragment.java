/*
 * Background frame panel with three tabs, one grid page per frame set, that forwards its delete
 * and hide clicks to the host. onAttach requires the host context to implement both callback
 * interfaces and throws ClassCastException on the first one missing. The base class calls
 * setUpViewPagerAndTabLayout once the activity exists; it creates the pages, attaches them to the
 * pager and links the tabs. The click hooks only call the stored callbacks.
 */
package jp.zalvador.luna.fragments.background.frame;

import android.content.Context;

import java.util.ArrayList;

import jp.zalvador.luna.R;
import jp.zalvador.luna.adapters.ViewPagerAdapter;
import jp.zalvador.luna.fragments.AdditionItemViewPagerFragment;

public class BackgroundFrameFragment extends AdditionItemViewPagerFragment {
    /**
     * Simple class name of this fragment, available for use as a fragment tag.
     */
    public static final String TAG = BackgroundFrameFragment.class.getSimpleName();

    private OnDeleteBackgroundFrame onDeleteBackgroundFrame;
    private OnHideBackgroundFrameFragment onHideBackgroundFrameFragment;

    @Override
    protected void setUpViewPagerAndTabLayout() {
        listFragments = new ArrayList<>();
        listFragments.add(new BackgroundFrameNewFragment());
        listFragments.add(new BackgroundFrame2018Fragment());
        listFragments.add(new BackgroundFrame8_3Fragment());

        // Pages live under the child fragment manager, so they follow this panel's lifecycle.
        viewPagerAdapter = new ViewPagerAdapter(getChildFragmentManager(), listFragments);
        viewPager.setAdapter(viewPagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // Tab icons are set by position to match the order of listFragments: 0 is the first page,
        // 1 the second and 2 the third. Adding or moving a page needs a matching change here, and
        // the setupWithViewPager call must come first so the tabs exist.
        tabLayout.getTabAt(0).setIcon(R.drawable.ic_new_icon_tab);
        tabLayout.getTabAt(1).setIcon(R.drawable.ic_2018_icon_tab);
        tabLayout.getTabAt(2).setIcon(R.drawable.ic_8_3_tab);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both checks must pass. A host that implements only the delete interface still fails at
        // the second check.
        if(context instanceof OnDeleteBackgroundFrame) {
            onDeleteBackgroundFrame = (OnDeleteBackgroundFrame) context;
        } else {
            throw new ClassCastException(context.toString()
                    + " must implement BackgroundFrameFragment.OnDeleteBackgroundFrame");
        }

        if(context instanceof OnHideBackgroundFrameFragment) {
            onHideBackgroundFrameFragment = (OnHideBackgroundFrameFragment) context;
        } else {
            throw new ClassCastException(context.toString()
                    + " must implement BackgroundFrameFragment.OnHideBackgroundFrameFragment");
        }
    }

    @Override
    protected void onClickDeleteAdditionItem() {
        onDeleteBackgroundFrame.onDeleteBackgroundFrame();
    }

    @Override
    protected void onClickHideFragment() {
        onHideBackgroundFrameFragment.onHideBackgroundFrameFragment();
    }

    public interface OnDeleteBackgroundFrame {
        void onDeleteBackgroundFrame();
    }

    public interface OnHideBackgroundFrameFragment {
        void onHideBackgroundFrameFragment();
    }
}
