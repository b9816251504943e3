// Stand-in helper for the maker's account servers: the accounts and their bindings, kept in this device's preferences.
package com.garbelix.sdk.account;

import android.content.Context;
import android.content.SharedPreferences;

import com.garbelix.sdk.utils.modules.ModulesManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Preferences file "gpc_accounts": "accounts" = {userId: {"accessKey", "bindings": [{"type",
 * "key", "name"}]}}. An identity (type, key) belongs to at most one account: guest = this
 * device's UDID, a third party = (platform, token) of its profile, passport = this device's
 * passport (file "gpc_passport", made on first use, as the SDK's browser sign-in would return it).
 */
public final class AccountStore {
    /** No account holds the identity to log in with. */
    public static final String CODE_NO_ACCOUNT = "110301";
    /** Another account holds the identity to bind. */
    public static final String CODE_BOUND_TO_OTHER = "110402";
    /** The account already has another identity of that type. */
    public static final String CODE_TYPE_BOUND = "110403";
    /** No valid session. */
    public static final String CODE_SESSION_INVALID = "110404";

    private static final SecureRandom random = new SecureRandom();

    private AccountStore() {}

    static SharedPreferences prefs() {
        return ModulesManager.getContext().getSharedPreferences("gpc_accounts", Context.MODE_PRIVATE);
    }

    private static JSONObject accounts() {
        try {
            return new JSONObject(prefs().getString("accounts", "{}"));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void save(JSONObject accounts) {
        prefs().edit().putString("accounts", accounts.toString()).commit();
    }

    public static synchronized boolean exists(String userId) {
        return userId != null && accounts().has(userId);
    }

    /** The user id of the account holding the identity, or null. */
    public static synchronized String holderOf(String type, String key) {
        JSONObject accounts = accounts();
        for (java.util.Iterator<String> it = accounts.keys(); it.hasNext(); ) {
            String userId = it.next();
            JSONArray bindings = accounts.optJSONObject(userId).optJSONArray("bindings");
            for (int i = 0; i < bindings.length(); i++) {
                JSONObject b = bindings.optJSONObject(i);
                if (type.equals(b.optString("type")) && key.equals(b.optString("key"))) {
                    return userId;
                }
            }
        }
        return null;
    }

    /** A new account with the identity bound; the identity leaves the account that held it. */
    public static synchronized String create(String type, String key, String name) {
        JSONObject accounts = accounts();
        unbind(accounts, type, key);
        String userId;
        do {
            userId = String.valueOf(1000000000L + (long) (random.nextDouble() * 9000000000L));
        } while (accounts.has(userId));
        byte[] secret = new byte[16];
        random.nextBytes(secret);
        StringBuilder accessKey = new StringBuilder();
        for (byte b : secret) {
            accessKey.append(String.format("%02x", b));
        }
        try {
            accounts.put(userId, new JSONObject().put("accessKey", accessKey.toString())
                    .put("bindings", new JSONArray().put(binding(type, key, name))));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        save(accounts);
        return userId;
    }

    public static synchronized void bind(String userId, String type, String key, String name) {
        JSONObject accounts = accounts();
        accounts.optJSONObject(userId).optJSONArray("bindings").put(binding(type, key, name));
        save(accounts);
    }

    /** The key of the account's binding of that type, or null. */
    public static synchronized String boundKey(String userId, String type) {
        for (String[] b : bindings(userId)) {
            if (b[0].equals(type)) {
                return b[1];
            }
        }
        return null;
    }

    /** The account's bindings as {type, key, display name (may be null)}. */
    public static synchronized List<String[]> bindings(String userId) {
        List<String[]> list = new ArrayList<>();
        JSONObject account = accounts().optJSONObject(userId);
        JSONArray bindings = account != null ? account.optJSONArray("bindings") : new JSONArray();
        for (int i = 0; i < bindings.length(); i++) {
            JSONObject b = bindings.optJSONObject(i);
            list.add(new String[]{b.optString("type"), b.optString("key"), b.isNull("name") ? null : b.optString("name")});
        }
        return list;
    }

    public static synchronized String accessKey(String userId) {
        JSONObject account = accounts().optJSONObject(userId);
        return account != null ? account.optString("accessKey") : "";
    }

    /**
     * Binds the identity to the account of the valid current session. Null on success (also when
     * that account holds it already), else {code, error text as the server would answer}.
     */
    public static synchronized String[] bindToCurrent(String type, String key, String name, String sessionInvalidCode) {
        GPCSession session = GPCSessionManager.sharedInstance().currentSession();
        if (session == null || !session.isValid()) {
            return new String[]{sessionInvalidCode, ""};
        }
        String userId = session.getUserId();
        String holder = holderOf(type, key);
        if (userId.equals(holder)) {
            return null;
        }
        if (holder != null) {
            return new String[]{CODE_BOUND_TO_OTHER, "This " + type + " account is already bound to account " + holder + "."};
        }
        if (boundKey(userId, type) != null) {
            return new String[]{CODE_TYPE_BOUND, "Account " + userId + " is already bound to another " + type + " account."};
        }
        bind(userId, type, key, name);
        return null;
    }

    /** This device's passport identity: {id, display name}. */
    public static synchronized String[] passport() {
        SharedPreferences prefs = ModulesManager.getContext().getSharedPreferences("gpc_passport", Context.MODE_PRIVATE);
        String id = prefs.getString("id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("id", id).putString("name", "passport-" + id.substring(0, 8)).commit();
        }
        return new String[]{id, prefs.getString("name", id)};
    }

    private static void unbind(JSONObject accounts, String type, String key) {
        for (java.util.Iterator<String> it = accounts.keys(); it.hasNext(); ) {
            JSONArray bindings = accounts.optJSONObject(it.next()).optJSONArray("bindings");
            for (int i = bindings.length() - 1; i >= 0; i--) {
                JSONObject b = bindings.optJSONObject(i);
                if (type.equals(b.optString("type")) && key.equals(b.optString("key"))) {
                    bindings.remove(i);
                }
            }
        }
    }

    private static JSONObject binding(String type, String key, String name) {
        try {
            JSONObject b = new JSONObject().put("type", type).put("key", key);
            return name != null ? b.put("name", name) : b;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
