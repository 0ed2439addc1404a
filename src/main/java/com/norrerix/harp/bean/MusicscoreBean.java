/*
 * Holds a lesson's score image addresses as one comma-separated string; this class does not split
 * it.
 */
package com.norrerix.harp.bean;

/**
 * 课程的曲谱：图片地址以逗号分隔
 */
public class MusicscoreBean {
    private String musicscore;

    public String getMusicscore() {
        return musicscore;
    }

    @Override
    public String toString() {
        return "MusicscoreBean{musicscore='" + musicscore + "'}";
    }
}
