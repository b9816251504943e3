/*
 * Lets web content trigger seven named operations, each forwarded to the app's global message bus
 * as a request message with its own request URI. Every handler wraps the caller in a responser. It
 * builds a request message from a URI, the activity and an optional JSON object, then posts it
 * with a reply callback. A reply whose data bundle holds code 200 marks success. Any other code, a
 * missing bundle or a missing key fails with error code "1", while any exception thrown before or
 * during posting fails with "100400". Handlers are put into the handlers map during construction,
 * and getRegister exposes that map.
 */
package com.garbelix.sdk.utils.common.webview.bridge;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.garbelix.sdk.utils.common.webview.core.api.GPCJavaScriptBridge;
import com.garbelix.sdk.utils.common.webview.core.api.GPCJavaScriptHandler;
import com.garbelix.sdk.utils.common.webview.core.api.GPCJavaScriptHandlerCallback;
import com.garbelix.sdk.utils.common.webview.core.bean.GPCJavaScriptCaller;
import com.garbelix.sdk.utils.common.webview.core.bean.GPCJavaScriptResponser;
import com.garbelix.sdk.utils.modules.ModulesManager;
import com.garbelix.util.LogUtils;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * The handlers map filled by initHandlers is not declared here. The interface methods below only
 * report the bridge's name and version and hand out that map.
 */
public class GPCJavaScriptMessageBridge extends GPCJavaScriptBaseBridge implements GPCJavaScriptBridge {
    private static final String TAG = "GPCJavaScriptMessageBridge";
    /**
     * This is passed into every request message. The anonymous handlers read it through the outer
     * instance at the moment they run, not when they are registered.
     */
    private final Activity activity;
    /**
     * These are the keys of the handlers map. Each is registered exactly once in initHandlers and
     * paired with its own request URI.
     */
    private static final String KEY_SHOW_PRIME_MEMBERSHIP = "GPCMessage.ShowPrimeMemberShip";
    private static final String KEY_SHOW_TICKET_SERVICE = "GPCMessage.ShowTicketService";
    private static final String KEY_SHOW_LIVE_CHAT = "GPCMessage.ShowLiveChat";
    private static final String KEY_SHOW_GAME_COMMUNITY = "GPCMessage.ShowGameCommunity";
    private static final String KEY_CONTACT_CUSTOM_SERVICE = "GPCMessage.ContactCustomService";
    private static final String KEY_SHOW_WEB_APP = "GPCMessage.ShowWebApp";
    private static final String KEY_DELETE_ACCOUNT = "GPCMessage.DeleteAccount";

    public GPCJavaScriptMessageBridge(Activity activity) {
        super(activity);
        this.activity = activity;
        // Registration comes last in the constructor, after the activity field is assigned, so
        // every handler sees a non-final-state-free outer instance when it later runs.
        initHandlers();
    }


    @Override
    public String getBridgeName() {
        // This is a fixed identifier returned as-is; nothing in this class derives it.
        return "gpc_jsbridge_message";
    }

    @Override
    public String getBridgeVersion() {
        // This version string is a constant and is independent of which handlers are registered.
        return "1.0.0_2";
    }

    @Override
    public HashMap<String, GPCJavaScriptHandler> getRegister() {
        // This returns the live map itself, not a copy, so a caller that adds or removes entries
        // changes which handlers this bridge answers with.
        return handlers;
    }

