/*
 * Receives WeChat's payment result and turns it into a broadcast. handleIntent passes the response
 * to onResp, which sends one of two actions and closes the screen. onNewIntent repeats the
 * dispatch for an intent that arrives while the activity is open.
 */
package com.cymetro.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.cymetro.constant.HttpConstant;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Where WeChat delivers a payment's result. It broadcasts WXPAY_S on success and WXPAY_F
 * otherwise (ApplyActivity listens for both), then finishes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, HttpConstant.APP_ID);
        // An intent that carries no WeChat result leaves nothing to wait for.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the intent just delivered.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Any errCode other than ERR_OK, a user cancel included, sends WXPAY_F.
        sendBroadcast(new Intent(resp.errCode == BaseResp.ErrCode.ERR_OK ? HttpConstant.WXPAY_S : HttpConstant.WXPAY_F));
        finish();
    }
}
