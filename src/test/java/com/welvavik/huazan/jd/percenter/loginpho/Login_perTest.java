package com.welvavik.huazan.jd.percenter.loginpho;

import static org.junit.Assert.assertFalse;

import com.welvavik.huazan.base.App;
import com.welvavik.huazan.support.Shop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Login_perTest {

    @Test
    public void smsLoginSignsTheUserIn() {
        Shop.online();
        Shop.login("13800000001");
        assertFalse(App.getInstance().getUid().isEmpty());
    }
}
