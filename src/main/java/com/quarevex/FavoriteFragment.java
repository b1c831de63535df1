/*
 * Shows the favourites stored in the local database as a one-column list, with a message and a
 * not-found layout when there are none. onCreateView only binds the views and creates the
 * DatabaseHelper. onResume then reloads the list from the database and rebuilds the adapter
 * through displayData. The list is therefore refreshed every time the fragment comes back to the
 * foreground, not only when it is first created.
 */
package com.quarevex;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.adapter.FavoriteAdapter;
import com.application.musicstories.R;
import com.item.ItemCategoryList;
import com.util.DatabaseHelper;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;

public class FavoriteFragment extends Fragment {

    ArrayList<ItemCategoryList> mListItem;
    public RecyclerView rvListView;
    FavoriteAdapter adapter;
    DatabaseHelper databaseHelper;
    private LinearLayout lytNotFound;
    AVLoadingIndicatorView pbLoading;
    CardView cvTrayClick;
    TextView tvNoFav;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fav_fragment, container, false);
        // A placeholder only: onResume replaces it with the result of getFavourite before anything
        // is displayed.
        mListItem = new ArrayList<>();
        databaseHelper = new DatabaseHelper(requireActivity());
        lytNotFound = view.findViewById(R.id.lyt_not_found);
        pbLoading = view.findViewById(R.id.indicator);
        rvListView = view.findViewById(R.id.rv_video);
        rvListView.setHasFixedSize(true);
        // A span count of 1 lays the items out as a single column.
        rvListView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        rvListView.setFocusable(false);
        cvTrayClick = view.findViewById(R.id.card_view);
        cvTrayClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the card closes the whole host activity, not just this fragment.
                requireActivity().finish();
            }
        });
        tvNoFav = view.findViewById(R.id.text_no_fav);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded on every resume, so favourites added or removed on another screen show up when
        // the user returns.
        mListItem = databaseHelper.getFavourite();
        displayData();
    }

    private void displayData() {
        adapter = new FavoriteAdapter(getActivity(), mListItem);
        rvListView.setAdapter(adapter);

        // An empty result shows both the message and the not-found layout; otherwise both are
        // hidden, so the state left by an earlier resume never lingers.
        if (adapter.getItemCount() == 0) {
            tvNoFav.setVisibility(View.VISIBLE);
            lytNotFound.setVisibility(View.VISIBLE);
        } else {
            tvNoFav.setVisibility(View.GONE);
            lytNotFound.setVisibility(View.GONE);
        }
    }

}
