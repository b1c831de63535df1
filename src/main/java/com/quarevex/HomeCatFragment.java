/*
 * Fetches the story categories from the server and shows them in a three-column grid. onCreateView
 * binds the views and starts getCat only when a network is available. getCat posts a
 * "get_category" request, and its handler drives the screen. showProgress swaps the list for the
 * loading indicator while the request runs. The reply's "STORIES_APP" array is parsed into
 * ItemCategory objects and appended to mListItem, and displayData then binds them. mListItem is
 * shared by the response handler and displayData, so it must exist before getCat is called, which
 * onCreateView ensures.
 */
package com.quarevex;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.adapter.CategoryAdapter;
import com.application.musicstories.BuildConfig;
import com.application.musicstories.R;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.item.ItemCategory;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.util.API;
import com.util.JsonUtils;
import com.wang.avi.AVLoadingIndicatorView;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeCatFragment extends Fragment {

    ArrayList<ItemCategory> mListItem;
    public RecyclerView rvListView;
    CategoryAdapter adapter;
    private LinearLayout lytNotFound;
    AVLoadingIndicatorView pbLoading;
    CardView cvTrayClick;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cat_fragment, container, false);
        mListItem = new ArrayList<>();
        lytNotFound = view.findViewById(R.id.lyt_not_found);
        pbLoading = view.findViewById(R.id.indicator);
        rvListView = view.findViewById(R.id.rv_video);
        rvListView.setHasFixedSize(true);
        // A span count of 3 places three category tiles on each row.
        rvListView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        rvListView.setFocusable(false);
        cvTrayClick = view.findViewById(R.id.card_view);
        cvTrayClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requireActivity().finish();
            }
        });

        // Without a network no request is made at all; the not-found layout is the only content,
        // and nothing in this class retries.
        if (JsonUtils.isNetworkAvailable(requireActivity())) {
            getCat();
        } else {
            lytNotFound.setVisibility(View.VISIBLE);
        }

        return view;
    }

    public void getCat() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams rp = new RequestParams();

        // The request payload is sent as Base64-encoded JSON
        JsonObject jsObj = new Gson().toJsonTree(new API()).getAsJsonObject();
        jsObj.addProperty("method_name", "get_category");
        rp.put("data", API.toBase64(jsObj.toString()));

        // The response arrives asynchronously, after onCreateView has returned; onStart fires when
        // the request begins.
        client.post(BuildConfig.SERVER_BASE_URL + "api.php", rp, new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
                // While waiting, both the grid and the not-found layout are hidden, so only the
                // indicator is visible.
                showProgress(true);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                showProgress(false);

                try {
                    // The body bytes are decoded with the platform default charset.
                    String response = new String(responseBody);
                    JSONObject json = new JSONObject(response);
                    // A body that is not JSON, or that lacks the "STORIES_APP" key, throws
                    // JSONException; the catch below leaves the list empty, and displayData then
                    // shows the not-found layout.
                    JSONArray jsonArray = json.getJSONArray("STORIES_APP");
                    if (jsonArray.length() > 0) {

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject objJson = jsonArray.getJSONObject(i);

                            ItemCategory objItem = new ItemCategory();

                            // getString throws on a missing key, which ends the loop but keeps the
                            // items already added. For example, if the third object lacks
                            // "category_image", only the first two categories are shown.
                            objItem.setCategoryId(objJson.getString("cid"));
                            objItem.setCategoryName(objJson.getString("category_name"));
                            objItem.setCategoryImage(objJson.getString("category_image"));

                            mListItem.add(objItem);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Placed after the try block, so it runs after both a good parse and a failed one,
                // and the screen never stays empty without the not-found layout.
                displayData();

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A failed request shows the not-found layout, like an empty reply.
                showProgress(false);
                displayData();
            }
        });
    }

    private void displayData() {
        // getActivity is null if the fragment was detached before the reply came; the view is then
        // left untouched.
        if (getActivity() != null) {
            adapter = new CategoryAdapter(getActivity(), mListItem);
            rvListView.setAdapter(adapter);

            if (adapter.getItemCount() == 0) {
                lytNotFound.setVisibility(View.VISIBLE);
            } else {
                lytNotFound.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Hiding the indicator does not bring back lytNotFound; displayData decides that right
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

}
