/*
 * Template for fragments. onCreateView stores the view that the subclass inflates in rootView,
 * then calls init, so init can look up child views through rootView; the order matters because
 * rootView is null before the inflate.
 */
package jp.zalvador.luna.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment {
    protected View rootView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflateRootView(inflater, container);
        init();
        return rootView;
    }

    protected abstract View inflateRootView(LayoutInflater inflater, ViewGroup container);

    protected abstract void init();
}
