/*
 * Read-only holder for one score category: its numeric id, display name and category address, all
 * three printed by toString.
 */
package com.norrerix.harp.bean;

/**
 * 曲谱分类
 */
public class MusicLibary {
    private int id;
    private String typename;
    private String typeurl;

    public int getId() {
        return id;
    }

    public String getTypename() {
        return typename;
    }

    public String getTypeurl() {
        return typeurl;
    }

    @Override
    public String toString() {
        return "MusicLibary{id=" + id + ", typename='" + typename + "', typeurl='" + typeurl + "'}";
    }
}
