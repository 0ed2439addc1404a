/*
 * Implemented by list rows, which call back into the factory with themselves so a view type can be
 * chosen per concrete class.
 */
package com.norrerix.harp.features.teacher.bean;

import com.norrerix.harp.features.teacher.type.ITypeFactory;

public interface Visitable {

    int type(ITypeFactory typeFactory);
}
