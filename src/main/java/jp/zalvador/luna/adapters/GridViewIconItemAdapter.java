/*
 * Builds grid cells for icon items, one thumbnail ImageView per item, and keeps each cell's
 * ImageView in a ViewHolder so recycled cells are rebound without another lookup. The items and
 * their count come only from the list held by reference in listAdditionItems.
 */
package jp.zalvador.luna.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

import jp.zalvador.luna.R;
import jp.zalvador.luna.objects.IconItem;

public class GridViewIconItemAdapter extends ArrayAdapter<IconItem> {

    private LayoutInflater layoutInflater;
    private ArrayList<IconItem> listAdditionItems;

    public GridViewIconItemAdapter(Context context, ArrayList<IconItem> listAdditionItems) {
        // The items are not handed to the base adapter, which is why getCount and getItem are
        // overridden to use listAdditionItems.
        super(context, R.layout.item_image_view);

        layoutInflater = LayoutInflater.from(context);
        this.listAdditionItems = listAdditionItems;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        ViewHolder viewHolder;
        // A recycled convertView already carries its holder in its tag, so only a fresh inflation
        // needs findViewById.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_image_view, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.imgItem = convertView.findViewById(R.id.imgItem);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.imgItem.setImageResource(listAdditionItems.get(position).resourcesThumbId);

        return convertView;
    }

    @Override
    public int getCount() {
        return listAdditionItems.size();
    }

    @Nullable
    @Override
    public IconItem getItem(int position) {
        return listAdditionItems.get(position);
    }

    class ViewHolder {
        ImageView imgItem;
    }
}
