package com.garrario.onegametrade.http;

import java.util.Collection;

/**
 * Server answer: state ("ok" on success), msg and data. num is a local tag a presenter sets so
 * the observers of its shared liveData can tell requests apart; it is never read from JSON.
 */
public class BaseResult<T> {
    public static final String STATE_OK = "ok";
    public static final String STATE_ERR = "err";

    private String state;
    private String msg;
    private T data;
    /**
     * Gson skips transient fields, so num is also never written out.
     */
    private transient int num;

    public BaseResult() {
    }

    /**
     * An error result built from a message; its state is "err", never ok.
     */
    public BaseResult(String msg) {
        this.state = STATE_ERR;
        this.msg = msg;
    }

    public String getState() {
        return state;
    }

    public BaseResult<T> setState(String state) {
        this.state = state;
        return this;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    /**
     * Calling equals on the constant means a null state gives false instead of throwing.
     */
    public boolean isOk() {
        return STATE_OK.equals(state);
    }

    /**
     * True when data is present; a list counts only when it holds at least one item.
     */
    public boolean hasData() {
        if (data instanceof Collection) {
            return !((Collection<?>) data).isEmpty();
        }
        return data != null;
    }

    public int getNum() {
        return num;
    }

    /**
     * Returns this so a presenter can tag a result inline while posting it.
     */
    public BaseResult<T> setNum(int num) {
        this.num = num;
        return this;
    }
}
