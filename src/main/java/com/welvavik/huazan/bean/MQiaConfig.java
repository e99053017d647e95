/*
 * Holds the parsed data of the app config answer: one nested Config object whose single string
 * flag is read through its getter.
 */
package com.welvavik.huazan.bean;

/**
 * app_config 的 data：{"config":{"is_show_pay_success_qr_code":"0"}}
 */
public class MQiaConfig {

    private Config config;

    public Config getConfig() {
        return config;
    }

    public static class Config {
        private String is_show_pay_success_qr_code;

        public String getIs_show_pay_success_qr_code() {
            return is_show_pay_success_qr_code;
        }
    }
}
