/*
 * Base class for the app's Robolectric tests. Before each test it clears the static singleton and
 * the adapters. Its helpers then seed data through DataBaseAccess, launch MainActivity as a device
 * does, drain the main looper, and reach menu items, dialogs, list rows and started intents. Seed
 * data with like or data() before launch, because each fragment reads its list when it is created.
 */
package com.talvavel.telefonbelgileri;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;
import androidx.recyclerview.widget.RecyclerView;

import com.talvavel.telefonbelgileri.data.DataBaseAccess;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

/**
 * Starts the app as a device does: the Application from the manifest, its providers, then
 * MainActivity. Static state lives on between tests in one JVM, so it is reset first.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppFixture {

    /**
     * Set by launch. Tests use it to recreate the activity, or to get the current instance after
     * the activity has been recreated.
     */
    ActivityController<MainActivity> controller;

    /**
     * Without this reset, the DataBaseAccess singleton and the static adapters left by an earlier
     * test would carry that test's context into this one.
     */
    @Before
    public void resetStatics() throws Exception {
        // The instance field is private, so it is cleared through reflection.
        Field instance = DataBaseAccess.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        FragmentMain.adapter = null;
        FragmentFavorites.adapter = null;
        FragmentCalled.adapter = null;
    }

    static DataBaseAccess data() {
        return DataBaseAccess.getInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * Reads city's Russian list again on each call, marks the row at position as favourite and
     * saves it, so the position follows the order the database returns.
     */
    static void like(int city, int position) {
        Model model = data().getModelsByCity(city, 0).get(position);
        model.setFavorite(1);
        data().updateModelFavorite(model, city);
    }

    MainActivity launch() {
        // Sets up the process lifecycle provider before the activity, in the same order a device
        // uses.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Runs posted work, such as a recreate for the stored language, so that controller.get()
        // afterwards returns the activity actually on screen.
        idle();
        return controller.get();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static MenuItem menuItem(MainActivity activity, int id) {
        Toolbar toolbar = activity.findViewById(R.id.main_toolbar);
        return toolbar.getMenu().findItem(id);
    }

    static Dialog clickMenu(MainActivity activity, int id) {
        activity.onOptionsItemSelected(menuItem(activity, id));
        idle();
        return ShadowDialog.getLatestDialog();
    }

    static View row(Activity activity, int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        // Only rows that are laid out have a view holder; for a position off screen the lookup
        // returns null and this line throws.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static TextView rowName(Activity activity, int listId, int position) {
        return row(activity, listId, position).findViewById(R.id.main_contact_name_text);
    }

    static Intent nextStarted(Activity activity) {
        // Takes the next recorded started intent, so each call uses one up; it returns null when
        // none is left.
        return shadowOf(activity).getNextStartedActivity();
    }
}
