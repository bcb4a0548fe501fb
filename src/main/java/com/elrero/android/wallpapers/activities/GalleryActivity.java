/*
 * Shows a paged grid of photos for one category and a banner ad, fetching the photos as JSON from
 * the image API in BASE_URL with Volley. onCreate reads the Category extra and starts the first
 * request. Its response fills picList, which setupRvAdapter hands to a new PicsAdapter before
 * attaching a PaginationScrollListener. Each later scroll-driven load goes through
 * preparedListItem and appends to the same adapter. createURL is the single source of page
 * numbers: every call uses pageNumber and then advances it, and a failed later page steps it back,
 * while isLoading is shared between the scroll listener and the response callbacks.
 */
package com.elrero.android.wallpapers.activities;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.elrero.android.wallpapers.R;
import com.elrero.android.wallpapers.adapter.PicsAdapter;
import com.elrero.android.wallpapers.model.Pic;
import com.elrero.android.wallpapers.utils.PaginationScrollListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GalleryActivity extends AppCompatActivity {

    /**
     * per_page=30 sets the page size. createURL appends the category and page parameters to this
     * base. The system property pixabay.api can point it at another server.
     */
    private static String BASE_URL = System.getProperty("pixabay.api", "https://pixabay.com/api/") + "?key=YOUR_PIXABAY_API_KEY&image_type=photo&safesearch=true&per_page=30";

    private List<Pic> items;
    private PicsAdapter myAdapter;
    private AdView mAdView;
    private Activity activity;
    private GridLayoutManager glm;
    private String URL_JSON;
    private String mCategory;
    private JsonObjectRequest arrayRequest;
    private RequestQueue requestQueue;
    private RecyclerView rv;
    /**
     * Backing list for the first page. The adapter keeps this same list as its data, so later
     * pages appended by addAll land here too.
     */
    private List<Pic> picList = new ArrayList<>();
    /**
     * Page number that the next createURL call puts in the URL, starting at 1.
     */
    private Integer pageNumber = PAGE_START;
    private int currentPage = PAGE_START;
    private boolean isLastPage = false;
    private int totalPage = 10;
    /**
     * True while a scroll-triggered page request is in flight. loadMoreItems sets it, and either
     * callback in preparedListItem clears it.
     */
    private boolean isLoading = false;
    int itemCount = 0;

    private long firstCallTime;

    public static final int PAGE_START = 1;

    private Parcelable recyclerViewState;
    private Integer mOrientation;

    public static DownloadManager mgr = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;

        mgr = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);

        // The Category extra selects the API category. When it is absent, getString returns null
        // and createURL leaves the category parameter out.
        Bundle bundle = this.getIntent().getExtras();

        mCategory = bundle.getString("Category");

        // The request starts before the layout is set. Volley posts the response to the main
        // thread, so it can only run after onCreate returns, and rv_main already exists when
        // setupRvAdapter looks it up.
        jsonCall();
        setContentView(R.layout.activity_gallery);

        //ads
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

    }

    private void jsonCall() {
        URL_JSON = createURL();

        arrayRequest = new JsonObjectRequest(Request.Method.GET, URL_JSON, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                JSONArray jsonArray;
                try {
                    // A missing or non-array hits value jumps to the outer catch and leaves
                    // picList empty, but the adapter is still set up below.
                    jsonArray = response.getJSONArray("hits");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = null; // Here we create a new JSON object called jsonObject assigned to null
                        // Each hit is parsed on its own. A hit lacking any of the read keys is
                        // logged and skipped, while the other hits still reach picList.
                        try {
                            jsonObject = jsonArray.getJSONObject(i); //Here we assign the current JSON object in the iteration to jsonObject
                            Pic pic = new Pic(); //Here we create a Pic object called pic
                            pic.setId(jsonObject.getInt("id"));
                            pic.setLikes(jsonObject.getInt("likes"));
                            pic.setViews(jsonObject.getInt("views"));
                            pic.setDownloads(jsonObject.getInt("downloads"));
                            pic.setFavorites(jsonObject.getInt("favorites"));
                            pic.setPreviewURL(jsonObject.getString("previewURL"));
                            pic.setWebformatURL(jsonObject.getString("webformatURL"));
                            pic.setSmallWebformatURL(jsonObject.getString("webformatURL"));
                            pic.setLargeImageURL(jsonObject.getString("largeImageURL"));

                            picList.add(pic);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("JSON onResponse a", e.getMessage());
                }
                // Set up the RecyclerView with the loaded pictures
                setupRvAdapter(picList);
                // items now points at picList; preparedListItem replaces it with a fresh list
                // before each later page.
                items = picList;
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("fail volley", "response error");
            }
        });
        // The gallery's one request queue, which preparedListItem reuses and onDestroy stops.
        requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(arrayRequest);
    }

    @Override
    protected void onDestroy() {
        // Stopping the queue halts its dispatchers, so page requests still waiting in it are not
        // sent after the activity is gone.
        requestQueue.stop();
        super.onDestroy();
    }

    /**
     * Runs only from the first page's response. If that request fails, the grid gets no adapter
     * and no scroll listener, and paging never starts. The adapter is built on picList itself, not
     * on a copy.
     */
    private void setupRvAdapter(List<Pic> picList) {
        myAdapter = new PicsAdapter(activity, this, picList);

        mOrientation = activity.getResources().getConfiguration().orientation;
        // Portrait gives 2 columns and any other orientation gives 5, read once when the first
        // page arrives.
        if (mOrientation == Configuration.ORIENTATION_PORTRAIT) {
            glm = new GridLayoutManager(this, 2);
        } else {
            glm = new GridLayoutManager(this, 5);
        }
        rv = findViewById(R.id.rv_main);
        rv.setLayoutManager(glm);
        rv.setAdapter(myAdapter);

        firstCallTime = System.currentTimeMillis();

        // PaginationScrollListener calls back into these three overrides. The two queries just
        // report this activity's fields, so loadMoreItems sets isLoading true to mark a page as in
        // flight before its request is queued.
        rv.addOnScrollListener(new PaginationScrollListener(glm) {
            @Override
            protected void loadMoreItems() {
                isLoading = true;
                currentPage += 1;
                preparedListItem();
            }

            @Override
            public boolean isLastPage() {
                return isLastPage;
            }

            @Override
            public boolean isLoading() {
                return isLoading;
            }
        });
    }

    /**
     * Requests the next page. When it comes, its parsed hits are handed to the adapter, which
     * appends them to its own list, and isLoading drops.
     */
    private void preparedListItem() {
        // A fresh list per page keeps items separate from the adapter's own list. addAll needs
        // this because it iterates items while appending to its data.
        items = new ArrayList<>();
        URL_JSON = createURL();
        arrayRequest = new JsonObjectRequest(Request.Method.GET, URL_JSON, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                JSONArray jsonArray;
                try {
                    jsonArray = response.getJSONArray("hits");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = null; // Here we create a new JSON object called jsonObject assigned to null
                        try {
                            jsonObject = jsonArray.getJSONObject(i); //Here we assign the current JSON object in the iteration to jsonObject
                            Pic pic = new Pic(); //Here we create a Pic object called pic
                            pic.setId(jsonObject.getInt("id"));
                            pic.setLikes(jsonObject.getInt("likes"));
                            pic.setViews(jsonObject.getInt("views"));
                            pic.setDownloads(jsonObject.getInt("downloads"));
                            pic.setFavorites(jsonObject.getInt("favorites"));
                            pic.setPreviewURL(jsonObject.getString("previewURL"));
                            pic.setWebformatURL(jsonObject.getString("webformatURL"));
                            pic.setSmallWebformatURL(jsonObject.getString("webformatURL"));
                            pic.setLargeImageURL(jsonObject.getString("largeImageURL"));

                            items.add(pic);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("JSON onResponse a", e.getMessage());
                }
                // This also runs when parsing failed; then items is empty and addAll notifies an
                // insert of zero items.
                myAdapter.addAll(items);
                isLoading = false;
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("fail volley", "response error");
                // The page is asked for again on the next scroll to the end.
                pageNumber -= 1;
                isLoading = false;
            }
        });
        requestQueue.add(arrayRequest);
    }

    /**
     * Builds the URL for the current pageNumber and then advances it. Example: with mCategory
     * NATURE and pageNumber 3, the URL ends in &category=NATURE&page=3 and pageNumber becomes 4;
     * if that request fails, the error listener sets it back to 3.
     */
    private String createURL() {
        String url;
        if (mCategory != null) {
            url = BASE_URL + "&category=" + mCategory + "&page=" + pageNumber.toString();
        } else {
            url = BASE_URL + "&page=" + pageNumber.toString();
        }

        pageNumber += 1;
        return url;
    }

}
