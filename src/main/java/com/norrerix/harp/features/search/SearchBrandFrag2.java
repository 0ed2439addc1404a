/*
 * Shows the teacher search results in a list that can swap to load states such as empty or error.
 * initData registers the list with the load service and builds the adapter. A reload from any load
 * state repeats the search using the activity's stored keywords, and tapping a row opens
 * TeacherActivity for that teacher. show picks the empty state for a null or empty list and
 * otherwise shows the rows, while showCallback passes any state class straight through.
 */
package com.norrerix.harp.features.search;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.norrerix.baselib.base.BaseFragment;
import com.norrerix.baselib.utils.ObjectUtils;
import com.norrerix.baselib.view.load.callback.Callback;
import com.norrerix.baselib.view.load.callback.EmptyCallback;
import com.norrerix.baselib.view.load.core.Load;
import com.norrerix.baselib.view.load.core.LoadService;
import com.norrerix.harp.R;
import com.norrerix.harp.bean.Teacher;
import com.norrerix.harp.features.teacher.act.TeacherActivity;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 描述:SearchBrandFrag2 搜索结果Fragment
 */

@ContentView(R.layout.search_result)
public class SearchBrandFrag2 extends BaseFragment {


    private SearchAdapter mAdapter;
    private LoadService loadService;
    @ViewInject(R.id.search_rv_result)
    RecyclerView searchRv;
    /**
     * Holds the last non-empty result. It is the same object given to the adapter, so click
     * positions index into it directly.
     */
    List<Teacher> list;

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Registering the list with the load service makes its state views replace the list area,
        // and the reload listener re-runs the activity's last search.
        loadService = Load.getDefault().register(searchRv, new Callback.OnReloadListener() {
            @Override
            public void onReload(View v) {
                ((SearchActivity) getActivity()).getPresenter()
                        .search(((SearchActivity) getActivity()).getKeywords());
            }
        });
        searchRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new SearchAdapter();
        searchRv.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new SearchAdapter.OnItemClickListener() {
            @Override
            public void onClick(View view, int pos, int id) {
                // The teacher id is read from the stored list by position rather than from the id
                // argument. Both give the same value because the adapter shares this list.
                if (ObjectUtils.isNotEmpty(list))
                    startActivity(TeacherActivity.createIntent(getContext(), list.get(pos).getId()));
            }
        });
    }

    public void show(List<Teacher> list) {
        // A null or empty result only switches to the empty state, leaving the previous list and
        // adapter rows untouched.
        if (ObjectUtils.isEmpty(list)) {
            if (loadService != null) loadService.showCallback(EmptyCallback.class);
            return;
        }
        // The null checks allow show to run before initData has created the load service and
        // adapter. In that case the list is still stored but not displayed.
        if (loadService != null) loadService.showSuccess();
        this.list = list;
        if (mAdapter != null) mAdapter.setTeachers(list);
    }

    /**
     * Unlike show, this has no null check, so it needs initData to have run.
     */
    public void showCallback(Class<? extends Callback> callbackClass) {
        loadService.showCallback(callbackClass);
    }
}
