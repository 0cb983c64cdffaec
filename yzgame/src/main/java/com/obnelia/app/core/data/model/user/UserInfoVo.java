/*
 * Data model for a user-info response: the outer object carries a `DataBean` with the account's
 * profile, balance, sign-in, certification and membership fields, plus a separately settable login
 * account. Most values are exposed through plain getters and setters or public fields. The
 * certification and membership data sit in the nested `Cert` and `YueKa` objects. `DataBean` wraps
 * those with helpers that return defaults when the nested object is absent, or create it on first
 * write.
 */
package com.obnelia.app.core.data.model.user;

import com.obnelia.app.core.data.model.BaseVo;
import com.obnelia.app.utils.CommonUtils;

/**
 * 用户信息
 */
public class UserInfoVo extends BaseVo {

    /**
     * Has a getter but no setter in this class, so it stays null unless filled by something other
     * than the shown methods.
     */
    private DataBean data;
    /**
     * Kept beside `data` rather than inside it, and set only through its own setter.
     */
    private String loginAccount;

    public DataBean getData() {
        return data;
    }

    public String getLoginAccount() {
        return loginAccount;
    }

    public void setLoginAccount(String loginAccount) {
        this.loginAccount = loginAccount;
    }

    /**
     * Mixes private fields with accessors and public fields read directly; both kinds are part of
     * the same record.
     */
    public static class DataBean {
        private int uid;
        private int user_level;
        private String user_icon;
        private String user_nickname;
        private String password;
        private String mobile; //当前账号手机号码
        private String pingtaibi; //平台币
        private String auth;
        private String token;
        public String username;
        private int is_special;
        private int invite_type;
        private int integral;
        private String tgid;
        public String chongzhi;
        public int newfuli;
        public int sign_status;
        public int shouchong;
        
        public int rebate_apply;
        private int act_num;
        public int sign_days;
        /**
         * Array reference held as given; null unless assigned.
         */
        public int[] integral_amount_arr;
        public int me_see;
        public int me_like;
        public int coupon_number;
        public int rc_id;
        /**
         * May be null; the real-name and ID-card accessors below check for that before reading.
         */
        public Cert cert_info;
        /**
         * May be null; `isShow` and `getVipEndTime` treat null as having no membership.
         */
        public YueKa vip;

        public int getAct_num() {
            return act_num;
        }

        public void setAct_num(int act_num) {
            this.act_num = act_num;
        }

        public String getAuth() {
            return auth;
        }

        public void setAuth(String auth) {
            this.auth = auth;
        }

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public int getIs_special() {
            return is_special;
        }

        public void setIs_special(int is_special) {
            this.is_special = is_special;
        }

        public int getUser_level() {
            return user_level;
        }

        public void setUser_level(int user_level) {
            this.user_level = user_level;
        }

        public String getUser_icon() {
            return user_icon;
        }

        public void setUser_icon(String user_icon) {
            this.user_icon = user_icon;
        }

        public String getUser_nickname() {
            return user_nickname;
        }

        public void setUser_nickname(String user_nickname) {
            this.user_nickname = user_nickname;
        }

        public String getPingtaibi() {
            return pingtaibi;
        }

        public void setPingtaibi(String pingtaibi) {
            this.pingtaibi = pingtaibi;
        }

        public String getTgid() {
            return tgid;
        }

        public void setTgid(String tgid) {
            this.tgid = tgid;
        }

        @Override
        public String toString() {
            // Prints only uid and username, so the password, token, phone and ID-card fields never
            // reach logs through this method.
            return "DataBean{" +
                    "uid='" + uid + '\'' +
                    ", username='" + username + '\'' +
                    '}';
        }

        public int getIntegral() {
            return integral;
        }

        public void setIntegral(int integral) {
            this.integral = integral;
        }

        public int getInvite_type() {
            return invite_type;
        }

        public void setInvite_type(int invite_type) {
            this.invite_type = invite_type;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }


        /**
         * Masks the stored number through `CommonUtils.maskPhone`, so whatever that method does
         * with a null or short `mobile` decides the result here.
         */
        public String hidePhone() {
            return CommonUtils.maskPhone(mobile);
        }

        /**
         * Inner (non-static) class, so each instance is tied to the `DataBean` that created it, as
         * in the setters below.
         */
        public class Cert {
            public String real_name;

            public String idcard;
            public int age;
        }

        /**
         * Returns null both when no `cert_info` exists and when it exists without an ID card, so
         * callers cannot tell the two apart.
         */
        public String getIdcard() {
            if (cert_info != null) {
                return cert_info.idcard;
            }
            return null;
        }

        public String getReal_name() {
            if (cert_info != null) {
                return cert_info.real_name;
            }
            return null;
        }

        /**
         * Creates `cert_info` on first write, so a later `getReal_name` returns this value even if
         * no certification data was loaded; the ID card stays null until `setIdcard` runs.
         */
        public void setReal_name(String real_name) {

            if (cert_info != null) {
                cert_info.real_name = real_name;
            } else {
                cert_info = new Cert();
                cert_info.real_name = real_name;
            }
        }

        /**
         * Mirrors `setReal_name`; whichever setter runs first creates the shared `Cert` object and
         * the other fills it in.
         */
        public void setIdcard(String idcard) {
            if (cert_info != null) {
                cert_info.idcard = idcard;
            } else {
                cert_info = new Cert();
                cert_info.idcard = idcard;
            }
        }

        /**
         * Also an inner class; `status`, `endtime` and `type` keep Java defaults (0 and null)
         * until assigned.
         */
        public class YueKa {
            public int status;

            public String endtime;

            public int type;
        }

        /**
         * True only when `vip` exists and its status is exactly 1; for example, status 0 or 2
         * gives false, and so does a missing `vip`.
         */
        public boolean isShow() {
            if (vip == null) {
                return false;
            }
            return vip.status == 1;
        }

        /**
         * Gives "" only when `vip` is missing; if `vip` exists with no end time, it returns null.
         */
        public String getVipEndTime() {
            if (vip == null) {
                return "";
            }
            return vip.endtime;
        }
    }

}
