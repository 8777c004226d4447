package com.talvavel.telefonbelgileri.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.talvavel.telefonbelgileri.BaseModel;
import com.talvavel.telefonbelgileri.Model;
import com.talvavel.telefonbelgileri.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's access to its storage, TelephoneContactDataBase. Settings row 1 holds the language
 * (0 Russian, 1 Turkmen) and the text size; a contact's city is its contact_index and its
 * favourite mark is contact_like, 1 or 0. The city index is kept in the app's preferences.
 */
public class DataBaseAccess {

    private static final int SETTINGS_ID = 1;
    private static final String CITY_INDEX = "city_index";

    private static DataBaseAccess instance;

    private final TelephoneContactDataBase dataBase;
    private final SharedPreferences preferences;

    /**
     * A fresh install gets its settings row (Russian, size 16) and the contacts of res/raw/contacts,
     * each once.
     */
    private DataBaseAccess(Context context) {
        dataBase = new TelephoneContactDataBase(context);
        preferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        if (dataBase.getLanguagesCount() == 0) {
            dataBase.createLanguage(0, 16);
        }
        if (dataBase.getContactCount() == 0) {
            dataBase.createContactList(readContacts(context));
        }
    }

    public static synchronized DataBaseAccess getInstance(Context context) {
        if (instance == null) {
            instance = new DataBaseAccess(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Each line of the data file holds BaseModel's fields in order, separated by tabs: id, city
     * index, like, name ru, name tm, numbers, fax, e-mail, web page, address ru, address tm, called.
     */
    private static List<BaseModel> readContacts(Context context) {
        List<BaseModel> baseModels = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getResources().openRawResource(R.raw.contacts), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.isEmpty()) {
                    continue;
                }
                String[] f = line.split("\t", -1);
                baseModels.add(new BaseModel(Integer.parseInt(f[0]), Integer.parseInt(f[1]), Integer.parseInt(f[2]),
                        f[3], f[4], f[5], f[6], f[7], f[8], f[9], f[10], f[11]));
            }
        } catch (IOException e) {
            throw new IllegalStateException("The contacts data file cannot be read", e);
        }
        return baseModels;
    }

    public int getLanguage() {
        return dataBase.getLanguage(SETTINGS_ID);
    }

    public void updateLanguage(int language) {
        dataBase.updateLanguage(String.valueOf(SETTINGS_ID), language);
    }

    public int getTextSize() {
        return dataBase.getTextSize(SETTINGS_ID);
    }

    public void updateTextSize(int textSize) {
        dataBase.updateTextSize(String.valueOf(SETTINGS_ID), textSize);
    }

    public int getCityIndex() {
        return preferences.getInt(CITY_INDEX, 0);
    }

    public void updateCityIndex(int cityIndex) {
        preferences.edit().putInt(CITY_INDEX, cityIndex).apply();
    }

    public List<Model> getModelsByCity(int city, int language) {
        return dataBase.getContactByIndex(city, language);
    }

    public List<Model> getAllFavoriteModels(int city, int language) {
        List<Model> models = getModelsByCity(city, language);
        models.removeIf(model -> model.getFavorite() != 1);
        return models;
    }

    /**
     * Saves the model's favourite mark. The row is found by its id, so the city is not needed.
     */
    public void updateModelFavorite(Model model, int city) {
        dataBase.updateContactLike(model.getId(), model.getFavorite());
    }
}
