/*
 * Maps a web URL to the activity that should display it. Every URL resolves to BrowserActivity,
 * including both agreement URLs, and a null webUrl throws.
 */
package com.obnelia.app.core.view.browser;

import com.obnelia.app.config.AppLaunchConfig;

public class BrowserRouter {

    public static Class<?> resolveActivityClass(String webUrl) {
        if(webUrl.equals(AppLaunchConfig.registerAgreementUrl)
                || webUrl.equals(AppLaunchConfig.privacyAgreementUrl)) {
            return BrowserActivity.class;
        }
        return BrowserActivity.class;
    }
}
