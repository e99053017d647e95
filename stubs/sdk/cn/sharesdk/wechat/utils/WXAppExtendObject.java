/* Stand-in: the ShareSDK WeChat platform classes (a WeChat share/login SDK, not served here). Only the members that the app calls; no message from WeChat ever arrives here. */
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject {
}
