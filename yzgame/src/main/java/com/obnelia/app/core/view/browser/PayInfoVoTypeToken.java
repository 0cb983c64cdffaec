/*
 * Gson type token that captures PayInfoVo, so JSON can be deserialized into that model type.
 */
package com.obnelia.app.core.view.browser;

import com.google.gson.reflect.TypeToken;
import com.obnelia.app.core.data.model.user.PayInfoVo;

class PayInfoVoTypeToken extends TypeToken<PayInfoVo> {
    PayInfoVoTypeToken(JavaScriptInterface jsi) {}
}
