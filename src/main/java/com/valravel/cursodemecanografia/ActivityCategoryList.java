package com.valravel.cursodemecanografia;

import android.os.Bundle;

import com.google.gson.JsonObject;

/**
 * The stories of one category, opened from the category grid with the extras "Id" and "name". It
 * is the search screen with the category's request and its name as the title.
 */
public class ActivityCategoryList extends ActivitySearch {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("name"));
    }

    @Override
    protected void putMethod(JsonObject json) {
        json.addProperty("method_name", "get_category_stories");
        json.addProperty("cat_id", getIntent().getStringExtra("Id"));
    }
}
