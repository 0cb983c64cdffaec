package com.garrario.onegametrade.event;

/**
 * Login state change sent on the "login" channel. LOGOUT is the state BaseResultObserver posts
 * for a "no_login" answer; handle marks an event some screen has already acted on.
 */
public class LoginEvent {
    public static final String LOGIN = "login";
    /**
     * The value is "no_login". BaseActivity compares it with equals, so the state must match this
     * string exactly.
     */
    public static final String LOGOUT = "no_login";

    private String state;
    private boolean handle;

    public LoginEvent() {
    }

    public LoginEvent(String state, boolean handle) {
        this.state = state;
        this.handle = handle;
    }

    public String getState() {
        return state;
    }

    public LoginEvent setState(String state) {
        this.state = state;
        return this;
    }

    public boolean isHandle() {
        return handle;
    }

    /**
     * Returns this so it can be passed straight to setValue. It changes the shared event object
     * that every observer receives.
     */
    public LoginEvent setHandle(boolean handle) {
        this.handle = handle;
        return this;
    }
}
