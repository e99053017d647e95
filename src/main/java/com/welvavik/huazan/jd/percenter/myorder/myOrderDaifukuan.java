/*
 * Pending-payment order tab: requests order_status 0, shows at list position 1, and keeps its own
 * refresh handler.
 */
package com.welvavik.huazan.jd.percenter.myorder;

import android.os.Handler;

//待付款fragment（列表位置 1）
public class myOrderDaifukuan extends myOrderList {
    //订单取消后由订单详情发消息 1 刷新
    public static Handler handler;

    public myOrderDaifukuan() {
        super("0", "1");
    }

    @Override
    void setHandler() {
        handler = new MyHandler(this);
    }
}
