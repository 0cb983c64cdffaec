/*
 * Collects string constants used as storage keys and as image file names for styling the main page
 * and its tabs. Two static fields are not final, so they stay null until code assigns them, and
 * that value is then shared by every reader in the process.
 */
package com.obnelia.app.core.data.model.splash;

public class AppStyleConfigs {

    public static final String JSON_KEY = "APP_STYLE_CONFIGS_JSON_KEY";
    public static final String BLANK_JSON = "BLANK_JSON";
    public static final String FRAME_JSON_KEY = "APP_MAIN_PAGE_FRAME_JSON_KEY";
    public static final String DOWN_LOAD = "down_load.png";
    /**
     * Has no initialiser, so reads before the first assignment return null.
     */
    public static String BUTTON_GAME_COLOR;

    public static String BUTTON_GAME_LIST_URL;

    /**
     * 顶部图
     */
    public static final String IMG_TOP_BG = "img_main_page_top_bg.png";

    /**
     * tab
     */
    public static final String TAB_MAIN_1_NORMAL_FILE_NAME = "ic_tab_main_1_normal.png";
    /**
     * Each of the four tabs has a matching pair of names, ic_tab_main_N_normal.png and
     * ic_tab_main_N_select.png, with N running from 1 to 4.
     */
    public static final String TAB_MAIN_1_SELECT_FILE_NAME = "ic_tab_main_1_select.png";
    public static final String TAB_MAIN_2_NORMAL_FILE_NAME = "ic_tab_main_2_normal.png";
    public static final String TAB_MAIN_2_SELECT_FILE_NAME = "ic_tab_main_2_select.png";
    public static final String TAB_MAIN_3_NORMAL_FILE_NAME = "ic_tab_main_3_normal.png";
    public static final String TAB_MAIN_3_SELECT_FILE_NAME = "ic_tab_main_3_select.png";
    public static final String TAB_MAIN_4_NORMAL_FILE_NAME = "ic_tab_main_4_normal.png";
    public static final String TAB_MAIN_4_SELECT_FILE_NAME = "ic_tab_main_4_select.png";

    /**
     * 中间按钮
     */
    public static final String TAB_MAIN_CENTER_FILE_NAME = "ic_main_center_tab.png";
}
