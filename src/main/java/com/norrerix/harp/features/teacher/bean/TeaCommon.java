/*
 * Double dispatch: type() calls the ITypeFactory overload for TeaCommon. TeaLabel inherits this
 * method unchanged, so because Java picks overloads at compile time, a TeaLabel also reaches the
 * TeaCommon overload.
 */
package com.norrerix.harp.features.teacher.bean;

import com.norrerix.harp.features.teacher.type.ITypeFactory;

/**
 * A section of the profile: a headline over a text.
 */
public class TeaCommon implements Visitable {

    private String headline;
    private String description;

    @Override
    public int type(ITypeFactory typeFactory) {
        return typeFactory.type(this);
    }

    public String getHeadline() {
        return headline;
    }

    public void setHeadline(String headline) {
        this.headline = headline;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
