/*
 * Stores a telephone book in SQLite, together with a small settings table holding a language value
 * and a text size. onCreate builds both tables, and onUpgrade drops and rebuilds them, so any
 * version change discards every stored row. Contacts are inserted one at a time or as a list in
 * one transaction. They are read back into Model objects by id, by index value, by liked flag, by
 * called flag or all at once. Each read takes a languageValue that selects which name and address
 * columns are used. Like and called flags are changed per row, or reset across a list of models in
 * one transaction.
 */
package com.talvavel.telefonbelgileri.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.talvavel.telefonbelgileri.BaseModel;
import com.talvavel.telefonbelgileri.Model;

import java.util.ArrayList;
import java.util.List;

public class TelephoneContactDataBase extends SQLiteOpenHelper {

    // ALL _ STATIC _ FINAL _ VARIABLES
    // DATA BASE INFO
    public static final int DATABASE_VERSION = 1;
    public static final String DATABASE_NAME = "TELEPHONE_BOOK_DATA_BASE";

    // TABLES (TABLOLARI)
    // first table name (ilk tablonun adı)
    public static final String TABLE_TELEPHONE_BOOK = "telephone_book_table";
    // second table name (ikinci tablonun adı)
    public static final String TABLE_LANGUAGE_TEXT = "language_text_table";

    // table columns names (tablonun sütunlarının adı)
    public static final String KEY_ID = "id";
    /**
     * Columns of the telephone book table. onCreate declares them in this order, so a cursor over
     * SELECT * sees id at 0, contact_index at 1 and so on up to contact_called at 11; the fixed
     * indexes in the read methods rely on that order.
     */
    public static final String KEY_CONTACT_INDEX = "contact_index";
    public static final String KEY_CONTACT_LIKE = "contact_like";
    public static final String KEY_CONTACT_NAME_RU = "contact_name_ru";
    public static final String KEY_CONTACT_NAME_TM = "contact_name_tm";
    public static final String KEY_CONTACT_NUMBER = "contact_number";
    public static final String KEY_CONTACT_FAX = "contact_fax";
    public static final String KEY_CONTACT_EMAIL = "contact_email";
    public static final String KEY_CONTACT_WEB_PAGE = "contact_web_page";
    public static final String KEY_CONTACT_ADDRESS_RU = "contact_address_ru";
    public static final String KEY_CONTACT_ADDRESS_TM = "contact_address_tm";
    public static final String KEY_CONTACT_CALLED = "contact_called";
    
    /**
     * Columns of the language table, at positions 1 and 2 after id. getLanguage and getTextSize
     * read them by those positions.
     */
    public static final String KEY_LANGUAGE = "language";
    public static final String KEY_TEXT_SIZE = "text_size";