    /**
     * This puts one anonymous handler per key. A later put with an existing key would replace the
     * earlier handler. The handlers differ only in the URI, how they pick the JSON argument and
     * the failure text.
     */
    private void initHandlers() {
        // ============================== Contact customer service ==============================
        handlers.put(KEY_CONTACT_CUSTOM_SERVICE, new GPCJavaScriptHandler() {
            @Override
            public void handle(GPCJavaScriptCaller caller, GPCJavaScriptHandlerCallback callback) {
                // The responser is created before the try so that both the reply callback and the
                // catch block can report through the same object.
                GPCJavaScriptResponser responser = new GPCJavaScriptResponser(caller);
                try {
                    LogUtils.d(TAG, "handle: " + KEY_CONTACT_CUSTOM_SERVICE);
                    Message message =
                            ModulesManager.getGlobalMessage().buildRequestMessage("gpcoperations://operations/contact_customer_service", activity, null);
                    // The callback captures responser and callback. The result for the web side is
                    // produced when this reply is handled, not by handle's own return.
                    ModulesManager.getGlobalMessage().postGlobalMessage(message, new Handler.Callback() {
                        @Override
                        public boolean handleMessage(Message msg) {
                            int code;
                            Bundle data = msg.getData();
                            if (data != null) {
                                // getInt falls back to 1 when the bundle has no "code" key. A
                                // reply with an empty bundle therefore counts as code 1 and fails.
                                code = data.getInt("code", 1);
                            } else {
                                code = 1;
                            }
                            // Only exactly 200 succeeds. For example, a reply code of 500 yields a
                            // failure with error code "1" and the text "Contact customer service
                            // failed, code: 500".
                            if (code == 200) {
                                responser.setSuccessParameter();
                            } else {
                                // String.valueOf(1) gives "1". That is the error code for every
                                // reply-side failure, whatever numeric code the reply carried.
                                responser.setFailedParameter(String.valueOf(1), "Contact customer service failed, code: " + code);
                            }
                            callback.onResponse(responser);
                            // Returning false tells the delivering Handler the message was not
                            // fully consumed, so the Handler's own handleMessage still runs after
                            // this one.
                            return false;
                        }
                    });
                } catch (Exception e) {
                    LogUtils.e(TAG, "handle: ", e);
                    // "100400" separates failures that happen before or while posting from reply
                    // failures coded "1". The exception's own message is passed through as the
                    // text.
                    responser.setFailedParameter("100400", e.getMessage());
                    callback.onResponse(responser);
                }
            }
        });

        // ============================== Show Prime MemberShip ==============================
        handlers.put(KEY_SHOW_PRIME_MEMBERSHIP, new GPCJavaScriptHandler() {
            @Override
            public void handle(GPCJavaScriptCaller caller, GPCJavaScriptHandlerCallback callback) {
                GPCJavaScriptResponser responser = new GPCJavaScriptResponser(caller);
                try {
                    LogUtils.d(TAG, "handle: " + KEY_SHOW_PRIME_MEMBERSHIP);
                    // getJSONObject throws when "payload" is absent or is not a JSON object. The
                    // catch then reports "100400" and no request message is posted.
                    JSONObject payload = caller.getParameter().getJSONObject("payload");
                    Message message =
                            ModulesManager.getGlobalMessage().buildRequestMessage("gpcoperations://operations/show_prime_membership_panel", activity, payload);
                    // This reply is handled like the customer-service one: the code defaults to 1
                    // and only 200 succeeds. Only the failure text differs.
                    ModulesManager.getGlobalMessage().postGlobalMessage(message, new Handler.Callback() {
                        @Override
                        public boolean handleMessage(Message msg) {
                            int code;
                            Bundle data = msg.getData();
                            if (data != null) {
                                code = data.getInt("code", 1);
                            } else {
                                code = 1;
                            }
                            if (code == 200) {
                                responser.setSuccessParameter();
                            } else {
                                // For example, code 403 gives "Show prime membership panel failed,
                                // code: 403" with error code "1".
                                responser.setFailedParameter(String.valueOf(1), "Show prime membership panel failed, code: " + code);
                            }
                            callback.onResponse(responser);
                            return false;
                        }
                    });
                } catch (Exception e) {
                    LogUtils.e(TAG, "handle: ", e);
                    responser.setFailedParameter("100400", e.getMessage());
                    callback.onResponse(responser);
                }
            }
        });

        // ============================== Show ticket service ==============================
        handlers.put(KEY_SHOW_TICKET_SERVICE, new GPCJavaScriptHandler() {

            @Override
            public void handle(GPCJavaScriptCaller caller, GPCJavaScriptHandlerCallback callback) {
                GPCJavaScriptResponser responser = new GPCJavaScriptResponser(caller);
                try {
                    LogUtils.d(TAG, "handle: " + KEY_SHOW_TICKET_SERVICE);
                    // As in the prime membership handler, a missing or non-object "payload" ends
                    // in the catch block before anything is posted.
                    JSONObject payload = caller.getParameter().getJSONObject("payload");
                    Message message =
                            ModulesManager.getGlobalMessage().buildRequestMessage("gpcoperations://operations/show_ticket_service_panel", activity, payload);
                    ModulesManager.getGlobalMessage().postGlobalMessage(message, new Handler.Callback() {
                        @Override
                        public boolean handleMessage(Message msg) {
                            int code;
                            Bundle data = msg.getData();
                            if (data != null) {
                                code = data.getInt("code", 1);
                            } else {
                                code = 1;
                            }
                            // A reply carrying no data bundle falls into the else branch above, so
                            // it also ends here as a failure with code 1.
                            if (code == 200) {
                                responser.setSuccessParameter();
                            } else {
                                responser.setFailedParameter(String.valueOf(1), "Show ticket service panel failed, code: " + code);
                            }
                            callback.onResponse(responser);
                            return false;
                        }
                    });
                } catch (Exception e) {
                    LogUtils.e(TAG, "handle: ", e);
                    responser.setFailedParameter("100400", e.getMessage());
                    callback.onResponse(responser);
                }
            }
        });

        // ============================== Show Live Chat ==============================
        handlers.put(KEY_SHOW_LIVE_CHAT, new GPCJavaScriptHandler() {
            @Override
            public void handle(GPCJavaScriptCaller caller, GPCJavaScriptHandlerCallback callback) {
                GPCJavaScriptResponser responser = new GPCJavaScriptResponser(caller);
                try {
                    LogUtils.d(TAG, "handle: " + KEY_SHOW_LIVE_CHAT);
                    // The payload object is handed to the message builder as read. This code does
                    // not check which keys it contains.
                    JSONObject payload = caller.getParameter().getJSONObject("payload");
                    Message message =
                            ModulesManager.getGlobalMessage().buildRequestMessage("gpcoperations://operations/show_live_chat_panel", activity, payload);
                    ModulesManager.getGlobalMessage().postGlobalMessage(message, new Handler.Callback() {
                        @Override
                        public boolean handleMessage(Message msg) {
                            int code;
                            Bundle data = msg.getData();
                            if (data != null) {
                                code = data.getInt("code", 1);
                            } else {
                                code = 1;
                            }
                            if (code == 200) {
                                responser.setSuccessParameter();
                            } else {
                                responser.setFailedParameter(String.valueOf(1), "Show live chat panel failed, code: " + code);
                            }
                            // The response is sent after setSuccessParameter or setFailedParameter
                            // has filled the responser, so the order of these two steps matters.
                            callback.onResponse(responser);
                            return false;
                        }
                    });
                } catch (Exception e) {
                    LogUtils.e(TAG, "handle: ", e);
                    responser.setFailedParameter("100400", e.getMessage());
                    callback.onResponse(responser);
                }

            }
        });

        // ============================== Show Game Community ==============================
        handlers.put(KEY_SHOW_GAME_COMMUNITY, new GPCJavaScriptHandler() {
            @Override
            public void handle(GPCJavaScriptCaller caller, GPCJavaScriptHandlerCallback callback) {
                GPCJavaScriptResponser responser = new GPCJavaScriptResponser(caller);
                try {
                    LogUtils.d(TAG, "handle: " + KEY_SHOW_GAME_COMMUNITY);
                    // This handler also requires "payload" to be a JSON object. A string or number
                    // under that key throws and is reported with "100400".
                    JSONObject payload = caller.getParameter().getJSONObject("payload");
                    Message message =
                            ModulesManager.getGlobalMessage().buildRequestMessage("gpcoperations://operations/show_game_community_panel", activity, payload);
                    ModulesManager.getGlobalMessage().postGlobalMessage(message, new Handler.Callback() {
                        @Override
                        public boolean handleMessage(Message msg) {
                            int code;
                            Bundle data = msg.getData();
                            if (data != null) {
                                code = data.getInt("code", 1);
                            } else {
                                code = 1;
                            }
                            if (code == 200) {
                                responser.setSuccessParameter();
                            } else {
                                // The reply code is written into the text, which lets the web side
                                // see which code the operation returned even though the error code
                                // is always "1".
                                responser.setFailedParameter(String.valueOf(1), "Show game community panel failed, code: " + code);
                            }
                            callback.onResponse(responser);
                            return false;
                        }
                    });
                } catch (Exception e) {
                    LogUtils.e(TAG, "handle: ", e);
                    responser.setFailedParameter("100400", e.getMessage());
                    callback.onResponse(responser);
                }
            }
        });

        // ============================== Show Web App ==============================
        handlers.put(KEY_SHOW_WEB_APP, new GPCJavaScriptHandler() {
            @Override
            public void handle(GPCJavaScriptCaller caller, GPCJavaScriptHandlerCallback callback) {
                GPCJavaScriptResponser responser = new GPCJavaScriptResponser(caller);
                try {
                    LogUtils.d(TAG, "handle: " + KEY_SHOW_WEB_APP);
                    Message message =
                            ModulesManager.getGlobalMessage().buildRequestMessage("gpcoperations://operations/show_web_app_panel", activity, caller.getParameter());
                    ModulesManager.getGlobalMessage().postGlobalMessage(message, new Handler.Callback() {
                        @Override
                        public boolean handleMessage(Message msg) {
                            int code;
                            Bundle data = msg.getData();
                            if (data != null) {
                                code = data.getInt("code", 1);
                            } else {
                                code = 1;
                            }
                            if (code == 200) {
                                responser.setSuccessParameter();
                            } else {
                                // A reply code of 0, for example, is not 200 and yields "Show web
                                // app panel failed, code: 0".
                                responser.setFailedParameter(String.valueOf(1), "Show web app panel failed, code: " + code);
                            }
                            callback.onResponse(responser);
                            return false;
                        }
                    });
                } catch (Exception e) {
                    LogUtils.e(TAG, "handle: ", e);
                    responser.setFailedParameter("100400", e.getMessage());
                    callback.onResponse(responser);
                }

            }
        });

        // ============================== Delete Account ==============================
        handlers.put(KEY_DELETE_ACCOUNT, new GPCJavaScriptHandler() {

            @Override
            public void handle(GPCJavaScriptCaller caller, GPCJavaScriptHandlerCallback callback) {
                GPCJavaScriptResponser responser = new GPCJavaScriptResponser(caller);
                try {
                    LogUtils.d(TAG, "handle: " + KEY_DELETE_ACCOUNT);
                    // The same payload requirement applies: a missing "payload" stops the handler
                    // in the catch block before the request message is built.
                    JSONObject payload = caller.getParameter().getJSONObject("payload");
                    Message message =
                            ModulesManager.getGlobalMessage().buildRequestMessage("gpcoperations://operations/show_closing_account", activity, payload);
                    ModulesManager.getGlobalMessage().postGlobalMessage(message, new Handler.Callback() {
                        @Override
                        public boolean handleMessage(Message msg) {
                            int code;
                            Bundle data = msg.getData();
                            if (data != null) {
                                code = data.getInt("code", 1);
                            } else {
                                code = 1;
                            }
                            if (code == 200) {
                                responser.setSuccessParameter();
                            } else {
                                // The failure text uses the key's wording, and the error code is
                                // "1" as in every other reply failure.
                                responser.setFailedParameter(String.valueOf(1), "Delete account failed, code: " + code);
                            }
                            callback.onResponse(responser);
                            return false;
                        }
                    });
                } catch (Exception e) {
                    LogUtils.e(TAG, "handle: ", e);
                    responser.setFailedParameter("100400", e.getMessage());
                    // As in every other handler, the catch block responds directly. On this path
                    // the web side hears back without any reply from the message bus.
                    callback.onResponse(responser);
                }

            }
        });
    }
}
