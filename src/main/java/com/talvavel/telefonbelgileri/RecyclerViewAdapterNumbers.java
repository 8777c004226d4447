/*
 * Lists the phone numbers of one contact as separate rows, each with a floating call button. The
 * button plays a short animation and opens the dialer with that row's number. The text size is
 * read once from DataBaseAccess when the adapter is built.
 */
package com.talvavel.telefonbelgileri;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvavel.telefonbelgileri.data.DataBaseAccess;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.List;

public class RecyclerViewAdapterNumbers extends RecyclerView.Adapter<RecyclerViewAdapterNumbers.ViewHolder> {

    private final Context mContext;
    private final List<String> listData;
    /**
     * Read only in the constructor, so a size changed later applies only to a new adapter.
     */
    private final int textSize;
    public RecyclerViewAdapterNumbers(Context mContext, List<String> listData) {
        this.mContext = mContext;
        // The list is kept as given. ShowNumberActivity passes one string per number, split from
        // the contact's number field.
        this.listData = listData;
        DataBaseAccess dataBaseAccess = DataBaseAccess.getInstance(mContext);
        textSize = dataBaseAccess.getTextSize();
    }

    @NonNull
    @Override
    public RecyclerViewAdapterNumbers.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.recycler_view_numbers_item, parent, false);
        return new RecyclerViewAdapterNumbers.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.mContactNumber.setTextSize(textSize);
        // Each row's text is its list entry as is, so an empty entry shows as a blank row.
        holder.mContactNumber.setText(listData.get(position));

        holder.mFabCall.setOnClickListener(view -> {
            // The animation is started on the button itself. It runs alongside the dialer launch
            // and does not delay it.
            view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.listen_animation));
            Intent intent = new Intent(Intent.ACTION_DIAL);
            // ACTION_DIAL puts the encoded number into the dialer without placing the call.
            intent.setData(Uri.parse("tel:" + Uri.encode(listData.get(position))));
            mContext.startActivity(intent);
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mContactNumber;
        public FloatingActionButton mFabCall;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mContactNumber = itemView.findViewById(R.id.contact_number_text);
            mFabCall = itemView.findViewById(R.id.fab_call);
        }
    }
    @Override
    public int getItemCount() {
        return listData.size();
    }
}
