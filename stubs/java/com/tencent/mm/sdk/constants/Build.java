// Stand-in for the WeChat SDK's version constants.
package com.tencent.mm.sdk.constants;

public final class Build {
    public static final int PAY_SUPPORTED_SDK_INT = 570425345;

    private Build() {
    }
}
