/*
 * Lists every recorded call of one contact, received as a Model under the "journal_model" extra,
 * and lets the user clear that history. onCreate splits the call record into timestamps for the
 * journal adapter, sets up a scroll-linked progress bar, wires the clear action and requests a
 * banner ad whose lifecycle follows the activity. Clearing writes the reset value to the database,
 * reloads the shared called and favorites lists from it, and reopens the contact detail screen
 * with the updated Model.
 */
package com.talvavel.telefonbelgileri;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvavel.telefonbelgileri.data.TelephoneContactDataBase;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

public class ShowCalledJournalActivity extends AppCompatActivity {

    private RecyclerViewAdapterJournalCalled adapter;
    private int lastPosition;

    private Model myModel;

    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_called_journal);

        Toolbar toolbar = findViewById(R.id.journal_toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        myModel = (Model) getIntent().getSerializableExtra("journal_model");

        // Splitting "B&&&A&&&" yields [B, A], newest call first, because String.split drops
        // trailing empty strings. A cleared record "0" yields a single entry, "0".
        adapter = new RecyclerViewAdapterJournalCalled(this, myModel.getContact_called().split("&&&"), myModel.getContact_number());

        RecyclerView recyclerView = findViewById(R.id.recycler_called_journal);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        final ProgressBar progressBar = findViewById(R.id.progress_bar_called_journal);
        // Same scheme as the called list: 100 units per row, so 8 entries give a maximum of 800,
        // and scrolling animates toward firstVisible*100 over 500 ms.
        progressBar.setMax(adapter.getItemCount()*100);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                lastPosition = layoutManager.findFirstVisibleItemPosition();
                float currentProgress = progressBar.getProgress();
                float nextProgress = lastPosition * 100;
                ProgressBarAnimation anim = new ProgressBarAnimation(progressBar, currentProgress, nextProgress);
                anim.setDuration(500);
                progressBar.startAnimation(anim);
            }
        });

        final TextView cleanJournal = findViewById(R.id.journal_clean_journal);
        cleanJournal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "0" is the value the row-tap handler treats as having no calls, so the next call
                // starts a fresh record.
                myModel.setContact_called("0");
                TelephoneContactDataBase telephoneContactDataBase = new TelephoneContactDataBase(ShowCalledJournalActivity.this);
                telephoneContactDataBase.updateContactCalled(myModel.getId(), myModel.getContact_called());
                // Both static adapters reload from the database that was just updated. The null
                // checks cover a fragment that has not built its adapter.
                if(FragmentCalled.adapter != null) {
                    FragmentCalled.adapter.refreshAdapter();
                }
                if(FragmentFavorites.adapter != null) {
                    FragmentFavorites.adapter.refreshAdapter();
                }
                Intent goToDetails = new Intent(ShowCalledJournalActivity.this, ShowNumberActivity.class);
                // With CLEAR_TOP, if the detail screen is already in the task, the activities
                // above it, this journal included, are closed and the detail screen starts again
                // with the updated Model. Going back therefore does not return to the journal.
                goToDetails.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                goToDetails.putExtra("model", myModel);
                startActivity(goToDetails);
                Toast.makeText(ShowCalledJournalActivity.this,
                        getResources().getString(R.string.journal_cleaned),
                        Toast.LENGTH_SHORT).show();
            }
        });

        adView = findViewById(R.id.adView);
        Bundle extras = new Bundle();
        // Limits served ads to the "G" content rating through the network extras bundle attached
        // to the request.
        extras.putString("max_ad_content_rating", "G");
        AdRequest adRequest = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                super.onAdFailedToLoad(adError);
                adView.setVisibility(View.GONE);
            }
        });

    }

    @Override
    public void onPause() {
        // The banner is paused and resumed along with the activity, and destroyed in onDestroy so
        // it stops its work when the activity ends.
        adView.pause();
        super.onPause();
    }
    @Override
    public void onResume() {
        adView.resume();
        super.onResume();
    }
    @Override
    public void onDestroy() {
        adView.destroy();
        super.onDestroy();
    }
}
