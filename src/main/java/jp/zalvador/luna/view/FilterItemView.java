/*
 * One tile in a filter picker: a thumbnail image and a name label inflated from a layout, plus a
 * public string for the filter config the tile stands for. Setters forward to the two children and
 * skip any child the layout lacks.
 */
package jp.zalvador.luna.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jp.zalvador.luna.R;

public class FilterItemView extends RelativeLayout {
    private TextView tvFilterThumb;
    private ImageView imgFilterThumb;
    /**
     * Plain public field that this class neither sets nor reads, so it stays null until a caller
     * assigns it.
     */
    public String filterEffectConfig;

    public FilterItemView(Context context) {
        super(context);
        init(context);
    }

    public FilterItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FilterItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Inflating with this as root places the label and image inside this RelativeLayout before
        // they are looked up.
        LayoutInflater.from(context).inflate(R.layout.layout_filter_item, this);
        tvFilterThumb = findViewById(R.id.tvFilterThumb);
        imgFilterThumb = findViewById(R.id.imgFilterThumb);
    }

    public void setFilterName(String filterName) {
        if (tvFilterThumb != null) tvFilterThumb.setText(filterName);
    }

    public void setFilterThumbResourceId(int resourceId) {
        if (imgFilterThumb != null) imgFilterThumb.setImageResource(resourceId);
    }

    /**
     * Marks the label and image together so selector resources on either child can show the chosen
     * tile; passing false clears both.
     */
    public void setFilterSelected(boolean selected) {
        if (tvFilterThumb != null) tvFilterThumb.setSelected(selected);
        if (imgFilterThumb != null) imgFilterThumb.setSelected(selected);
    }
}
