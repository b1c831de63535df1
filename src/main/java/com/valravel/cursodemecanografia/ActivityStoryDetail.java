/*
 * Shows one story fetched from the server by the "Id" extra. getStory posts the request, parses
 * the first entry of the reply into objItem, and hands it to displayData, which fills the views
 * and reveals the favourite button. The button toggles the story's row in DatabaseHelper and then
 * relabels itself from the database. objItem is the state shared by the reply handler, displayData
 * and the button.
 */
package com.valravel.cursodemecanografia;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.application.musicstories.BuildConfig;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.item.ItemCategoryList;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.util.API;
import com.util.DatabaseHelper;
import com.util.JsonUtils;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One story, fetched by the "Id" extra: title, image, view count and the HTML description, with a
 * button that adds it to or removes it from the favourites.
 */
public class ActivityStoryDetail extends AppCompatActivity {

    Toolbar toolbar;
    ImageView imgStory;
    TextView txtTitle, txtView, txtDesc;
    Button btnFav;
    DatabaseHelper databaseHelper;
    /**
     * Stays null until the server reply is parsed. The button's listener reads it, and
     * displayData, which runs only after it is set, is where the button is made visible.
     */
    ItemCategoryList objItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_story_detail);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because setSupportActionBar was just called.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        databaseHelper = new DatabaseHelper(this);
        imgStory = findViewById(R.id.image);
        txtTitle = findViewById(R.id.text);
        txtView = findViewById(R.id.text_view);
        txtDesc = findViewById(R.id.text_desc);
        btnFav = findViewById(R.id.btn_fav);
        btnFav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The database, not a field, decides the current state, so the label stays right
                // even if the favourite changed elsewhere.
                if (databaseHelper.isFavourite(objItem.getStoriesId())) {
                    databaseHelper.removeFavourite(objItem.getStoriesId());
                } else {
                    databaseHelper.addFavourite(objItem);
                }
                // Relabels the button after the change so its text matches the stored state.
                showFavourite();
            }
        });

        getStory(getIntent().getStringExtra("Id"));
    }

    private void getStory(String id) {
        // Same request shape as the other screens: the serialized API object plus method_name and
        // story_id, sent Base64-encoded in the "data" field.
        JsonObject json = new Gson().toJsonTree(new API()).getAsJsonObject();
        json.addProperty("method_name", "get_single_story");
        json.addProperty("story_id", id);
        RequestParams params = new RequestParams();
        params.put("data", API.toBase64(json.toString()));

        // AsyncHttpClient delivers the callbacks on the looper of the thread that posted, which
        // here is the main thread, so the handlers may touch views.
        new AsyncHttpClient().post(BuildConfig.SERVER_BASE_URL + "api.php", params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                try {
                    // Only the first element of STORIES_APP is used. An empty array or a missing
                    // key throws JSONException, which leaves the screen unfilled.
                    JSONObject objJson = new JSONObject(new String(bytes)).getJSONArray("STORIES_APP").getJSONObject(0);
                    objItem = new ItemCategoryList();
                    objItem.setStoriesId(objJson.getString("id"));
                    objItem.setStoriesTitle(objJson.getString("story_title"));
                    objItem.setStoriesDesc(objJson.getString("story_description"));
                    objItem.setStoriesImage(objJson.getString("story_image"));
                    objItem.setStoriesView(objJson.getString("story_views"));
                    displayData();
                } catch (JSONException e) {
                    // A parse error is only logged. objItem may then be null, or set but never
                    // displayed.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
            }
        });
    }

    private void displayData() {
        txtTitle.setText(objItem.getStoriesTitle());
        // For example, "2300000" becomes "2.3M". Text that is not an int makes parseInt throw.
        txtView.setText(JsonUtils.Format(Integer.parseInt(objItem.getStoriesView())));
        txtDesc.setText(Html.fromHtml(objItem.getStoriesDesc()));
        // An empty image value loads the local placeholder instead of asking Glide for an empty
        // path.
        if (objItem.getStoriesImage().isEmpty()) {
            Glide.with(this).load(R.drawable.place_holder).into(imgStory);
        } else {
            Glide.with(this).load(objItem.getStoriesImage()).placeholder(R.drawable.place_holder).into(imgStory);
        }
        // The label is set from the database before the button is shown, so it never appears with
        // the wrong text.
        showFavourite();
        btnFav.setVisibility(View.VISIBLE);
    }

    private void showFavourite() {
        btnFav.setText(databaseHelper.isFavourite(objItem.getStoriesId()) ? R.string.remove_favourite : R.string.add_favourite);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up simply finishes this activity and returns to whichever screen opened it.
        finish();
        return true;
    }
}
