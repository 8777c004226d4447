/*
 * Shows one contact's call journal. Each entry of listdata is one call timestamp and gets its own
 * row, and every row repeats the number passed to the constructor. The array comes from splitting
 * the contact's call record, and the adapter only reads it, so the row count always equals its
 * length.
 */
package com.talvavel.telefonbelgileri;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvavel.telefonbelgileri.data.TelephoneContactDataBase;

public class RecyclerViewAdapterJournalCalled extends RecyclerView.Adapter<RecyclerViewAdapterJournalCalled.ViewHolder> {

    private String[] listdata;

    private String number;

    private Context mContext;

    private TelephoneContactDataBase telephoneContactDataBase;

    public RecyclerViewAdapterJournalCalled(Context mContext, String[] listdata, String number) {
        this.mContext = mContext;
        this.listdata = listdata;
        this.number = number;
        telephoneContactDataBase = new TelephoneContactDataBase(this.mContext);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View listItem= LayoutInflater.from(mContext).inflate(R.layout.recycler_view_journal_item, parent, false);
        return new ViewHolder(listItem);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // position indexes the array directly; getItemCount keeps it within the array's bounds.
        holder.mDate.setText(listdata[position]);
        holder.mNumber.setText(number);

    }

    @Override
    public int getItemCount() {
        return listdata.length;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder  {

        public TextView mDate;
        public TextView mNumber;

        public ViewHolder(View itemView) {
            super(itemView);
            this.mDate = itemView.findViewById(R.id.journal_date_text);
            this.mNumber = itemView.findViewById(R.id.journal_number_text);

        }

    }

}
