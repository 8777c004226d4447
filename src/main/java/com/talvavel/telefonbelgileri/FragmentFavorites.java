/*
 * Lists the favorite contacts for the stored city index and language, and shows a placeholder
 * layout while the list is empty. onCreate builds the adapter from DataBaseAccess, and
 * onCreateView attaches it to the RecyclerView. Both are static, so DialogTextSize reaches this
 * list through FragmentFavorites.adapter once onCreate has run. An observer added in onCreateView
 * and removed in onDestroyView keeps the placeholder in step with the item count.
 */
package com.talvavel.telefonbelgileri;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvavel.telefonbelgileri.data.DataBaseAccess;

public class FragmentFavorites extends Fragment {

    static RecyclerView recyclerView;
    static RecyclerViewAdapterLiked adapter;
    private LinearLayout linearLayout;
    /**
     * This field keeps the exact observer added for the current view, so that onDestroyView can
     * remove it. The static adapter outlives the view, so leftover observers would keep pointing
     * at old layouts.
     */
    private RecyclerView.AdapterDataObserver emptyObserver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_liked, container, false);

        // Get recycler view
        recyclerView = rootView.findViewById(R.id.recycler_liked);
        // With a fixed size, adapter changes do not resize the RecyclerView itself. The view cache
        // keeps up to 10 off-screen item views before recycling them.
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(10);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        // Set LayoutManager
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);

        // Linear View
        linearLayout = rootView.findViewById(R.id.no_name_layout);
        // The starting visibility is set here because the observer below reacts only to later
        // changes.
        if (adapter.getItemCount() == 0) {
            linearLayout.setVisibility(View.VISIBLE);
        } else {
            linearLayout.setVisibility(View.GONE);
        }

        // Check Adapter empty state
        adapter.registerAdapterDataObserver(emptyObserver = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                checkEmpty();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                super.onItemRangeInserted(positionStart, itemCount);
                checkEmpty();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                super.onItemRangeRemoved(positionStart, itemCount);
                checkEmpty();
            }

            void checkEmpty() {
                linearLayout.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
            }
        });

        return rootView;
    }

    @Override
    public void onDestroyView() {
        adapter.unregisterAdapterDataObserver(emptyObserver);
        super.onDestroyView();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Get instance
        DataBaseAccess dataBaseAccess = DataBaseAccess.getInstance(getContext());

        // Create Adapter
        adapter = new RecyclerViewAdapterLiked(getContext(), dataBaseAccess.getAllFavoriteModels(dataBaseAccess.getCityIndex(), dataBaseAccess.getLanguage()));
    }

}
