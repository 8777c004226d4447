/*
 * Exercises the two contact lists on a launched MainActivity: row content, heart icons, text size,
 * search filtering and highlighting, the favourites tab and its empty state, tapping to dial, and
 * the long-press sheet. Data is seeded through the fixture before launch. idle() runs after each
 * UI action so posted work finishes before the assertions. The expected names and numbers are
 * those of the bundled contacts in stored city 0.
 */
package com.talvavel.telefonbelgileri;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

public class ListsTest extends AppFixture {

    /**
     * Returns the resource id that the heart drawable was created from, using Robolectric's
     * shadow, so the filled and outlined icons can be told apart.
     */
    private static int heart(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.favorite_image)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Counts adapter items rather than laid-out rows, so rows off screen are counted too.
     */
    private static int count(MainActivity activity, int listId) {
        return ((RecyclerView) activity.findViewById(listId)).getAdapter().getItemCount();
    }

    /**
     * Checks the first row's text and that its first foreground colour span covers start up to
     * end. Indexing the span array throws if the text has no span.
     */
    private static void assertHighlight(MainActivity activity, String text, int start, int end) {
        Spanned name = (Spanned) rowName(activity, R.id.recycler_main, 0).getText();
        assertEquals(text, name.toString());
        ForegroundColorSpan span = name.getSpans(0, name.length(), ForegroundColorSpan.class)[0];
        assertEquals(start, name.getSpanStart(span));
        assertEquals(end, name.getSpanEnd(span));
    }

