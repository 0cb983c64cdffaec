/*
 * Turns a jump description, given as a JSON string or as a parsed bean, into a screen change
 * started from the activity passed to the constructor. jumpFromJson parses the text with Gson and
 * hands the bean to jump. jump switches on page_type and reads an id or a URL from the param map,
 * then starts the browser or shows a goods or share fragment in FragmentHolderActivity. Missing or
 * empty values end the jump quietly instead of failing.
 */
package com.obnelia.app.core;

import android.app.Activity;
import android.text.TextUtils;

import com.orhanobut.logger.Logger;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obnelia.app.base.BaseActivity;
import com.obnelia.app.crash.NetErrorReporter;
import com.obnelia.app.core.data.model.jump.AppBaseJumpInfoBean;
import com.obnelia.app.core.view.FragmentHolderActivity;
import com.obnelia.app.core.view.browser.BrowserActivity;
import com.obnelia.app.core.view.goods.GoodsDetailFragment;
import com.obnelia.app.core.view.goods.GoodsListFragment;
import com.obnelia.app.core.view.goods.GoodsSetCommonFragment;
import com.obnelia.app.core.view.share.ShareMainFragment;

import java.lang.reflect.Type;
import java.util.Map;

public class PageJumper {
    private Activity activity;

    public PageJumper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Malformed JSON throws inside Gson and is only printed, and input that parses to null, such
     * as an empty string, opens nothing.
     */
    public void jumpFromJson(String json){
        try {
            Type type = new TypeToken<AppBaseJumpInfoBean>(){}.getType();
            AppBaseJumpInfoBean jumpInfoBean = new Gson().fromJson(json,type);
            if(jumpInfoBean != null){
                jump(jumpInfoBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void jump(AppBaseJumpInfoBean jumpInfoBean){
        if(jumpInfoBean == null){
            return;
        }
        if (jumpInfoBean.getPage_type() == null){
            return;
        }
        // Logs the bean twice, once through its toString and once as Gson JSON.
        Logger.d("jumpInfoBean = " +  jumpInfoBean);
        Logger.json(new Gson().toJson(jumpInfoBean));
        // param may be null, and then the url, xhlist and xhinfo cases open nothing; the other
        // cases never read it.
        Map<String,String> param = jumpInfoBean.getParam();
        switch (jumpInfoBean.getPage_type()){
            case "url":
                if(param != null) {
                    if(TextUtils.isEmpty(param.get("target_url"))){
                        return;
                    }
                    BrowserActivity.start(activity,param.get("target_url"));
                }
                break;
            case "xhlist":
                if(param != null){
                    if(TextUtils.isEmpty(param.get("container_id"))){
                        return;
                    }
                    // Starts at 0 and stays 0 if parsing fails. A container_id of "12" opens
                    // container 12, while "abc" throws NumberFormatException, is reported, and the
                    // page still opens with 0.
                    int containerId = 0;
                    try {
                        if(!TextUtils.isEmpty(param.get("container_id"))){
                            containerId = Integer.parseInt(param.get("container_id"));
                        }
                    } catch (Exception e) {
                        NetErrorReporter.reportNetError(e);
                    }
                    FragmentHolderActivity.start(activity, GoodsSetCommonFragment.newInstance(containerId));
                }
                break;
            case "xhinfo":
                if(param != null){
                    if(TextUtils.isEmpty(param.get("xhid"))){
                        return;
                    }
                    // Same fallback as container_id: a non-numeric xhid is reported and the detail
                    // page opens for id 0.
                    int xhid = 0;
                    try {
                        if(!TextUtils.isEmpty(param.get("xhid"))){
                            xhid = Integer.parseInt(param.get("xhid"));
                        }
                    } catch (Exception e) {
                        NetErrorReporter.reportNetError(e);
                    }
                    FragmentHolderActivity.start(activity,GoodsDetailFragment.newInstance(xhid));
                }
                break;
            // GoodsListFragment numbers its own pages: 4 is the props list (一分道具), 3 the
            // free-claim list (免费领号).
            case  "yifen":
                // 一分道具
                FragmentHolderActivity.start(activity,GoodsListFragment.newInstance(4));
                break;
            case "freexh":
                // 免费领号
                FragmentHolderActivity.start(activity,GoodsListFragment.newInstance(3));
                break;
            case "share":
                // Casts the activity, so this case needs a BaseActivity, and the share page opens
                // only when checkLogin returns true.
                if(((BaseActivity)activity).checkLogin()) {
                    FragmentHolderActivity.start(activity, new ShareMainFragment());
                }
                break;
            // Unknown page types are ignored.
            default:
                break;
        }
    }

}
