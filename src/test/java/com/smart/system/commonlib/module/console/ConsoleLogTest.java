/*
 * Walks the console overlay through its whole life in one test. ConsoleLog attaches a ConsoleView
 * to the given parent, and a formatted println becomes one inserted adapter row once the main
 * looper runs. The header button then toggles the list between GONE and VISIBLE and swaps its
 * label each time, and detaching takes the view off its parent again.
 */
package com.smart.system.commonlib.module.console;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.smart.system.commonlib.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ConsoleLogTest {

    @Test
    public void attachPrintToggleAndDetach() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        activity.setContentView(parent);
        // The fixed 600 px height matches the measure and layout pass further down, which is what
        // gives the RecyclerView room to create rows.
        ConsoleLog.attachToActivity(activity, parent, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 600));
        assertTrue(ConsoleLog.isAttached(activity));
        // Index 0 holds because the parent was empty before attachToActivity added the console to
        // it.
        ConsoleView console = (ConsoleView) parent.getChildAt(0);
        RecyclerView list = console.findViewById(R.id.recyclerView);
        final List<String> inserted = new ArrayList<>();
        // Observing the adapter directly shows whether println inserted one row at the end rather
        // than refreshing the whole list.
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted.add(positionStart + "+" + itemCount);
            }
        });
        int before = list.getAdapter().getItemCount();

        ConsoleLog.println("count=%d", 7);
        ShadowLooper.idleMainLooper();
        assertEquals(before + 1, list.getAdapter().getItemCount());
        // If the list starts empty, before is 0 and the single insertion is recorded as "0+1": one
        // row at the old end.
        assertEquals(before + "+1", inserted.get(0));
        // RecyclerView creates child views only after a measure and layout pass, so without these
        // two calls getChildAt would find no row to read.
        console.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        console.layout(0, 0, 1080, 600);
        TextView lastRow = (TextView) list.getChildAt(list.getChildCount() - 1);
        assertEquals("count=7", lastRow.getText().toString());

        TextView btn = console.findViewById(R.id.btn);
        btn.performClick();
        assertEquals(View.GONE, list.getVisibility());
        assertEquals("展开", btn.getText().toString());
        btn.performClick();
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals("收起", btn.getText().toString());

        ConsoleLog.detachFromActivity(activity);
        assertFalse(ConsoleLog.isAttached(activity));
        assertNull(console.getParent());
    }
}
