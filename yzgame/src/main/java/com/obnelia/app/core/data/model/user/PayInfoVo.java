package com.obnelia.app.core.data.model.user;

/**
 * <p>
 * H5 支付信息
 * </p>
 */
public class PayInfoVo {
}
