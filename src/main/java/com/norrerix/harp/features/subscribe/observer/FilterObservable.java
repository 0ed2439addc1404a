/*
 * Holds the current filter selection for up to three filter slots and pushes it to registered
 * FilterObserver instances. Callers record a choice with setPosAndInfo and then call
 * notifyObservers. Observers read the state back through getSelPos, getSelInfo and getItemSelPos
 * on the instance passed to update.
 */
package com.norrerix.harp.features.subscribe.observer;

import java.util.Observer;
import java.util.Vector;

public class FilterObservable {

    /**
     * 选择的哪个
     */
    private int selPos = -1;
    /**
     * 筛选id 标签
     */
    private String[] selInfoCache = new String[3];

    /**
     * Index of the chosen item for each slot 0 to 2. It starts at 0, so an unset slot reads as the
     * first item.
     */
    private Integer[] itemSelPos = new Integer[]{0, 0, 0};

    /**
     * 观察者列表
     */
    private Vector<FilterObserver> obs;

    public FilterObservable() {
        obs = new Vector<>();
    }


    public synchronized void addObserver(FilterObserver o) {
        if (o == null)
            throw new NullPointerException();
        if (!obs.contains(o)) {
            obs.addElement(o);
        }
    }

    public synchronized void deleteObserver(Observer o) {
        obs.removeElement(o);
    }

    /**
     * 先正序、再倒序各通知一次
     */
    public synchronized void notifyObservers() {
        for (FilterObserver filterObserver : obs) {
            filterObserver.update(this);
        }

        // With observers A, B, C registered in that order, one call runs update in the order A, B,
        // C, C, B, A.
        int i = obs.size();
        for (int k = i - 1; k >= 0; k--) {
            FilterObserver filterObserver = obs.get(k);
            filterObserver.update(this);
        }
    }


    /**
     * 设置选择info
     *
     * @param selPos
     * @param info
     */
    public void setPosAndInfo(int selPos, String info, int itemPos) {
        // selPos is stored before the range check. An out-of-range value such as -1 still becomes
        // the current slot, while both caches stay unchanged.
        this.selPos = selPos;
        if (selPos < 0 || selPos > 2) {
            return;
        }
        selInfoCache[selPos] = info;
        itemSelPos[selPos] = itemPos;

    }

    public String getSelInfo(int which) {

        if (which < 0 || which > 2) {
            return null;
        }
        return selInfoCache[which];
    }


    public int getSelPos() {
        return selPos;
    }


    /**
     * An out-of-range slot reads as 0, the same as an unset slot.
     */
    public int getItemSelPos(int filterPos) {
        if (filterPos < 0 || filterPos > 2) {
            return 0;
        }
        return itemSelPos[filterPos];
    }
}
