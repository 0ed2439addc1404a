/*
 * Mutable holder for a teacher's header data: name, description, integer rating, head image
 * address and id. type() passes this object to the ITypeFactory overload for TeaInfo, so the
 * factory, not this class, decides the number returned. The code sets no range for rating.
 */
package com.norrerix.harp.features.teacher.bean;

import com.norrerix.harp.features.teacher.type.ITypeFactory;

public class TeaInfo implements Visitable {

    private String name;
    private String description;
    private int rating;
    private String headUrl;
    private int id;

    @Override
    public int type(ITypeFactory typeFactory) {
        return typeFactory.type(this);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getRating() {
        return rating;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
