/*
 * Drives MainActivity's menus, dialogs and drawer under Robolectric, and checks what they save
 * through DataBaseAccess and show on screen. Each test seeds data, launches through the fixture,
 * then acts. It covers text-size steps and bounds, the city and language pickers with the rules
 * for when their dialogs stay open, the drawer items with the intents they start, and back-press
 * handling. The expected strings are the Russian texts for language 0 and the Turkmen ones for
 * language 1.
 */
package com.talvavel.telefonbelgileri;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class MainActivityTest extends AppFixture {

    @Test
    public void startShowsStoredCityTabsAndMenu() {
        MainActivity activity = launch();

        // Stored city 0 in language 0 puts that city's name in the toolbar title.
        assertEquals("Ашхабад", ((Toolbar) activity.findViewById(R.id.main_toolbar)).getTitle());
        TabLayout tabs = activity.findViewById(R.id.tabs_main);
        assertEquals("Номера", tabs.getTabAt(0).getText());
        assertEquals("Избранные", tabs.getTabAt(1).getText());
        assertNotNull(tabs.getTabAt(0).getIcon());
        assertNotNull(tabs.getTabAt(1).getIcon());
        // Menu titles show the current value after a label, so any change must update them as
        // well.
        assertEquals("Город: Ашхабад", menuItem(activity, R.id.menu_item_location).getTitle());
        assertEquals("Размер текста: 16", menuItem(activity, R.id.menu_item_text_size).getTitle());
        assertEquals("Язык: Русский", menuItem(activity, R.id.menu_item_language).getTitle());
    }

    @Test
    public void textSizeStepIsSavedAndFollowedByBothListsAndTheMenu() {
        // A favourite makes the favourites list non-empty, so the text size of its row can be
        // checked.
        like(0, 0);
        MainActivity activity = launch();

        Dialog dialog = clickMenu(activity, R.id.menu_item_text_size);
        assertEquals("16", ((TextView) dialog.findViewById(R.id.dialog_text_size_number)).getText().toString());
        // One plus press adds 1, taking 16 to 17, and the new value is saved at once.
        dialog.findViewById(R.id.dialog_text_size_plus).performClick();
        idle();

        assertEquals(17, data().getTextSize());
        assertEquals("17", ((TextView) dialog.findViewById(R.id.dialog_text_size_number)).getText().toString());
        assertEquals("Размер текста: 17", menuItem(activity, R.id.menu_item_text_size).getTitle());
        float scaled = activity.getResources().getDisplayMetrics().scaledDensity;
        // Both lists follow the new size without being reopened: a stored 17 gives 19sp names.
        assertEquals(19 * scaled, rowName(activity, R.id.recycler_main, 0).getTextSize(), 0.01);
        assertEquals(19 * scaled, rowName(activity, R.id.recycler_liked, 0).getTextSize(), 0.01);
        dialog.findViewById(R.id.dialog_text_size_close).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void textSizeStaysWithin10And25() {
        // Starts at the upper bound, so a plus press must leave the size at 25.
        data().updateTextSize(25);
        MainActivity activity = launch();
        Dialog dialog = clickMenu(activity, R.id.menu_item_text_size);

        dialog.findViewById(R.id.dialog_text_size_plus).performClick();
        assertEquals(25, data().getTextSize());
        // Sixteen minus presses from 25 would reach 9 without a floor, so ending at 10 shows the
        // lower bound.
        for (int i = 0; i < 16; i++) {
            dialog.findViewById(R.id.dialog_text_size_minus).performClick();
        }
        assertEquals(10, data().getTextSize());
        assertEquals("Размер текста: 10", menuItem(activity, R.id.menu_item_text_size).getTitle());
    }

    @Test
    public void pickingAnotherCitySavesItAndReloadsBothLists() {
        // The favourite is in city 1, so city 0's favourites start empty and the city switch must
        // bring it in.
        like(1, 0);
        MainActivity activity = launch();
        assertEquals(0, FragmentFavorites.adapter.getItemCount());

        // The position picked in the city dialog is the city index that gets saved.
        AlertDialog dialog = pick(activity, R.id.menu_item_location, 1);

        assertEquals(1, data().getCityIndex());
        assertEquals("Ахал", ShadowToast.getTextOfLatestToast());
        assertEquals("Ахал", ((Toolbar) activity.findViewById(R.id.main_toolbar)).getTitle());
        assertEquals("Город: Ахал", menuItem(activity, R.id.menu_item_location).getTitle());
        // City 1 has 2 contacts, and one of them is the favourite.
        assertEquals(2, FragmentMain.adapter.getItemCount());
        assertEquals(1, FragmentFavorites.adapter.getItemCount());
        // Picking a different city is expected to close the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void pickingTheCurrentCityOrLanguageChangesNothing() {
        MainActivity activity = launch();

        // Picking the city already stored still shows its name in a toast, but the dialog stays
        // open and nothing is saved.
        AlertDialog cities = pick(activity, R.id.menu_item_location, 0);
        assertEquals("Ашхабад", ShadowToast.getTextOfLatestToast());
        assertTrue(cities.isShowing());
        assertEquals(0, data().getCityIndex());
        assertEquals(7, FragmentMain.adapter.getItemCount());

        AlertDialog languages = pick(activity, R.id.menu_item_language, 0);
        assertTrue(languages.isShowing());
        assertEquals(0, data().getLanguage());
        // Picking the same language leaves the controller's activity unchanged, so no recreate
        // took place.
        assertEquals(activity, controller.get());
    }

    @Test
    public void pickingTurkmenSavesItAndBringsTheActivityBackInTurkmen() {
        MainActivity activity = launch();

        // Picking a new language recreates the activity, and controller.get() then returns the new
        // instance.
        AlertDialog dialog = pick(activity, R.id.menu_item_language, 1);

        assertEquals(1, data().getLanguage());
        assertEquals("Türkmen dilini saýladyňyz!", ShadowToast.getTextOfLatestToast());
        MainActivity recreated = controller.get();
        assertNotSame(activity, recreated);
        assertEquals("Aşgabat", ((Toolbar) recreated.findViewById(R.id.main_toolbar)).getTitle());
        assertEquals("Belgiler", ((TabLayout) recreated.findViewById(R.id.tabs_main)).getTabAt(0).getText());
        assertEquals("Dil: Türkmen", menuItem(recreated, R.id.menu_item_language).getTitle());
        assertEquals("Ýangyn gullugy", rowName(recreated, R.id.recycler_main, 0).getText().toString());
    }

    @Test
    public void drawerItemsDoTheirJobsAndBackClosesTheDrawerFirst() {
        MainActivity activity = launch();
        NavigationView nav = activity.findViewById(R.id.nav_view);
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        TabLayout tabs = activity.findViewById(R.id.tabs_main);

        // performIdentifierAction runs the item's handler as a tap would; here it switches tabs.
        nav.getMenu().performIdentifierAction(R.id.nav_favorites, 0);
        assertEquals(1, tabs.getSelectedTabPosition());
        nav.getMenu().performIdentifierAction(R.id.nav_sections, 0);
        assertEquals(0, tabs.getSelectedTabPosition());

        nav.getMenu().performIdentifierAction(R.id.nav_error_msg, 0);
        // The mail and share actions go through a chooser, so the real intent is read from
        // EXTRA_INTENT. The mailto selector limits it to mail apps.
        Intent mail = nextStarted(activity).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals(Uri.parse("mailto:"), mail.getSelector().getData());
        assertEquals("Ошибка в справочнике", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        nav.getMenu().performIdentifierAction(R.id.nav_rate_app, 0);
        assertEquals("market://details?id=com.talvavel.telefonbelgileri", nextStarted(activity).getDataString());

        nav.getMenu().performIdentifierAction(R.id.nav_share_app, 0);
        Intent share = nextStarted(activity).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=com.talvavel.telefonbelgileri"));

        nav.getMenu().performIdentifierAction(R.id.nav_sent_number, 0);
        Intent sent = nextStarted(activity).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Номер для справочника", sent.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(Uri.parse("mailto:"), sent.getSelector().getData());
        // Each action started exactly one intent, so none are left.
        assertNull(nextStarted(activity));

        nav.getMenu().performIdentifierAction(R.id.nav_location, 0);
        idle();
        // The city dialog is expected to list six cities.
        assertEquals(6, ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getCount());

        // The drawer is opened without animation, so it is open at once.
        drawer.openDrawer(GravityCompat.START, false);
        activity.onBackPressed();
        // The device's next frames settle the drawer; here the clock moves on and one frame runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // computeScroll advances the drawer's closing animation, which would otherwise need real
        // frames to run.
        drawer.computeScroll();
        idle();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // The first back press only closes the drawer.
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        // With the drawer closed, back finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rateAppFallsBackToTheWebPageThenToAToast() {
        MainActivity activity = launch();
        NavigationView nav = activity.findViewById(R.id.nav_view);
        // From here Robolectric starts only intents that some registered activity resolves.
        // Nothing handles the market URI yet.
        shadowOf(activity.getApplication()).checkActivities(true);

        nav.getMenu().performIdentifierAction(R.id.nav_rate_app, 0);
        assertNull(nextStarted(activity));
        // With neither a market app nor a browser, no intent is started and a toast is shown
        // instead.
        assertEquals("Could not open Android market, please install the market app.", ShadowToast.getTextOfLatestToast());

        String page = "https://play.google.com/store/apps/details?id=com.talvavel.telefonbelgileri";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "Browser";
        // Registering a browser for the web page lets the second attempt start that page.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(page)), browser);
        nav.getMenu().performIdentifierAction(R.id.nav_rate_app, 0);
        assertEquals(page, nextStarted(activity).getDataString());
    }

    /** Opens the menu item's single-choice dialog and taps the row at that position. */
    private static AlertDialog pick(MainActivity activity, int menuItemId, int position) {
        AlertDialog dialog = (AlertDialog) clickMenu(activity, menuItemId);
        // A null view is enough to fire the dialog's item listener for that position; the position
        // is also passed as the id.
        dialog.getListView().performItemClick(null, position, position);
        idle();
        return dialog;
    }
}
