/*
 * Holds one contact record as a serializable value object: an id, an index, a like value, names
 * and addresses each in a _ru and a _tm form, and the number, fax, email, web page and called
 * fields. The constructor sets every field, storing each string as passed, null included.
 * Implementing Serializable, with only int and String fields, lets an instance travel in a Bundle
 * or Intent extra.
 */
package com.talvavel.telefonbelgileri;

import java.io.Serializable;

public class BaseModel implements Serializable {

    private int id;
    private int contact_index;
    private int contact_like;
    private String contact_name_ru;
    private String contact_name_tm;
    private String contact_number;
    private String contact_fax;
    private String contact_email;
    private String contact_web_page;
    private String contact_address_ru;
    private String contact_address_tm;
    private String contact_called;

    // Constructor
    public BaseModel(int id,
                     int contact_index, int contact_like,
                     String contact_name_ru, String contact_name_tm, String contact_number, String contact_fax,
                     String contact_email, String contact_web_page, String contact_address_ru, String contact_address_tm,
                     String contact_called) {
        // The parameters are assigned one to one with no checks or conversions, so the getters
        // return exactly what the caller passed in.
        this.id = id;
        this.contact_index = contact_index;
        this.contact_like = contact_like;
        this.contact_name_ru = contact_name_ru;
        this.contact_name_tm = contact_name_tm;
        this.contact_number = contact_number;
        this.contact_fax = contact_fax;
        this.contact_email = contact_email;
        this.contact_web_page = contact_web_page;
        this.contact_address_ru = contact_address_ru;
        this.contact_address_tm = contact_address_tm;
        this.contact_called = contact_called;
    }

    public int getContact_index() {
        return contact_index;
    }

    /**
     * This is the only setter, so contact_like is the one field that can differ from the value the
     * constructor received.
     */
    public void setContact_like(int contact_like) {
        this.contact_like = contact_like;
    }

    public int getId() {
        return id;
    }

    public int getContact_like() {
        return contact_like;
    }

    public String getContact_name_ru() {
        return contact_name_ru;
    }

    public String getContact_name_tm() {
        return contact_name_tm;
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

    public String getContact_address_ru() {
        return contact_address_ru;
    }

    public String getContact_address_tm() {
        return contact_address_tm;
    }

    public String getContact_called() {
        return contact_called;
    }
}
