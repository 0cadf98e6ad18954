// Stand-in for Umeng's analytics SDK (com.umeng.analytics.MobclickAgent), which no registry
// serves: it sends nothing anywhere and keeps each event it is given in memory, in order.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class MobclickAgent {

    public enum PageMode {
        AUTO
    }

    public static final class Event {
        public final String id;
        public final String label;
        public final Map<String, String> params;

        Event(String id, String label, Map<String, String> params) {
            this.id = id;
            this.label = label;
            this.params = params;
        }
    }

    private static final List<Event> EVENTS = Collections.synchronizedList(new ArrayList<Event>());
    private static PageMode sPageMode;

    public static void onEvent(Context context, String eventId) {
        EVENTS.add(new Event(eventId, null, null));
    }

    public static void onEvent(Context context, String eventId, String label) {
        EVENTS.add(new Event(eventId, label, null));
    }

    public static void onEvent(Context context, String eventId, Map<String, String> params) {
        EVENTS.add(new Event(eventId, null, params));
    }

    /**
     * Only stores the mode for getPageCollectionMode; unlike Umeng's agent, which switches to
     * collecting page views automatically, nothing here collects pages.
     */
    public static void setPageCollectionMode(PageMode mode) {
        sPageMode = mode;
    }

    public static PageMode getPageCollectionMode() {
        return sPageMode;
    }

    /**
     * Copies the list while holding its lock, so a caller can iterate the snapshot while other
     * threads keep adding events.
     */
    public static List<Event> getEvents() {
        synchronized (EVENTS) {
            return new ArrayList<>(EVENTS);
        }
    }
}
