/*
 * Hosts the main screen: a toolbar titled with the selected city, a navigation drawer, and a
 * ViewPager with two tabs for the numbers list and the favorites list. City index, language and
 * text size are read from the DataBaseAccess singleton. The drawer and the options menu both open
 * the same city and language dialogs, which write those settings back. A language change swaps the
 * resource locale and recreates the activity, so onCreate runs again and rebuilds every view with
 * the new strings. A city change updates the toolbar, the menu title and both lists' adapters in
 * place.
 */
package com.talvavel.telefonbelgileri;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.talvavel.telefonbelgileri.data.DataBaseAccess;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import java.util.Locale;
import java.util.Objects;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    private DrawerLayout drawer;
    private TabLayout tabLayout;
    private DataBaseAccess dataBaseAccess;
    /**
     * Options menu kept from onCreateOptionsMenu so the city dialog can retitle its location item
     * later; it stays null until the menu has been created.
     */
    private Menu myMenu;
    private RewardedAd rewardedAd;

    @SuppressLint("ResourceType")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.drawer_activity);
        dataBaseAccess = DataBaseAccess.getInstance(this);

        // проверка для смены языка в зависимости от установленного пользователем
        if (dataBaseAccess.getLanguage() == 0) {
            // Stored language 0 means locale "ru" and 1 means "en". The locale is switched only
            // when it differs, because changeLocalActivity recreates the activity; an
            // unconditional call would recreate it again on every onCreate. Any other stored value
            // keeps the current locale.
            if(!getResources().getConfiguration().locale.toString().equals("ru")) {
                changeLocalActivity("ru");
            }
        } else if (dataBaseAccess.getLanguage() == 1) {
            if(!getResources().getConfiguration().locale.toString().equals("en")) {
                changeLocalActivity("en");
            }
        }

        // создание тулбара
        Toolbar toolbar = findViewById(R.id.main_toolbar);
        setSupportActionBar(toolbar);
        // The stored city index picks the title out of city_array, so it must lie within that
        // array's bounds.
        Objects.requireNonNull(getSupportActionBar()).setTitle(getResources().getStringArray(R.array.city_array)[dataBaseAccess.getCityIndex()]);

        // создание меню бара
        drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        // syncState makes the toolbar's drawer icon match the drawer's current open or closed
        // state.
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // создание ViewPager и TabLayout
        tabLayout = findViewById(R.id.tabs_main);
        ViewPager viewPager = findViewById(R.id.viewPager_main);
        // Fragment order fixes the tab positions: numbers is tab 0 and favorites is tab 1. The
        // icon lines below and the drawer's sections and favorites items depend on this order.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new FragmentMain(), getResources().getString(R.string.numbers));
        adapter.addFragment(new FragmentFavorites(), getResources().getString(R.string.favorites));
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);

        // установка иконков для табов
        Objects.requireNonNull(tabLayout.getTabAt(0)).setIcon(R.drawable.ic_settings_phone_black_24dp);
        Objects.requireNonNull(tabLayout.getTabAt(1)).setIcon(R.drawable.ic_favorite_black_24dp);
    }

    @Override // при нажатии на пунт бокового меню
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Handle navigation view item clicks here.
        switch (item.getItemId()) {
            case (R.id.nav_error_msg): // сообщить об ошибкке
                // The ACTION_SEND intent carries the address, subject and body, and its
                // ACTION_SENDTO "mailto:" selector limits the chooser to email apps.
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                emailIntent.setData(Uri.parse("mailto:"));
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@example.com"});
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.email_subject));
                shareIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.email_body));
                shareIntent.setSelector(emailIntent);
                startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.error_message) + "..."));
                break;
            case (R.id.nav_rate_app): // оценить приложение
                final Intent intent = new Intent(Intent.ACTION_VIEW);
                // Tries the store app's market URI first. If no activity handles it, the store web
                // page is tried, and a toast appears only when both fail.
                intent.setData(Uri.parse("market://details?id=com.talvavel.telefonbelgileri"));
                if (!myStartActivity(intent)) {
                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.talvavel.telefonbelgileri"));
                    if (!myStartActivity(intent)) {
                        Toast.makeText(MainActivity.this, "Could not open Android market, please install the market app.", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case (R.id.nav_share_app): // рассказать друзьям
                final Intent shareAppIntent = new Intent(Intent.ACTION_SEND);
                shareAppIntent.setType("text/plain");
                shareAppIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                shareAppIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.talvavel.telefonbelgileri");
                startActivity(Intent.createChooser(shareAppIntent, getResources().getString(R.string.share)));
                break;
            case (R.id.nav_sections): // разделы
                // Selecting the tab also moves the ViewPager, because setupWithViewPager linked
                // the two.
                Objects.requireNonNull(tabLayout.getTabAt(0)).select();
                drawer.closeDrawer(GravityCompat.START);
                break;
            case (R.id.nav_favorites): // избранные
                Objects.requireNonNull(tabLayout.getTabAt(1)).select();
                drawer.closeDrawer(GravityCompat.START);
                break;
            case (R.id.nav_location): // выбор города
                dialogSelectCity();
                break;
            case (R.id.nav_language): // выбор языка
                showLanguageDialog();
                break;
            case (R.id.nav_sent_number): // отправить номер
                // Same mail setup as the error report, with the sent_subject and sent_body texts;
                // the chooser title reuses error_message.
                Intent emailIntentSent = new Intent(Intent.ACTION_SENDTO);
                emailIntentSent.setData(Uri.parse("mailto:"));
                Intent shareIntentSent = new Intent(Intent.ACTION_SEND);
                shareIntentSent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@example.com"});
                shareIntentSent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.sent_subject));
                shareIntentSent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.sent_body));
                shareIntentSent.setSelector(emailIntentSent);
                startActivity(Intent.createChooser(shareIntentSent, getResources().getString(R.string.error_message) + "..."));
                break;

        }
        // Every item closes the drawer. Returning false leaves the tapped item unmarked as
        // selected in NavigationView.
        drawer.closeDrawer(GravityCompat.START);
        return false;
    }

    /**
     * Returns true when an activity was started, and false when none can handle the intent, so
     * ActivityNotFoundException never reaches the caller.
     */
    private boolean myStartActivity(Intent aIntent) {
        try {
            startActivity(aIntent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    private void showLanguageDialog() { // Диалог выбора языка
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        TextView textView = new TextView(this);
        textView.setText(getResources().getString(R.string.set_language));
        textView.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
        textView.setPadding(10, 10, 10, 10);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(25);
        builder.setCustomTitle(textView);

        // The stored language is the preselected row. Tapping the current language changes nothing
        // and leaves the dialog open. A different choice is stored first, so the recreated
        // activity reads it in onCreate; then the dialog closes and the locale switches. For
        // example, stored 0 and tap 1: 1 is saved, the locale becomes "en" and the activity
        // recreates.
        builder.setSingleChoiceItems(getResources().getStringArray(R.array.languages_array), dataBaseAccess.getLanguage(), (dialog, which) -> {
            if (dataBaseAccess.getLanguage() != which) {
                dataBaseAccess.updateLanguage(which);

                if (which == 0) {
                    dialog.dismiss();
                    Toast.makeText(getApplicationContext(), "Вы выбрали русский язык!", Toast.LENGTH_LONG).show();
                    changeLocalActivity("ru");
                } else if (which == 1) {
                    dialog.dismiss();
                    Toast.makeText(getApplicationContext(), "Türkmen dilini saýladyňyz!", Toast.LENGTH_LONG).show();
                    changeLocalActivity("en");
                }

            }
        });
        builder.setNegativeButton(getResources().getString(R.string.cancel), null);

        builder.create().show();
    }


    /**
     * Sets the JVM default locale and the base context's resource configuration. recreate() then
     * reloads every layout and string under the new locale.
     */
    private void changeLocalActivity(String myLocale) {
        Locale locale = new Locale(myLocale);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());

        recreate();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        myMenu = menu;

        // Titles show current values, such as "<location>: <city name>", and "<text size>: 16"
        // when the stored size is 16.
        menu.findItem(R.id.menu_item_location).setTitle(getResources().getString(R.string.location) + ": " +
                getResources().getStringArray(R.array.city_array)[dataBaseAccess.getCityIndex()]);
        menu.findItem(R.id.menu_item_text_size).setTitle(getResources().getString(R.string.text_size) + ": " + dataBaseAccess.getTextSize());
        // обновления менюшки для языка
        if (dataBaseAccess.getLanguage() == 0) {
            menu.findItem(R.id.menu_item_language).setTitle(getResources().getString(R.string.set_language) + ": " + getResources().getString(R.string.rus_txt));
        } else {
            menu.findItem(R.id.menu_item_language).setTitle(getResources().getString(R.string.set_language) + ": " + getResources().getString(R.string.tkm_txt));
        }
        return super.onCreateOptionsMenu(menu);
    }

    public void dialogSelectCity() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        TextView textView = new TextView(this);
        textView.setText(getResources().getString(R.string.location));
        textView.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
        textView.setPadding(10, 10, 10, 10);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(25);
        builder.setCustomTitle(textView);


        // Every tap shows a toast with the city name, even for the current city; in that case
        // nothing else happens and the dialog stays open. A new index is stored before the static
        // adapters of FragmentMain and FragmentFavorites reload, so they read the new city. Both
        // adapters must already be set, and myMenu must already exist.
        builder.setSingleChoiceItems(getResources().getStringArray(R.array.city_array), dataBaseAccess.getCityIndex(), (dialog, which) -> {

            Toast.makeText(MainActivity.this, getResources().getStringArray(R.array.city_array)[which], Toast.LENGTH_SHORT).show();
            if (dataBaseAccess.getCityIndex() != which) {


                dataBaseAccess.updateCityIndex(which);

                FragmentMain.adapter.resetRecyclerView();
                FragmentFavorites.adapter.refreshAdapter();
                // Toolbar title and menu item are set to the new city so they match what onCreate
                // and onCreateOptionsMenu would show.
                Objects.requireNonNull(getSupportActionBar()).setTitle(getResources().getStringArray(R.array.city_array)[which]);
                myMenu.findItem(R.id.menu_item_location).setTitle(getResources().getString(R.string.location) + ": " +
                        getResources().getStringArray(R.array.city_array)[dataBaseAccess.getCityIndex()]);
                dialog.dismiss();

            }

        });

        builder.setNegativeButton(getResources().getString(R.string.cancel), null);

        builder.create().show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_item_location) {
            dialogSelectCity();
        } else if (item.getItemId() == R.id.menu_item_text_size) {
            // DialogTextSize receives this activity and the options menu.
            new DialogTextSize(this, myMenu);
        } else if (item.getItemId() == R.id.menu_item_language) {
            showLanguageDialog();
        }
        // The superclass is still called for every item, including the three handled above.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first. Otherwise the activity finishes directly instead of
        // using the default back handling.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            finish();
        }
    }

}
