package com.zendeno.live.interfaces;

/**
 * The parameter is named totalPage, but any value of type T can be passed; callers decide what it
 * carries.
 */
public abstract class CommonCallback<T> {
    public abstract void callback(T totalPage);
}
