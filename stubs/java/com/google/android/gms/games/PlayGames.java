// Stand-in for the Play Games SDK's PlayGames: clients for a local test player kept in the app's preferences.
package com.google.android.gms.games;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.Callable;

public final class PlayGames {
    /** Action of the intent that opens the achievements screen of Play Games (another app). */
    public static final String ACTION_VIEW_ACHIEVEMENTS = "com.google.android.gms.games.VIEW_ACHIEVEMENTS";

    private static final String TAG = "PlayGames";
    private static final String PREFS = "play_games";
    private static final String KEY_PLAYER_ID = "player_id";
    private static final String KEY_SIGNED_IN = "signed_in";
    private static final String KEY_ACHIEVEMENTS = "achievements";

    private PlayGames() {}

    public static GamesSignInClient getGamesSignInClient(Activity activity) {
        SharedPreferences prefs = prefs(activity);
        return new GamesSignInClient() {
            @Override
            public Task<AuthenticationResult> isAuthenticated() {
                return later(() -> new AuthenticationResult(prefs.getBoolean(KEY_SIGNED_IN, false)));
            }

            @Override
            public Task<AuthenticationResult> signIn() {
                return later(() -> {
                    // Sign-in always succeeds here, with no account picker or consent screen, and
                    // is kept in preferences; the real client can fail or be cancelled.
                    prefs.edit().putBoolean(KEY_SIGNED_IN, true).apply();
                    Log.i(TAG, "signed in player " + playerId(prefs));
                    return new AuthenticationResult(true);
                });
            }

            @Override
            public Task<String> requestServerSideAccess(String serverClientId, boolean forceRefreshToken) {
                return later(() -> {
                    String player = signedInPlayer(prefs);
                    if (TextUtils.isEmpty(serverClientId)) throw new IllegalArgumentException("No server client id");
                    // The forceRefreshToken flag is ignored. The code is a SHA-256 hash of the
                    // player id and server client id, so the same pair always gives the same code;
                    // the real SDK returns a one-time code issued by Google's servers.
                    byte[] hash = MessageDigest.getInstance("SHA-256")
                            .digest((player + "|" + serverClientId).getBytes(StandardCharsets.UTF_8));
                    return "4/" + Base64.encodeToString(hash, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
                });
            }
        };
    }

    public static PlayersClient getPlayersClient(Activity activity) {
        SharedPreferences prefs = prefs(activity);
        return () -> later(() -> {
            String id = signedInPlayer(prefs);
            long retrieved = System.currentTimeMillis();
            return new Player() {
                @Override
                public String getPlayerId() {
                    return id;
                }

                @Override
                public String getDisplayName() {
                    // The name is built from the last four characters of the local id; the real
                    // name comes from the player's Play Games profile.
                    return "Player " + id.substring(id.length() - 4);
                }

                @Override
                public String getTitle() {
                    return "";
                }

                @Override
                public long getRetrievedTimestamp() {
                    return retrieved;
                }
            };
        });
    }

    public static AchievementsClient getAchievementsClient(Activity activity) {
        SharedPreferences prefs = prefs(activity);
        return new AchievementsClient() {
            @Override
            public Task<Intent> getAchievementsIntent() {
                return later(() -> new Intent(ACTION_VIEW_ACHIEVEMENTS)
                        .putExtra("player_id", signedInPlayer(prefs))
                        .putStringArrayListExtra("unlocked", new ArrayList<>(new TreeSet<>(unlocked(prefs)))));
            }

            @Override
            public void unlock(String id) {
                if (!prefs.getBoolean(KEY_SIGNED_IN, false)) {
                    Log.w(TAG, "unlock " + id + " ignored: not signed in");
                    return;
                }
                Set<String> ids = new HashSet<>(unlocked(prefs));
                ids.add(id);
                prefs.edit().putStringSet(KEY_ACHIEVEMENTS, ids).apply();
                Log.i(TAG, "achievement unlocked " + id);
            }
        };
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The local test player's id, made once and kept. */
    private static synchronized String playerId(SharedPreferences prefs) {
        String id = prefs.getString(KEY_PLAYER_ID, null);
        if (id == null) {
            id = String.format("g%019d", new SecureRandom().nextLong() & Long.MAX_VALUE);
            prefs.edit().putString(KEY_PLAYER_ID, id).apply();
        }
        return id;
    }

    private static String signedInPlayer(SharedPreferences prefs) {
        if (!prefs.getBoolean(KEY_SIGNED_IN, false)) throw new IllegalStateException("Play Games: sign-in required");
        return playerId(prefs);
    }

    private static Set<String> unlocked(SharedPreferences prefs) {
        return prefs.getStringSet(KEY_ACHIEVEMENTS, new HashSet<>());
    }

    /** A task that completes on the main looper, after the call that asked for it has returned. */
    private static <T> Task<T> later(Callable<T> work) {
        TaskCompletionSource<T> source = new TaskCompletionSource<>();
        new Handler(Looper.getMainLooper()).post(() -> {
            T result;
            try {
                result = work.call();
            } catch (Exception e) {
                source.setException(e);
                return;
            }
            source.setResult(result);
        });
        return source.getTask();
    }
}
