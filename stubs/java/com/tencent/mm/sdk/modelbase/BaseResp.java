// Stand-in for the WeChat SDK's response: errCode 0 is paid, -2 the user cancelled.
package com.tencent.mm.sdk.modelbase;

public class BaseResp {
    public int errCode;
}
