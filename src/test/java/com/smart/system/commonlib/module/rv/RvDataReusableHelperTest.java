/*
 * Tests RvDataReusableHelper's per-key reuse of data that is built asynchronously. The Helper
 * subclass records each newData call and holds its reply until answer() runs, so the test decides
 * when a load finishes. The cases cover one load shared by callers of the same key, reuse after
 * recycle, a caller asking again from inside its callback, a reply that arrives after destroy, and
 * the cap on recycled entries.
 */
package com.smart.system.commonlib.module.rv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;

import com.smart.system.commonlib.FnRunnable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RvDataReusableHelperTest {

    /** Makes a StringBuilder per key, answering later when asked to. */
    static class Helper extends RvDataReusableHelper<String, StringBuilder> {
        final List<String> created = new ArrayList<>();
        final List<String> destroyed = new ArrayList<>();
        final List<Runnable> pending = new ArrayList<>();

        Helper(int maxCount) {
            super(maxCount);
        }

        @Override
        protected void newData(Context context, String params, Object key, FnRunnable<StringBuilder> r) {
            created.add(params);
            pending.add(() -> r.call(new StringBuilder(params)));
        }

        @Override
        protected void destroy(StringBuilder data) {
            destroyed.add(data.toString());
        }

        /**
         * Copies and clears the list before running the replies, so a newData call made during a
         * reply is kept for the next answer() rather than changing the list being walked.
         */
        void answer() {
            List<Runnable> now = new ArrayList<>(pending);
            pending.clear();
            for (Runnable runnable : now) {
                runnable.run();
            }
        }
    }

    static class Got extends Callback<StringBuilder> {
        final List<StringBuilder> data = new ArrayList<>();

        @Override
        public boolean call(Object key, StringBuilder d) {
            data.add(d);
            return true;
        }
    }

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void dataPerKeyIsLoadedOnceAndReused() {
        Helper helper = new Helper(0);
        Object key = new Object();
        Got first = new Got();
        Got second = new Got();
        helper.getData(context, "item", key, first);
        helper.getData(context, "item", key, second);
        helper.answer();

        assertEquals(Arrays.asList("item"), helper.created);
        // One newData call served both callers the same instance, so the second request joined the
        // pending load.
        assertSame(first.data.get(0), second.data.get(0));
        helper.recycle(key);
        Got third = new Got();
        helper.getData(context, "item", key, third);
        // After recycle the key is answered at once from the cache: no answer() call is needed and
        // nothing new is created.
        assertSame(first.data.get(0), third.data.get(0));
        assertEquals(1, helper.created.size());

        helper.destroy();
        assertEquals(Arrays.asList("item"), helper.destroyed);
    }

    @Test
    public void aCallerAskingAgainOnCompletionIsAnsweredAndALateResultIsReleased() {
        Helper helper = new Helper(0);
        Object key = new Object();
        Got again = new Got();
        helper.getData(context, "item", key, new Got() {
            @Override
            public boolean call(Object k, StringBuilder d) {
                // This request is made while the first result is being delivered. The two answer()
                // calls flush anything it queued, and again must end with exactly one result.
                helper.getData(context, "item", key, again);
                return true;
            }
        });
        helper.answer();
        helper.answer();
        assertEquals(1, again.data.size());

        helper.getData(context, "late", new Object(), new Got());
        helper.destroy();
        // This reply lands after destroy, and the test expects it to go straight to destroy(data),
        // which puts late after item.
        helper.answer();
        assertEquals(Arrays.asList("item", "late"), helper.destroyed);
    }

    @Test
    public void recycledBeyondTheLimitAreDestroyedOldestFirst() {
        Helper helper = new Helper(2);
        Object[] keys = new Object[5];
        for (int i = 0; i < keys.length; i++) {
            keys[i] = new Object();
            helper.getData(context, "k" + i, keys[i], new Got());
            helper.answer();
            if (i < 4) {
                helper.recycle(keys[i]);
            }
        }

        // Limit 2: k0 to k3 are recycled in order and k4 stays in use. Recycling k2 makes three
        // cached entries, so k0 is destroyed; recycling k3 then destroys k1, leaving k2 and k3.
        assertEquals(Arrays.asList("k0", "k1"), helper.destroyed);
        // k2 is still cached and needs no newData call, while k0 was destroyed and is built again,
        // giving the final k0 in created.
        helper.getData(context, "k2", keys[2], new Got());
        helper.getData(context, "k0", keys[0], new Got());
        assertEquals(Arrays.asList("k0", "k1", "k2", "k3", "k4", "k0"), helper.created);
    }
}
