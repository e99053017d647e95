/*
 * Pending-receipt order tab: requests order_status 1, shows at list position 2, and keeps its own
 * refresh handler.
 */
package com.welvavik.huazan.jd.percenter.myorder;

import android.os.Handler;

//待收货fragment（列表位置 2）
public class myOrderDaishuo extends myOrderList {
    //确认收货后由订单列表适配器发消息 1 刷新
    public static Handler handler;

    public myOrderDaishuo() {
        super("1", "2");
    }

    @Override
    void setHandler() {
        handler = new MyHandler(this);
    }
}
