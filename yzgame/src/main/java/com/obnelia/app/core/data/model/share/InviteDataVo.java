/*
 * Response model for invite info, with its payload under data.
 */
package com.obnelia.app.core.data.model.share;

/**
 * <p>
 * 邀请信息
 * </p>
 */
public class InviteDataVo {

    public DataBean data;

    public static class DataBean {
    }
}
