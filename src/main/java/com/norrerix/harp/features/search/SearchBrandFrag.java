/*
 * Shows hot search keywords as tappable titles in a flow layout. Tapping a title asks the host
 * SearchActivity's presenter to search for it, then writes it into the activity's search box and
 * stored keywords.
 */
package com.norrerix.harp.features.search;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.norrerix.baselib.base.BaseFragment;
import com.norrerix.harp.R;
import com.norrerix.harp.view.HotFlowLayout;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 描述:{@link com.norrerix.harp.features.search.SearchBrandFrag} 搜索关键字Fragment
 */

@ContentView(R.layout.frag_search)
public class SearchBrandFrag extends BaseFragment {

    private LinearLayout llHot;
    @ViewInject(R.id.search_ll_hot)
    private LinearLayout searchLlHot;
    @ViewInject(R.id.search_hfl_hot)
    private HotFlowLayout hflHot;

    /**
     * Needs the injected flow layout to exist and the fragment to be attached to a SearchActivity.
     * Each call replaces both the titles and the tap listener.
     */
    public void setHotKeywords(String[] result) {
        hflHot.setTitles(result);
        // The search is requested before setKeywords runs, and the stored keyword is only read
        // later on reload, so this order has no effect on the query sent.
        hflHot.setOnClickMessageSuccessListener(new HotFlowLayout.OnMessageSuccessListener() {
            @Override
            public void onSuccess(String message) {
                ((SearchActivity) getActivity()).getPresenter().search(message);
                ((SearchActivity) getActivity()).setKeywords(message);
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

}
