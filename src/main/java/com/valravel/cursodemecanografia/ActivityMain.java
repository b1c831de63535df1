/*
 * Hosts one content area that shows the category grid, the latest stories or the favourites,
 * switched by three buttons. A search box launches ActivitySearch with the submitted query. The
 * categories fragment is shown when the activity is first created.
 */
package com.valravel.cursodemecanografia;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.quarevex.FavoriteFragment;
import com.quarevex.HomeCatFragment;
import com.quarevex.LatestFragment;

/**
 * The launcher: a search box and three buttons that put the categories, latest stories or
 * favourites into one container, categories first.
 */
public class ActivityMain extends AppCompatActivity {

    Toolbar toolbar;
    SearchView searchView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // One listener serves all three buttons. Any id other than latest or favourites falls
        // through to the category grid.
        View.OnClickListener tabs = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                // A new fragment is built on every tap, so a tab keeps no state from its previous
                // showing and reloads its data.
                showFragment(id == R.id.btn_latest ? new LatestFragment()
                        : id == R.id.btn_favourites ? new FavoriteFragment() : new HomeCatFragment());
            }
        };
        findViewById(R.id.btn_categories).setOnClickListener(tabs);
        findViewById(R.id.btn_latest).setOnClickListener(tabs);
        findViewById(R.id.btn_favourites).setOnClickListener(tabs);

        searchView = findViewById(R.id.search);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                Intent intent = new Intent(ActivityMain.this, ActivitySearch.class);
                // ActivitySearch reads the query from the "search" extra.
                intent.putExtra("search", query);
                startActivity(intent);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Returning false leaves typing to the SearchView's default handling, so nothing
                // happens until the query is submitted.
                return false;
            }
        });

        // After a recreation, the fragment manager restores the fragment that was last shown.
        // Adding one again here would replace that choice with the grid.
        if (savedInstanceState == null) {
            showFragment(new HomeCatFragment());
        }
    }

    private void showFragment(Fragment fragment) {
        // The transaction is not added to the back stack, so Back leaves the activity instead of
        // stepping back through the tabs.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }
}
