/*
 * Starts SplashListViewActivity under Robolectric with two recommend items, a click receiver, a
 * closed receiver and an orientation code, then checks what the screen shows and what it reports.
 * Each receiver appends its name and the bundle's "position" int to the shared got list. A test
 * can therefore check both the order and the payload of the callbacks by comparing got with an
 * expected list. Orientation 2 must give sensor landscape and 1 sensor portrait; a tap on the
 * second row reports "click 1", and back reports "closed -1" and finishes the activity.
 */
package com.torritix.recommendlist.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Looper;
import android.os.ResultReceiver;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nf.admob.R;
import com.torritix.recommendlist.manager.RecommendItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.ids.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class SplashListViewActivityTest {
    /**
     * JUnit makes a new test instance for each test method, so got starts empty in every test.
     */
    private final List<String> got = new ArrayList<>();

    private ResultReceiver receiver(String name) {
        return new ResultReceiver(null) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle data) {
                // getInt falls back to -1 when the bundle has no "position", which is why a close
                // shows up as "closed -1".
                got.add(name + " " + data.getInt("position", -1));
            }
        };
    }

    private SplashListViewActivity start(int orientation) {
        ArrayList<RecommendItem> items = new ArrayList<>();
        for (String name : new String[]{"Tile Quest", "Bubble Farm"}) {
            RecommendItem item = new RecommendItem();
            item.setName(name);
            item.setInfo(name + " info");
            items.add(item);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SplashListViewActivity.class)
                .putParcelableArrayListExtra("data", items)
                .putExtra("click_receiver", receiver("click"))
                .putExtra("closed_receiver", receiver("closed"))
                .putExtra("orientation", orientation);
        SplashListViewActivity activity = Robolectric.buildActivity(SplashListViewActivity.class, intent).setup().get();
        // Runs the pending main-looper tasks so the RecyclerView has laid out its rows before the
        // asserts read child views.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * getChildAt returns only rows that are laid out, so row must be a position that is on screen,
     * here 0 or 1.
     */
    private static String rowText(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void moreGamesListShowsTheItemsAndReportsATapAndTheBackButton() {
        SplashListViewActivity activity = start(2);

        assertEquals("More Games", ((TextView) activity.findViewById(ViewIds.title_text)).getText().toString());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
        RecyclerView list = activity.findViewById(ViewIds.item_list);
        assertEquals(2, list.getChildCount());
        assertEquals("Tile Quest", rowText(list, 0, R.id.recommend_name));
        assertEquals("Bubble Farm", rowText(list, 1, R.id.recommend_name));
        assertEquals("Bubble Farm info", rowText(list, 1, R.id.recommend_info));

        list.getChildAt(1).performClick();
        activity.findViewById(ViewIds.back_button).performClick();
        // The tap on row 1 happens before the back button, so got must hold the two reports in
        // exactly that order.
        assertEquals(List.of("click 1", "closed -1"), got);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backClosesTheScreenAndOtherOrientationsArePortrait() {
        SplashListViewActivity activity = start(1);

        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, activity.getRequestedOrientation());
        activity.onBackPressed();
        assertEquals(List.of("closed -1"), got);
        assertTrue(activity.isFinishing());
    }
}