    @Test
    public void numbersTabShowsTheStoredCityWithHeartsTextSizeAndNoAd() {
        // Marks the second row, so the first row keeps the outlined heart and the second shows the
        // red one.
        like(0, 1);
        MainActivity activity = launch();

        assertEquals(7, count(activity, R.id.recycler_main));
        View first = row(activity, R.id.recycler_main, 0);
        assertEquals("Пожарная служба", rowName(activity, R.id.recycler_main, 0).getText().toString());
        assertEquals("01", ((TextView) first.findViewById(R.id.main_contact_number_text)).getText().toString());
        float scaled = activity.getResources().getDisplayMetrics().scaledDensity;
        // The stored size is 16 and the name is expected at 18sp, which is two above the stored
        // value. scaledDensity converts sp to pixels.
        assertEquals(18 * scaled, rowName(activity, R.id.recycler_main, 0).getTextSize(), 0.01);
        assertEquals(R.drawable.ic_favorite_border_black_24dp, heart(first));
        assertEquals(R.drawable.ic_favorite_red_24dp, heart(row(activity, R.id.recycler_main, 1)));
        // Row 3 holds an ad view, which is expected to be hidden in this list.
        assertEquals(View.GONE, row(activity, R.id.recycler_main, 3).findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void searchMatchesNameOrNumberHighlightsAndEmptyTextRestoresAll() {
        MainActivity activity = launch();
        EditText search = activity.findViewById(R.id.search_text);

        // An upper-case query still matches "Полиция", so matching ignores case. The highlight is
        // expected over characters 0 to 4.
        search.setText("ПОЛИ");
        idle();
        assertEquals(1, count(activity, R.id.recycler_main));
        assertHighlight(activity, "Полиция", 0, 4);

        // A number query matches through the contact's numbers, not through its name.
        search.setText("12000011");
        idle();
        assertEquals(1, count(activity, R.id.recycler_main));
        assertEquals("Железнодорожный вокзал", rowName(activity, R.id.recycler_main, 0).getText().toString());

        // An empty query brings back all 7 rows of city 0.
        search.setText("");
        idle();
        assertEquals(7, count(activity, R.id.recycler_main));
    }

    @Test
    public void highlightIgnoresDiacriticsInTheName() {
        // Language 1 is saved before launch, so the lists load Turkmen names.
        data().updateLanguage(1);
        MainActivity activity = launch();
        EditText search = activity.findViewById(R.id.search_text);

        search.setText("maglumat");
        idle();
        // "maglumat" starts at index 6 of the name and ends at 14, which is 8 characters.
        assertHighlight(activity, "Şäher maglumat gullugy", 6, 14);

        // The filter keeps a row for a query with marks, but the highlight finds no match in the
        // stripped name, so the row is shown plain.
        search.setText("şäher");
        idle();
        assertEquals(1, count(activity, R.id.recycler_main));
        assertFalse(rowName(activity, R.id.recycler_main, 0).getText() instanceof Spanned);
    }

    @Test
    public void favoritesTabShowsTheStoredCitysFavouritesAndEmptyState() {
        like(0, 2);
        like(1, 0);
        MainActivity activity = launch();
        // The empty-state layout is a sibling of the favourites list inside the same parent.
        View empty = ((View) activity.findViewById(R.id.recycler_liked).getParent()).findViewById(R.id.no_name_layout);

        // Only the city 0 favourite is listed; the favourite in city 1 is left out.
        assertEquals(1, count(activity, R.id.recycler_liked));
        assertEquals("Скорая помощь", rowName(activity, R.id.recycler_liked, 0).getText().toString());
        assertEquals(View.GONE, empty.getVisibility());

        // City 2 has no favourites, so refreshAdapter must read the newly stored city, empty the
        // list and show the empty layout.
        data().updateCityIndex(2);
        FragmentFavorites.adapter.refreshAdapter();
        assertEquals(0, count(activity, R.id.recycler_liked));
        assertEquals(View.VISIBLE, empty.getVisibility());
    }

    @Test
    public void tappingARowOfEitherListOpensTheDialer() {
        like(0, 4);
        MainActivity activity = launch();

        // Row 4 is the contact liked above, so both lists hold the same numbers.
        row(activity, R.id.recycler_main, 4).findViewById(R.id.main_number_container).performClick();
        Intent dial = nextStarted(activity);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The space between the two numbers is encoded as %20 in the tel URI.
        assertEquals("tel:12000001%2012000002", dial.getDataString());

        row(activity, R.id.recycler_liked, 0).findViewById(R.id.main_number_container).performClick();
        assertEquals("tel:12000001%2012000002", nextStarted(activity).getDataString());
    }

    @Test
    public void longPressOpensTheSheetToCallCopyShareAndShow() {
        MainActivity activity = launch();
        // The copied and shared text is the name, a newline, then the numbers.
        String text = "Городская справочная\n12000001 12000002";

        View sheet = openSheet(activity);
        assertEquals("Городская справочная", ((TextView) sheet.findViewById(R.id.dialog_contact_name)).getText().toString());
        sheet.findViewById(R.id.dialog_call_number_container).performClick();
        assertEquals("tel:12000001%2012000002", nextStarted(activity).getDataString());

        openSheet(activity).findViewById(R.id.dialog_copy_text_container).performClick();
        idle();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(text, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        TextView snackbar = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        // The copy action confirms itself with a snackbar inside the activity.
        assertEquals("Текст скопирован", snackbar.getText().toString());

        openSheet(activity).findViewById(R.id.dialog_share_text_container).performClick();
        // Share starts a chooser, so the actual send intent is read from EXTRA_INTENT.
        Intent share = nextStarted(activity).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(text, share.getStringExtra(Intent.EXTRA_TEXT));

        openSheet(activity).findViewById(R.id.dialog_show_contact_container).performClick();
        Intent show = nextStarted(activity);
        assertEquals(ShowNumberActivity.class.getName(), show.getComponent().getClassName());
        // The show action passes the whole Model as a serializable extra named model.
        assertEquals("Городская справочная", ((Model) show.getSerializableExtra("model")).getContact_name());

        // The sheet is left open while the activity is recreated. The sheet found again afterwards
        // must still show and call the same contact.
        openSheet(activity);
        MainActivity recreated = controller.recreate().get();
        idle();
        View restored = sheet(recreated);
        assertEquals("Городская справочная", ((TextView) restored.findViewById(R.id.dialog_contact_name)).getText().toString());
        restored.findViewById(R.id.dialog_call_number_container).performClick();
        assertEquals("tel:12000001%2012000002", nextStarted(recreated).getDataString());
    }

    private static View openSheet(MainActivity activity) {
        // Idles first so the rows are laid out, then long-presses row 4 and returns the sheet's
        // view.
        idle();
        row(activity, R.id.recycler_main, 4).findViewById(R.id.main_number_container).performLongClick();
        idle();
        return sheet(activity);
    }

    private static View sheet(MainActivity activity) {
        // The sheet is a fragment added under the tag ModalBottomSheet, which is how it can be
        // found again after recreation.
        return ((BottomSheetDialogShareCopy) activity.getSupportFragmentManager().findFragmentByTag("ModalBottomSheet")).getView();
    }
}
