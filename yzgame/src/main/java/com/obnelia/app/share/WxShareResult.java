/*
 * Wraps a WeChat BaseResp for ShareHelper.onWxResponse, which ignores a null wrapper or a null
 * response.
 */
package com.obnelia.app.share;

import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * 微信的分享结果。
 */
public class WxShareResult {

    private BaseResp resp;

    public WxShareResult(BaseResp resp) {
        this.resp = resp;
    }

    public BaseResp getResp() {
        return resp;
    }
}
