// Stand-in for the Tencent XG push SDK's notification shown result (the stand-in never reports one).
package com.tencent.android.tpush;

public class XGPushShowedResult {
}
