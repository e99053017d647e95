/*
 * Exercises the Xutils_Get_Post singleton against live endpoints: get, post and the synchronous
 * initData succeed, and get, upLoadFile and upLoadJson to an unreachable host end in onFail. One
 * shared callBack writes each outcome into answer, and each request is awaited until answer turns
 * non-null.
 */
package com.welvavik.huazan.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.welvavik.huazan.support.Shop;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xutils.common.Callback;

@RunWith(RobolectricTestRunner.class)
public class Xutils_Get_PostTest {

    private String answer;
    private Looper looper;

    /**
     * onFail prefixes "fail " and onCancel writes "cancel", so a startsWith("fail") check tells a
     * failure apart from the other two outcomes.
     */
    private final Xutils_Get_Post.XCallBack callBack = new Xutils_Get_Post.XCallBack() {
        @Override
        public void onResponse(String result) {
            // Records the thread the response arrives on, which is then checked against the main
            // looper.
            looper = Looper.myLooper();
            answer = result;
        }

        @Override
        public void onFail(String result) {
            answer = "fail " + result;
        }

        @Override
        public void onCancel(Callback.CancelledException cex) {
            answer = "cancel";
        }
    };

    @Test
    public void getAndPostReachTheServerAndAnswerOnTheMainThread() throws Exception {
        Xutils_Get_Post.getInstance().get("https://app2.shop.example/api_mobile/index.php?act=app_config", callBack);
        Shop.await(() -> answer != null);
        assertSame(Looper.getMainLooper(), looper);
        assertEquals("1", new JSONObject(answer).getJSONObject("data").getJSONObject("config").getString("is_show_pay_success_qr_code"));

        // Cleared before each call so the await passes only on this call's own answer.
        answer = null;
        Map<String, String> form = new HashMap<>();
        form.put("act", "app_config");
        Xutils_Get_Post.getInstance().post("https://app2.shop.example/api_mobile/index.php", form, callBack);
        Shop.await(() -> answer != null);
        assertEquals(1, new JSONObject(answer).getInt("status"));

        // initData hands back this request's own answer
        String config = Xutils_Get_Post.getInstance().initData(RuntimeEnvironment.getApplication(),
                "https://app2.shop.example/api_mobile/index.php?act=app_config");
        // initData returns the response body directly instead of through callBack.
        assertEquals(1, new JSONObject(config).getInt("status"));
    }

    @Test
    public void aRequestThatCannotReachItsHostEndsInTheCallersOnFail() {
        String unreachable = "https://nowhere.shop.example/api_mobile/index.php?act=app_config";
        Map<String, String> form = new HashMap<>();
        form.put("act", "app_config");
        Xutils_Get_Post.getInstance().get(unreachable, callBack);
        Shop.await(() -> answer != null);
        assertTrue(answer, answer.startsWith("fail"));

        answer = null;
        // upLoadFile gets null as its third argument; the unreachable host still yields onFail.
        Xutils_Get_Post.getInstance().upLoadFile(unreachable, form, null, callBack);
        Shop.await(() -> answer != null);
        assertTrue(answer, answer.startsWith("fail"));

        answer = null;
        Xutils_Get_Post.getInstance().upLoadJson(unreachable, form, callBack);
        Shop.await(() -> answer != null);
        assertTrue(answer, answer.startsWith("fail"));
    }
}
