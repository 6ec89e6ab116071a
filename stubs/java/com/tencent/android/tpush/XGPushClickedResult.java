// Stand-in for the Tencent XG push SDK's notification click result (the stand-in never reports one).
package com.tencent.android.tpush;

public class XGPushClickedResult {
}
