/*
 * Builds grid cells for background frame items, each cell showing the item's thumbnail image.
 * Cells are reused through a ViewHolder kept in the view's tag, and the count and items come from
 * the list given to the constructor.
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
import jp.zalvador.luna.objects.BackgroundFrameItem;

public class GridViewBackgroundFrameItemAdapter extends ArrayAdapter<BackgroundFrameItem> {

    private LayoutInflater layoutInflater;
    private ArrayList<BackgroundFrameItem> listAdditionItems;

    public GridViewBackgroundFrameItemAdapter(Context context, ArrayList<BackgroundFrameItem> listAdditionItems) {
        // No list goes to super, so ArrayAdapter's own storage stays empty and getCount and
        // getItem below must read listAdditionItems instead.
        super(context, R.layout.item_image_view);

        layoutInflater = LayoutInflater.from(context);
        this.listAdditionItems = listAdditionItems;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        ViewHolder viewHolder;
        // With no recycled cell, a new one is inflated and gets a holder in its tag, so later
        // reuse skips findViewById.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_image_view, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.imgItem = convertView.findViewById(R.id.imgItem);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // position indexes listAdditionItems, so it must be below getCount().
        viewHolder.imgItem.setImageResource(listAdditionItems.get(position).resourcesThumbId);

        return convertView;
    }

    @Override
    public int getCount() {
        return listAdditionItems.size();
    }

    @Nullable
    @Override
    public BackgroundFrameItem getItem(int position) {
        return listAdditionItems.get(position);
    }

    class ViewHolder {
        ImageView imgItem;
    }
}
