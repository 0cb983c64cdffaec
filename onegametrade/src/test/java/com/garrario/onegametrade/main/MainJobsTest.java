package com.garrario.onegametrade.main;

import static org.junit.Assert.assertTrue;

import com.garrario.onegametrade.AppTest;
import com.garrario.onegametrade.R;
import com.garrario.onegametrade.login.activity.LoginActivity;

import org.junit.Test;

public class MainJobsTest extends AppTest {

    @Test
    public void taskTabAsksForLoginFirst() {
        Mainactivity main = start(Mainactivity.class);
        click(main, R.id.tab_main_page_4);
        nextIntent(LoginActivity.class);
    }
}
