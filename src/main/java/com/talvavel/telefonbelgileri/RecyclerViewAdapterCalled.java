/*
 * Binds called contacts to list rows and highlights the current search text in names. A tap on a
 * row records a call timestamp in the database, refreshes the shared called list and opens the
 * dialer. The info icon opens the contact's details, and a long press opens a share and copy
 * bottom sheet. filter narrows listdata from wordList and stores the query in searchText, which
 * onBindViewHolder reads for highlighting. The text size comes from the database at construction
 * and can be changed later with setTextSize.
 */
package com.talvavel.telefonbelgileri;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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

import androidx.recyclerview.widget.RecyclerView;

import com.talvavel.telefonbelgileri.data.TelephoneContactDataBase;

import java.text.Normalizer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Adapter for the called-contacts list. listdata is the list shown on screen and is cleared and
 * refilled in place by filter and refreshAdapter. wordList is a copy of every called contact.
 */
public class RecyclerViewAdapterCalled extends RecyclerView.Adapter<RecyclerViewAdapterCalled.ViewHolder> {

    private List<Model> listdata;
    private ArrayList<Model> wordList;
    /**
     * Lower-cased query from the last filter call. Empty means no filter and no highlighting.
     */
    private String searchText = "";

    private Context mContext;

    /**
     * Base text size for numbers; names use it plus 2. The constructor replaces the default of 16
     * with the stored setting.
     */
    private int textSize = 16;

    private TelephoneContactDataBase telephoneContactDataBase;

