package com.smart.system.commonlib.module.rv;

/**
 * Default call leaves every key unhandled; subclasses override it and return true when they
 * consume the key.
 */
public class Callback<R> {

    /**
     * @param key  指定key
     * @param data 对应key获取到的数据，有可能为null
     * @return true: 指定key被处理
     */
    public boolean call(Object key, R data){
        return false;
    }
}
