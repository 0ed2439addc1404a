package com.norrerix.harp.features.teacher.bean;

/**
 * A section of the profile: a headline over tag chips.
 */
public class TeaLabel extends TeaCommon {

    private String[] labels;

    public String[] getLabels() {
        return labels;
    }

    public void setLabels(String[] labels) {
        this.labels = labels;
    }
}
