package jp.zalvador.luna.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

import jp.zalvador.luna.fragments.BaseFragment;

/**
 * One page per fragment of the given list, in list order. Pages have no titles; the pickers give
 * their tabs icons.
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {

    private ArrayList<BaseFragment> listFragments;

    /**
     * Keeps the caller's list itself, not a copy. Pages and getCount follow later changes to that
     * list.
     */
    public ViewPagerAdapter(FragmentManager fragmentManager, ArrayList<BaseFragment> listFragments) {
        super(fragmentManager);
        this.listFragments = listFragments;
    }

    @Override
    public Fragment getItem(int position) {
        return listFragments.get(position);
    }

    @Override
    public int getCount() {
        return listFragments.size();
    }
}
