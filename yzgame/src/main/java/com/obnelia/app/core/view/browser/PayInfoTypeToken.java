/*
 * Gson type token that captures PayInfoVo, so JSON can be deserialized into that generic type.
 */
package com.obnelia.app.core.view.browser;

import com.google.gson.reflect.TypeToken;
import com.obnelia.app.core.data.model.user.PayInfoVo;

class PayInfoTypeToken extends TypeToken<PayInfoVo> {
    PayInfoTypeToken(JavaScriptInterface jsi) {}
}
