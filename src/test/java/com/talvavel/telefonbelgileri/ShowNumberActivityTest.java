/*
 * Robolectric test of ShowNumberActivity, opened from the show icon on the fifth row of the main
 * list. It dials the second number, then presses the favourite button and checks the result
 * everywhere: the button icon, the snackbar, the database, the favourites tab adapter and the
 * heart icon on the main list row. Finally the toolbar menu is expected to start only a mail
 * chooser.
 */
package com.talvavel.telefonbelgileri;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

public class ShowNumberActivityTest extends AppFixture {

    /**
     * Icons are compared by the resource id their drawable was created from, not by pixels.
     */
    private static int image(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void showIconOpensTheContactAndItsFavouriteButtonSavesAndRefreshesBothTabs() {
        MainActivity main = launch();
        row(main, R.id.recycler_main, 4).findViewById(R.id.main_show_contact_image).performClick();
        // The detail screen is built from the intent the tap started, so it gets the same extras.
        ShowNumberActivity show = Robolectric.buildActivity(ShowNumberActivity.class, nextStarted(main)).setup().get();
        idle();

        assertEquals("Городская справочная", ((TextView) show.findViewById(R.id.title_text)).getText().toString());
        assertEquals(2, ((RecyclerView) show.findViewById(R.id.show_numbers_recycler_view)).getAdapter().getItemCount());
        row(show, R.id.show_numbers_recycler_view, 1).findViewById(R.id.fab_call).performClick();
        assertEquals("tel:12000002", nextStarted(show).getDataString());

        ImageView fab = show.findViewById(R.id.fab_favorite);
        assertEquals(R.drawable.ic_favorite_border_black_24dp, image(fab));
        fab.performClick();
        // Idling for a second lets the saving and the snackbar work posted to the main looper
        // finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(R.drawable.ic_favorite_red_24dp, image(fab));
        assertEquals("Добавлено в избранные",
                ((TextView) show.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());
        // One saved favourite must appear in the database, in the favourites tab adapter and as a
        // red heart on the main list row.
        assertEquals(1, data().getAllFavoriteModels(0, 0).size());
        assertEquals(1, FragmentFavorites.adapter.getItemCount());
        assertEquals(R.drawable.ic_favorite_red_24dp, image(row(main, R.id.recycler_main, 4).findViewById(R.id.favorite_image)));

        ((Toolbar) show.findViewById(R.id.main_toolbar)).getMenu().performIdentifierAction(R.id.fix_contact_menu, 0);
        Intent chooser = nextStarted(show);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The selector limits the chooser to apps that handle mailto:.
        assertEquals("mailto:", mail.getSelector().getDataString());
        assertEquals("Номер для справочника", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // After the chooser, no other intent is expected from the menu action.
        assertNull(nextStarted(show));
    }
}
