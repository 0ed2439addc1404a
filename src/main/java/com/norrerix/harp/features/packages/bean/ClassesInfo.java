/*
 * Holds two lists of Info45 records, info45 and info90, with plain accessors; both lists start
 * null, setters keep the caller's list itself, and toString prints each list through Info45's own
 * toString.
 */
package com.norrerix.harp.features.packages.bean;

import java.util.List;

public class ClassesInfo {
    private List<Info45> info45;
    private List<Info45> info90;

    public List<Info45> getInfo45() {
        return info45;
    }

    public void setInfo45(List<Info45> info45) {
        this.info45 = info45;
    }

    public List<Info45> getInfo90() {
        return info90;
    }

    public void setInfo90(List<Info45> info90) {
        this.info90 = info90;
    }

    @Override
    public String toString() {
        return "ClassesInfo{" +
                "info45=" + info45 +
                ", info90=" + info90 +
                '}';
    }
}
