/*
 * Shows one row per story with its title, formatted view count, HTML description and image.
 * Tapping a row passes the story id to JsonUtils.ShowInterstitialAds. The share button sends a
 * plain-text message with the title, the description as plain text, a share message and a Play
 * Store link built from the app's package name.
 */
package com.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.application.musicstories.R;
import com.bumptech.glide.Glide;
import com.item.ItemCategoryList;
import com.jackandphantom.circularimageview.RoundedImage;
import com.util.JsonUtils;

import java.util.ArrayList;

public class CategoryListAdapter extends RecyclerView.Adapter<CategoryListAdapter.ItemRowHolder> {

    private Context mContext;
    /**
     * The caller's list is kept as is; each row binds dataList.get(position) directly.
     */
    private ArrayList<ItemCategoryList> dataList;

    public CategoryListAdapter(Context context, ArrayList<ItemCategoryList> dataList) {
        this.dataList = dataList;
        mContext = context;
    }

    @Override
    public CategoryListAdapter.ItemRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_category_list, parent, false);
        return new CategoryListAdapter.ItemRowHolder(view);
    }

    @Override
    public void onBindViewHolder(CategoryListAdapter.ItemRowHolder holder, final int position) {
        final ItemCategoryList singleItem = dataList.get(position);

        holder.text.setText(singleItem.getStoriesTitle());
        // The view count arrives as a string and must be a plain integer, or parseInt throws
        // during the bind; JsonUtils.Format turns the number into display text.
        holder.text_view.setText(JsonUtils.Format(Integer.parseInt(singleItem.getStoriesView())));
        // Html.fromHtml turns the description's HTML tags into styled text instead of showing them
        // literally.
        holder.text_desc.setText(Html.fromHtml(singleItem.getStoriesDesc()));

        // An empty image path shows only the placeholder; otherwise the URL loads with the
        // placeholder shown until it arrives.
        if (singleItem.getStoriesImage().isEmpty()){
            Glide.with(mContext)
                    .load(R.drawable.place_holder)
                    .into(holder.image);
        } else {
            Glide.with(mContext)
                    .load(singleItem.getStoriesImage())
                    .placeholder(R.drawable.place_holder)
                    .into(holder.image);
        }
        holder.lyt_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tap goes through JsonUtils with just the story id, so what opens next is
                // decided there, not in this adapter.
                JsonUtils.ShowInterstitialAds(mContext,singleItem.getStoriesId());
            }
        });
        holder.lytShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // Concatenating the Spanned from Html.fromHtml keeps only its text, so the shared
                // message has no tags; the store link uses this app's own package name.
                sendIntent.putExtra(Intent.EXTRA_TEXT, singleItem.getStoriesTitle()+"\n\n"+Html.fromHtml(singleItem.getStoriesDesc())+"\n"+mContext.getString(R.string.share_message)+"\n"+"https://play.google.com/store/apps/details?id="+mContext.getPackageName());
                // The "text/plain" type lets the system chooser offer apps that accept shared
                // text.
                sendIntent.setType("text/plain");
                mContext.startActivity(sendIntent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return (null != dataList ? dataList.size() : 0);
    }

    /**
     * Caches the row's image, three text views and two tap targets once per inflated row.
     */
    class ItemRowHolder extends RecyclerView.ViewHolder {

        RoundedImage image;
        TextView text,text_view,text_desc;
        LinearLayout lyt_parent,lytShare;

        ItemRowHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.circleImage);
            text = itemView.findViewById(R.id.text);
            lyt_parent = itemView.findViewById(R.id.rootLayout);
            text_view = itemView.findViewById(R.id.text_view);
            text_desc = itemView.findViewById(R.id.text_desc);
            lytShare = itemView.findViewById(R.id.lay_share);

        }
    }

}
