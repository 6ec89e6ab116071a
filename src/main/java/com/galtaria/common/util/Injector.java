/*
 * Contract for objects that perform dependency injection into a given target object.
 */
package com.galtaria.common.util;

/**
 * 通过Injector接口，拓展完成注入
 */
public interface Injector {
    void inject(Object object);
}
