/*
 * Holds one cached value for RvDataReusableHelper along with its key, a mark saying it may be
 * evicted, whether a request for it is in flight, and the callbacks waiting on that request. The
 * helper sets requesting before it asks for data. When the request finishes it stores the data and
 * empties the callbacks, and recycle() sets the mark so destroyRecycled can drop the bean.
 */
package com.smart.system.commonlib.module.rv;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.smart.system.commonlib.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 缓存的数据及其请求状态，key按引用比较
 */
public class ReusableBean<R> {

    /**
     * The helper matches keys with ==, so an equal but distinct key object finds no bean.
     */
    private final Object key;

    private R data; // 有可能为null，加载完成后设置

    private boolean canRecycle = false; //是否在被回收状态!!

    //数据是否正在请求中
    private boolean requesting = false;

    private List<Callback<R>> callbacks = new ArrayList<>();

    public ReusableBean(@NonNull Object key, R data) {
        this.key = key;
        this.data = data;
    }

    public void addCallback(Callback<R> callback){
        CommonUtils.addIfNotExist(callbacks, callback);
    }

    public void clearCallbacks() {
        callbacks.clear();
    }

    /**
     * Returns the live list, not a copy; the helper copies it before calling out because a
     * callback may add to it.
     */
    public List<Callback<R>> getCallbacks() {
        return callbacks;
    }

    @Nullable
    public R getData() {
        return data;
    }

    public Object getKey() {
        return key;
    }

    public boolean isCanRecycle() {
        return canRecycle;
    }

    public boolean isRequesting() {
        return requesting;
    }

    public void setCanRecycle(boolean canRecycle) {
        this.canRecycle = canRecycle;
    }

    public void setData(@Nullable R data) {
        this.data = data;
    }

    public void setRequesting(boolean requesting) {
        this.requesting = requesting;
    }

    @Override
    public String toString() {
        return "ReusableBean{" +
                "key=" + key +
                ", data=" + data +
                ", canRecycle=" + canRecycle +
                ", requesting=" + requesting +
                ", callbacks=" + callbacks +
                '}';
    }


}
