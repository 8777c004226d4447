/*
 * Shows an array of section titles as rows. Tapping any row collapses the bottom sheet that holds
 * the sections panel in MainActivity, whichever title was tapped. The title strings are only
 * displayed and are not passed to the click handler.
 */
package com.talvavel.telefonbelgileri;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public class RecyclerViewAdapterSections extends RecyclerView.Adapter<RecyclerViewAdapterSections.ViewHolder> {

    private final Context mContext;
    /**
     * The array is not copied, so changes made to it later show up on the next bind.
     */
    private final String[] listData;
    public RecyclerViewAdapterSections(Context mContext, String[] listData) {
        this.mContext = mContext;
        this.listData = listData;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.recycler_view_sections_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        String sectionTitle = listData[position];
        holder.mTitle.setText(sectionTitle);

        // The handler looks up the sheet container on each tap, so the context must be a
        // MainActivity that has fragment_sections_container in its layout. Without that, the cast
        // or BottomSheetBehavior.from fails.
        holder.titleContainer.setOnClickListener(view -> {
           RelativeLayout sectionsContainer = ((MainActivity)mContext).findViewById(R.id.fragment_sections_container);
           BottomSheetBehavior.from(sectionsContainer).setState(BottomSheetBehavior.STATE_COLLAPSED);
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mTitle;
        public RelativeLayout titleContainer;
        public ViewHolder(View view) {
            super(view);
            mTitle = view.findViewById(R.id.sections_title_text);
            titleContainer = view.findViewById(R.id.sections_title_container);
        }
    }
    @Override
    public int getItemCount() {
        return listData.length;
    }
}
