// Stand-in for Umeng push's tag manager (com.umeng.message.tag.TagManager): the device's tags are
// kept in memory, in the order they were added, and each call answers at once.
package com.umeng.message.tag;

import com.umeng.message.api.UPushTagCallback;
import com.umeng.message.common.inter.ITagManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TagManager {

    private final List<String> tags = new ArrayList<>();

    public synchronized void getTags(UPushTagCallback<List<String>> callback) {
        callback.onMessage(true, new ArrayList<>(tags));
    }

    public synchronized void addTags(UPushTagCallback<ITagManager.Result> callback, String... add) {
        tags.addAll(Arrays.asList(add));
        callback.onMessage(true, new ITagManager.Result(new ArrayList<>(tags)));
    }

    public synchronized void deleteTags(UPushTagCallback<ITagManager.Result> callback, String... delete) {
        tags.removeAll(Arrays.asList(delete));
        callback.onMessage(true, new ITagManager.Result(new ArrayList<>(tags)));
    }
}
