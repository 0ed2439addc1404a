/*
 * Row item holding one honour image URL, which TeaHonorImgHolder displays; type passes the item to
 * the factory's overload for this class to get its view type.
 */
package com.norrerix.harp.features.teacher.bean;

import com.norrerix.harp.features.teacher.type.ITypeFactory;

public class TeaHonorImg implements Visitable {

    private String honorImgUrl;

    public TeaHonorImg(String url) {
        honorImgUrl = url;
    }

    @Override
    public int type(ITypeFactory typeFactory) {
        return typeFactory.type(this);
    }

    public String getHonorImgUrl() {
        return honorImgUrl;
    }
}
