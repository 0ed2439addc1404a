/*
 * Adapts ClassesCardInfo orders to a RecyclerView through DefaultAdapter. It supplies the
 * item_sub_classify layout and a holder that writes each order's purchase time, result label and
 * order number into three text views.
 */
package com.norrerix.harp.features.card;

import android.view.View;
import android.widget.TextView;

import com.norrerix.baselib.base.BaseHolder;
import com.norrerix.baselib.base.DefaultAdapter;
import com.norrerix.harp.R;
import com.norrerix.harp.bean.ClassesCardInfo;

import java.util.List;

public class WalletAdapter extends DefaultAdapter<ClassesCardInfo> {
    private List<ClassesCardInfo> list;

    public WalletAdapter(List<ClassesCardInfo> list) {
        super(list);
    }

    @Override
    public WalletHolder getHolder(View view, int viewType) {
        return new WalletHolder(view);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_sub_classify;
    }

    /**
     * Looks up its three text views once, when the holder is built, so setData only sets text.
     */
    public static class WalletHolder extends BaseHolder<ClassesCardInfo> {
        private TextView item_wallet_time;
        private TextView item_wallet_operation;
        private TextView item_wallet_Type;

        public WalletHolder(View itemView) {
            super(itemView);
            item_wallet_time = itemView.findViewById(R.id.gridview2);
            item_wallet_operation = itemView.findViewById(R.id.gridview);
            item_wallet_Type = itemView.findViewById(R.id.head);
        }

        @Override
        public void setData(ClassesCardInfo data, int position) {
            item_wallet_time.setText(data.getBuytime());
            // Only orderstate 2 is shown as success; every other value, including 0 and any
            // unknown state, is shown as failure.
            if (data.getOrderstate() == 2) {
                item_wallet_Type.setText("成功");
            } else
                item_wallet_Type.setText("失败");
            item_wallet_operation.setText(data.getOrderNo());
        }
    }
}
