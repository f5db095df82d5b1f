/*
 * Base for a page that lists addition items in a grid and reports the tapped one to the host.
 * onAttach takes the host context as the listener and fails fast with ClassCastException if it
 * does not implement OnSelectedAdditionItem. init finds the grid and registers this fragment for
 * item clicks. After the activity is created, the subclass fills the grid. A tap reads the item at
 * the tapped position and passes it to the listener.
 */
package jp.zalvador.luna.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import jp.zalvador.luna.R;
import jp.zalvador.luna.objects.AdditionItem;

public abstract class GridViewAdditionItemFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    protected GridView gridView;
    protected OnSelectedAdditionItem onSelectedAdditionItem;

    @Override
    protected View inflateRootView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.layout_gridview, container, false);
    }

    @Override
    protected void init() {
        gridView = rootView.findViewById(R.id.gridView);
        gridView.setOnItemClickListener(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setUpGridView();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if(context instanceof OnSelectedAdditionItem) {
            onSelectedAdditionItem = (OnSelectedAdditionItem) context;
        } else {
            throw new ClassCastException(context.toString()
                    + " must implement GridViewAdditionItemFragment.OnSelectedAdditionItem");
        }
    }

    protected abstract void setUpGridView();

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The grid adapter must return AdditionItem objects from getItemAtPosition, otherwise this
        // cast throws ClassCastException.
        AdditionItem additionItem = (AdditionItem) parent.getItemAtPosition(position);
        onSelectedAdditionItem.onSelectedAdditionItem(additionItem);
    }

    public interface OnSelectedAdditionItem {
        void onSelectedAdditionItem(AdditionItem additionItem);
    }
}