    /**
     * The null cursor factory selects the default cursors. The helper creates or opens the
     * database file on the first getReadableDatabase or getWritableDatabase call.
     */
    public TelephoneContactDataBase(Context context) {
        super(context,DATABASE_NAME,null,DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every column except id is TEXT, so SQLite type affinity stores integers put into them as
        // text: the like flag 1 becomes '1' and a called reset of 0 becomes '0'. That is why the
        // queries below compare against quoted values.
        String CREATE_TELEPHONE_BOOK_TABLE = "CREATE TABLE " + TABLE_TELEPHONE_BOOK + "(" + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + KEY_CONTACT_INDEX + " TEXT,"
                + KEY_CONTACT_LIKE + " TEXT," + KEY_CONTACT_NAME_RU + " TEXT," + KEY_CONTACT_NAME_TM + " TEXT," + KEY_CONTACT_NUMBER + " TEXT,"
                + KEY_CONTACT_FAX + " TEXT," + KEY_CONTACT_EMAIL + " TEXT," + KEY_CONTACT_WEB_PAGE + " TEXT," + KEY_CONTACT_ADDRESS_RU + " TEXT,"
                + KEY_CONTACT_ADDRESS_TM + " TEXT," + KEY_CONTACT_CALLED + " TEXT)";
        db.execSQL(CREATE_TELEPHONE_BOOK_TABLE);
        String CREATE_LANGUAGE_TEXT_TABLE = "CREATE TABLE " + TABLE_LANGUAGE_TEXT + " (" + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + KEY_LANGUAGE + " TEXT," + KEY_TEXT_SIZE + " TEXT)";
        db.execSQL(CREATE_LANGUAGE_TEXT_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Both tables are dropped before onCreate runs again, so an upgrade from any old version
        // ends with empty tables. IF EXISTS keeps the drop from failing when a table is absent.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_TELEPHONE_BOOK);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_LANGUAGE_TEXT);
        onCreate(db);
    }

    // CRUD
    // Creating BaseModel
    public void createContact(BaseModel baseModel) {
        SQLiteDatabase db = this.getWritableDatabase();
        // id is left out of the values so that AUTOINCREMENT assigns it. All eleven other columns
        // are copied from the BaseModel.
        ContentValues values = new ContentValues();
        values.put(KEY_CONTACT_INDEX,baseModel.getContact_index());
        values.put(KEY_CONTACT_LIKE,baseModel.getContact_like());
        values.put(KEY_CONTACT_NAME_RU,baseModel.getContact_name_ru());
        values.put(KEY_CONTACT_NAME_TM,baseModel.getContact_name_tm());
        values.put(KEY_CONTACT_NUMBER,baseModel.getContact_number());
        values.put(KEY_CONTACT_FAX,baseModel.getContact_fax());
        values.put(KEY_CONTACT_EMAIL,baseModel.getContact_email());
        values.put(KEY_CONTACT_WEB_PAGE,baseModel.getContact_web_page());
        values.put(KEY_CONTACT_ADDRESS_RU,baseModel.getContact_address_ru());
        values.put(KEY_CONTACT_ADDRESS_TM,baseModel.getContact_address_tm());
        values.put(KEY_CONTACT_CALLED,baseModel.getContact_called());
        // inserting row
        db.insert(TABLE_TELEPHONE_BOOK,null,values);
        db.close();
    }

    // Creating telephone book data from a list in one transaction
    public void createContactList(List<BaseModel> baseModels) {
        SQLiteDatabase db = this.getWritableDatabase();
        // The inserts run as a single transaction. If an exception leaves the loop, endTransaction
        // runs without setTransactionSuccessful and every insert from this call is rolled back.
        db.beginTransaction();
        try {
            // One ContentValues is reused for all rows. Each pass puts the same eleven keys, so
            // every key holds the current contact's value before its insert.
            ContentValues values = new ContentValues();
            for (BaseModel baseModel : baseModels) {
                values.put(KEY_CONTACT_INDEX,baseModel.getContact_index());
                values.put(KEY_CONTACT_LIKE,baseModel.getContact_like());
                values.put(KEY_CONTACT_NAME_RU,baseModel.getContact_name_ru());
                values.put(KEY_CONTACT_NAME_TM,baseModel.getContact_name_tm());
                values.put(KEY_CONTACT_NUMBER,baseModel.getContact_number());
                values.put(KEY_CONTACT_FAX,baseModel.getContact_fax());
                values.put(KEY_CONTACT_EMAIL,baseModel.getContact_email());
                values.put(KEY_CONTACT_WEB_PAGE,baseModel.getContact_web_page());
                values.put(KEY_CONTACT_ADDRESS_RU,baseModel.getContact_address_ru());
                values.put(KEY_CONTACT_ADDRESS_TM,baseModel.getContact_address_tm());
                values.put(KEY_CONTACT_CALLED,baseModel.getContact_called());
                // insert reports a failed row by returning -1 instead of throwing, so such a row
                // is left out while the rest still commit.
                db.insert(TABLE_TELEPHONE_BOOK,null,values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    // Get one contact by id
    public Model getContact(int id, int languageValue) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(TABLE_TELEPHONE_BOOK, new String[] {KEY_ID, KEY_CONTACT_INDEX,
                    KEY_CONTACT_LIKE, KEY_CONTACT_NAME_RU, KEY_CONTACT_NAME_TM, KEY_CONTACT_NUMBER, KEY_CONTACT_FAX, KEY_CONTACT_EMAIL,
                    KEY_CONTACT_WEB_PAGE, KEY_CONTACT_ADDRESS_RU, KEY_CONTACT_ADDRESS_TM, KEY_CONTACT_CALLED},
                    KEY_ID + "=?", new String[] {String.valueOf(id)},
                null,null,null,null);
        // The id must match a row, because the first row is read without checking what moveToFirst
        // returned.
        if (cursor != null)
            cursor.moveToFirst();

        // Positions follow onCreate's column order. With languageValue 0 the name comes from 3
        // (contact_name_ru) and the address from 9 (contact_address_ru); with 1 they come from 4
        // and 10, the _tm columns. contact_index at 1 is not passed on, and the like text '1' at 2
        // is read back as the int 1.
        Model model = new Model(cursor.getInt(0), cursor.getInt(2),
                                cursor.getString(3 + languageValue),
                                cursor.getString(5),
                                cursor.getString(6), cursor.getString(7),
                                cursor.getString(8),
                                cursor.getString(9 + languageValue),
                                cursor.getString(11));
        db.close();
        cursor.close();
        return model;
    }

    // DELETE ONE CONTACT
    public void deleteContact(Model model) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Only the row whose id equals the model's id is removed; the model's other fields play no
        // part.
        db.delete(TABLE_TELEPHONE_BOOK, KEY_ID + "=?", new String[] {String.valueOf(model.getId())});
    }
    
    // Update one contact like
    public int updateContactLike(int contact_id, int contact_like) {
        // Returns the number of changed rows: 1 when a row has contact_id and 0 when none does,
        // since id is the primary key.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_CONTACT_LIKE, contact_like);
        // updating row
        int affectedRowsCount = db.update(TABLE_TELEPHONE_BOOK, values, KEY_ID + "=?", new String[]{String.valueOf(contact_id)});
        db.close();
        return affectedRowsCount;
    }

    // Update one contact called
    public int updateContactCalled(int contact_id, String contact_called) {
        // The string is stored as given. getCalledContact lists rows whose value is not '0', so
        // any other non-null string marks the row as called.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_CONTACT_CALLED, contact_called);
        // updating row
        int affectedRowsCount = db.update(TABLE_TELEPHONE_BOOK, values, KEY_ID + "=?", new String[]{String.valueOf(contact_id)});
        db.close();
        return affectedRowsCount;
    }

    public List<Model> getContactByIndex(int contact_index, int languageValue) {
        List<Model> models = new ArrayList<>();
        // This query selects all contacts with the given index
        String selectQuery = "SELECT * FROM " + TABLE_TELEPHONE_BOOK + " WHERE " +
                KEY_CONTACT_INDEX + "='" + contact_index + "'";
        // The int is quoted and matched as text; for example, 5 gives WHERE contact_index='5'. An
        // index with no rows returns an empty list.
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery,null);
        // cursor going through all rows and add to models
        if (cursor.moveToFirst()) {
            do {
                // Same column mapping as getContact: languageValue picks the _ru or _tm name and
                // address.
                Model model = new Model(cursor.getInt(0), cursor.getInt(2),
                                        cursor.getString(3 + languageValue),
                                        cursor.getString(5),
                                        cursor.getString(6), cursor.getString(7),
                                        cursor.getString(8),
                                        cursor.getString(9 + languageValue),
                                        cursor.getString(11));
                models.add(model);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return models;
    }

    // Query all contacts which have contact like
    public List<Model> getLikedContact(int languageValue) {
        List<Model> models = new ArrayList<>();
        // A contact counts as liked when contact_like holds 1, the favourite mark that
        // updateContactLike stores. It is compared as text because the column is TEXT.
        String selectQuery = "SELECT * FROM " + TABLE_TELEPHONE_BOOK + " WHERE " +
                KEY_CONTACT_LIKE + "='" + 1 + "'";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery,null);
        // cursor going through all rows and add to models
        if (cursor.moveToFirst()) {
            do {
                Model model = new Model(cursor.getInt(0), cursor.getInt(2),
                                        cursor.getString(3 + languageValue),
                                        cursor.getString(5),
                                        cursor.getString(6), cursor.getString(7),
                                        cursor.getString(8),
                                        cursor.getString(9 + languageValue),
                                        cursor.getString(11));
                models.add(model);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return models;
    }

    // Query all contact which have contact called
    public List<Model> getCalledContact(int languageValue) {
        List<Model> models = new ArrayList<>();
        // Rows holding '0' are excluded, and so are rows whose contact_called is NULL, because
        // comparing NULL with != yields NULL, not true.
        String selectQuery = "SELECT * FROM " + TABLE_TELEPHONE_BOOK + " WHERE " +
                KEY_CONTACT_CALLED + "!='" + 0 + "'";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery,null);
        // cursor going through all rows and add to models
        if (cursor.moveToFirst()) {
            do {
                Model model = new Model(cursor.getInt(0), cursor.getInt(2),
                                        cursor.getString(3 + languageValue),
                                        cursor.getString(5),
                                        cursor.getString(6), cursor.getString(7),
                                        cursor.getString(8),
                                        cursor.getString(9 + languageValue),
                                        cursor.getString(11));
                models.add(model);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return models;
    }

    // Update all contact calls by list
    public void removeAllCalledContact(List<Model> models) {
        SQLiteDatabase db = this.getWritableDatabase();
        if (db != null) {
            // All resets commit together. An exception before setTransactionSuccessful rolls back
            // every reset made so far in this call.
            db.beginTransaction();
            try {
                for (Model model : models) {
                    ContentValues values = new ContentValues();
                    // 0 is stored as '0', which is exactly the value getCalledContact excludes. A
                    // model id with no matching row updates nothing and does not stop the loop.
                    values.put(KEY_CONTACT_CALLED, 0);
                    db.update(TABLE_TELEPHONE_BOOK,values, KEY_ID + "=?",
                            new String[]{String.valueOf(model.getId())});
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            db.close();
        }
    }

    // Update all contact likes by list
    public void removeAllLikedContact(List<Model> models) {
        SQLiteDatabase db = this.getWritableDatabase();
        if (db != null) {
            // As in removeAllCalledContact, the resets commit together or, on an exception, not at
            // all.
            db.beginTransaction();
            try {
                for (Model model : models) {
                    ContentValues values = new ContentValues();
                    // Un-liking stores 0, so getLikedContact no longer matches these rows.
                    values.put(KEY_CONTACT_LIKE, 0);
                    // Ids that match no row update nothing, and the loop continues with the next
                    // model.
                    db.update(TABLE_TELEPHONE_BOOK,values, KEY_ID + "=?",
                            new String[]{String.valueOf(model.getId())});
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            db.close();
        }
    }

    // Getting contacts count
    public int getContactCount() {
        // The count is the number of rows in the cursor over the whole table, so an empty table
        // gives 0.
        String countQuery = "SELECT * FROM " + TABLE_TELEPHONE_BOOK;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery,null);
        int count = cursor.getCount();
        db.close();
        cursor.close();
        return count;
    }

    // Getting all contacts
    public List<Model> getAllContacts(int languageValue) {
        List<Model> models = new ArrayList<>();
        // This query selects all contacts
        String selectQuery = "SELECT * FROM " + TABLE_TELEPHONE_BOOK;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery,null);
        // cursor going through all rows and add to models
        if (cursor.moveToFirst()) {
            do {
                // Same column mapping as getContact, so languageValue 0 reads the _ru name and
                // address and 1 reads the _tm ones.
                Model model = new Model(cursor.getInt(0), cursor.getInt(2),
                                        cursor.getString(3 + languageValue),
                                        cursor.getString(5),
                                        cursor.getString(6), cursor.getString(7),
                                        cursor.getString(8),
                                        cursor.getString(9 + languageValue),
                                        cursor.getString(11));
                models.add(model);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return models;
    }

    // Creating language table
    public void createLanguage(int language, int textSize) {
        // Each call adds a new row with an autoincremented id, so the first call on an empty table
        // creates id 1. getLanguagesCount shows whether such a row exists yet.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_LANGUAGE, language);
        values.put(KEY_TEXT_SIZE, textSize);
        // insert the row
        db.insert(TABLE_LANGUAGE_TEXT, null, values);
        db.close();
    }
    
    /**
     * The id arrives as a String and is bound as text. The INTEGER id column's affinity converts
     * numeric text such as "1" before comparing, so it matches row 1.
     */
    public void updateLanguage(String language_id, int language) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_LANGUAGE, language);
     // updating row
        db.update(TABLE_LANGUAGE_TEXT, values, KEY_ID + "=?", new String[]{String.valueOf(language_id)});
        db.close();
    }
    
    /**
     * Only text_size changes; the language value in the same row is left as it was.
     */
    public void updateTextSize(String language_id, int textSize) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_TEXT_SIZE, textSize);
     // updating row
        db.update(TABLE_LANGUAGE_TEXT, values, KEY_ID + "=?", new String[]{String.valueOf(language_id)});
        db.close();
    }
    
    // Getting language and text count
    public int getLanguagesCount() {
        // As with getContactCount, a result of 0 means the table has no rows.
        String countQuery = "SELECT * FROM " + TABLE_LANGUAGE_TEXT;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery,null);
        int count = cursor.getCount();
        db.close();
        cursor.close();
        return count;
    }

    // Getting languages value
    public int getLanguage(int id) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(TABLE_LANGUAGE_TEXT, new String[] {KEY_ID, KEY_LANGUAGE, KEY_TEXT_SIZE},
                KEY_ID + "=?", new String[] {String.valueOf(id)},null,null,null,null);

        // The row for id must exist, because the first row is read without checking what
        // moveToFirst returned.
        if (cursor != null)
            cursor.moveToFirst();

        // Position 1 is language in the projection above; getInt parses the stored text back into
        // an int.
        int language_value = cursor.getInt(1);

        db.close();
        cursor.close();

        return language_value;
    }

    // Getting text value
    public int getTextSize(int id) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(TABLE_LANGUAGE_TEXT, new String[] {KEY_ID, KEY_LANGUAGE, KEY_TEXT_SIZE},
                KEY_ID + "=?", new String[] {String.valueOf(id)},null,null,null,null);

        // As in getLanguage, the row for id must exist before its first row is read.
        if (cursor != null)
            cursor.moveToFirst();

        // Position 2 of the same projection is text_size, parsed back from its stored text by
        // getInt.
        int text_size = cursor.getInt(2);

        db.close();
        cursor.close();

        return text_size;
    }
}
