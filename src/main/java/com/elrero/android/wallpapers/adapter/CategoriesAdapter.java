/*
 * Feeds a RecyclerView from a caller-owned list of Category objects. onCreateViewHolder inflates
 * one card per holder and gives it a click listener once. onBindViewHolder fills the name and
 * thumbnail for each position, and getItemCount sizes the grid from the same list. The click path
 * reads the list again when the tap happens, not when the holder is created.
 */
package com.elrero.android.wallpapers.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrero.android.wallpapers.R;
import com.elrero.android.wallpapers.activities.GalleryActivity;
import com.elrero.android.wallpapers.model.Category;

import java.util.List;
import java.util.Locale;

/**
 * Binds the categories to grid cards. Tapping a card opens its gallery; the "Category" extra is the
 * Pixabay category value, the name in lower case.
 */
public class CategoriesAdapter extends RecyclerView.Adapter<CategoriesAdapter.MyViewHolder> {

    private Context mContext;
    /**
     * The list is kept, not copied, so the caller's later changes show up only after the adapter
     * is notified of them.
     */
    private List<Category> mData;

    public CategoriesAdapter(Context mContext, List<Category> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    @Override
    public @NonNull
    CategoriesAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the view itself; the parent is passed
        // only so the card's layout params are resolved.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_item_category, parent, false);
        final MyViewHolder myViewHolder = new MyViewHolder(view);

        myViewHolder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, GalleryActivity.class);
                // The position is read at click time because a holder is reused for other
                // positions; capturing it at creation would open whichever category the holder
                // first showed.
                String name = mData.get(myViewHolder.getAdapterPosition()).getName();
                // Locale.ROOT makes the lowering the same on every device locale; "NATURE" always
                // gives "nature", whereas Turkish rules would not turn "I" into "i".
                intent.putExtra("Category", name.toLowerCase(Locale.ROOT));
                mContext.startActivity(intent);
            }
        });
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        holder.name.setText(mData.get(position).getName());
        // getThumbnail is a drawable resource id, so the image is set from resources with no
        // loading step.
        holder.thumbnail.setImageResource(mData.get(position).getThumbnail());
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        CardView cardView;
        TextView name;
        ImageView thumbnail;

        MyViewHolder(View itemView) {
            super(itemView);

            name = itemView.findViewById(R.id.category_name);
            thumbnail = itemView.findViewById(R.id.category_img);
            cardView = itemView.findViewById(R.id.cardview_id);
        }
    }
}
