/*
 * Holds the API base address, the user endpoint built from it, and three action name strings.
 */
package com.welvavik.huazan.http;

public class HttpConfig {

    public static final String BASE_URL = "https://app2.shop.example/api_mobile/";

    public static final String USER = BASE_URL + "user.php";

    public static final String logout = "logout";

    public static final String send_sms_login = "app_send_sms_login";

    public static final String sms_login = "app_ajax_quick_login";

}
