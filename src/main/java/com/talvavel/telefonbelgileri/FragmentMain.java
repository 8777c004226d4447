package com.talvavel.telefonbelgileri;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvavel.telefonbelgileri.data.DataBaseAccess;

/**
 * Tab 0: the stored city's numbers with a search field. adapter is static so that MainActivity,
 * DialogTextSize and ShowNumberActivity can reach it; each onCreate replaces it.
 */
public class FragmentMain extends Fragment {

    static RecyclerViewAdapterMain adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_main, container, false);

        RecyclerView recyclerView = rootView.findViewById(R.id.recycler_main);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

        // Every change of the search text filters the list; an empty text shows every row again.
        EditText searchText = rootView.findViewById(R.id.search_text);
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                adapter.filter(s.toString());
            }
        });

        return rootView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The numbers are loaded here once, for the city index and language stored at this moment.
        super.onCreate(savedInstanceState);

        DataBaseAccess dataBaseAccess = DataBaseAccess.getInstance(getContext());

        adapter = new RecyclerViewAdapterMain(getContext(), dataBaseAccess.getModelsByCity(dataBaseAccess.getCityIndex(), dataBaseAccess.getLanguage()));
    }

}
