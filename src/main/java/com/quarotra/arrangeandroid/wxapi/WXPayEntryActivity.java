package com.quarotra.arrangeandroid.wxapi;

import com.quarotra.arrangeandroid.event.PayVipEvent;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信支付回调 (takes WeChat's intent as WXEntryActivity does)
 */
public class WXPayEntryActivity extends WXEntryActivity {
    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            EventBus.getDefault().post(new PayVipEvent(resp.errCode == BaseResp.ErrCode.ERR_OK ? "wx_paysuccess" : "wx_payerror", resp.errStr));
        }
        finish();
    }
}
