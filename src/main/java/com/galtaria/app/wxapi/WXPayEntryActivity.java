package com.galtaria.app.wxapi;

import android.os.Bundle;

import com.galtaria.app.App;
import com.galtaria.app.event.WxPaySuccessEvent;
import com.galtaria.app.util.PayUtil;
import com.galtaria.common.ui.page.BaseActivity;
import com.squareup.otto.Bus;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import javax.inject.Inject;

/**
 * WeChat opens this page with the payment's response. A paid response (errCode 0) is posted on
 * the bus as WxPaySuccessEvent; any other ends the page quietly.
 */
public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {
  @Inject Bus bus;

  IWXAPI iwxapi;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    App.get(this).inject(this);
    iwxapi = WXAPIFactory.createWXAPI(this, PayUtil.WXPAY_APP_ID, true);
    if (!iwxapi.handleIntent(getIntent(), this)) {
      finish();
    }
  }

  @Override
  public void onReq(BaseReq req) {
  }

  @Override
  public void onResp(BaseResp resp) {
    if (resp.errCode == 0) {
      bus.post(new WxPaySuccessEvent());
    }
    finish();
  }
}
