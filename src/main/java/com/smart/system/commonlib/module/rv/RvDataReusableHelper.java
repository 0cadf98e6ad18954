package com.smart.system.commonlib.module.rv;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.smart.system.commonlib.FnRunnable;
import com.smart.system.commonlib.util.LogUtil;

import java.util.ArrayList;

/**
 * Caches one R per key, comparing keys by reference. Entries marked by recycle stay cached and are
 * reused on the next request for the same key. The oldest marked entries are destroyed only when
 * more than mMaxCount entries are marked.
 */
public abstract class RvDataReusableHelper<T, R> {
    protected String TAG = "RvDataReusableHelper";
    private int mMaxCount = Integer.MAX_VALUE; //最大缓存数量
    private boolean mIsDestroyed = false;

    /**
     * Entries are kept in insertion order, oldest at index 0 and newest at the end. Lookup and
     * eviction both rely on this order.
     */
    private ArrayList<ReusableBean<R>> mData = new ArrayList<>();

    public RvDataReusableHelper() {
        this(Integer.MAX_VALUE);
    }

    public RvDataReusableHelper(int maxCount) {
        // Zero or a negative value means no limit; for example, new RvDataReusableHelper(0) keeps
        // every recycled entry.
        mMaxCount = (maxCount <= 0 ? Integer.MAX_VALUE : maxCount);
    }


    /**
     * 可回收的数据超过最大缓存数量时，释放较早的那些
     */
    private void destroyRecycled() {
        if (mMaxCount != Integer.MAX_VALUE && mMaxCount != 0) {
            int len = mData.size();
            LogUtil.d(TAG, "destroyRecycled <start> 缓存剩余：%d", mData.size());

            int recycledCount = 0;
            ReusableBean<R> vd;
            // Walks from newest to oldest, so the newest mMaxCount recyclable entries survive.
            // With mMaxCount 2 and four recyclable entries, the two oldest are removed. Removing
            // at i while counting down leaves lower indices valid.
            for (int i = len - 1; i >= 0; i--) {
                vd = mData.get(i);
                if (vd.isCanRecycle()) {
                    recycledCount++;
                    if (recycledCount > mMaxCount) {
                        mData.remove(i);
                        LogUtil.d(TAG, "destroyRecycled 释放资源：%s", vd);
                        if (vd.getData() != null) {
                            destroy(vd.getData());
                        }
                    }
                }
            }
            LogUtil.d(TAG, "destroyRecycled <end> 缓存剩余：%d", mData.size());
        }
    }

    /**
     * Scans newest first using ==, so callers must pass the same key instance to getData and
     * recycle.
     */
    private ReusableBean<R> findDataByKey(Object key) {
        for (int i = mData.size() - 1; i >= 0; i--) {
            ReusableBean<R> vd = mData.get(i);
            if (vd.getKey() == key) {// 不用equals
                return vd;
            }
        }
        return null;
    }

    /**
     * Destroys every cached value, marked or not. Afterwards the callback form of getData returns
     * at once without calling back, and pending requests finish without notifying anyone; their
     * results are destroyed.
     */
    public void destroy() {
        LogUtil.d(TAG, "destroy 缓存剩余：" + mData.size());
        mIsDestroyed = true;
        ReusableBean<R> vd;
        for (int i = mData.size() - 1; i >= 0; i--) {
            vd = mData.get(i);
            if (vd.getData() != null) {
                destroy(vd.getData());
            }
        }

        mData.clear();
    }


    /**
     * 同步获取key对应的数据，缓存中没有时新建
     *
     * @param context
     * @param params
     * @param key     唯一key
     * @return
     */
    public R getData(Context context, T params, Object key) {
        R value;

        ReusableBean<R> vd = findDataByKey(key);
        LogUtil.d(TAG, "getData params:%s, key:%s, 缓存数据:%s", params, Integer.toHexString(key.hashCode()), vd);

        if (vd != null) {
            vd.setCanRecycle(false);//确保在释放过程中，不会被回收了
            value = vd.getData();
        } else {
            // The base newData returns null unless a subclass overrides the three-argument
            // version. A null result is still stored and returned on later lookups of this key.
            value = newData(context, params, key);
            mData.add(new ReusableBean<>(key, value));
            // The new entry is not recyclable yet, so this only trims entries that were already
            // marked.
            destroyRecycled();

        }
        return value;
    }

    /**
     * 把key对应的数据标记为可回收
     *
     * @param key
     */
    public void recycle(Object key) {
        // Unknown keys are ignored. Marking alone frees nothing until the limit is exceeded.
        ReusableBean<R> vd = findDataByKey(key);
        if (vd != null) {
            vd.setCanRecycle(true);
        }
    }

    protected R newData(Context context, T params, Object key) {
        return null;
    }


    /**
     * Cached non-null data is delivered at once on the calling thread. Otherwise the callback
     * joins the entry's list, and at most one newData request runs per entry.
     */
    public void getData(Context context, T params, final Object key, Callback<R> callback) {
        if (mIsDestroyed) {
            LogUtil.d(TAG, "getValue isDestroyed % return");
            return;
        }


        ReusableBean<R> vd = findDataByKey(key);
        LogUtil.d(TAG, "getData params:%s, key:%s, 缓存数据:%s", params, Integer.toHexString(key.hashCode()), vd);

        if (vd != null) {
            vd.setCanRecycle(false);//确保在释放过程中，不会被回收了

            if (vd.getData() != null) {
                if (callback != null) {
                    callback.call(key, vd.getData());
                }
                return;
            }
        } else {
            vd = new ReusableBean<>(key, null);
            mData.add(vd);
        }

        // The callback is registered before the requesting check, so callers arriving mid-request
        // are notified when that request completes.
        vd.addCallback(callback);

        if (vd.isRequesting()) {
            return;
        }

        // This is set before newData, so a completion that arrives synchronously still clears it
        // correctly.
        vd.setRequesting(true);

        final ReusableBean<R> finalBean = vd;
        newData(context, params, key, new FnRunnable<R>() {
            @Override
            public void call(@Nullable R r) {
                finalBean.setRequesting(false);
                // Callbacks run over a copy because a callback may call getData and change the
                // list during iteration. The list is emptied first, whether or not callbacks run,
                // so a callback that asks again waits for the next request and is not dropped.
                ArrayList<Callback<R>> temp = new ArrayList<>(finalBean.getCallbacks());
                finalBean.clearCallbacks();
                if (!mIsDestroyed) {
                    // A null result is not cached, so the next getData for this key starts a new
                    // request. A result is stored before the callbacks run, so one that asks for
                    // this key again gets it at once.
                    if (r != null) {
                        finalBean.setData(r);
                        destroyRecycled();
                    }
                    //通知key对应的所有回调
                    for (int j = 0; j < temp.size(); j++) {
                        // Callbacks receive a null result as well.
                        temp.get(j).call(key, r);
                    }
                    temp.clear();
                } else if (r != null) {
                    // Nothing caches a result that arrives after destroy(), so it is released here.
                    destroy(r);
                }
            }
        });
    }

    /**
     * 创建data，该data是否耗性能这里并不关心。
     *
     * @param context
     * @param params
     * @param key
     */
    protected abstract void newData(Context context, T params, Object key, FnRunnable<R> r);


    /**
     * Called only with non-null data, either on eviction, from destroy() or for a result that
     * arrives after it.
     */
    protected abstract void destroy(@NonNull R data);


}