    public RecyclerViewAdapterCalled(Context mContext, List<Model> listdata) {
        this.mContext = mContext;
        this.listdata = listdata;
        // The copy lets filter restore the full list after listdata has been cleared.
        // refreshAdapter reloads this copy and filters it again.
        this.wordList = new ArrayList<>();
        this.wordList.addAll(listdata);
        telephoneContactDataBase = new TelephoneContactDataBase(this.mContext);
        this.textSize = telephoneContactDataBase.getTextSize(1);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View listItem= LayoutInflater.from(mContext).inflate(R.layout.recycler_view_called_item, parent, false);
        return new ViewHolder(listItem);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Model myListData = listdata.get(position);

        holder.mContactName.setTextSize(textSize + 2);
        holder.mContactNumber.setTextSize(textSize);

        String nameStr = myListData.getContact_name();
        if(searchText != null && !searchText.equalsIgnoreCase("")) {
            // Accents are stripped from the name: NFD splits accented letters into a base letter
            // plus a combining mark, and the marks are then removed, so a plain query matches an
            // accented name. The query is only lower-cased by filter, not stripped.
            String nameStrNoDiacritics = Normalizer.normalize(nameStr, Normalizer.Form.NFD)
                    .replaceAll("\\p{InCombiningDiacriticalMarks}+", "").toLowerCase();
            int startPos = nameStrNoDiacritics.indexOf(searchText);
            if(startPos < 0) {
                // No match in the normalized name, so don't highlight text.
                holder.mContactName.setText(myListData.getContact_name());
            } else {
                Spannable highlightSpan = new SpannableString(nameStr);
                // Match positions come from the stripped string but are applied to the original
                // name, so they are clamped to its length in case the two strings differ. For the
                // name "Cam Cam" and the query "cam", the stripped name is "cam cam", spans 0-3
                // and 4-7 are coloured, and then indexOf from 7 returns -1.
                while(startPos >= 0) {
                    int endPos = startPos + searchText.length();
                    startPos = Math.min(startPos, nameStr.length());
                    endPos = Math.min(endPos, nameStr.length());
                    highlightSpan.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.blue)), startPos, endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // The search resumes at the end of the current match, so matches never
                    // overlap.
                    startPos = nameStrNoDiacritics.indexOf(searchText, endPos);
                }

                holder.mContactName.setText(highlightSpan);
            }
        } else {
            // no search query, so we don't have to do any searching/highlighting
            holder.mContactName.setText(myListData.getContact_name());
        }

        holder.mContactNumber.setText(myListData.getContact_number());

        holder.mShowContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent goToDetails = new Intent(mContext, ShowNumberActivity.class);
                // The whole Model goes to the details screen as a Serializable extra under
                // "model".
                goToDetails.putExtra("model", myListData);
                mContext.startActivity(goToDetails);
            }
        });

        holder.contactContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // contact_called holds "0" when there are no calls; otherwise it holds timestamps,
                // each followed by "&&&", newest first. For calls A then B, "0" becomes "A&&&" and
                // then "B&&&A&&&". The journal screen splits this record on "&&&".
                if(myListData.getContact_called().equals("0")) {
                    SimpleDateFormat sdf = new SimpleDateFormat("d - MM - yyyy - HH:mm:ss", Locale.getDefault());
                    String thisTime = sdf.format(new Date());
                    myListData.setContact_called(thisTime + "&&&");
                } else {
                    SimpleDateFormat sdf = new SimpleDateFormat("d - MM - yyyy - HH:mm:ss", Locale.getDefault());
                    String thisTime = sdf.format(new Date());
                    myListData.setContact_called(thisTime + "&&&" + myListData.getContact_called());
                }
                // The record is saved before the refresh because refreshAdapter reloads from the
                // database and would otherwise drop the new stamp.
                telephoneContactDataBase.updateContactCalled(myListData.getId(), myListData.getContact_called());

                // Refreshes through the called fragment's static adapter, which may be this
                // instance or another one. The refresh is skipped if that fragment has not yet
                // built an adapter.
                if(FragmentCalled.adapter != null) {
                    FragmentCalled.adapter.refreshAdapter();
                }

                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call. Uri.encode escapes characters such as # that would otherwise break the
                // tel: URI.
                Intent call = new Intent(Intent.ACTION_DIAL);
                call.setData(Uri.parse("tel:" + Uri.encode(myListData.getContact_number())));
                mContext.startActivity(call);

            }
        });

        holder.contactContainer.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(50);
                BottomSheetDialogShareCopy bottomSheetDialogShareCopy = new BottomSheetDialogShareCopy();
                bottomSheetDialogShareCopy.setValues(mContext, myListData);
                // Precondition: mContext is a MainActivity, whose fragment manager hosts the
                // sheet.
                bottomSheetDialogShareCopy.show(((MainActivity)mContext).getSupportFragmentManager(), "ModalBottomSheet");
                return true;
            }
        });

    }

    /**
     * notifyDataSetChanged rebinds every row, so the new size reaches all visible rows.
     */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
        notifyDataSetChanged();
    }

    /**
     * Reloads in place and keeps the current search. listdata is the same list instance passed to
     * the constructor, so the caller's list changes too.
     */
    public void refreshAdapter(){
        wordList.clear();
        wordList.addAll(telephoneContactDataBase.getCalledContact(telephoneContactDataBase.getLanguage(1)));
        filter(searchText);
    }

    @Override
    public int getItemCount() {
        return listdata.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder  {
        public TextView mContactName;
        public TextView mContactNumber;
        public ImageView mShowContact;
        public ImageView mCallContact;

        public RelativeLayout contactContainer;

        public ViewHolder(View itemView) {
            super(itemView);
            this.mContactName = itemView.findViewById(R.id.main_contact_name_text);
            this.mContactNumber = itemView.findViewById(R.id.main_contact_number_text);
            this.mShowContact = itemView.findViewById(R.id.main_show_contact_image);
            this.mCallContact = itemView.findViewById(R.id.phone_image);
            this.contactContainer = itemView.findViewById(R.id.main_number_container);

        }
    }

    // Filters the list by contact name or number
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        listdata.clear();
        // An empty query restores every contact from wordList. Otherwise the loop keeps, in
        // wordList order, each contact whose lower-cased name or number contains the query; for
        // example, the query "05" keeps any contact whose number contains 05.
        if (charText.length() == 0) {
            listdata.addAll(wordList);
            searchText = "";
        } else {
            searchText = charText;
            for (Model model : wordList) {
                if (model.getContact_name().toLowerCase(Locale.getDefault()).contains(charText)
                        || model.getContact_number().toLowerCase(Locale.getDefault()).contains(charText)) {
                    listdata.add(model);
                }
            }
        }
        notifyDataSetChanged();
    }

}
