/*
 * Checks the storage layer through DataBaseAccess and TelephoneContactDataBase directly. A second
 * start must reuse the existing settings row and contacts, the called list must filter its values,
 * and the favourite queries of both classes must agree.
 */
package com.talvavel.telefonbelgileri;

import static org.junit.Assert.assertEquals;

import com.talvavel.telefonbelgileri.data.TelephoneContactDataBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

public class DataBaseAccessTest extends AppFixture {

    @Test
    public void settingsRowAndContactsAreCreatedOnlyOnce() throws Exception {
        data().updateTextSize(20);
        // Clearing the singleton makes the next data() call run the constructor again on the same
        // database, as a restart would. There must still be 17 contacts and 1 settings row, and
        // the saved size of 20 must survive.
        resetStatics();
        data();
        TelephoneContactDataBase db = new TelephoneContactDataBase(RuntimeEnvironment.getApplication());

        assertEquals(17, db.getContactCount());
        assertEquals(1, db.getLanguagesCount());
        assertEquals(0, data().getLanguage());
        assertEquals(20, data().getTextSize());
    }

    @Test
    public void calledContactsLeaveOutZeroAndNull() {
        data();
        TelephoneContactDataBase db = new TelephoneContactDataBase(RuntimeEnvironment.getApplication());
        // Only contact 1 is expected back. Contact 2 is set to null, and the other contacts keep
        // their stored value.
        db.updateContactCalled(1, "T1&&&");
        db.updateContactCalled(2, null);

        List<Model> called = db.getCalledContact(0);
        assertEquals(1, called.size());
        assertEquals(1, called.get(0).getId());
    }

    @Test
    public void likedContactsAreThoseMarkedFavouriteAndRemovingAllUnmarksThem() {
        like(0, 4);
        TelephoneContactDataBase db = new TelephoneContactDataBase(RuntimeEnvironment.getApplication());

        List<Model> liked = db.getLikedContact(0);
        assertEquals(1, liked.size());
        // Both lists hold just the contact marked by like(0, 4), so their ids must match.
        assertEquals(data().getAllFavoriteModels(0, 0).get(0).getId(), liked.get(0).getId());
        db.removeAllLikedContact(liked);
        assertEquals(0, data().getAllFavoriteModels(0, 0).size());
    }
}
