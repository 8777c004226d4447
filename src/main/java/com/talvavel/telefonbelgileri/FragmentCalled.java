/*
 * Hosts the list of called contacts. onCreate opens the contact database and builds the adapter
 * from the called contacts for the language returned by getLanguage(1), and onCreateView then
 * attaches that adapter to a RecyclerView. The adapter and RecyclerView are static so other
 * classes can call FragmentCalled.adapter.refreshAdapter() after they change a contact's call
 * record. An empty-state layout is shown whenever the list has no items; an observer registered in
 * onCreateView keeps it current, and onDestroyView removes that observer. A progress bar tracks
 * how far down the list the first visible row is.
 */
package com.talvavel.telefonbelgileri;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvavel.telefonbelgileri.data.TelephoneContactDataBase;

public class FragmentCalled extends Fragment {

    /**
     * Index of the first visible row, captured at the last scroll-state change; it sets the
     * progress target.
     */
    private int lastPosition;

    private TelephoneContactDataBase telephoneContactDataBase;

    private LinearLayout linearLayout;
    private RecyclerView.AdapterDataObserver emptyObserver;

    private static boolean expandSheet = true;

    /**
     * Static so code outside the fragment can refresh the list. Each run of onCreate replaces it,
     * so it points at the adapter of the latest fragment instance.
     */
    static RecyclerViewAdapterCalled adapter;
    static RecyclerView recyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_called, container, false);
        recyclerView = view.findViewById(R.id.recycler_called);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // The adapter was built in onCreate, which the fragment lifecycle runs before
        // onCreateView.
        recyclerView.setAdapter(adapter);

        final ProgressBar progressBar = view.findViewById(R.id.progress_bar_called);
        // Each row is worth 100 progress units, so the animation moves smoothly between rows. With
        // 5 rows the maximum is 500. The maximum is taken from the item count at this moment.
        progressBar.setMax(adapter.getItemCount()*100);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // On each scroll-state change the bar animates over 500 ms from its current value
                // to firstVisible*100. For example, first visible row 2 gives a target of 200 out
                // of 500.
                lastPosition = layoutManager.findFirstVisibleItemPosition();
                float currentProgress = progressBar.getProgress();
                float nextProgress = lastPosition * 100;
                ProgressBarAnimation anim = new ProgressBarAnimation(progressBar, currentProgress, nextProgress);
                anim.setDuration(500);
                progressBar.startAnimation(anim);
            }
        });

        linearLayout = view.findViewById(R.id.no_name_layout);

        linearLayout.setVisibility(View.VISIBLE);
        // The first state comes from a fresh database query; the observer below then keeps it in
        // step with the adapter's item count.
        if (telephoneContactDataBase.getCalledContact(telephoneContactDataBase.getLanguage(1)).size() == 0){
            linearLayout.setVisibility(View.VISIBLE);
        }else {
            linearLayout.setVisibility(View.GONE);
        }

        // The observer is kept in a field so onDestroyView can unregister it. The static adapter
        // outlives this view, and an observer left registered would keep touching a destroyed
        // layout.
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

        return view;
    }

    @Override
    public void onDestroyView() {
        adapter.unregisterAdapterDataObserver(emptyObserver);
        super.onDestroyView();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        telephoneContactDataBase = new TelephoneContactDataBase(getContext());
        adapter = new RecyclerViewAdapterCalled(getContext(),
                telephoneContactDataBase.getCalledContact(telephoneContactDataBase.getLanguage(1)));
    }
}
