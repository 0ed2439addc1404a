/*
 * Serializable wrapper for two PackageInfo lists, info25 and info50; setters keep the caller's
 * list itself, so later changes to that list show through.
 */
package com.norrerix.harp.features.packages.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Serializing succeeds only if the stored lists and every PackageInfo in them are serializable
 * too.
 */
public class PackageBody implements Serializable{
    private List<PackageInfo> info25;
    private List<PackageInfo> info50;

    public void setInfo25(List<PackageInfo> info25) {
        this.info25 = info25;
    }

    public List<PackageInfo> getInfo25() {
        return info25;
    }

    public void setInfo50(List<PackageInfo> info50) {
        this.info50 = info50;
    }

    public List<PackageInfo> getInfo50() {
        return info50;
    }

    @Override
    public String toString() {
        return "PackageBody{" +
                "info25=" + info25 +
                ", info50=" + info50 +
                '}';
    }
}
