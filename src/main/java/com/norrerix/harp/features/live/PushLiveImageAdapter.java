/*
 * Shows each String item, an image URL, in the view item_pushlive_img through ImageUtils.display.
 * The layout id comes from the caller, and this adapter stores the context it is given.
 */
package com.norrerix.harp.features.live;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norrerix.baselib.utils.ImageUtils;
import com.norrerix.harp.R;

public class PushLiveImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private Context context;

    public PushLiveImageAdapter(int layoutResId, Context context) {
        super(layoutResId);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageUtils.display(helper.getView(R.id.item_pushlive_img), item);
    }

}
