/*
 * Robolectric tests for the called-list fragment, the call journal and the edit-contact screen,
 * each seeded through a TelephoneContactDataBase handle from contacts(). The called-list test taps
 * and long-presses rows, scrolls the list to move the progress bar, then clears every called entry
 * and expects the empty view. The journal test opens ShowCalledJournalActivity directly from an
 * intent and checks row order, cleaning and the intent back. The edit test fills the form from a
 * stored contact and reads the text sent to the mail chooser.
 */
package com.talvavel.telefonbelgileri;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvavel.telefonbelgileri.data.TelephoneContactDataBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class OtherVersionScreensTest extends AppFixture {

    /**
     * data() runs before the handle is opened on the Robolectric application, so each test reads
     * and writes through this handle.
     */
    private static TelephoneContactDataBase contacts() {
        data();
        return new TelephoneContactDataBase(RuntimeEnvironment.getApplication());
    }

    @Test
    public void calledListTapPrependsTheTimeSavesAndDialsAndScrollingMovesTheBar() {
        TelephoneContactDataBase db = contacts();
        // Giving ids 1 to 17 one "&&&"-terminated entry each puts exactly 17 rows in the called
        // list.
        for (int id = 1; id <= 17; id++) {
            db.updateContactCalled(id, "1 - 01 - 2026 - 10:00:00&&&");
        }
        MainActivity activity = launch();
        activity.getSupportFragmentManager().beginTransaction().add(R.id.container, new FragmentCalled()).commitNow();
        idle();
        RecyclerView list = activity.findViewById(R.id.recycler_called);
        View empty = ((View) list.getParent()).findViewById(R.id.no_name_layout);

        assertEquals(17, list.getAdapter().getItemCount());
        assertEquals(View.GONE, empty.getVisibility());
        // Position 2 holds contact 3, which is why the dial is tel:03 and contact 3's history is
        // checked below.
        assertEquals("Скорая помощь", rowName(activity, R.id.recycler_called, 2).getText().toString());
        row(activity, R.id.recycler_called, 2).findViewById(R.id.main_number_container).performClick();
        assertEquals("tel:03", nextStarted(activity).getDataString());
        // The tap prepends a new timestamp entry ahead of the old one, so the stored history reads
        // newest first.
        assertTrue(db.getContact(3, 0).getContact_called()
                .matches("\\d+ - \\d\\d - \\d{4} - \\d\\d:\\d\\d:\\d\\d&&&1 - 01 - 2026 - 10:00:00&&&"));

        idle();
        // A long press opens the bottom sheet instead of dialling.
        row(activity, R.id.recycler_called, 1).findViewById(R.id.main_number_container).performLongClick();
        idle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("ModalBottomSheet"));

        ProgressBar bar = ((View) list.getParent()).findViewById(R.id.progress_bar_called);
        // The asserted maximum is 17 rows times 100, and the 500 below fits the same scale with
        // position 5 at the top.
        assertEquals(1700, bar.getMax());
        ((LinearLayoutManager) list.getLayoutManager()).scrollToPositionWithOffset(5, 0);
        idle();
        // A one-pixel smooth scroll makes the list scroll, and idling the main looper for a second
        // lets it run to the end.
        list.smoothScrollBy(0, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(500, bar.getProgress());

        // Every called entry is removed, and the fragment's static adapter is refreshed so the
        // empty view shows again.
        db.removeAllCalledContact(db.getCalledContact(0));
        FragmentCalled.adapter.refreshAdapter();
        assertEquals(View.VISIBLE, empty.getVisibility());
    }

    @Test
    public void journalListsCallsNewestFirstAndCleanResetsAndGoesBack() {
        // Opened on its own, as after the system restores it, so no favourites tab exists yet.
        TelephoneContactDataBase db = contacts();
        // Two entries are stored with T2 first, so the journal must show two rows with T2 on top.
        db.updateContactCalled(5, "T2&&&T1&&&");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowCalledJournalActivity.class)
                .putExtra("journal_model", db.getContact(5, 0));
        ShowCalledJournalActivity journal = Robolectric.buildActivity(ShowCalledJournalActivity.class, intent).setup().get();
        idle();

        assertEquals(2, ((RecyclerView) journal.findViewById(R.id.recycler_called_journal)).getAdapter().getItemCount());
        View newest = row(journal, R.id.recycler_called_journal, 0);
        assertEquals("T2", ((TextView) newest.findViewById(R.id.journal_date_text)).getText().toString());
        // The row lists both of contact 5's numbers separated by a space.
        assertEquals("12000001 12000002", ((TextView) newest.findViewById(R.id.journal_number_text)).getText().toString());

        journal.findViewById(R.id.journal_clean_journal).performClick();
        // Cleaning resets the stored history to "0", not to an empty string.
        assertEquals("0", db.getContact(5, 0).getContact_called());
        Intent back = nextStarted(journal);
        assertEquals(ShowNumberActivity.class.getName(), back.getComponent().getClassName());
        // Masking the flags checks that CLEAR_TOP is set, whatever other flags are present.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        assertEquals("0", ((Model) back.getSerializableExtra("model")).getContact_called());
        assertEquals(journal.getString(R.string.journal_cleaned), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void editContactShowsNullAsEmptyAndSendsTheEditedText() {
        launch();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditContactActivity.class)
                .putExtra("edit_model", contacts().getContact(1, 0));
        EditContactActivity edit = Robolectric.buildActivity(EditContactActivity.class, intent).setup().get();

        assertEquals("Пожарная служба", ((EditText) edit.findViewById(R.id.edit_contact_name_text)).getText().toString());
        // Contact 1 has no fax, so the field must show an empty string.
        assertEquals("", ((EditText) edit.findViewById(R.id.edit_contact_fax_text)).getText().toString());
        assertEquals("ул. Примерная, 1", ((EditText) edit.findViewById(R.id.edit_contact_address_text)).getText().toString());
        ((EditText) edit.findViewById(R.id.edit_contact_number_text)).setText("05");
        edit.findViewById(R.id.sent_button).performClick();
        // The started intent is a chooser; the mail intent it wraps carries the message body.
        String body = ((Intent) nextStarted(edit).getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        // The body carries the edited number and a fax line that is left empty.
        assertTrue(body.contains("\nНомер: 05\nФакс: \n"));

        edit.findViewById(R.id.cancel_button).performClick();
        assertTrue(edit.isFinishing());
    }
}
