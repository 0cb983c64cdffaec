package com.garrario.onegametrade.game.bean;

/**
 * An account on offer for a game: the same fields as a section list's row.
 */
public class DcGameBean extends GameListBean {
}
