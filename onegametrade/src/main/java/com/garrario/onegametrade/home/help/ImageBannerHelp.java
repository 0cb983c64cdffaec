/*
 * Shows the given slider entries as an image carousel with a gallery effect and sends taps to
 * AppJumpAction. Each tap turns the tapped entry into JSON and passes that string on. The click
 * handler therefore depends on the list order matching the adapter's pages.
 */
package com.garrario.onegametrade.home.help;

import android.app.Activity;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.garrario.onegametrade.R;
import com.garrario.onegametrade.base.BaseHelp;
import com.garrario.onegametrade.home.adapter.ImageAdapter;
import com.garrario.onegametrade.home.bean.HomeBean;
import com.garrario.onegametrade.kefu.AppJumpAction;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.List;

public class ImageBannerHelp extends BaseHelp {
    private Banner banner;
    private ImageAdapter adapter;
    private List<HomeBean.SliderListDTO> lists;

    public ImageBannerHelp(ViewGroup linContent, List<HomeBean.SliderListDTO> list) {
        super(linContent);
        lists=list;
    }

    @Override
    protected void onCreate() {
        banner = findViewById(R.id.banner);
        //设置适配器
        adapter=new ImageAdapter(lists);
        banner.setAdapter(adapter)
                //设置滑动效果
                .setBannerGalleryEffect(18, 10);

        //设置监听
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(Object data, int position) {
                // The cast needs mContext to be an Activity; otherwise the first tap throws
                // ClassCastException.
                AppJumpAction appJumpAction = new AppJumpAction((Activity) mContext);
                // A new Gson serialises the whole tapped DTO on every tap.
                appJumpAction.jumpAction(new Gson().toJson(lists.get(position)));
            }
        });
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected int setContentView() {
        return R.layout.layout_main_banner;
    }

    @Override
    public String setTitle() {
        return null;
    }

    @Override
    public String setTitle2() {
        return null;
    }
}
