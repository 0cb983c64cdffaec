/*
 * Holds the user-center data: sign-in status, points, counters, the username and mobile number,
 * and identity certification details. MMkvUtils caches it, and UserInfoUtil reads the mobile
 * number from it. Numeric fields are boxed Integer values, so any field left unset is null, and
 * unboxing it to int throws NullPointerException. Most setters return the object for chaining, but
 * setUser_integral_list returns void.
 */
package com.garrario.onegametrade.me.bean;

import java.util.List;

public class UserCenter {

    /**
     * As a boxed Integer this is null when unset. Compare it with equals or check it for null
     * before unboxing.
     */
    private Integer sign_status;
    private Integer sign_days;
    private Integer integral;
    /**
     * This amount is a String, unlike the Integer points fields.
     */
    private String pingtaibi;
    private Integer newfuli;
    private Integer me_like;
    private Integer me_see;
    private String username;
    /**
     * UserInfoUtil adds this as a mobile_phone entry only when it is non-null and non-empty.
     */
    private String mobile;
    /**
     * Stays null when no certification data is present, so callers must check it before reading
     * its fields.
     */
    private CertInfoDTO cert_info;
    /**
     * Holds Integer elements, unlike user_integral_list, which holds strings.
     */
    private List<Integer> integral_amount_arr;
    private List<String> user_integral_list;

    public List<String> getUser_integral_list() {
        return user_integral_list;
    }

    /**
     * Returns void, unlike the other setters here, so it cannot be chained.
     */
    public void setUser_integral_list(List<String> user_integral_list) {
        this.user_integral_list = user_integral_list;
    }

    public Integer getSign_status() {
        return sign_status;
    }

    public UserCenter setSign_status(Integer sign_status) {
        this.sign_status = sign_status;
        return this;
    }

    public Integer getSign_days() {
        return sign_days;
    }

    public UserCenter setSign_days(Integer sign_days) {
        this.sign_days = sign_days;
        return this;
    }

    public Integer getIntegral() {
        return integral;
    }

    public UserCenter setIntegral(Integer integral) {
        this.integral = integral;
        return this;
    }

    public String getPingtaibi() {
        return pingtaibi;
    }

    public UserCenter setPingtaibi(String pingtaibi) {
        this.pingtaibi = pingtaibi;
        return this;
    }

    public Integer getNewfuli() {
        return newfuli;
    }

    public UserCenter setNewfuli(Integer newfuli) {
        this.newfuli = newfuli;
        return this;
    }

    public Integer getMe_like() {
        return me_like;
    }

    public UserCenter setMe_like(Integer me_like) {
        this.me_like = me_like;
        return this;
    }

    public Integer getMe_see() {
        return me_see;
    }

    public UserCenter setMe_see(Integer me_see) {
        this.me_see = me_see;
        return this;
    }

    public String getUsername() {
        return username;
    }

    public UserCenter setUsername(String username) {
        this.username = username;
        return this;
    }

    public String getMobile() {
        return mobile;
    }

    public UserCenter setMobile(String mobile) {
        this.mobile = mobile;
        return this;
    }

    public CertInfoDTO getCert_info() {
        return cert_info;
    }

    public UserCenter setCert_info(CertInfoDTO cert_info) {
        this.cert_info = cert_info;
        return this;
    }

    public List<Integer> getIntegral_amount_arr() {
        return integral_amount_arr;
    }

    public UserCenter setIntegral_amount_arr(List<Integer> integral_amount_arr) {
        this.integral_amount_arr = integral_amount_arr;
        return this;
    }

    /**
     * Holds certification details; age is a boxed Integer and can be null.
     */
    public static class CertInfoDTO {

        private String uid;
        private String real_name;
        private String idcard;
        private Integer age;

        public String getUid() {
            return uid;
        }

        public CertInfoDTO setUid(String uid) {
            this.uid = uid;
            return this;
        }

        public String getReal_name() {
            return real_name;
        }

        public CertInfoDTO setReal_name(String real_name) {
            this.real_name = real_name;
            return this;
        }

        public String getIdcard() {
            return idcard;
        }

        public CertInfoDTO setIdcard(String idcard) {
            this.idcard = idcard;
            return this;
        }

        public Integer getAge() {
            return age;
        }

        public CertInfoDTO setAge(Integer age) {
            this.age = age;
            return this;
        }
    }
}
