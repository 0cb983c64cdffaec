/*
 * Shows the order confirmation page and pays for the order. init binds the views, reads orderId
 * and requests the order through OrderApi. On success the goods info is kept in the goods field,
 * and setData fills the page and compares the user's points with the total. For ITEM goods the
 * page uses a priced layout with two selectable payment areas, and for the rest a points layout.
 * The pay button checks login, then payOrder calls GoodsApi with goods.id and the order id, and on
 * success starts OrderFinishFragment with the name argument so that page knows where to return.
 */
package com.obnelia.app.core.view.order;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnelia.app.base.BaseFragment;
import com.obnelia.app.core.api.goods.GoodsApi;
import com.obnelia.app.core.api.order.OrderApi;
import com.obnelia.app.core.config.ItemTypeConfig;
import com.obnelia.app.core.data.model.FinishData;
import com.obnelia.app.core.data.model.Goods;
import com.obnelia.app.core.log.ToastUtils;
import com.obnelia.app.crash.NetErrorReporter;
import com.obnelia.app.glide.GlideHelper;
import com.obnelia.app.session.UserManager;
import com.obnelia.app.utils.resource.ColorUtils;
import com.obnelia.app.widget.tag.TagText;
import com.obnelia.yzgame.R;

public class PayOrderFragment extends BaseFragment {

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_order_confrim;
    }

    private GoodsApi goodsPresenter = new GoodsApi();
    private OrderApi orderPresenter = new OrderApi();
    /**
     * Set only in the getOrderInfo success callback, and read by both setData and payOrder.
     */
    private Goods goods;
    /**
     * Holds the orderId argument, or null when the fragment was created without arguments.
     */
    private String order;

    private ImageView pic;
    private TagText name;
    private TextView game_app;
    private TextView game_sever;
    private TextView game_name;
    private TextView point;
    private ViewGroup alipayArea;
    private ViewGroup wechatArea;
    private ImageView alipayCheck;
    private ImageView wechatCheck;
    private View point_layout;
    private View great_layout;
    private View pay_layout;
    private TextView point_pay;
    private TextView point_total;
    private TextView great;
    private TextView my_point;
    private TextView btn_point;


    /**
     * Also binds payBtn, which is declared further down, and wires it so a click must pass
     * checkLogin before payOrder runs.
     */
    private void findView() {
        pic = findViewById(R.id.pic);
        name = findViewById(R.id.name);
        game_app = findViewById(R.id.game_app);
        game_sever = findViewById(R.id.game_sever);
        game_name = findViewById(R.id.game_name);
        point = findViewById(R.id.point);
        alipayArea = findViewById(R.id.alipay_layout);
        wechatArea = findViewById(R.id.wechat_layout);
        alipayCheck = findViewById(R.id.alipay_check);
        wechatCheck = findViewById(R.id.wechat_check);
        point_layout = findViewById(R.id.point_layout);
        great_layout = findViewById(R.id.great_layout);
        pay_layout = findViewById(R.id.pay_layout);
        point_pay = findViewById(R.id.point_pay);
        point_total = findViewById(R.id.point_total);
        great = findViewById(R.id.great);
        my_point = findViewById(R.id.my_point);
        btn_point = findViewById(R.id.btn_point);
        payBtn = findViewById(R.id.pay_btn);
        payBtn.setOnClickListener(it->{
            if(checkLogin()) {
                payOrder();
            }
        });
    }

    private void init() {
        findView();
        initActionBackBarAndTitle("确认订单", true);
        if(getArguments() != null) {
            order = getArguments().getString("orderId");
        }

        // The order is loaded with getOrderInfo before anything is shown. If no arguments were
        // passed, order stays null and is sent as it is.
        orderPresenter.getOrderInfo(order, new OrderApi.FinishCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(FinishData data) {
                // Without the goods info there is nothing to show or pay for (payOrder reads
                // goods.id), so the page shows the load error.
                if(data.info != null) {
                    goods = data.info;
                } else {
                    showError("获取订单失败");
                    return;
                }
                showSuccess();
                setData(data);
            }

            @Override
            public void onError(String msg) {
                // Every request error shows the same fixed text, and msg from the server is not
                // displayed.
                showError("获取订单失败");
            }
        });
    }

    /**
     * Only the check images change: the tapped area gets the chosen icon and the other gets the
     * unchosen one. A view that is neither area leaves both as they are.
     */
    private void choosePayMethod(View view) {
        if(view.equals(alipayArea)) {
            alipayCheck.setImageResource(R.mipmap.ic_vip_chose);
            wechatCheck.setImageResource(R.mipmap.ic_vip_chose_false);
        }
        else if(view.equals(wechatArea)) {
            alipayCheck.setImageResource(R.mipmap.ic_vip_chose_false);
            wechatCheck.setImageResource(R.mipmap.ic_vip_chose);
        }
    }

    /**
     * order is stored under orderId, which init and payOrder both read. name is passed on to
     * OrderFinishFragment only after a successful payment.
     */
    public static PayOrderFragment newInstance(String order, String name) {
        PayOrderFragment fragment = new PayOrderFragment();
        Bundle args = new Bundle();
        args.putString("orderId", order);
        args.putString("name", name);
        fragment.setArguments(args);
        return fragment;
    }

    private TextView payBtn;


    /**
     * 支付订单
     */
    private void payOrder() {
        if(getArguments() != null) {
            String orderId = getArguments().getString("orderId");
            // payOrder carries out the payment for goods.id with this order id. It needs
            // goods, which is only filled after the order request succeeds.
            goodsPresenter.payOrder(goods.id, orderId, new GoodsApi.StringCallback() {
                @Override
                public void onStart() {
                    // Opens the loading indicator, which both onError and onSuccess close before
                    // reporting their result.
                    loading("支付中");
                }

                @Override
                public void onError(String msg) {
                    loadingComplete();
                    ToastUtils.showError(msg);
                }

                @Override
                public void onSuccess(String data) {
                    loadingComplete();
                    ToastUtils.showWarning("支付成功");
                    // name stays the empty string when arguments are missing, which makes
                    // OrderFinishFragment finish the activity when the user goes back.
                    String name = "";
                    if(getArguments() != null) {
                        name = getArguments().getString("name");
                    }
                    start(OrderFinishFragment.newInstance(name));
                }
            });
        }
    }

    private void setData(FinishData details) {
        GlideHelper.loadRoundedImage(_mActivity, goods.pic, pic, R.drawable.ic_place_holder);
        name.setTag(ItemTypeConfig.typeColorRes[goods.type],
                ItemTypeConfig.typeNamesShort[goods.type], goods.title);
        game_app.setText(goods.plat);
        game_sever.setText(goods.servername);
        game_name.setText(goods.gamename);

        // ITEM goods show fixed price strings, hide the points row and show the discount and
        // payment-method rows, and only in this branch do the two payment areas get click
        // listeners. Other goods show details.total in points in four views and hide those rows.
        if(goods.type == Goods.ITEM) {
            point.setText("0.01元");
            point_pay.setText("0.01元");
            great.setText("(-0.01元)");
            point_total.setText("0.00元");
            btn_point.setText("0.00元");
            point_layout.setVisibility(View.GONE);
            great_layout.setVisibility(View.VISIBLE);
            pay_layout.setVisibility(View.VISIBLE);
            alipayArea.setOnClickListener(this::choosePayMethod);
            wechatArea.setOnClickListener(this::choosePayMethod);
        } else {
            point_layout.setVisibility(View.VISIBLE);
            great_layout.setVisibility(View.GONE);
            pay_layout.setVisibility(View.GONE);
            point.setText(details.total+"积分");
            point_pay.setText(details.total+"积分");
            point_total.setText(details.total+"积分");
            btn_point.setText(details.total+"积分");
        }
        try {
            // The text ".00" is stripped before parsing, e.g. "120.00" becomes 120. A total such
            // as "12.50" keeps its dot and fails to parse, and so does a null total. Either way
            // the exception is reported, and payBtn and my_point keep the text they had from the
            // layout.
            int total = Integer.parseInt(details.total.replace(".00", ""));

            // Fewer points than the total, e.g. 80 against 120, grays the button and shows the
            // shortfall text. Equal or more, e.g. 120 against 120, uses the primary color and
            // states the points to be spent.
            if(UserManager.getInstance().getUser().getIntegral() < total) {
                payBtn.setBackgroundColor(ColorUtils.getColor(R.color.color_main_gray));
                payBtn.setText("积分不足");
                my_point.setText("共有"+UserManager.getInstance().getUser().getIntegral()+"；积分余额不足");
            }
            else {
                payBtn.setBackgroundColor(ColorUtils.getColor(R.color.colorPrimary));
                payBtn.setText("立即支付");
                my_point.setText("共有"+UserManager.getInstance().getUser().getIntegral()+"；将消耗"+details.total+"积分");
            }
        }
        catch (Exception e){
            NetErrorReporter.reportNetError(e);
        }
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }

    @Override
    public void initView(Bundle saveInstanceState) {
        super.initView(saveInstanceState);
        init();
    }

    @Override
    public int getContentResId() {
        return R.id.content;
    }
}
