/*
 * Hosts the icon picker as a three-page pager whose tabs show icons instead of titles, with the
 * New, 2018 and 8_3 grids as child fragments. The base class's onClickDeleteAdditionItem and
 * onClickHideFragment hooks are forwarded straight to the host. The host must implement both
 * callback interfaces, or attaching fails.
 */
package jp.zalvador.luna.fragments.icon;

import android.content.Context;

import java.util.ArrayList;

import jp.zalvador.luna.R;
import jp.zalvador.luna.adapters.ViewPagerAdapter;
import jp.zalvador.luna.fragments.AdditionItemViewPagerFragment;

public class IconImageFragment extends AdditionItemViewPagerFragment {

    public static final String TAG = IconImageFragment.class.getSimpleName();

    private OnDeleteIconImage onDeleteIconImage;
    private OnHideIconImageFragment onHideIconImageFragment;

    @Override
    protected void setUpViewPagerAndTabLayout() {
        listFragments = new ArrayList<>();
        listFragments.add(new IconNewFragment());
        listFragments.add(new Icon2018Fragment());
        listFragments.add(new Icon8_3Fragment());

        // The child fragment manager makes the pages nested fragments owned by this one.
        viewPagerAdapter = new ViewPagerAdapter(getChildFragmentManager(), listFragments);
        viewPager.setAdapter(viewPagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        // Tabs exist only after setupWithViewPager, and indexes 0 to 2 follow the order of
        // listFragments. Reordering the list therefore means reordering these icons.
        tabLayout.getTabAt(0).setIcon(R.drawable.ic_new_icon_tab);
        tabLayout.getTabAt(1).setIcon(R.drawable.ic_2018_icon_tab);
        tabLayout.getTabAt(2).setIcon(R.drawable.ic_8_3_tab);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both casts are checked here, so a host lacking either interface fails when attached
        // rather than when delete or hide is triggered.
        if (context instanceof OnDeleteIconImage) {
            onDeleteIconImage = (OnDeleteIconImage) context;
        } else {
            throw new ClassCastException(context.toString() + " must implement IconImageFragment.OnDeleteIconImage");
        }

        if (context instanceof OnHideIconImageFragment) {
            onHideIconImageFragment = (OnHideIconImageFragment) context;
        } else {
            throw new ClassCastException(context.toString() + " must implement IconImageFragment.OnHideIconImageFragment");
        }
    }

    public interface OnDeleteIconImage {
        void onDeleteIconImage();
    }

    public interface OnHideIconImageFragment {
        void onHideIconImageFragment();
    }



    @Override
    protected void onClickDeleteAdditionItem() {
        onDeleteIconImage.onDeleteIconImage();
    }

    @Override
    protected void onClickHideFragment() {
        onHideIconImageFragment.onHideIconImageFragment();
    }
}
