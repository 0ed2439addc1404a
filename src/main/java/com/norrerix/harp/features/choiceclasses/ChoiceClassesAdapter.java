/*
 * Binds StudayPackageBean entries to item_classes_choice rows, showing each package's name and
 * icon. It reads the caller's list directly, so the count and contents follow whatever the
 * activity puts into that list. Rows are recycled through a view-holder tag.
 */
package com.norrerix.harp.features.choiceclasses;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrerix.baselib.utils.ImageUtils;
import com.norrerix.harp.R;
import com.norrerix.harp.bean.StudayPackageBean;

import java.util.List;

/**
 * 课程选择列表适配器
 */

public class ChoiceClassesAdapter extends BaseAdapter {
    private Context context;
    private List<StudayPackageBean> list;
    /**
     * Set from the constructor and by setChecked. Changing it does not refresh the list by itself.
     */
    private int checked = 0;

    public void setChecked(int checked) {
        this.checked = checked;
    }

    public ChoiceClassesAdapter(Context context, List<StudayPackageBean> list,int checked) {
        this.context = context;
        this.list = list;
        this.checked = checked;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns null; callers read rows from their own list by position instead.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View v, ViewGroup viewGroup) {
        ChoiceClassesViewHolder viewHolder = null;
        // A new row is inflated only when there is no recycled view; otherwise the holder comes
        // from the view's tag.
        if (v == null) {
            viewHolder = new ChoiceClassesViewHolder();
            v = View.inflate(context, R.layout.item_classes_choice, null);
            viewHolder.imge = (ImageView) v.findViewById(R.id.item_classes_choice_img);
            viewHolder.view = v.findViewById(R.id.item_classes_choice_bg);
            viewHolder.name = (TextView) v.findViewById(R.id.item_classes_choice_name);
            v.setTag(viewHolder);
        } else
            viewHolder = (ChoiceClassesViewHolder) v.getTag();
        // Each row gets the same stroke background on every bind, whatever the checked position.
        viewHolder.view.setBackground(context.getResources().getDrawable(R.drawable.shape_text_stroke));
        viewHolder.name.setText(list.get(i).getSmtypename());
        ImageUtils.display(viewHolder.imge, list.get(i).getIconimg());
        return v;
    }

    public class ChoiceClassesViewHolder {
        private ImageView imge;
        private TextView name;//课程名称
        private View view;
    }
}
