/*
 * Binds a list of Pic items to gallery cards that show a Glide-loaded preview plus download and
 * like counts, and opens a dialog for a tapped card. The dialog's download button hands the
 * picture's large image URL and id to MyToolBox.downloadFile, and it shows an interstitial ad when
 * one has loaded. The list passed to the constructor is kept as the adapter's data. So add,
 * addAll, remove and clear change the caller's list, then notify the view of the exact positions
 * they touched.
 */
package com.elrero.android.wallpapers.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elrero.android.wallpapers.R;
import com.elrero.android.wallpapers.model.Pic;
import com.elrero.android.wallpapers.utils.MyToolBox;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.List;

public class PicsAdapter extends RecyclerView.Adapter<PicsAdapter.MyViewHolder> {

    // View Types
    private static final int VIEW_TYPE_LOADING = 0;
    private static final int VIEW_TYPE_NORMAL = 1;

    private boolean isLoaderVisible = false;

    private Context mContext ;
    private List<Pic> mData;
    private Dialog mDialog;
    private MyViewHolder mvh;
    private RequestOptions options;
    public static DownloadManager mgr=null;
    private MyToolBox mtb;
    /**
     * Replaced each time a holder is created, so the download button shows whichever ad the newest
     * holder started loading.
     */
    private InterstitialAd mInterstitialAd;

    public PicsAdapter(Activity activity, Context mContext, List<Pic> mData) {
        this.mContext = mContext;
        this.mData = mData;

        // Request options for Glide
        options = new RequestOptions().centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .placeholder(R.drawable.ic_file_download)
                .error(R.drawable.ic_loading);

        mgr = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);

        mtb = new MyToolBox(activity, mContext);
    }


    /**
     * viewType is not read, and every row uses the gallery_item layout.
     */
    @Override
    public @NonNull
    PicsAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gallery_item,parent,false);
        final MyViewHolder myViewHolder = new MyViewHolder(view);
        mvh = myViewHolder;

        // The listener reads the position through the holder only at click time, so a recycled
        // holder opens the item it is currently bound to.
        myViewHolder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(myViewHolder);
            }
        });

        //Inter Ad
        mInterstitialAd = new InterstitialAd(mContext);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        // Reloading on close leaves an ad ready for the next download tap.
        mInterstitialAd.setAdListener(new AdListener(){
            @Override
            public void onAdClosed() {
                // Load the next interstitial.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
        return myViewHolder;
    }

    /**
     * Builds a new Dialog on each tap. It shows the download count and the image from
     * getWebformatURL, while the grid cell loads getSmallWebformatURL.
     */
    private void showDialog(final MyViewHolder myViewHolder) {
        mDialog = new Dialog(mContext);
        mDialog.setContentView(R.layout.gallery_dialog);

        TextView tvHits = mDialog.findViewById(R.id.tv_hits);
        Button btnDownload = mDialog.findViewById(R.id.btn_download);
        ImageView imageView = mDialog.findViewById(R.id.imageView);

        tvHits.setText(String.valueOf(mData.get(myViewHolder.getAdapterPosition()).getDownloads()));
        Glide.with(mContext).load(mData.get(myViewHolder.getAdapterPosition()).getWebformatURL()).into(imageView);

        btnDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read again when the button is pressed, so it refers to whatever
                // item the holder is bound to then. The toast appears whether or not the ad was
                // shown.
                downloadWallpaper(myViewHolder.getAdapterPosition());
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    Log.d("TAG", "The interstitial wasn't loaded yet.");
                }
                //Download should start
                Toast.makeText(mContext, "Your Download Started!." ,Toast.LENGTH_LONG).show();
            }
        });

        // A transparent window background removes the default dialog frame drawn behind the
        // gallery_dialog layout.
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mDialog.show();
    }

    /**
     * Passes on whether WRITE_EXTERNAL_STORAGE is granted right now. This method only checks the
     * permission and never requests it.
     */
    private void downloadWallpaper(int i) {

        boolean allow = (ContextCompat.checkSelfPermission(mContext,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) == PackageManager.PERMISSION_GRANTED;

        mtb.downloadFile(allow, mData.get(i).getLargeImageURL(), mData.get(i).getId());

    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

            // Glide cancels any earlier load into the same ImageView, so a recycled holder does
            // not end up showing the previous item's picture.
            Glide.with(mContext).load(mData.get(position).getSmallWebformatURL()).apply(options).into(holder.picPreview);
            Log.e("TestData Downloads", mData.get(position).getDownloads().toString() );
            Log.e("TestData Likes", mData.get(position).getLikes().toString() );
            holder.downs.setText(mData.get(position).getDownloads().toString());
            holder.likes.setText(mData.get(position).getLikes().toString());

    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        CardView cardView;
        TextView downs,likes;
        ImageView picPreview;

        MyViewHolder(View itemView) {
            super(itemView);

            downs = itemView.findViewById(R.id.tv_nm_downloads);
            likes = itemView.findViewById(R.id.tv_nm_likes);
            picPreview = itemView.findViewById(R.id.wallpaper_image);
            cardView = itemView.findViewById(R.id.ll_gallery_item);
        }
    }


    public void add(Pic pic) {
        mData.add(pic);
        // Example: adding to a 30-item list makes its size 31 and notifies position 30.
        notifyItemInserted(mData.size() - 1);
    }

    public void addAll(List<Pic> picList) {
        for (Pic pic : picList) {
            mData.add(pic);
        }
        // Example: with 30 items and 30 more added, the range starts at 30 with count 30. picList
        // must not be mData itself, or iterating while adding throws
        // ConcurrentModificationException.
        notifyItemRangeInserted(mData.size() - picList.size(), picList.size());
    }

    private void remove(Pic pic) {
        // Removes only the first element equal to pic, and does nothing if there is none.
        int position = mData.indexOf(pic);
        if (position > -1) {
            mData.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Appends an empty Pic as a trailing placeholder row; removeLoading takes the last row off
     * again.
     */
    public void addLoading() {
        isLoaderVisible = true;
        add(new Pic());
    }

    public void removeLoading() {
        isLoaderVisible = false;
        // This removes the last row whatever it is, as long as it is not null. On an empty list
        // the position is -1 and getItem throws IndexOutOfBoundsException.
        int position = mData.size() - 1;
        if (getItem(position) != null) {
            mData.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void clear() {
        // Each pass removes the first item: indexOf finds that same element at index 0. The count
        // drops by one per loop, and each removal is notified separately.
        while (getItemCount() > 0) {
            remove(getItem(0));
        }
    }

    Pic getItem(int position) {
        return mData.get(position);
    }

}
