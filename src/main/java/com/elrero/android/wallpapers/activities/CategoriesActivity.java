/*
 * Shows a fixed set of wallpaper categories as a grid of thumbnails. onCreate builds the list in
 * display order, hands it to CategoriesAdapter and sizes the grid from the screen orientation read
 * at that moment.
 */
package com.elrero.android.wallpapers.activities;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.elrero.android.wallpapers.R;
import com.elrero.android.wallpapers.adapter.CategoriesAdapter;
import com.elrero.android.wallpapers.model.Category;

import java.util.ArrayList;
import java.util.List;

public class CategoriesActivity extends AppCompatActivity {

    /**
     * Category entries in the order the grid shows them; they are filled only in onCreate.
     */
    List<Category> lstCategory;

    private RecyclerView rv;
    private GridLayoutManager glm;
    private Integer mOrientation;
    private Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_categories);

        activity = this;

        // the list of Category
        lstCategory = new ArrayList<>();
        // Each entry pairs the label text with its thumbnail drawable. The labels run
        // alphabetically, and a new entry appears in the grid at whatever position it is inserted
        // here.
        lstCategory.add(new Category("ANIMALS", R.drawable.thm_animals));
        lstCategory.add(new Category("BACKGROUNDS", R.drawable.thm_backgrounds));
        lstCategory.add(new Category("BUILDINGS", R.drawable.thm_buildings));
        lstCategory.add(new Category("BUSINESS", R.drawable.thm_business));
        lstCategory.add(new Category("COMPUTER", R.drawable.thm_computer));
        lstCategory.add(new Category("EDUCATION", R.drawable.thm_education));
        lstCategory.add(new Category("FASHION", R.drawable.thm_fashion));
        lstCategory.add(new Category("FEELINGS", R.drawable.thm_feelings));
        lstCategory.add(new Category("FOOD", R.drawable.thm_food));
        lstCategory.add(new Category("HEALTH", R.drawable.thm_health));
        lstCategory.add(new Category("MUSIC", R.drawable.thm_music));
        lstCategory.add(new Category("NATURE", R.drawable.thm_nature));
        lstCategory.add(new Category("PEOPLE", R.drawable.thm_people));
        lstCategory.add(new Category("PLACES", R.drawable.thm_places));
        lstCategory.add(new Category("SCIENCE", R.drawable.thm_science));
        lstCategory.add(new Category("SPORTS", R.drawable.thm_sports));
        lstCategory.add(new Category("TRANSPORTATION", R.drawable.thm_transportation));
        lstCategory.add(new Category("TRAVEL", R.drawable.thm_travel));


        // specify an adapter
        CategoriesAdapter mAdapter = new CategoriesAdapter(this, lstCategory);

        // Orientation is read once here. Portrait gives 2 columns, and any other value, landscape
        // included, gives 4. The column count changes only when onCreate runs again.
        mOrientation = activity.getResources().getConfiguration().orientation;
        if(mOrientation == Configuration.ORIENTATION_PORTRAIT){
            glm = new GridLayoutManager(this, 2);
        }else{
            glm = new GridLayoutManager(this, 4);
        }
        // use a grid layout manager
        rv = findViewById(R.id.rv_category);
        // rv_category has to be in activity_categories, which setContentView inflated above;
        // otherwise findViewById returns null and this call fails.
        rv.setLayoutManager(glm);
        rv.setAdapter(mAdapter);
    }
}
