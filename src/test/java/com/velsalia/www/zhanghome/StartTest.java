package com.velsalia.www.zhanghome;

import android.content.Intent;

import com.velsalia.www.zhanghome.activity.FlashActivity;
import com.velsalia.www.zhanghome.activity.LoginActivity;
import com.velsalia.www.zhanghome.activity.MainActivity;
import com.velsalia.www.zhanghome.utils.SPConfigUtils;

import org.junit.Test;

import stubserver.Accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTestBase {

    @Test
    public void guestGoesStraightToTheMainScreenWithItsTabs() {
        FlashActivity flash = launch(FlashActivity.class);
        Intent next = nextStarted();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(flash.isFinishing());
        MainActivity main = launch(next);
        assertEquals("动态", text(main, R.id.rb_main_index));
        assertEquals("我的", text(main, R.id.rb_main_me));
    }

    @Test
    public void storedUserIsLoggedInAgainBeforeTheMainScreen() {
        Accounts.User user = newUser("老张");
        loginAs(user);
        launch(FlashActivity.class);
        assertEquals(MainActivity.class.getName(), waitForStarted().getComponent().getClassName());
    }

    @Test
    public void unknownStoredUserIsSentToLogin() {
        SPConfigUtils.put(app, "user_id", 99999, "userInfos");
        launch(FlashActivity.class);
        assertEquals(LoginActivity.class.getName(), waitForStarted().getComponent().getClassName());
    }
}
