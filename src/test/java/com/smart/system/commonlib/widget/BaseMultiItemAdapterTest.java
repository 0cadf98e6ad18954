/*
 * Robolectric tests for BaseMultiItemAdapter through a small subclass that types rows by whether
 * the item is a String. The subclass has two header views and a load-more row. setUp builds the
 * RecyclerView, adds the headers and a listener that records clicks and exposures, then attaches
 * the adapter to a shown activity. The tests lay the list out at a fixed 1080 by 1920 size. They
 * check the row order, the events, the load-more row's end state, the mapping between adapter and
 * data positions, and the insert and remove notifications.
 */
package com.smart.system.commonlib.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.smart.system.commonlib.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BaseMultiItemAdapterTest {

    /** Strings are type 1, other items type 2. */
    static class Adapter extends BaseMultiItemAdapter {
        Adapter(Context context) {
            // With true, a LoadMoreView row follows the data rows once there is data, as both
            // tests observe.
            super(context, true);
        }

        @Override
        protected int getViewType(int dataPosition) {
            return mData.get(dataPosition) instanceof String ? 1 : 2;
        }

        @Override
        protected BaseViewHolder<Object> onItemCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType != 1 && viewType != 2) {
                return null;
            }
            TextView view = new TextView(mContext);
            // A fixed 60 px height keeps the two headers, three items and the load-more row within
            // the 1920 px layout, so all six get laid out.
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 60));
            return new Holder(mContext, view);
        }
    }

    static class Holder extends BaseViewHolder<Object> {
        Holder(Context context, View itemView) {
            super(context, itemView);
            // The holder is its own click listener; this is how performClick on a row reaches
            // onItemClick.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onBindViewHolder(Object item, int position) {
            super.onBindViewHolder(item, position);
            ((TextView) itemView).setText(String.valueOf(item));
        }

        @Override
        public void onViewAttachedToWindow() {
            // Reports an exposure whenever a data row is attached, which is why layout alone
            // produces the "expose" events.
            notifyItemExposure(null);
        }
    }

    private final List<String> events = new ArrayList<>();
    private Activity activity;
    private RecyclerView rv;
    private Adapter adapter;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        rv = new RecyclerView(activity);
        rv.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new Adapter(activity);
        // The adapter is given the RecyclerView before setAdapter.
        adapter.setRecyclerView(rv);
        for (int i = 0; i < 2; i++) {
            TextView header = new TextView(activity);
            header.setText("header" + i);
            adapter.addHeaderView(header);
        }
        adapter.setOnRvItemEventListener(new OnRvItemEventListener() {
            @Override
            public void onItemClick(View view, Object item, int position, int viewType, Map<String, Object> bundle) {
                events.add("click " + item + "@" + position + " type" + viewType);
            }

            @Override
            public void onItemExposure(View view, Object item, int position, int viewType, Map<String, Object> bundle) {
                events.add("expose " + item);
            }

            @Override
            public void onCustomEvent(String action, View view, Object item, int position, int viewType, Map<String, Object> bundle) {
            }
        });
        rv.setAdapter(adapter);
        activity.setContentView(rv);
    }

    private void layout() {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
    }

    private String text(int child) {
        return ((TextView) rv.getChildAt(child)).getText().toString();
    }

    @Test
    public void showsHeadersTypedItemsAndLoadMoreRowWithEvents() {
        adapter.setData(Arrays.asList("a", 2, "c"));
        layout();

        // Children are header0, header1, "a", 2, "c" and the load-more row; headers produce no
        // exposure events.
        assertEquals(6, rv.getChildCount());
        assertEquals("header1", text(1));
        assertEquals("a", text(2));
        assertEquals("c", text(4));
        assertTrue(rv.getChildAt(5) instanceof LoadMoreView);
        assertEquals(Arrays.asList("expose a", "expose 2", "expose c"), events);
        rv.getChildAt(3).performClick();
        // The clicked row is adapter position 3, which the listener receives as data position 1
        // with type 2.
        assertEquals("click 2@1 type2", events.get(3));

        adapter.getLoadMoreUIHandler().loadingMoreEnd("没有更多了");
        // setTextColor takes a color resource id; the assertion below checks the resolved color.
        adapter.getLoadMoreUIHandler().setTextColor(com.smart.system.uikit.R.color.uikit_pref_title_text_color);
        assertEquals(View.GONE, rv.getChildAt(5).findViewById(R.id.progressBar).getVisibility());
        TextView msg = rv.getChildAt(5).findViewById(R.id.tvMsg);
        assertEquals("没有更多了", msg.getText().toString());
        assertEquals(0xFF222222, msg.getCurrentTextColor());
    }

    @Test
    public void positionsWithHeadersAndLoadMoreStayConsistent() {
        layout();
        // With no data only the two headers count; the load-more row is absent.
        assertEquals(2, adapter.getItemCount());
        final List<String> inserted = new ArrayList<>();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted.add(positionStart + "+" + itemCount);
            }
        });

        adapter.addData(Arrays.asList("a", "b", "c"));
        // The first items come with the load-more row.
        assertEquals(Arrays.asList("2+4"), inserted);
        layout();
        assertEquals(6, rv.getChildCount());
        // Headers map to -2 and the load-more row to -1. Data index 2 maps to 2 + 2 headers = 4.
        assertEquals(-2, adapter.toDataPosition(0));
        assertEquals(0, adapter.toDataPosition(2));
        assertEquals(-1, adapter.toDataPosition(5));
        assertEquals(4, adapter.toAdapterPosition(2));

        adapter.removeItem("b");
        layout();
        assertEquals("c", text(3));
        adapter.removeItem("a");
        adapter.removeItem("c");
        // The default item animator lays out predictively, which checks the notified removals.
        layout();
        // Idling lets the removal animations finish so the removed rows are detached before the
        // final count.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        layout();
        // With the data empty, the load-more row goes too and only the two headers remain.
        assertEquals(2, rv.getChildCount());
        assertEquals("header1", text(1));
    }
}
