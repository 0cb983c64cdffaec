/*
 * Forwards home-screen requests to a HomeRequest created for each instance. loadMainPage delivers
 * the page data and a trade item list together, and loadTradeItems fetches trade items by page
 * number.
 */
package com.obnelia.app.core.api.mainpage;

import com.obnelia.app.core.data.model.MainPageData;
import com.obnelia.app.core.data.model.TradeItem;
import com.obnelia.app.network.request.HomeRequest;

import java.util.List;

public class MainPageApi {

    // ================= 回调接口 =================

    public interface MainPageCallback {
        void onStart();

        /**
         * Both values arrive in a single call, so the page and its trade list can be rendered
         * together.
         */
        void onSuccess(MainPageData pageData, List<TradeItem> tradeItemList);

        void onError(String msg);
    }

    public interface TradeListCallback {
        void onStart();

        void onSuccess(List<TradeItem> list);

        void onError(String msg);
    }

    // ================= 字段 =================

    private HomeRequest mainPageRequest;

    public MainPageApi() {
        this.mainPageRequest = new HomeRequest();
    }

    // ================= 业务逻辑 =================

    /**
     * 加载主页面数据
     */
    public void loadMainPage(final MainPageCallback callback) {
        mainPageRequest.getHomePage(callback);
    }

    /**
     * 加载交易列表
     */
    public void loadTradeItems(int page, final TradeListCallback callback) {
        mainPageRequest.getTradeList(page, callback);
    }
}
