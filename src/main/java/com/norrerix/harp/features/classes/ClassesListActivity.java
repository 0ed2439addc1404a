/*
 * Shows the user's purchased classes, with a placeholder view offering a purchase link when there
 * are none. initData creates IClassesListPresenter with this activity as its view, wires an empty
 * adapter over a shared list, and then asks the presenter for data. The presenter answers through
 * resView, which replaces the list contents and refreshes the adapter.
 */
package com.norrerix.harp.features.classes;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.norrerix.baselib.base.BaseActivity;
import com.norrerix.harp.R;
import com.norrerix.harp.bean.ClassesInfo;
import com.norrerix.harp.features.attend.AttendController;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 记课列表
 */
@ContentView(R.layout.activity_classes)
public class ClassesListActivity extends BaseActivity<IClassList.IClassListPresenter> implements IClassList.IClassListView {
    private ClassesListAdapter adapter;
    private List<ClassesInfo> list;

    @ViewInject(R.id.classes_list)
    ListView classes_list;

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The presenter must exist before initView, which calls mPresenter.getData.
        mPresenter = new IClassesListPresenter(this);
        list = new ArrayList<>();
        adapter = new ClassesListAdapter(this, list);
        // The empty view is added to the ListView's parent so that it is part of the layout.
        // setEmptyView then shows it whenever the adapter count is 0.
        View emptyView = LayoutInflater.from(this).inflate(R.layout.layout_classes_null, null);
        TextView classes_empty_buy = emptyView.findViewById(R.id.classes_empty_buy);
        classes_empty_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The buy link on the empty view opens the package page through AttendController.
                AttendController.getInstance().showPackagePage();
            }
        });
        ((ViewGroup) classes_list.getParent()).addView(emptyView);
        classes_list.setEmptyView(emptyView);
        classes_list.setAdapter(adapter);
        initView();
    }

    private void initView() {
        mPresenter.getData();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showMessage(@NonNull String message) {

    }

    @Override
    public void resView(List<ClassesInfo> list) {
        // Clears and refills the same list instance the adapter holds, instead of swapping
        // references, so the adapter sees the new rows.
        this.list.clear();
        this.list.addAll(list);
        adapter.notifyDataSetChanged();
    }
}
