/*
 * Shows a contact, received as a serialized Model under the "edit_model" extra, in editable
 * fields, and on the send button packs whatever the user typed into a plain-text email offered
 * through a chooser. onCreate must run first because it fills the EditText fields that onClick
 * later reads, so the email carries the edited values rather than the stored ones. Nothing is
 * written back to the database; edits leave the screen only through the email. A banner ad is
 * requested in onCreate, and the matching lifecycle callbacks forward pause, resume and destroy to
 * it.
 */
package com.talvavel.telefonbelgileri;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.material.appbar.AppBarLayout;

public class EditContactActivity extends AppCompatActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private AppBarLayout appBarLayout;

    private Model myModel;

    private EditText title_text;
    private EditText number_text;
    private EditText fax_text;
    private EditText email_text;
    private EditText web_page_text;
    private EditText address_text;

    private TextView send_text;
    private TextView cancel_text;

    private AdView adView;

    private String share_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_contact);

        appBarLayout = findViewById(R.id.edit_app_bar);
        toolbar = findViewById(R.id.edit_toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Precondition: the launching intent carries a Model under "edit_model", because every
        // field set up below reads from it.
        myModel = (Model)getIntent().getSerializableExtra("edit_model");

        title_text = findViewById(R.id.edit_contact_name_text);
        title_text.setText(myModel.getContact_name());

        number_text = findViewById(R.id.edit_contact_number_text);
        number_text.setText(myModel.getContact_number());

        fax_text = findViewById(R.id.edit_contact_fax_text);
        // Optional fields can hold the literal text "null" as a stored placeholder, and it is
        // shown as an empty field so the word is neither displayed nor emailed. The same check
        // repeats for email, web page and address, while name and number are shown exactly as
        // stored.
        if (myModel.getContact_fax().equals("null")){
            fax_text.setText("");
        }else {
            fax_text.setText(myModel.getContact_fax());
        }

        email_text = findViewById(R.id.edit_contact_email_text);
        if (myModel.getContact_email().equals("null")){
            email_text.setText("");
        }else {
            email_text.setText(myModel.getContact_email());
        }

        web_page_text = findViewById(R.id.edit_contact_web_page_text);
        if (myModel.getContact_web_page().equals("null")){
            web_page_text.setText("");
        }else {
            web_page_text.setText(myModel.getContact_web_page());
        }

        address_text = findViewById(R.id.edit_contact_address_text);
        if (myModel.getContact_address().equals("null")){
            address_text.setText("");
        }else {
            address_text.setText(myModel.getContact_address());
        }

        send_text = findViewById(R.id.sent_button);
        send_text.setOnClickListener(this);
        cancel_text = findViewById(R.id.cancel_button);
        cancel_text.setOnClickListener(this);

        adView = findViewById(R.id.adView);
        Bundle extras = new Bundle();
        // Limits served ads to the "G" content rating through the network extras bundle attached
        // to the request.
        extras.putString("max_ad_content_rating", "G");
        AdRequest adRequest = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build();
        adView.loadAd(adRequest);
        // Shows the banner once an ad arrives, and on failure hides it with GONE so it leaves no
        // empty space in the layout.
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
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.sent_button:

                // The message/rfc822 type narrows the chooser to apps that handle email messages.
                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                emailIntent.setType("message/rfc822");
                emailIntent.putExtra(Intent.EXTRA_EMAIL,new String[]{"support@app.example"});
                emailIntent.putExtra(Intent.EXTRA_SUBJECT,
                        getResources().getString(R.string.sent_subject));

                // The body is an intro line and a contact-data heading, then one labelled line per
                // field in the order organisation, number, fax, email, web page, address, each
                // taken from the field's current text.
                emailIntent.putExtra(Intent.EXTRA_TEXT,
                        getResources().getString(R.string.sent_body) + "\n" +
                        getResources().getString(R.string.contact_data) + "\n" +
                        getResources().getString(R.string.organisation) + ": " + title_text.getText() + "\n" +
                        getResources().getString(R.string.number) + ": " + number_text.getText() + "\n" +
                        getResources().getString(R.string.fax) + ": " + fax_text.getText() + "\n" +
                        getResources().getString(R.string.email) + ": " + email_text.getText() + "\n" +
                        getResources().getString(R.string.web_page) + ": " + web_page_text.getText() + "\n" +
                        getResources().getString(R.string.address) + ": " + address_text.getText());
                try {
                    emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(Intent.createChooser(emailIntent,
                            getResources().getString(R.string.sent_number)+"..."));
                }
                catch (ActivityNotFoundException ex) {
                    // If startActivity finds no activity for the chooser intent, the user gets a
                    // short toast instead of a crash.
                    Toast.makeText(EditContactActivity.this,
                            "There are no email clients installed.", Toast.LENGTH_SHORT)
                            .show();
                }

                break;
            // Cancel discards any edits by going back, the same as the toolbar arrow.
            case R.id.cancel_button:
                onBackPressed();
                break;
        }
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
