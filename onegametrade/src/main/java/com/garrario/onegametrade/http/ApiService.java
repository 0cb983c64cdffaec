/*
 * Declares the Retrofit interface for the app's backend. Each method maps to one HTTP call and
 * returns an RxJava Observable of BaseResult, wrapping the typed payload that Gson fills from the
 * JSON reply. Every POST goes to the same path as a form-encoded body built from the caller's map,
 * so the path alone never tells the server which operation is wanted. The single GET, upApp, takes
 * a full URL instead. Each Observable is cold: the request is sent when it is subscribed, once per
 * subscription.
 */
package com.garrario.onegametrade.http;

import com.garrario.onegametrade.game.bean.AccountBean;
import com.garrario.onegametrade.game.bean.CardgetBean;
import com.garrario.onegametrade.game.bean.DcGameBean;
import com.garrario.onegametrade.game.bean.GameDetailsBean;
import com.garrario.onegametrade.game.bean.GameListBean;
import com.garrario.onegametrade.game.bean.GameListForGenerBean;
import com.garrario.onegametrade.game.bean.GenerBean;
import com.garrario.onegametrade.home.bean.HomeBean;
import com.garrario.onegametrade.home.bean.OrderMsgBean;
import com.garrario.onegametrade.home.bean.SelecthotBean;
import com.garrario.onegametrade.main.bean.AppInitBean;
import com.garrario.onegametrade.main.bean.AuthLoginBean;
import com.garrario.onegametrade.main.bean.InitBean;
import com.garrario.onegametrade.me.bean.MyUsernumBean;
import com.garrario.onegametrade.me.bean.UserCardBean;
import com.garrario.onegametrade.me.bean.UserCenter;
import com.garrario.onegametrade.me.bean.UserInfo;
import com.garrario.onegametrade.task.bean.IntegralDetaileBean;
import com.garrario.onegametrade.task.bean.SiginBean;
import com.garrario.onegametrade.task.bean.TaskBean;
import com.garrario.onegametrade.utils.down.dialog.bean.VersionData;
import com.garrario.onegametrade.utils.down.dialog.bean.VersionVo;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface ApiService {
    /**
     * The leading slash makes Retrofit resolve this path from the host root. Any path segment in
     * the base URL is therefore dropped for every method that uses it.
     */
    String Marketappv2 = "/index.php/APP";

    /**
     * FormUrlEncoded with FieldMap writes each map entry as one form field. Retrofit throws if the
     * map is null or holds a null key or value, so callers must fill every value, for instance
     * with an empty string rather than null.
     */
    @FormUrlEncoded
    @POST(Marketappv2)
    Observable<BaseResult<HomeBean>> indexPage2103(@FieldMap Map<String, String> par);

    //内容
    @FormUrlEncoded
    @POST(Marketappv2)
    Observable<BaseResult<List<GameListBean>>> indexMore(@FieldMap Map<String, String> par);

    //换一批
    @FormUrlEncoded
    @POST(Marketappv2)
    Observable<BaseResult<List<GameListBean>>> indexMore2(@FieldMap Map<String, String> par);

    //初始化参数
    @FormUrlEncoded
    @POST(Marketappv2)
    Observable<BaseResult<AppInitBean>> init(@FieldMap Map<String, String> par);



    /**
     * Declared with a raw BaseResult and no payload type, for callers that only need the reply's
     * state or message rather than typed data.
     */
    @FormUrlEncoded
    @POST(Marketappv2)
    Observable<BaseResult> mapRequest(@FieldMap Map<String, String> par);


    //注册
    @FormUrlEncoded
    @POST(Marketappv2)
    Observable<BaseResult<UserInfo>> mobileRegister(@FieldMap Map<String, String> par);

    //密码登录
    @FormUrlEncoded
    @POST(Marketappv2)
    Observable<BaseResult<UserInfo>> login(@FieldMap Map<String, String> par);

    //验证码登录
    @FormUrlEncoded
    @POST(Marketappv2)
    Observable<BaseResult<UserInfo>> mobLogin(@FieldMap Map<String, String> par);

    //自动登录
    @FormUrlEncoded
    @POST(Marketappv2)
    Observable<BaseResult<AuthLoginBean>> autoLogin(@FieldMap Map<String, String> par);

    //热门搜索
    @FormUrlEncoded
    @POST(Marketappv2)
    Observable<BaseResult<List<SelecthotBean>>> selecthot(@FieldMap Map<String, String> par);

    //游戏分类
    @FormUrlEncoded
    @POST(Marketappv2)
    Observable<BaseResult<List<GenerBean>>> genre(@FieldMap Map<String, String> par);

    //根据游戏分类查询游戏-- 游戏搜索
    @FormUrlEncoded
    @POST(Marketappv2)
    Observable<BaseResult<List<GameListForGenerBean>>> dcGamelist(@FieldMap Map<String, String> par);

    //区服检索
    @FormUrlEncoded
    @POST(Marketappv2)
    Observable<BaseResult<List<DcGameBean>>> dcGamelist2(@FieldMap Map<String, String> par);

    //游戏详情
    @FormUrlEncoded
    @POST(Marketappv2)
    Observable<BaseResult<GameDetailsBean>> gameinfo(@FieldMap Map<String, String> par);

    //订单消息
    @FormUrlEncoded
    @POST(Marketappv2)
    Observable<BaseResult<List<OrderMsgBean>>> msgKefumsg(@FieldMap Map<String, String> par);

    //用户信息
    @FormUrlEncoded
    @POST(Marketappv2)
    Observable<BaseResult<UserCenter>> userCenter(@FieldMap Map<String, String> par);

    //用户上架商品列表
    @FormUrlEncoded
    @POST(Marketappv2)
    Observable<BaseResult<List<UserCardBean>>> userCard(@FieldMap Map<String, String> par);

    //卡牌初始化
    @FormUrlEncoded
    @POST(Marketappv2)
    Observable<BaseResult<CardgetBean>> getcard(@FieldMap Map<String, String> par);


    //我的号商
    @FormUrlEncoded
    @POST(Marketappv2)
    Observable<BaseResult<List<MyUsernumBean>>> myUsernum(@FieldMap Map<String, String> par);


    //账号交易列表
    @FormUrlEncoded
    @POST(Marketappv2)
    Observable<BaseResult<AccountBean>> usernumget(@FieldMap Map<String, String> par);


    //任务列表
    @FormUrlEncoded
    @POST(Marketappv2)
    Observable<BaseResult<List<TaskBean>>> communityNewbieTasklist(@FieldMap Map<String, String> par);

    //签到
    @FormUrlEncoded
    @POST(Marketappv2)
    Observable<BaseResult<SiginBean>> communitySign(@FieldMap Map<String, String> par);

    //积分流水
    @FormUrlEncoded
    @POST(Marketappv2)
    Observable<BaseResult<List<IntegralDetaileBean>>> communityIntegralBalance(@FieldMap Map<String, String> par);


    // 检测版本更新
    @FormUrlEncoded
    @POST(Marketappv2)
    Observable<BaseResult<VersionVo>> getVersion(@FieldMap Map<String, String> args);


    //升级App
    @GET
    Observable<BaseResult<VersionData>> upApp(@Url String url);


    //应用初始化
    @FormUrlEncoded
    @POST(Marketappv2)
    Observable<BaseResult<InitBean>> marketInit(@FieldMap Map<String, String> args);
}
