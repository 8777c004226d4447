/*
 * Shows the phone-book list: each row has a contact name, its number, a favorite icon and an ad
 * slot that is only filled on every fourth row. Two lists are kept in step: wordList is the full
 * set and listData is what the RecyclerView shows. filter rebuilds listData from wordList and
 * records the query so onBindViewHolder can color its matches in the name. resetRecyclerView
 * reloads both lists from DataBaseAccess, and refreshList pushes one contact's favorite flag into
 * the rows. Row taps open ShowNumberActivity, open the dialer, or, on long press, show a
 * share/copy bottom sheet.
 */
package com.talvavel.telefonbelgileri;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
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
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class RecyclerViewAdapterMain extends RecyclerView.Adapter<RecyclerViewAdapterMain.ViewHolder> {

    private final Context mContext;
    /**
     * Full, unfiltered copy of the contacts. filter and refreshList search this list, so a
     * filtered-out contact can still be found and brought back.
     */
    private final ArrayList<Model> wordList;
    /**
     * The rows on screen. This is the same list object the caller passed in, and it is cleared and
     * refilled in place, so the caller sees every change.
     */
    private final List<Model> listData;
    /**
     * Lowercased query from the last filter call that matched at least one contact. An empty value
     * turns off highlighting in onBindViewHolder.
     */
    private String searchText = "";
    private final DataBaseAccess dataBaseAccess;
    /**
     * Base text size from the database. The name is drawn 2 larger than the number.
     */
    private int textSize;
    public RecyclerViewAdapterMain(Context mContext, List<Model> listData) {
        this.mContext = mContext;
        this.listData = listData;
        wordList = new ArrayList<>();
        // Both lists hold the same Model objects, so a favorite flag changed through wordList also
        // shows in listData.
        wordList.addAll(listData);
        dataBaseAccess = DataBaseAccess.getInstance(mContext);
        textSize = dataBaseAccess.getTextSize();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.recycler_view_main_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final Model model = listData.get(position);

        // An ad is requested only when position+1 is a multiple of 4, that is at positions 3, 7,
        // 11 and so on.
        if (position > 1 && ((position+1) % 4) == 0) {
            //Initialize the Mobile Ads SDK.
            MobileAds.initialize(mContext, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) { }
            });

            //Extra that limits the ad content rating to "G".
            Bundle extras = new Bundle();
            extras.putString("max_ad_content_rating", "G");

            // Create an ad request that you can use to request an ad.
            AdRequest adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
            holder.mAdView.loadAd(adRequest);
            // Set an AdListener on the AdView to respond to lifecycle events
            holder.mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // The ad view is shown only once an ad has loaded, so a row never shows an
                    // empty ad frame.
                    holder.mAdView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                    super.onAdFailedToLoad(adError);
                    holder.mAdView.setVisibility(View.GONE);
                }
            });
        } else {
            // Holders are recycled, so a holder that showed an ad earlier must hide it again here.
            holder.mAdView.setVisibility(View.GONE);
        }

        // TextView.setTextSize takes sp. With a stored size of 14, the name is 16sp and the number
        // 14sp.
        holder.mContactName.setTextSize(textSize + 2);
        holder.mContactNumber.setTextSize(textSize);
        String contactName = model.getContact_name();
        if (searchText != null && !searchText.equalsIgnoreCase("")) {
            // Accents are stripped (NFD splits them off, the regex drops them) and the name is
            // lowercased, so the query can match a plain-letter form of the name.
            String contactNameLower = Normalizer.normalize(contactName, Normalizer.Form.NFD)
                    .replaceAll("\\p{InCombiningDiacriticalMarks}+", "")
                    .toLowerCase();

            // indexOf is run on the normalized text, but the spans are set on the original
            // contactName. This works because the positions are taken to line up.
            int startIndex = contactNameLower.indexOf(searchText);
            if (startIndex < 0) {
                holder.mContactName.setText(model.getContact_name());
            } else {
                final Spannable spannable = new SpannableString(contactName);
                while (startIndex >= 0) {
                    // The span ends are capped at the length of the original name, because the
                    // normalized text can differ from it in length.
                    final int spanStartIndex = Math.min(startIndex, contactName.length());
                    final int spanEndIndex = Math.min(startIndex + searchText.length(), contactName.length());
                    spannable.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.blue)), spanStartIndex, spanEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    // The next search starts at the end of the current match, so matches never
                    // overlap. For "ana banka" and the query "an", spans cover 0–2 and then 5–7,
                    // and the next search returns -1, which ends the loop.
                    startIndex = contactNameLower.indexOf(searchText, spanEndIndex);
                }

                holder.mContactName.setText(spannable);
            }

        } else {
            holder.mContactName.setText(model.getContact_name());
        }

        holder.mContactNumber.setText(model.getContact_number());

        // A favorite value of 1 means favorite. Any other value shows the outline icon.
        if (model.getFavorite() == 1) {
            holder.mFavoriteImage.setImageResource(R.drawable.ic_favorite_red_24dp);
        } else {
            holder.mFavoriteImage.setImageResource(R.drawable.ic_favorite_border_black_24dp);
        }

        // The whole Model is passed as an extra. ShowNumberActivity reads it back with
        // getSerializableExtra under the same "model" key.
        holder.mShowContact.setOnClickListener(view -> {
            Intent intent = new Intent(mContext, ShowNumberActivity.class);
            intent.putExtra("model", model);
            mContext.startActivity(intent);
        });

        // ACTION_DIAL only fills the dialer with the number. Uri.encode escapes characters such as
        // '#' that would break a tel: URI.
        holder.contactContainer.setOnClickListener(view -> {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + Uri.encode(model.getContact_number())));
            mContext.startActivity(intent);
        });

        // Returning true consumes the long press, so the click listener does not also open the
        // dialer. The cast requires this adapter to be built with a MainActivity context.
        holder.contactContainer.setOnLongClickListener(view -> {
            Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(50);

            BottomSheetDialogShareCopy sheetDialogFragment = new BottomSheetDialogShareCopy();
            sheetDialogFragment.setValues(mContext, model);
            sheetDialogFragment.show(((MainActivity) mContext).getSupportFragmentManager(), "ModalBottomSheet");
            return true;
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mContactName;
        public TextView mContactNumber;
        public ImageView mShowContact;
        public ImageView mFavoriteImage;
        public ImageView mCallContact;
        public RelativeLayout contactContainer;
        public AdView mAdView;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mContactName = itemView.findViewById(R.id.main_contact_name_text);
            mContactNumber = itemView.findViewById(R.id.main_contact_number_text);
            mShowContact = itemView.findViewById(R.id.main_show_contact_image);
            mFavoriteImage = itemView.findViewById(R.id.favorite_image);
            mCallContact = itemView.findViewById(R.id.phone_image);
            contactContainer = itemView.findViewById(R.id.main_number_container);
            mAdView = itemView.findViewById(R.id.adView);
        }
    }

    /**
     * Saves the new base size and rebinds every row so the visible rows pick it up.
     */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
        notifyDataSetChanged();
    }

    /**
     * Reloads contacts for the city index and language stored in the database. It fills listData
     * first and then copies it into wordList, which clears any active filter.
     */
    public void resetRecyclerView() {
        listData.clear();
        listData.addAll(dataBaseAccess.getModelsByCity(dataBaseAccess.getCityIndex(), dataBaseAccess.getLanguage()));
        wordList.clear();
        wordList.addAll(listData);
        notifyDataSetChanged();
    }

    /**
     * Matches the contact by id in the full list and copies its favorite flag onto the stored
     * Model. Only a row currently in listData is redrawn, and the loop stops at the first id
     * match.
     */
    public void refreshList(Model model) {
        for(int index = 0; index < wordList.size(); index++) {
            if (model.getId() == wordList.get(index).getId()) {
                wordList.get(index).setFavorite(model.getFavorite());
                if (listData.contains(wordList.get(index))) {
                    listData.set(listData.indexOf(wordList.get(index)), wordList.get(index));
                    notifyItemChanged(listData.indexOf(wordList.get(index)));
                }
                break;
            }
        }

    }
    @Override
    public int getItemCount() {
        return listData.size();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void filter(String query) {
        // The query is lowercased, and each name and number is lowercased, with the device locale,
        // so matching ignores case. Unlike the highlighting in onBindViewHolder, this step does
        // not strip accents.
        query = query.toLowerCase(Locale.getDefault());
        listData.clear();
        // An empty query brings back the full list and turns off highlighting.
        if (query.isEmpty()) {
            listData.addAll(wordList);
            searchText = "";
        } else {
            // A contact is kept if either its name or its number contains the query. searchText is
            // only updated when at least one contact matches.
            for (Model word : wordList) {
                if (word.getContact_name().toLowerCase(Locale.getDefault()).contains(query) ||
                        word.getContact_number().toLowerCase(Locale.getDefault()).contains(query)) {
                    listData.add(word);
                    searchText = query;
                }
            }
        }
        notifyDataSetChanged();
    }
}
