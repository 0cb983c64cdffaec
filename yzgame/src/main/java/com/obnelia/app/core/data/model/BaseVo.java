/*
 * Holds the state string and message of a server reply and offers a success check; it is
 * Serializable, so instances can go wherever Java serialization is used.
 */
package com.obnelia.app.core.data.model;

import java.io.Serializable;

public class BaseVo implements Serializable {

    private String msg, state;

    public BaseVo() {
    }

    public BaseVo(String state, String msg) {
        this.msg = msg;
        this.state = state;
    }

    public String getMsg() {
        return msg;
    }

    public String getState() {
        return state;
    }

    public boolean isStateOK() {
        // Only the exact lowercase "ok" counts as success, so a null state or "OK" gives false.
        return "ok".equals(state);
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setState(String state) {
        this.state = state;
    }

    @Override
    public String toString() {
        return "BaseVo{" + "msg='" + msg + '\'' + ", state='" + state + '\'' + '}';
    }


}
