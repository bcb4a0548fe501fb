package com.elrero.android.wallpapers;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pixabay.PixabayStandIn;

/**
 * The app's start on this host. Android would start the manifest's launcher activity; here
 * Robolectric does. main starts the Pixabay stand-in, points the app at it, launches the app and
 * prints the category names; given a category name, it taps that category and prints the
 * gallery's cards once the first page has come. The helpers serve the tests too.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    public static void main(String[] args) throws Exception {
        System.setProperty("pixabay.api", new PixabayStandIn(0).apiUrl());
        System.setProperty("launch.category", args.length > 0 ? args[0] : "");
        Result result = JUnitCore.runClasses(AppLauncher.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        Activity categories = launch();
        RecyclerView rv = categories.findViewById(R.id.rv_category);
        String wanted = System.getProperty("launch.category");
        int tapped = -1;
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            String name = ((TextView) item(rv, i).findViewById(R.id.category_name)).getText().toString();
            System.out.println(name);
            if (name.equalsIgnoreCase(wanted)) {
                tapped = i;
            }
        }
        if (tapped < 0) {
            return;
        }
        // Scrolled back first: the view that showed it may since have been recycled for another.
        RecyclerView cards = firstPage(tap(categories, item(rv, tapped)));
        int count = cards.getAdapter().getItemCount();
        for (int i = 0; i < count; i++) {
            View card = item(cards, i);
            System.out.println("downloads " + ((TextView) card.findViewById(R.id.tv_nm_downloads)).getText()
                    + ", likes " + ((TextView) card.findViewById(R.id.tv_nm_likes)).getText());
        }
    }

    /** Starts the manifest's launcher activity, as Android does. */
    static Activity launch() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        return start(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
    }

    /** Taps the view and starts the activity that the tap asked for. */
    static Activity tap(Activity from, View view) throws ClassNotFoundException {
        view.performClick();
        return start(shadowOf(from).getNextStartedActivity());
    }

    private static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The gallery's grid, once the first page has come. */
    static RecyclerView firstPage(Activity gallery) throws InterruptedException {
        RecyclerView rv = gallery.findViewById(R.id.rv_main);
        idleUntil(() -> rv.getAdapter() != null);
        return rv;
    }

    /** Scrolls the grid to the item and gives its view. */
    static View item(RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Runs the main looper, while answers come from other threads, until done holds or 10 s pass. */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
