/* Stand-in: the 7moor customer-service chat SDK (a chat service, not served here). Only the members that the app calls; no chat is opened. */
package com.moor.imkf;

import java.net.URLEncoder;

import org.json.JSONObject;

public class IMChatManager {
    private static final IMChatManager instance = new IMChatManager();
    /** The app reads and rewrites this field by reflection: JSON whose "customField" is URL-encoded JSON. */
    private String userOtherParams = "{}";

    public static IMChatManager getInstance() {
        return instance;
    }

    public void closeLog() {
    }

    public void setUserOtherParams(String agent, JSONObject customField, boolean updateUser, Object callback) {
        userOtherParams = "{\"agent\":" + JSONObject.quote(agent) + ",\"customField\":"
                + JSONObject.quote(URLEncoder.encode(customField.toString())) + "}";
    }
}
