/*
 * Supplies the cells of the metronome's beat grid, one per list entry; only the list size is used,
 * never its values. Cell 0 uses its own layout and image pair, and every later cell shares a
 * second pair. The cell at the selected position gets the "_b" image and the rest get the "_l"
 * image. The activity calls changeState on each beat to move the highlight, which redraws the
 * whole grid.
 */
package com.norrerix.harp.features.jiepaiqi;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.norrerix.harp.R;

import java.util.List;

public class JiePaiQIAdapter extends BaseAdapter {
    private Context context;
    private List<Integer> list;
    /**
     * Index of the highlighted cell; it starts at 0, so the first cell is highlighted before any
     * changeState call.
     */
    private int selectorPosition;

    public JiePaiQIAdapter(Context context, List<Integer> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        View contentView;
        // A new view is inflated on every call and the recycled view is not used, so each redraw
        // rebuilds every cell.
        if (position == 0) {
            contentView = LayoutInflater.from(context).inflate(R.layout.item_jiepaiqi_one, null);
            ImageView jiepaiqi = contentView.findViewById(R.id.jiepaiqi_img1);
            if (selectorPosition == position) {
                jiepaiqi.setImageResource(R.mipmap.jiepaiqi_one_b);
            } else {
                jiepaiqi.setImageResource(R.mipmap.jiepaiqi_one_l);
            }
        } else {
            contentView = LayoutInflater.from(context).inflate(R.layout.item_jiepaiqi_two, null);
            ImageView jiepaiqi = contentView.findViewById(R.id.jiepaiqi_img2);
            if (selectorPosition == position) {
                jiepaiqi.setImageResource(R.mipmap.jiepaiqi_two_b);
            } else {
                jiepaiqi.setImageResource(R.mipmap.jiepaiqi_two_l);
            }
        }
        return contentView;
    }

    public void changeState(int position) {
        selectorPosition = position;
        notifyDataSetChanged();
    }
}
