package com.smart.system.commonlib;

import android.support.annotation.Nullable;

/**
 * A callback that takes one possibly-null value.
 */
public abstract class FnRunnable<T> {

    public abstract void call(@Nullable T t);

    /**
     * Does nothing for a null callback.
     */
    public static <T> void call(@Nullable FnRunnable<T> runnable, @Nullable T t) {
        if (runnable != null) {
            runnable.call(t);
        }
    }
}
