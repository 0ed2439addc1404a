/*
 * A carousel entry for the teacher profile list that holds image addresses. type() passes itself
 * to the ITypeFactory overload for TeaBanner and returns whatever int the factory gives.
 */
package com.norrerix.harp.features.teacher.bean;

import com.norrerix.harp.features.teacher.type.ITypeFactory;

import java.util.List;

public class TeaBanner implements Visitable {

    private List<String> imgUrls;

    public TeaBanner(List<String> imgUrls) {
        this.imgUrls = imgUrls;
    }

    @Override
    public int type(ITypeFactory typeFactory) {
        return typeFactory.type(this);
    }

    public List<String> getImgUrls() {
        return imgUrls;
    }
}
