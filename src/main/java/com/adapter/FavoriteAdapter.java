/*
 * Shows the stories in a favorites list using the row_item_fav_list layout: title, formatted view
 * count, HTML description and image. Tapping a row passes the story id to
 * JsonUtils.ShowInterstitialAds. The share button sends a plain-text message with the title, plain
 * description text, a share message and a Play Store link for this package.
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

public class FavoriteAdapter extends RecyclerView.Adapter<FavoriteAdapter.ItemRowHolder> {

    private Context mContext;
    /**
     * The caller's list object itself; rows read it by position on each bind.
     */
    private ArrayList<ItemCategoryList> dataList;

    public FavoriteAdapter(Context context, ArrayList<ItemCategoryList> dataList) {
        this.dataList = dataList;
        mContext = context;
    }

    @Override
    public FavoriteAdapter.ItemRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates the favorites row layout, which must contain every id looked up in
        // ItemRowHolder.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_fav_list, parent, false);
        return new FavoriteAdapter.ItemRowHolder(view);
    }

    @Override
    public void onBindViewHolder(FavoriteAdapter.ItemRowHolder holder, final int position) {
        final ItemCategoryList singleItem = dataList.get(position);

        holder.text.setText(singleItem.getStoriesTitle());
        // The views string must parse as an int, or the bind throws NumberFormatException before
        // the rest of the row is set.
        holder.text_view.setText(JsonUtils.Format(Integer.parseInt(singleItem.getStoriesView())));
        // Html.fromHtml renders the description's markup as styled text.
        holder.text_desc.setText(Html.fromHtml(singleItem.getStoriesDesc()));

        // An empty image path loads only the placeholder; a non-empty one loads the URL with the
        // placeholder meanwhile.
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
                // Only the story id is handed to JsonUtils, which decides how the story is opened.
                JsonUtils.ShowInterstitialAds(mContext,singleItem.getStoriesId());
            }
        });
        holder.lytShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // The Spanned description joins the string as plain text; the link is formed from
                // mContext.getPackageName().
                sendIntent.putExtra(Intent.EXTRA_TEXT, singleItem.getStoriesTitle()+"\n\n"+Html.fromHtml(singleItem.getStoriesDesc())+"\n"+mContext.getString(R.string.share_message)+"\n"+"https://play.google.com/store/apps/details?id="+mContext.getPackageName());
                sendIntent.setType("text/plain");
                mContext.startActivity(sendIntent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return (null != dataList ? dataList.size() : 0);
    }

    /**
     * Looks up the row's views once per inflation so binds can reuse them.
     */
    class ItemRowHolder extends RecyclerView.ViewHolder {

        RoundedImage image;
        TextView text,text_view, text_desc;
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
