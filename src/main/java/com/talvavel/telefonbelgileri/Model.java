/*
 * Holds one directory contact: ids, a favorite value, a contact index, name and number, plus
 * optional fax, email, web page, address and "called" text. It is Serializable so that a whole
 * contact can travel as an Intent extra, as the list adapter does when it opens
 * ShowNumberActivity.
 */
package com.talvavel.telefonbelgileri;

import java.io.Serializable;

@SuppressWarnings("FieldCanBeLocal")
public class Model implements Serializable {
    private final int id;
    private int favorite;
    private final int contact_index;
    private final String contact_name;
    private final String contact_number;
    private String contact_fax;
    private String contact_email;
    private String contact_web_page;
    private String contact_address;
    private String contact_called;

    /**
     * Leaves fax, email, web page, address and called unset, so their getters return null for
     * models built this way.
     */
    public Model(int id, int favorite, int contact_index, String contact_name, String contact_number) {
        this.id = id;
        this.favorite = favorite;
        this.contact_index = contact_index;
        this.contact_name = contact_name;
        this.contact_number = contact_number;
    }

    /**
     * A contact as TelephoneContactDataBase reads it, in one language. Its rows do not carry the
     * city, so contact_index is -1 here.
     */
    public Model(int id, int favorite, String contact_name, String contact_number, String contact_fax,
                 String contact_email, String contact_web_page, String contact_address, String contact_called) {
        // The five-argument constructor runs first, and then the optional fields are filled in.
        this(id, favorite, -1, contact_name, contact_number);
        this.contact_fax = contact_fax;
        this.contact_email = contact_email;
        this.contact_web_page = contact_web_page;
        this.contact_address = contact_address;
        this.contact_called = contact_called;
    }

    /**
     * The favorite value and the called text are the only fields that can change after
     * construction.
     */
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

    public String getContact_fax() {
        return contact_fax;
    }

    public String getContact_email() {
        return contact_email;
    }

    public String getContact_web_page() {
        return contact_web_page;
    }

    public String getContact_address() {
        return contact_address;
    }

    public String getContact_called() {
        return contact_called;
    }

    public void setContact_called(String contact_called) {
        this.contact_called = contact_called;
    }

}
