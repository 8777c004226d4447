/*
 * Shows a list of Model contacts as rows with name and number, and a banner ad slot in every
 * fourth row. Tapping a row opens the dialer with the number. The show icon opens
 * ShowNumberActivity with the model as an extra, and a long press vibrates and opens a share/copy
 * bottom sheet. Text size is read from DataBaseAccess once and then changed through setTextSize.
 * refreshAdapter refills the list with favorites for the stored city and language.
 */
package com.talvavel.telefonbelgileri;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvavel.telefonbelgileri.data.DataBaseAccess;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;

import java.util.List;

public class RecyclerViewAdapterLiked extends RecyclerView.Adapter<RecyclerViewAdapterLiked.ViewHolder> {
    private final Context mContext;
    /**
     * The constructor stores the given list as it is; refreshAdapter clears and refills that same
     * list object, so the caller's list changes too.
     */
    private final List<Model> listData;
    private final DataBaseAccess dataBaseAccess;
    /**
     * Base size in sp for the number text; the name is drawn two sp larger.
     */
    private int textSize;

    public RecyclerViewAdapterLiked(Context context, List<Model> listData) {
        mContext = context;
        this.listData = listData;

        dataBaseAccess = DataBaseAccess.getInstance(context);
        textSize = dataBaseAccess.getTextSize();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.recycler_view_main_item, parent, false);
        return new ViewHolder(view);

    }

    @SuppressLint("NewApi")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final Model model = listData.get(position);
        // Ad rows are positions 3, 7, 11 and so on (the fourth, eighth and twelfth rows), because
        // (position + 1) must divide by 4.
        if(position > 1 && (position+1) % 4 == 0){
            // MobileAds is initialized each time an ad row binds, before its request is built.
            MobileAds.initialize(mContext, initializationStatus -> {
            });
            Bundle extras = new Bundle();
            // The AdMob network extras ask for ads rated only for general audiences.
            extras.putString("max_ad_content_rating", "G");

            AdRequest adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();

            holder.mAdView.loadAd(adRequest);

            // The ad view becomes visible only after an ad loads, and it is hidden again if
            // loading fails.
            holder.mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    holder.mAdView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    holder.mAdView.setVisibility(View.GONE);
                }
            });
        }else{
            // Holders are recycled, so a holder that showed an ad must be hidden again when it
            // binds an ordinary row.
            holder.mAdView.setVisibility(View.GONE);
        }

        // For example, a textSize of 16 gives an 18 sp name and a 16 sp number.
        holder.mContactName.setTextSize(textSize + 2);
        holder.mContactNumber.setTextSize(textSize);

        holder.mContactName.setText(model.getContact_name());
        holder.mContactNumber.setText(model.getContact_number());

        holder.mShowContact.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, ShowNumberActivity.class);
            // Passing the model works because Model is Serializable.
            intent.putExtra("model", model);
            mContext.startActivity(intent);
        });

        holder.contactContainer.setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            // Uri.encode escapes characters such as '#' or spaces in the number, so they don't
            // break the tel: URI.
            intent.setData(Uri.parse("tel:" + Uri.encode(model.getContact_number())));
            mContext.startActivity(intent);
        });

        holder.contactContainer.setOnLongClickListener(view -> {
            Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
            // Vibrates for 50 milliseconds as feedback that the long press registered.
            vibrator.vibrate(50);

            BottomSheetDialogShareCopy bottomSheetDialogShareCopy = new BottomSheetDialogShareCopy();
            bottomSheetDialogShareCopy.setValues(mContext, model);
            // The cast requires the adapter's context to be MainActivity; any other context throws
            // ClassCastException here.
            bottomSheetDialogShareCopy.show(((MainActivity) mContext).getSupportFragmentManager(), "ModalBottomSheet");

            // Returning true consumes the long press, so the tap listener doesn't also open the
            // dialer.
            return true;
        });
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
        // Every visible row rebinds, which applies the new size to both texts.
        notifyDataSetChanged();
    }

    public void refreshAdapter() {
        // The list is cleared before the reload so entries from the previous city or language
        // don't remain.
        listData.clear();
        listData.addAll(dataBaseAccess.getAllFavoriteModels(dataBaseAccess.getCityIndex(), dataBaseAccess.getLanguage()));
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return listData.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mContactName;
        public TextView mContactNumber;
        public ImageView mShowContact;
        public ImageView mCallContact;
        public RelativeLayout contactContainer;
        public AdView mAdView;


        /**
         * Finds each row's views once when the row is inflated, so binding only sets text,
         * listeners and ad visibility.
         */
        public ViewHolder(@NonNull View view) {
            super(view);

            mContactName = view.findViewById(R.id.main_contact_name_text);
            mContactNumber = view.findViewById(R.id.main_contact_number_text);
            mShowContact = view.findViewById(R.id.main_show_contact_image);
            mCallContact = view.findViewById(R.id.phone_image);
            contactContainer = view.findViewById(R.id.main_number_container);
            mAdView = view.findViewById(R.id.adView);
        }
    }
}
