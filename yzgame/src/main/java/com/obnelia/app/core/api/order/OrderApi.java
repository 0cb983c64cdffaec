/*
 * Wraps one OrderRequest for order lists, cancellation and order detail, passing each callback
 * through unchanged. String results and detail results use separate callback types.
 */
package com.obnelia.app.core.api.order;

import com.obnelia.app.core.data.model.FinishData;
import com.obnelia.app.core.data.model.OrderInfo;
import com.obnelia.app.network.request.OrderRequest;

import java.util.List;

public class OrderApi {

    // ================= 回调接口 =================

    public interface OrderListCallback {
        void onStart();

        void onSuccess(List<OrderInfo> list);

        void onError(String msg);
    }

    public interface OrderStringCallback {
        void onStart();

        void onSuccess(String result);

        void onError(String msg);
    }

    public interface FinishCallback {
        void onStart();

        void onSuccess(FinishData finishData);

        void onError(String msg);
    }

    // ================= 字段 =================

    private OrderRequest orderRequest;

    public OrderApi() {
        this.orderRequest = new OrderRequest();
    }

    // ================= 业务逻辑 =================

    /**
     * 加载订单列表
     */
    public void loadOrders(int page, final OrderListCallback callback) {
        // loadOrders and loadOrdersOfType call the same request and differ only in the first
        // argument: 1 here and 2 in loadOrdersOfType.
        orderRequest.getUserOrders(1, page, callback);
    }

    public void loadOrdersOfType(int page, final OrderListCallback callback) {
        orderRequest.getUserOrders(2, page, callback);
    }

    public void loadOrdersPage(int page, int status, final OrderListCallback callback) {
        // The arguments are reordered relative to this method's signature: status goes first and
        // page second.
        orderRequest.getOrderList(status, page, callback);
    }

    public void cancelOrder(String orderId, final OrderStringCallback callback) {
        orderRequest.cancelOrder(orderId, callback);
    }
    
    public void getOrderInfo(String orderId, final FinishCallback callback) {
        // The detail result is delivered as FinishData through FinishCallback, not as OrderInfo.
        orderRequest.getOrderInfo(orderId, callback);
    }
}
