/*
 * Static helpers over the default MMKV store that persist login state, profile objects, genre
 * lists, search history, the push client id and a sort setting. Objects are stored as Gson JSON
 * strings, and an empty string stands for "absent". The read methods turn an empty value back into
 * null. Saving or reading user info also keeps the ISLOGIN flag in step, so isLogin reflects the
 * last stored profile.
 */
package com.garrario.onegametrade.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garrario.onegametrade.game.bean.GenerBean;
import com.garrario.onegametrade.home.bean.HisBean;
import com.garrario.onegametrade.me.bean.UserCenter;
import com.garrario.onegametrade.me.bean.UserInfo;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;

public class MMkvUtils {
    public static final String USERINFO = "userinfo";
    public static final String USERCENTER = "usercenter";
    public static final String ISLOGIN = "islogin";


    private static final String GAMEGENER = "gameGener";

    private static final String SEARCHHISTORY = "searchHistory";
    private static final String GENERS = "geners";
    private static final String ISSELECTEGAMETAG = "isSelecteGameTag";

    public static String PUSH_CLIENT_ID ="PUSH_CLIENT_ID";


    /**
     * Missing keys decode to an empty string, never null, which is what the TextUtils.isEmpty
     * checks below rely on.
     */
    public static String decodeString(String key){
        return MMKV.defaultMMKV().decodeString(key,"");
    }

    /**
     * A missing key yields 0, so callers treating this as a timestamp see "long ago".
     */
    public static Long decodeLong(String key){
        return MMKV.defaultMMKV().decodeLong(key,0);
    }

    /**
     * MMKV's single-argument decodeBool returns false for a missing key, so an unset flag reads as
     * false.
     */
    public static boolean decodeBool(String key){
        return MMKV.defaultMMKV().decodeBool(key);

    }

    public static void encode(String key,String value){
        MMKV.defaultMMKV().encode(key,value);
    }

    public static void encode(String key,boolean value){
        MMKV.defaultMMKV().encode(key,value);
    }

    public static void encode(String key,long value){
        MMKV.defaultMMKV().encode(key,value);
    }


    /**
     * A null user clears the stored JSON and marks the user logged out, so one call covers both
     * login and logout.
     */
    public static void saveUserInfo(UserInfo userInfo){
        if (userInfo != null) {
            encode(USERINFO, new Gson().toJson(userInfo));
            encode(ISLOGIN, true);
        } else {
            encode(USERINFO, "");
            encode(ISLOGIN, false);
        }
    }

    /**
     * Reading has a side effect: if no profile JSON is stored, ISLOGIN is forced to false, keeping
     * isLogin consistent with the stored data.
     */
    public static UserInfo getUserInfo(){
        String info = decodeString(USERINFO);
        UserInfo userInfo;
        if (TextUtils.isEmpty(info)) {
            encode(ISLOGIN, false);
            userInfo = null;
        } else {
            userInfo =  new Gson().fromJson(info, UserInfo.class);
        }
        return userInfo;
    }

    public static void saveUserCenter(UserCenter userCenter){
        if (userCenter != null) {
            encode(USERCENTER, new Gson().toJson(userCenter));
        } else {
            encode(USERCENTER, "");
        }
    }

    public static UserCenter getUserCenter(){
        String info = decodeString(USERCENTER);
        if (TextUtils.isEmpty(info)) {
            return null;
        } else {
            return  new Gson().fromJson(info, UserCenter.class);
        }
    }

    public static boolean isLogin(){
        return decodeBool(ISLOGIN);
    }

    public static boolean isSelecteGameTag(){
        return decodeBool(ISSELECTEGAMETAG);
    }

    public static void saveSelecteGameTag(){
        encode(ISSELECTEGAMETAG, true);
    }



    /**
     * Serialises the whole list as one JSON array under GAMEGENER; getGanerList reads it back.
     */
    public static void saveGenerList(List<GenerBean> list){
        encode(GAMEGENER, new Gson().toJson(list));
    }

    /**
     * Returns null rather than an empty list when nothing is stored, so callers must null-check.
     */
    public static List<GenerBean> getGanerList(){
        String json = MMKV.defaultMMKV().decodeString(GAMEGENER, "");
        if (!TextUtils.isEmpty(json)){
            return new Gson().fromJson(json, new TypeToken<ArrayList<GenerBean>>() {
            }.getType());
        }
        return null;
    }

    /**
     * Stores the string exactly as given, with no JSON conversion, unlike saveGenerList.
     */
    public static void saveGeners(String generList){
        encode(GENERS, generList);
    }

    public static String getGeners(){
        return decodeString(GENERS);
    }

    /**
     * Parses the stored string as a JSON array of HisBean. It returns null when nothing has been
     * saved.
     */
    public static List<HisBean> getSearchHistory(){
        String json = MMKV.defaultMMKV().decodeString(SEARCHHISTORY, "");
        if (!TextUtils.isEmpty(json)){
            return new Gson().fromJson(json, new TypeToken<ArrayList<HisBean>>() {
            }.getType());
        }
        return null;
    }

    /**
     * The caller must pass a JSON array of HisBean objects, since getSearchHistory parses it with
     * that type.
     */
    public static void saveSearchHistoey(String history){
        MMKV.defaultMMKV().encode(SEARCHHISTORY, history);
    }


    public static void savePushClientId(String clientId){
        encode(PUSH_CLIENT_ID, clientId);
    }

    public static String getPushClientId(){
        return decodeString(PUSH_CLIENT_ID);
    }


    private static String LB_SORT = "lb_sort";
    public static void saveLbSort(String lbSort){
        encode(LB_SORT, lbSort);
    }

    public static String getLbSort(){
        return decodeString(LB_SORT);
    }



}
