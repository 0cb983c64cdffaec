/*
 * Shows the details of a finished order identified by the orderId argument. initView runs init,
 * which binds the views and the customer-service button, then calls getData to request the order
 * through OrderApi. The callback either shows the load error or passes the goods info and the
 * order data to setData, which fills every field. The account and password rows change depending
 * on whether the order carries them, and their copy buttons put the value on the clipboard.
 */
package com.obnelia.app.core.view.order;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnelia.app.base.BaseFragment;
import com.obnelia.app.core.api.order.OrderApi;
import com.obnelia.app.core.config.ItemTypeConfig;
import com.obnelia.app.core.data.model.FinishData;
import com.obnelia.app.core.data.model.Goods;
import com.obnelia.app.core.log.ToastUtils;
import com.obnelia.app.core.view.BottomAreaHelper;
import com.obnelia.app.glide.GlideHelper;
import com.obnelia.app.utils.CommonUtils;
import com.obnelia.app.utils.DateUtils;
import com.obnelia.app.widget.tag.TagText;
import com.obnelia.yzgame.R;

/**
 * 已完成订单详情
 */
public class OrderInfoFragment extends BaseFragment {
    private View go_kefu;
    private ImageView pic;
    private TagText name;
    private TextView game_app;
    private TextView game_sever;
    private TextView game_name;
    private TextView point;
    private TextView order_id;
    private TextView order_time;
    private TextView order_amount;
    private TextView order_account;
    private TextView order_pwd;
    private TextView remark;
    private LinearLayout bottomArea;
    private TextView account_copy;
    private TextView pwd_copy;

    /**
     * A single instance per fragment, used only for the one getOrderInfo call in getData.
     */
    private OrderApi presenter = new OrderApi();

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_order_detail;
    }

    /**
     * Must run before getData, because the request callback's setData writes into the fields bound
     * here.
     */
    private void findView() {
        go_kefu = findViewById(R.id.go_kefu);
        pic = findViewById(R.id.pic);
        name = findViewById(R.id.name);
        game_app = findViewById(R.id.game_app);
        game_sever = findViewById(R.id.game_sever);
        game_name = findViewById(R.id.game_name);
        point = findViewById(R.id.point);
        order_id = findViewById(R.id.order_id);
        order_time = findViewById(R.id.order_time);
        order_amount = findViewById(R.id.order_amount);
        order_account = findViewById(R.id.order_account);
        order_pwd = findViewById(R.id.order_pwd);
        remark = findViewById(R.id.remark);
        bottomArea = findViewById(R.id.bottom_area);
        account_copy = findViewById(R.id.account_copy);
        pwd_copy = findViewById(R.id.pwd_copy);
        go_kefu.setOnClickListener(it->{
            goKefuCenter();
        });
        BottomAreaHelper.setup(activity,bottomArea);
    }

    private void getData() {
        if(getArguments() != null) {
            String orderId = getArguments().getString("orderId");

            // This is the same getOrderInfo request that PayOrderFragment uses to load an order
            // before payment. Here it fills in the details of a completed order. When there are no
            // arguments, no request is made and the page is never populated.
            presenter.getOrderInfo(orderId, new OrderApi.FinishCallback() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(FinishData data) {
                    // Without the goods info there is no order to show, so the page shows the
                    // load error.
                    if(data.info == null) {
                        showError("获取订单失败");
                        return;
                    }
                    showSuccess();
                    setData(data.info, data);
                }

                @Override
                public void onError(String msg) {
                    // The server message is shown as it is, unlike PayOrderFragment, which
                    // replaces it with fixed text.
                    showError(msg);
                }
            });
        }
    }

    private void init() {
        initActionBackBarAndTitle("订单详情", true);
        findView();
        getData();

    }

    public static OrderInfoFragment newInstance(String orderId) {
        OrderInfoFragment fragment = new OrderInfoFragment();
        Bundle args = new Bundle();
        args.putString("orderId", orderId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Reads from two sources: info supplies the goods fields, and data supplies the order fields
     * such as total, orderid, pay_time, username, password and remark.
     */
    private void setData(Goods info, FinishData data) {
        GlideHelper.loadRoundedImage(_mActivity, info.pic, pic, R.drawable.ic_place_holder);
        // info.type indexes both ItemTypeConfig arrays, so it must lie within their bounds or the
        // array access throws before any field below is filled.
        name.setTag(ItemTypeConfig.typeColorRes[info.type],
                ItemTypeConfig.typeNamesShort[info.type], info.title);
        game_app.setText(info.plat);
        game_sever.setText(info.servername);
        game_name.setText(info.gamename);

        // ITEM goods show fixed price strings in place of points. Other goods show a unit price in
        // points and take the order amount from data.total.
        if(info.type == Goods.ITEM) {
            point.setText("0.01元");
            order_amount.setText("0.00元");
        } else {
            // A positive zhuli_integral takes precedence. If zhuliinfo is null or its value is 0
            // or less, need_integral is shown instead, e.g. zhuli_integral 0 with need_integral 50
            // shows 50积分.
            if(info.zhuliinfo!=null&&info.zhuliinfo.zhuli_integral>0){
                point.setText(info.zhuliinfo.zhuli_integral + "积分");
            }else {
                point.setText(info.need_integral + "积分");
            }
            order_amount.setText(data.total + "积分");
        }

        order_id.setText(data.orderid);
        // pay_time is multiplied by the long 1000, turning seconds into milliseconds in long
        // arithmetic so the product cannot overflow an int, then formatted to minute precision.
        order_time.setText(DateUtils.format(data.pay_time * 1000L, "yyyy-MM-dd HH:mm"));

        // A null or empty username shows a hint to create an account and hides the copy button, so
        // that branch sets no listener.
        if(TextUtils.isEmpty(data.username)) {
            order_account.setText("自行创建账号领取道具");
            account_copy.setVisibility(View.GONE);
        } else {
            order_account.setText(data.username);
            account_copy.setVisibility(View.VISIBLE);
            // The listener captures data, so it copies this order's username. The toast appears
            // only when copyToClipboard returns true, and nothing is shown on false.
            account_copy.setOnClickListener(it -> {
                if(CommonUtils.copyToClipboard(activity, data.username)) {
                    ToastUtils.showWarning("复制账号成功");
                }
            });
        }

        // Follows the same null-or-empty rule as the account row. The placeholder is bold markup,
        // which is why fromHtml is used in both branches.
        if(TextUtils.isEmpty(data.password)) {
            order_pwd.setText(Html.fromHtml("<b>自行设置</b>"));
            pwd_copy.setVisibility(View.GONE);
        } else {
            // the password is escaped so that it shows as plain text inside the markup
            String text = "<b>" + TextUtils.htmlEncode(data.password) + "</b>（如后期修改，请自行谨记）";
            order_pwd.setText(Html.fromHtml(text));
            pwd_copy.setVisibility(View.VISIBLE);
            pwd_copy.setOnClickListener(it -> {
                if(CommonUtils.copyToClipboard(activity, data.password)) {
                    ToastUtils.showWarning("复制密码成功");
                }
            });
        }
        remark.setText(data.remark);


    }

    @Override
    public void initView(Bundle saveInstanceState) {
        super.initView(saveInstanceState);
        init();
    }

    @Override
    public int getContentResId() {
        return R.id.content_layout;
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }
}
