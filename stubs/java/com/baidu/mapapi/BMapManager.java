// Stand-in for the Baidu map SDK's manager: the plain map surface needs no engine, so init only succeeds.
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {
    public BMapManager(Context context) {
    }

    public boolean init(Object listener) {
        return true;
    }

    /** With no engine started there is nothing to release. */
    public void destroy() {
    }
}
