/*
 * Hosts the search screen by adding a hot-keyword fragment and a results fragment to one
 * container, then creating the presenter and requesting hot keywords. A search starts when the
 * keyboard's search action fires or a hot keyword is tapped. The searched text is stored in
 * keywords so the results fragment can repeat the search on reload. Presenter output is routed to
 * the fragments: hot keywords go to the keyword fragment, and results and error states go to the
 * results fragment, which is shown in place of the keyword fragment.
 */
package com.norrerix.harp.features.search;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.norrerix.baselib.base.BaseActivity;
import com.norrerix.baselib.utils.FragmentUtils;
import com.norrerix.baselib.utils.ObjectUtils;
import com.norrerix.harp.R;
import com.norrerix.harp.bean.CommonBean;
import com.norrerix.harp.bean.Teacher;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_search)
public class SearchActivity extends BaseActivity<ISearch.ISearchPresenter> implements ISearch.ISearchView {
    @ViewInject(R.id.search_et)
    private EditText searchEt;
    private SearchBrandFrag searchBrandFrag;
    private SearchBrandFrag2 searchBrandFrag2;
    @ViewInject(R.id.search_tv_cancel)
    private TextView tvCancel;
    private int curIndex;
    private String keywords;

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Both fragments are created before the presenter so that showHot and showSearchResult
        // always have a fragment to write into.
        searchBrandFrag = new SearchBrandFrag();
        searchBrandFrag2 = new SearchBrandFrag2();
        Fragment[] fragments = {searchBrandFrag, searchBrandFrag2};
        FragmentUtils.add(getSupportFragmentManager(), fragments, R.id.search_container, 0);
        mPresenter = new SearchPresenter(this);
        mPresenter.getHotKeywords();

        searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String teacherName = searchEt.getText().toString().trim();
                    // Blank or whitespace-only input returns false, so no search runs and the
                    // keyboard handles the action itself.
                    if (ObjectUtils.isEmpty(teacherName)) return false;
                    // The trimmed text is stored before searching so a later reload from the
                    // results fragment repeats the same query.
                    keywords = teacherName;
                    mPresenter.search(teacherName);
                    return true;
                }
                return false;
            }
        });
    }

    @Event(R.id.search_tv_cancel)
    private void cancel(View view) {
        finish();
    }


    @Override
    public void showHot(List<?> list) {
        // Every element is cast to CommonBean, so a list holding any other type throws
        // ClassCastException. An empty list passes an empty array to the fragment.
        int size = list.size();
        String[] strings = new String[size];
        for (int i = 0; i < size; i++) {
            CommonBean commonBean = (CommonBean) list.get(i);
            strings[i] = commonBean.getContext();
        }
        searchBrandFrag.setHotKeywords(strings);
    }


    @Override
    public void showSearchResult(List<Teacher> list) {
        // With curIndex at 0, the results fragment is brought forward and the keyword fragment
        // hidden before the list is handed over, including an empty list.
        if(curIndex == 0) {
            FragmentUtils.showHide(searchBrandFrag2, searchBrandFrag);
        }
        searchBrandFrag2.show(list);
    }

    @Override
    public void showCallback(Class<? extends com.norrerix.baselib.view.load.callback.Callback> callbackClass) {
        // The results fragment is shown unconditionally, so an error state appears even when no
        // results were on screen before.
        FragmentUtils.showHide(searchBrandFrag2, searchBrandFrag);
        searchBrandFrag2.showCallback(callbackClass);
    }

    /**
     * Lets the fragments start searches through the same presenter the activity created.
     */
    public ISearch.ISearchPresenter getPresenter() {
        return mPresenter;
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
    /**
     * Returns the last keyword searched (tapped or typed), or null before the first search. Reloads
     * in the results fragment search with this value.
     */
    public String getKeywords() {
        return keywords;
    }
    /**
     * Also writes the keyword into the search box, so a tapped hot keyword appears there as if
     * typed.
     */
    public void setKeywords(String keywords) {
        this.keywords = keywords;
        searchEt.setText(keywords);
    }
}
