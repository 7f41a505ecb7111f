/*
 * Declares two hooks, each given a proxy, a reflected Method and arguments.
 */
package com.dorbelia.proxy;

import java.lang.reflect.Method;

public interface ProxyHandel {

    void preHandel(Object proxy,Method method,Object[] args);

    /**
     * Unlike preHandel, also receives a result value.
     */
    void afterHandel(Object proxy,Object result,Method method,Object[] args);
}
