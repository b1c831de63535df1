/*
 * Lists stories matching the query in the "search" intent extra. onCreate sets up the toolbar, a
 * single-column list and a banner ad. If the network is available, it sends one POST to the
 * server's api.php; otherwise it shows the not-found layout. The request is the API object as
 * JSON, plus the fields added by putMethod, Base64-encoded into "data". Stories are parsed from
 * the "STORIES_APP" array into mListItem, and displayData then builds a CategoryListAdapter over
 * it and shows the not-found layout when it is empty. showProgress swaps the loading indicator and
 * the list while the request runs.
 */
package com.valravel.cursodemecanografia;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.adapter.CategoryListAdapter;
import com.application.musicstories.BuildConfig;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.item.ItemCategoryList;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.util.API;
import com.util.IsRTLFile;
import com.util.JsonUtils;
import com.wang.avi.AVLoadingIndicatorView;

import cz.msebera.android.httpclient.Header;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivitySearch extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context base) {
        // Every context this activity uses passes through ViewPump, so its interceptors apply to
        // inflated views.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(base));
    }

    Toolbar toolbar;
    String Id,searchText;
    CardView cvTrayClick;
    private LinearLayout lytNotFound;
    AVLoadingIndicatorView pbLoading;
    LinearLayout lytAdsShow;
    ArrayList<ItemCategoryList> mListItem;
    public RecyclerView rvListView;
    CategoryListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_list);

        IsRTLFile.ifSupported(this);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The action bar can be null when the theme provides none, so the up arrow is enabled only
        // if it exists.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // If the extra is missing searchText stays null, and Gson writes "search" as a JSON null in
        // the request.
        searchText = getIntent().getStringExtra("search");
        // The title is a fixed string resource, not the query text.
        setTitle(getString(R.string.search_title));

        // Created once and only appended to, so a second getCatList call would add to the earlier
        // results.
        mListItem = new ArrayList<>();

        lytNotFound = findViewById(R.id.lyt_not_found);
        pbLoading = findViewById(R.id.indicator);

        rvListView = findViewById(R.id.rv_video);
        rvListView.setHasFixedSize(true);
        // A GridLayoutManager with a span count of 1 lays the rows out as a single column.
        rvListView.setLayoutManager(new GridLayoutManager(this, 1));
        rvListView.setFocusable(false);

        lytAdsShow = findViewById(R.id.ad_view);
        cvTrayClick = findViewById(R.id.card_view);

        JsonUtils.showBannerAds(ActivitySearch.this,lytAdsShow);
        // Tapping this card closes the search screen.
        cvTrayClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Without a network no request is made and no adapter is set; only the not-found layout is
        // shown.
        if (JsonUtils.isNetworkAvailable(this)) {
            getCatList();
        } else {
            lytNotFound.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Sends one search request. Results are appended to mListItem, and the list is rebuilt only
     * when the request succeeds or fails.
     */
    public void getCatList() {
        AsyncHttpClient client = new AsyncHttpClient();

        RequestParams params = new RequestParams();
        // The request starts from every field Gson serializes from a new API object; putMethod
        // then adds its fields to the same object.
        JsonObject json = new Gson().toJsonTree(new API()).getAsJsonObject();
        putMethod(json);

        // The API expects the whole request as Base64-encoded JSON in the "data" field
        params.put("data", API.toBase64(json.toString()));

        // The endpoint is the build's SERVER_BASE_URL followed by "api.php".
        client.post(BuildConfig.SERVER_BASE_URL + "api.php", params, new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
                // While loading, both the list and the not-found layout are hidden behind the
                // indicator.
                showProgress(true);
            }

            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                showProgress(false);
                // new String(bytes) decodes with the platform default charset, which is UTF-8 on
                // Android.
                String mResult = new String(bytes);
                try {
                    JSONObject objJsonRoot = new JSONObject(mResult);
                    // A missing "STORIES_APP" key throws JSONException, which is caught below, and
                    // the list then shows as empty.
                    JSONArray arrJsonCategory = objJsonRoot.getJSONArray("STORIES_APP");

                    if (arrJsonCategory.length() > 0){
                        for (int j = 0; j < arrJsonCategory.length(); j++) {

                            JSONObject objJson = arrJsonCategory.getJSONObject(j);
                            ItemCategoryList objItem = new ItemCategoryList();

                            // getString throws if any of these keys is missing. That ends the
                            // loop, but stories already added stay in mListItem.
                            objItem.setStoriesId(objJson.getString("id"));
                            objItem.setStoriesTitle(objJson.getString("story_title"));
                            objItem.setStoriesDesc(objJson.getString("story_description"));
                            objItem.setStoriesImage(objJson.getString("story_image"));
                            objItem.setStoriesView(objJson.getString("story_views"));

                            mListItem.add(objItem);
                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs even after a parse error, so a bad response still ends in the not-found
                // layout rather than a blank screen.
                displayData();
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                showProgress(false);
                // A network failure shows whatever mListItem already holds, which on the first
                // call is nothing, so not-found appears.
                displayData();
            }
        });
    }

    /**
     * Adds the method and its parameters to the request. ActivityCategoryList asks for its
     * category's stories instead.
     */
    protected void putMethod(JsonObject json) {
        json.addProperty("method_name", "get_search_stories");
        json.addProperty("search", searchText);
    }

    private void displayData() {
        // A new adapter is built over mListItem on every call, rather than notifying an existing
        // one.
        adapter = new CategoryListAdapter(ActivitySearch.this, mListItem);
        rvListView.setAdapter(adapter);

        // Zero items, whether from no matches, a parse error or a failure, shows the not-found
        // layout.
        if (adapter.getItemCount() == 0) {
            lytNotFound.setVisibility(View.VISIBLE);
        } else {
            lytNotFound.setVisibility(View.GONE);
        }
    }

    /**
     * Hiding the indicator does not touch lytNotFound; displayData decides its visibility
     * afterwards.
     */
    private void showProgress(boolean isShow) {
        if (isShow) {
            pbLoading.setVisibility(View.VISIBLE);
            rvListView.setVisibility(View.GONE);
            lytNotFound.setVisibility(View.GONE);
        } else {
            pbLoading.setVisibility(View.GONE);
            rvListView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar's up arrow behaves exactly like the back button.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
