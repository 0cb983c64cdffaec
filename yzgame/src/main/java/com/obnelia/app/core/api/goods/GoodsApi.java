/*
 * Thin facade that forwards goods requests to one GoodsRequest built in the constructor, passing
 * each caller's callback straight through. The requests cover the pay-order preview, paged goods
 * lists, single goods, goods sets, favorites and payment. The callback interfaces share the
 * onStart, onSuccess and onError shape and differ only in the type of the success payload.
 */
package com.obnelia.app.core.api.goods;

import com.obnelia.app.core.data.model.GoodSet;
import com.obnelia.app.core.data.model.Goods;
import com.obnelia.app.core.data.model.PreData;
import com.obnelia.app.network.request.GoodsRequest;

import java.util.List;

public class GoodsApi {

    // ================= 回调接口 =================

    public interface StringCallback {
        void onStart();
        void onSuccess(String result);
        void onError(String msg);
    }

    public interface PreDataCallback {
        void onStart();
        void onSuccess(PreData preData);
        void onError(String msg);
    }

    public interface GoodsCallback {
        void onStart();
        void onSuccess(Goods goods);
        void onError(String msg);
    }

    public interface GoodsListCallback {
        void onStart();
        void onSuccess(List<Goods> list);
        void onError(String msg);
    }

    public interface GoodSetCallback {
        void onStart();
        void onSuccess(GoodSet set);
        void onError(String msg);
    }

    // ================= 字段 =================

    private GoodsRequest goodsRequest;

    public GoodsApi() {
        this.goodsRequest = new GoodsRequest();
    }

    // ================= 业务逻辑 =================

    public void loadPreData(int id, final PreDataCallback callback) {
        // The PreData result comes from the request's getPayOrder call, not from a method named
        // after PreData.
        goodsRequest.getPayOrder(id, callback);
    }

    /**
     * sortIndex selects the sort key: 0 gives "logtime", 1 gives "price" and 2 gives "paytotal".
     * Any other index throws ArrayIndexOutOfBoundsException before a request is made.
     */
    public static final String[] SORT_KEYS = {"logtime", "price", "paytotal"};

    public void loadGoodsPage(int type, int sortIndex, int status,
                              int page, final GoodsListCallback callback) {
        String key = SORT_KEYS[sortIndex];

        goodsRequest.getGoodsList(type, key, status, page, callback);
    }

    public void loadGoods(int id, final GoodsCallback callback) {
        goodsRequest.getGoodsInfo(id, callback);
    }

    public void loadGoodSet(int setId, final GoodSetCallback callback) {
        goodsRequest.getGoodsSet(setId, callback);
    }

    public void loadSortedGoods(int sortIndex, int page,
                                final GoodsListCallback callback) {
        String key = SORT_KEYS[sortIndex];

        // This is the same lookup as loadGoodsPage, but with type fixed at 2 and status at 0. A
        // call with sortIndex 1 and page 3 sends type 2, key "price", status 0 and page 3.
        goodsRequest.getGoodsList(2, key, 0, page, callback);
    }

    public void cancelFavorite(int id, final StringCallback callback) {
        goodsRequest.cancelFavorite(id, callback);
    }

    public void payOrder(int id, String orderId,
                                 final StringCallback callback) {
        goodsRequest.payOrder(id, orderId, callback);
    }

    public void addFavorite(int id, final StringCallback callback) {
        goodsRequest.addFavorite(id, callback);
    }
}
