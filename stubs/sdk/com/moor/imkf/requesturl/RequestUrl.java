/* Stand-in: the 7moor customer-service chat SDK (a chat service, not served here). Only the members that the app calls; no chat is opened. */
package com.moor.imkf.requesturl;

public class RequestUrl {
    public static int requestBasic;

    public static void setRequestBasic(int basic) {
        requestBasic = basic;
    }
}
