/*
 * Builds each request's field map in params, picks the ApiService call and runs it through send,
 * which subscribes on the io scheduler and delivers to the given BaseResultObserver on the main
 * thread. params reads shared state on every call: AppConfig.APPID, the tgid held by IdUtils and
 * the stored login from MMkvUtils. A login or tgid change therefore shows up on the next request
 * without rebuilding anything. Some calls reuse an ApiService method under a different action, and
 * the calls with no typed answer go through mapRequest.
 */
package com.garrario.onegametrade.http;

import com.garrario.library.base.IdUtils;
import com.garrario.onegametrade.base.AppConfig;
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
import com.garrario.onegametrade.utils.MMkvUtils;
import com.garrario.onegametrade.utils.down.dialog.bean.VersionVo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Sends the presenters' requests. Every request is posted to the one API path with the action
 * name (the ApiService method name, or this method's name where ApiService has none) and the
 * common fields appid, tgid and auth; answers are delivered on the main thread.
 */
public class HttpModule {
    private static HttpModule instance;

    public static synchronized HttpModule getInstance() {
        if (instance == null) {
            instance = new HttpModule();
        }
        return instance;
    }

    /**
     * Made once from HttpHelp when the instance is created, so all calls share one ApiService.
     */
    private final ApiService api = HttpHelp.getInstance().create(ApiService.class);

    private ApiService api() {
        return api;
    }

    /**
     * Copies the caller's map into a new one, so the caller's map is left as it was, and turns
     * null values into "". Then action, appid and tgid are written, overwriting any caller keys of
     * the same name, while auth is added only when it is absent. For example, {"page": "2",
     * "genreids": null} sent while logged out gives page "2", genreids "", action "dcGamelist",
     * appid, tgid and auth "".
     */
    private static Map<String, String> params(String action, Map<String, String> map) {
        Map<String, String> par = new HashMap<>();
        if (map != null) {
            for (Map.Entry<String, String> e : map.entrySet()) {
                par.put(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
        }
        par.put("action", action);
        par.put("appid", AppConfig.APPID == null ? "" : AppConfig.APPID);
        par.put("tgid", IdUtils.getTgid() == null ? "" : IdUtils.getTgid());
        // A caller-supplied auth wins; otherwise the stored user's auth is used while MMkvUtils
        // reports a login, and "" is used when logged out or when the user has none.
        if (!par.containsKey("auth")) {
            UserInfo userInfo = MMkvUtils.isLogin() ? MMkvUtils.getUserInfo() : null;
            par.put("auth", userInfo == null || userInfo.getAuth() == null ? "" : userInfo.getAuth());
        }
        return par;
    }

    /**
     * subscribeOn puts the network work on the io scheduler and observeOn moves every callback to
     * the main thread, so observers may touch views and call LiveData.setValue directly. The bound
     * T extends BaseResult ties the answer type to the observer's type.
     */
    private static <T extends BaseResult> void send(Observable<T> observable, BaseResultObserver<T> observer) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * The answer is parsed as HomeBean, and the action name is the ApiService method name, as in
     * most calls below.
     */
    public void indexPage2103(Map<String, String> map, BaseResultObserver<BaseResult<HomeBean>> observer) {
        send(api().indexPage2103(params("indexPage2103", map)), observer);
    }

    public void indexMore(Map<String, String> map, BaseResultObserver<BaseResult<List<GameListBean>>> observer) {
        send(api().indexMore(params("indexMore", map)), observer);
    }

    /**
     * A separate action from indexMore with the same answer type, a list of GameListBean rows.
     */
    public void indexMore2(Map<String, String> map, BaseResultObserver<BaseResult<List<GameListBean>>> observer) {
        send(api().indexMore2(params("indexMore2", map)), observer);
    }

    public void init(Map<String, String> map, BaseResultObserver<BaseResult<AppInitBean>> observer) {
        send(api().init(params("init", map)), observer);
    }

    /**
     * init answers AppInitBean and marketInit answers InitBean; they are separate actions with
     * separate answer types.
     */
    public void marketInit(Map<String, String> map, BaseResultObserver<BaseResult<InitBean>> observer) {
        send(api().marketInit(params("marketInit", map)), observer);
    }

    public void genre(Map<String, String> map, BaseResultObserver<BaseResult<List<GenerBean>>> observer) {
        send(api().genre(params("genre", map)), observer);
    }

    /**
     * Answers AuthLoginBean, not UserInfo like the other login calls below.
     */
    public void autoLogin(Map<String, String> map, BaseResultObserver<BaseResult<AuthLoginBean>> observer) {
        send(api().autoLogin(params("autoLogin", map)), observer);
    }

    public void userCenter(Map<String, String> map, BaseResultObserver<BaseResult<UserCenter>> observer) {
        send(api().userCenter(params("userCenter", map)), observer);
    }

    public void login(Map<String, String> map, BaseResultObserver<BaseResult<UserInfo>> observer) {
        send(api().login(params("login", map)), observer);
    }

    public void mobLogin(Map<String, String> map, BaseResultObserver<BaseResult<UserInfo>> observer) {
        send(api().mobLogin(params("mobLogin", map)), observer);
    }

    public void mobileRegister(Map<String, String> map, BaseResultObserver<BaseResult<UserInfo>> observer) {
        send(api().mobileRegister(params("mobileRegister", map)), observer);
    }

    /**
     * ApiService has no method of its own for this; the login method has the same path and answer
     * type, and the action field names this call.
     */
    public void onekeyLogin(Map<String, String> map, BaseResultObserver<BaseResult<UserInfo>> observer) {
        send(api().login(params("onekeyLogin", map)), observer);
    }

    public void selecthot(Map<String, String> map, BaseResultObserver<BaseResult<List<SelecthotBean>>> observer) {
        send(api().selecthot(params("selecthot", map)), observer);
    }

    /**
     * Answers GameListForGenerBean rows; dcGamelist2 below answers DcGameBean rows, which carry
     * the GameListBean fields instead.
     */
    public void dcGamelist(Map<String, String> map, BaseResultObserver<BaseResult<List<GameListForGenerBean>>> observer) {
        send(api().dcGamelist(params("dcGamelist", map)), observer);
    }

    public void dcGamelist2(Map<String, String> map, BaseResultObserver<BaseResult<List<DcGameBean>>> observer) {
        send(api().dcGamelist2(params("dcGamelist2", map)), observer);
    }

    public void gameinfo(Map<String, String> map, BaseResultObserver<BaseResult<GameDetailsBean>> observer) {
        send(api().gameinfo(params("gameinfo", map)), observer);
    }

    /**
     * The Java name differs in case from the action: the request is sent as "getcard", the
     * ApiService method name.
     */
    public void getCard(Map<String, String> map, BaseResultObserver<BaseResult<CardgetBean>> observer) {
        send(api().getcard(params("getcard", map)), observer);
    }

    /**
     * Answers one AccountBean with the account's username and password.
     */
    public void usernumget(Map<String, String> map, BaseResultObserver<BaseResult<AccountBean>> observer) {
        send(api().usernumget(params("usernumget", map)), observer);
    }

    public void myUsernum(Map<String, String> map, BaseResultObserver<BaseResult<List<MyUsernumBean>>> observer) {
        send(api().myUsernum(params("myUsernum", map)), observer);
    }

    /**
     * userCard and myUsernum both answer lists and depend on the auth that params adds for the
     * logged-in user.
     */
    public void userCard(Map<String, String> map, BaseResultObserver<BaseResult<List<UserCardBean>>> observer) {
        send(api().userCard(params("userCard", map)), observer);
    }

    public void msgKefumsg(Map<String, String> map, BaseResultObserver<BaseResult<List<OrderMsgBean>>> observer) {
        send(api().msgKefumsg(params("msgKefumsg", map)), observer);
    }

    public void communityNewbieTasklist(Map<String, String> map, BaseResultObserver<BaseResult<List<TaskBean>>> observer) {
        send(api().communityNewbieTasklist(params("communityNewbieTasklist", map)), observer);
    }

    /**
     * Answers a single SiginBean, while the task list and integral balance calls around it answer
     * lists.
     */
    public void communitySign(Map<String, String> map, BaseResultObserver<BaseResult<SiginBean>> observer) {
        send(api().communitySign(params("communitySign", map)), observer);
    }

    public void communityIntegralBalance(Map<String, String> map, BaseResultObserver<BaseResult<List<IntegralDetaileBean>>> observer) {
        send(api().communityIntegralBalance(params("communityIntegralBalance", map)), observer);
    }

    /**
     * Takes Object values and turns each into text with String.valueOf, so an Integer 12 becomes
     * "12" and null becomes "". Unlike params, this method throws NullPointerException when given
     * a null map.
     */
    public void getVersion(Map<String, Object> map, BaseResultObserver<BaseResult<VersionVo>> observer) {
        Map<String, String> par = new HashMap<>();
        for (Map.Entry<String, Object> e : map.entrySet()) {
            par.put(e.getKey(), e.getValue() == null ? "" : String.valueOf(e.getValue()));
        }
        send(api().getVersion(params("getVersion", par)), observer);
    }

    // The calls below have no ApiService method: they use the untyped request with their own
    // action name.

    public void getCode(Map<String, String> map, BaseResultObserver<BaseResult> observer) {
        // The answer is a raw BaseResult, so the observer gets state and msg with untyped data.
        send(api().mapRequest(params("getCode", map)), observer);
    }

    public void boundMobile(Map<String, String> map, BaseResultObserver<BaseResult> observer) {
        send(api().mapRequest(params("boundMobile", map)), observer);
    }

    public void certAdd(Map<String, String> map, BaseResultObserver<BaseResult> observer) {
        send(api().mapRequest(params("certAdd", map)), observer);
    }

    public void modifyPwd(Map<String, String> map, BaseResultObserver<BaseResult> observer) {
        send(api().mapRequest(params("modifyPwd", map)), observer);
    }

    public void fogetPass(Map<String, String> map, BaseResultObserver<BaseResult> observer) {
        send(api().mapRequest(params("fogetPass", map)), observer);
    }

    public void communityTaskReward(Map<String, String> map, BaseResultObserver<BaseResult> observer) {
        send(api().mapRequest(params("communityTaskReward", map)), observer);
    }
}
