/*
 * Row item for a heading; type hands the item to the factory so the overload for Headline picks
 * its view type.
 */
package com.norrerix.harp.features.teacher.bean;

import com.norrerix.harp.features.teacher.type.ITypeFactory;

public class Headline implements Visitable {

    private String headline;


    @Override
    public int type(ITypeFactory typeFactory) {
        return typeFactory.type(this);
    }
}
