package com.zendeno.live.interfaces;

/**
 * Any value of type T can be passed; callers decide what it carries.
 */
public abstract class CommonCallback<T> {
    public abstract void callback(T result);
}
