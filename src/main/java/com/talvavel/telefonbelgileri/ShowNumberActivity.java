/*
 * Shows the details of one contact. onCreate reads the contact from the "model" intent extra,
 * lists each space-separated number in a RecyclerViewAdapterNumbers, sets up the favorite button
 * and loads a banner ad. The favorite button saves the flag through DataBaseAccess and then
 * refreshes the static adapters of FragmentFavorites and FragmentMain, so those lists update
 * without reloading. The menu entry opens an email chooser to report a wrong entry. setAdView must
 * run in onCreate before onPause, onResume or onDestroy, because those methods use mAdView.
 */
package com.talvavel.telefonbelgileri;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvavel.telefonbelgileri.data.DataBaseAccess;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import java.util.List;

public class ShowNumberActivity extends AppCompatActivity {

    private Model myModel;
    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_number);

        Toolbar mainToolbar = findViewById(R.id.main_toolbar);
        setSupportActionBar(mainToolbar);
        mainToolbar.setNavigationOnClickListener(view -> {
            onBackPressed();
        });
        // The Model is the object RecyclerViewAdapterMain put under "model". Edits made here
        // change this copy, not the one in the list screen. That is why refreshList is called
        // later.
        myModel = (Model) getIntent().getSerializableExtra("model");
        TextView mainTitle = findViewById(R.id.title_text);

        mainTitle.setText(myModel.getContact_name());
        mainTitle.setSelected(true);

        RecyclerView recyclerView = findViewById(R.id.show_numbers_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Several numbers are stored in one field, separated by spaces. "111 222" becomes two
        // rows. List.of gives an unmodifiable list, which the adapter only reads.
        RecyclerViewAdapterNumbers adapter = new RecyclerViewAdapterNumbers(this, List.of(myModel.getContact_number().split(" ")));
        recyclerView.setAdapter(adapter);

        setFavoriteFab();
        setAdView();
    }

    private void setFavoriteFab() {
        final FloatingActionButton fabFavorite = findViewById(R.id.fab_favorite);

        if (myModel.getFavorite() == 1) {
            fabFavorite.setImageResource(R.drawable.ic_favorite_red_24dp);
        } else {
            fabFavorite.setImageResource(R.drawable.ic_favorite_border_black_24dp);
        }

        // The click animation runs first. The toggle happens in onAnimationEnd, and a second run
        // of the same animation plays while the snackbar appears.
        fabFavorite.setOnClickListener(view -> {
            final Animation animation = AnimationUtils.loadAnimation(this, R.anim.listen_animation);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {  }

                @Override
                public void onAnimationEnd(Animation animation) {
                    view.startAnimation(AnimationUtils.loadAnimation(ShowNumberActivity.this, R.anim.listen_animation));
                    // The flag is switched between 0 and 1. Any value other than 0 counts as
                    // favorite, so it becomes 0.
                    if (myModel.getFavorite() == 0) {
                        fabFavorite.setImageResource(R.drawable.ic_favorite_red_24dp);
                        myModel.setFavorite(1);
                        Snackbar.make(view, getResources().getString(R.string.added_favorite), Snackbar.LENGTH_LONG)
                                .setAction("Action", null).show();
                    } else {
                        fabFavorite.setImageResource(R.drawable.ic_favorite_border_black_24dp);
                        myModel.setFavorite(0);
                        Snackbar.make(view, getResources().getString(R.string.removed_favorite), Snackbar.LENGTH_LONG)
                                .setAction("Action", null).show();
                    }
                    DataBaseAccess dataBaseAccess = DataBaseAccess.getInstance(ShowNumberActivity.this);
                    // The change is saved under the current city index before the other screens
                    // are refreshed, so FragmentFavorites reloads the saved state.
                    dataBaseAccess.updateModelFavorite(myModel, dataBaseAccess.getCityIndex());
                    if (FragmentFavorites.adapter != null) {
                        FragmentFavorites.adapter.refreshAdapter();
                    }
                    // refreshList matches the contact by id, since this myModel is a separate
                    // object from the one in the main list.
                    if (FragmentMain.adapter != null) {
                        FragmentMain.adapter.refreshList(myModel);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {  }
            });
            view.startAnimation(animation);
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.show_contact_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        if (id == R.id.fix_contact_menu) {
            // The SENDTO intent with a bare mailto: URI is set as the selector, so only email apps
            // are offered. The SEND intent still carries the recipient, subject and body.
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
            emailIntent.setData(Uri.parse("mailto:"));

            Intent emailDemoIntent = new Intent(Intent.ACTION_SEND);
            emailDemoIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
            emailDemoIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.sent_subject));
            emailDemoIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.sent_body));

            emailDemoIntent.setSelector(emailIntent);

            // The chooser title is the error_message string followed by "...".
            startActivity(Intent.createChooser(emailDemoIntent, getResources().getString(R.string.error_message) + "..."));
        }
        return super.onOptionsItemSelected(item);
    }

    private void setAdView() {
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) { }
        });

        Bundle extras = new Bundle();
        // The extra limits ads to the "G" content rating, the same setting used in
        // RecyclerViewAdapterMain.
        extras.putString("max_ad_content_rating", "G");

        AdRequest adRequest = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build();

        mAdView = findViewById(R.id.adView);
        mAdView.loadAd(adRequest);

        // The banner is shown only after an ad loads and is hidden if loading fails, so no empty
        // ad area is left on screen.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                mAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                super.onAdFailedToLoad(adError);
                mAdView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The ad view is paused, resumed and destroyed along with the activity. Each of these calls
     * relies on setAdView having set mAdView in onCreate.
     */
    @Override
    public void onPause() {
        mAdView.pause();
        super.onPause();
    }
    @Override
    public void onResume() {
        mAdView.resume();
        super.onResume();
    }

    @Override
    public void onDestroy() {
        mAdView.destroy();
        super.onDestroy();
    }
}
