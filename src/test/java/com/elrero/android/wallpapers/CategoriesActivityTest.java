/*
 * Launches the app's start activity under Robolectric and checks the category grid. The tests
 * cover the item count, the column count in each orientation, the first and last cards, and the
 * extra that a tap hands to the gallery. Every card is fetched through item, which scrolls to it
 * first, since only laid-out positions have a view holder.
 */
package com.elrero.android.wallpapers;

import static com.elrero.android.wallpapers.AppLauncher.item;
import static com.elrero.android.wallpapers.AppLauncher.launch;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class CategoriesActivityTest {

    @Test
    public void showsTheEighteenCategoriesInTwoColumnsInPortrait() throws Exception {
        RecyclerView rv = launch().findViewById(R.id.rv_category);
        assertEquals(18, rv.getAdapter().getItemCount());
        assertEquals(2, ((GridLayoutManager) rv.getLayoutManager()).getSpanCount());
        assertCategory(item(rv, 0), "ANIMALS", R.drawable.thm_animals);
        assertCategory(item(rv, 17), "TRAVEL", R.drawable.thm_travel);
    }

    /**
     * The land qualifier makes Robolectric use landscape resources, from which the grid is
     * expected to get four spans.
     */
    @Test
    @Config(qualifiers = "land")
    public void showsFourColumnsInLandscape() throws Exception {
        RecyclerView rv = launch().findViewById(R.id.rv_category);
        assertEquals(4, ((GridLayoutManager) rv.getLayoutManager()).getSpanCount());
    }

    @Test
    public void tappingACategoryOpensItsGalleryWithThePixabayValue() throws Exception {
        Activity activity = launch();
        RecyclerView rv = activity.findViewById(R.id.rv_category);
        // In list order, position 11 is NATURE and 16 is TRANSPORTATION. getNextStartedActivity
        // also takes the intent off the queue, so the second read sees the second tap.
        item(rv, 11).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.elrero.android.wallpapers.activities.GalleryActivity", intent.getComponent().getClassName());
        assertEquals("nature", intent.getStringExtra("Category"));
        item(rv, 16).performClick();
        assertEquals("transportation", shadowOf(activity).getNextStartedActivity().getStringExtra("Category"));
    }

    private static void assertCategory(View item, String name, int thumbnail) {
        assertEquals(name, ((TextView) item.findViewById(R.id.category_name)).getText().toString());
        ImageView image = item.findViewById(R.id.category_img);
        // getCreatedFromResId gives the resource the shadow drawable was made from, so the
        // thumbnail is checked by resource id without comparing pixels.
        assertEquals(thumbnail, shadowOf(image.getDrawable()).getCreatedFromResId());
    }
}
