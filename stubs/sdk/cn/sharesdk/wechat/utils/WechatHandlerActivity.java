/* Stand-in: the ShareSDK WeChat platform classes (a WeChat share/login SDK, not served here). Only the members that the app calls; no message from WeChat ever arrives here. */
package cn.sharesdk.wechat.utils;

import android.app.Activity;

public class WechatHandlerActivity extends Activity {
    /** Called with a message that WeChat sends to the app; never called here. */
    public void onGetMessageFromWXReq(WXMediaMessage msg) {
    }

    /** Called with a message that WeChat asks the app to show; never called here. */
    public void onShowMessageFromWXReq(WXMediaMessage msg) {
    }
}
