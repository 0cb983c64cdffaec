/*
 * Startup config response: app_style.data carries the style config, and its bottom navigation
 * style stays an untyped Object that callers must interpret themselves.
 */
package com.obnelia.app.core.data.model.splash;

/**
 * <p>
 * 启动配置
 * </p>
 */
public class SplashVo {

    public AppStyleVo app_style;

    public static class AppStyleVo {

        public DataBean data;

        /**
         * The app's style config (APP_STYLE_CONFIGS_JSON_KEY).
         */
        public static class DataBean {
            //底部导航栏样式
            private Object app_bottom_info;

            public Object getApp_bottom_info() {
                return app_bottom_info;
            }
        }
    }
}
