/*
 * Wraps FragmentManager transactions that add, show and hide fragments. Each added fragment is
 * tagged with its class name so findFragment can look it up by class. Each method builds one
 * transaction and commits it. Two added instances of the same class share one tag.
 */
package com.norrerix.baselib.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

/**
 * fragment工具，添加时以类名作为tag
 */

public class FragmentUtils {

    private FragmentUtils() {
    }

    /**
     * 按类名查找已添加的fragment，没有时返回null
     */
    public static Fragment findFragment(FragmentManager manager, Class<? extends Fragment> clazz) {
        return manager.findFragmentByTag(clazz.getName());
    }

    public static void add(FragmentManager manager, Fragment fragment, int containerId) {
        // commit is asynchronous, so findFragment called immediately afterwards may not find the
        // fragment yet.
        manager.beginTransaction()
                .add(containerId, fragment, fragment.getClass().getName())
                .commit();
    }

    /**
     * 添加一组fragment，只显示showIndex处的一个，其余隐藏
     */
    public static void add(FragmentManager manager, Fragment[] fragments, int containerId, int showIndex) {
        FragmentTransaction transaction = manager.beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            Fragment fragment = fragments[i];
            transaction.add(containerId, fragment, fragment.getClass().getName());
            // For three fragments with showIndex 1, fragments 0 and 2 are hidden; an index outside
            // the array hides them all.
            if (i != showIndex) {
                transaction.hide(fragment);
            }
        }
        transaction.commit();
    }

    /**
     * The fragment must already be added; its own manager runs the transaction.
     */
    public static void show(Fragment fragment) {
        fragment.getFragmentManager().beginTransaction()
                .show(fragment)
                .commit();
    }

    /**
     * 显示show，隐藏hide，两者须在同一个FragmentManager中
     */
    public static void showHide(Fragment show, Fragment hide) {
        // Both changes go in one transaction, so the swap is applied together.
        show.getFragmentManager().beginTransaction()
                .show(show)
                .hide(hide)
                .commit();
    }
}
