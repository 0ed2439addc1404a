/*
 * Shows call-center contacts in a grid. initData starts a GET to the call-center endpoint, and a
 * successful, non-empty reply becomes a fresh CallcenterAdapter on the grid; any other reply shows
 * the server's tip as a toast. Each cell shows a title, an image and a line of contact text. For
 * entries of type 3, tapping that text asks for phone permission and then opens the dialer, and
 * long-pressing it copies the text to the clipboard for every entry.
 */
package com.norrerix.harp.features.callcenter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrerix.baselib.base.BaseActivity;
import com.norrerix.baselib.utils.ImageUtils;
import com.norrerix.baselib.utils.ObjectUtils;
import com.norrerix.baselib.utils.PermissionHelper;
import com.norrerix.baselib.utils.ToastUtils;
import com.norrerix.harp.R;
import com.norrerix.harp.global.URLConstants;
import com.norrerix.harp.http.HttpMethod;
import com.norrerix.harp.http.HttpResult;
import com.norrerix.harp.http.ResultUtils;
import com.norrerix.harp.http.request.Params;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_callcenter)
public class CallcenterActivity extends BaseActivity {
    @ViewInject(R.id.callcenter_grid)
    GridView callcenter_grid;
    private List<CallcenterInfo> list;
    private CallcenterAdapter adapter;
    ClipboardManager mClipboard = null;

    /**
     * Uses ACTION_DIAL with a tel: URI, so the dialer opens with the number filled in and the user
     * still places the call; it is reached only from the permission-granted callback.
     */
    public void diallPhone(String phoneNum)
    {
        Intent intentPhone = new Intent(Intent.ACTION_DIAL, Uri
                .parse("tel:" + phoneNum));
        startActivity(intentPhone);
    }
    /**
     * No query parameters are sent, and each successful call replaces the grid's adapter rather
     * than updating an existing one, so calling it again rebuilds every cell from the new list.
     */
    public void getData() {
        HttpMethod.get(new Params(URLConstants.GETCALLCENTER, null), new Callback.CommonCallback<HttpResult<List<CallcenterInfo>>>() {

            @Override
            public void onSuccess(HttpResult<List<CallcenterInfo>> result) {
                // A rejected request and an accepted one with an empty body both end in a toast of
                // the return tip, and the grid keeps whatever adapter it had.
                if (ResultUtils.reqSuccess(result)) {
                    if (ObjectUtils.isNotEmpty(result.getBody())){
                        List<CallcenterInfo> infoList = result.getBody();
                        adapter = new CallcenterAdapter(infoList);
                        callcenter_grid.setAdapter(adapter);
                     } else {
                        ToastUtils.showToast(result.getReturnTip());
                    }
                } else {
                    ToastUtils.showToast(result.getReturnTip());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Transport failures get a fixed network-error message, since no server tip is
                // available here.
                ToastUtils.showToast("网络错误");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        list = new ArrayList<>();
        getData();
    }


    /**
     * Looks up the clipboard service on each call and keeps it in mClipboard; the clip is plain
     * text with no label.
     */
    private void copyFromText(String text){
        mClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        mClipboard.setPrimaryClip(ClipData.newPlainText(null, text));
    }
    private class CallcenterAdapter extends BaseAdapter {
        private List<CallcenterInfo> list;

        public CallcenterAdapter(List<CallcenterInfo> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new cell is inflated on every call, so listeners are attached to a fresh view each
            // time and never carry over from another position.
            View item = View.inflate(CallcenterActivity.this, R.layout.item_callcenter, null);
            TextView item_callcenter_name = item.findViewById(R.id.item_callcenter_name);
            ImageView item_callcenter_img = item.findViewById(R.id.item_callcenter_img);
            TextView item_callcenter_phone = item.findViewById(R.id.item_callcenter_phone);
            // Only type 3 entries are tappable; other types show the same text with no click
            // action. The final position lets the listener dial this row's phone field, not the
            // text shown.
            if (list.get(position).getCtype()==3){
                item_callcenter_phone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PermissionHelper.requestPhone(new PermissionHelper.OnPermissionGrantedListener() {
                            @Override
                            public void onPermissionGranted() {
                                CallcenterActivity.this.diallPhone(list.get(position).getPhone());
                            }
                        });

                    }
                });
            }
            item_callcenter_phone.setText(list.get(position).getCallinfo());
            item_callcenter_phone.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Copies what the view currently shows, which is the callinfo text; returning
                    // true consumes the long press so no click follows it.
                    CallcenterActivity.this.copyFromText(item_callcenter_phone.getText().toString());
                    return true;
                }
            });
            ImageUtils.displayChatHead(item_callcenter_img, list.get(position).getImgurl());
            item_callcenter_name.setText(list.get(position).getTitlename());
            return item;
        }
    }

}
