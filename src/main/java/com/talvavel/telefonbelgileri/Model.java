package com.talvavel.telefonbelgileri;

import java.io.Serializable;

@SuppressWarnings("FieldCanBeLocal")
public class Model implements Serializable {
    private final int id;
    private int favorite;
    private final int contact_index;
    private final String contact_name;
    private final String contact_number;

    public Model(int id, int favorite, int contact_index, String contact_name, String contact_number) {
        this.id = id;
        this.favorite = favorite;
        this.contact_index = contact_index;
        this.contact_name = contact_name;
        this.contact_number = contact_number;
    }

    public void setFavorite(int favorite) {
        this.favorite = favorite;
    }


    public int getId() {
        return id;
    }

    public int getFavorite() {
        return favorite;
    }

    public int getContact_index() {
        return contact_index;
    }

    public String getContact_name() {
        return contact_name;
    }

    public String getContact_number() {
        return contact_number;
    }

}
