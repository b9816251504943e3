/*
 * Wraps the Play Games sign-in and players clients in four callback-style operations: signIn,
 * isAuthenticated, requestServerSideAccess and getPlayer. Each method starts a Play Services Task
 * and turns its outcome into one listener call. That call carries a GPCException (noneException on
 * success), the raw Exception or null, and a result value, which is false or null on failure.
 * Failures are told apart by a block of string codes for each operation. The webClientId and the
 * forceRefreshToken flag are read only by requestServerSideAccess, so the flag must be set before
 * that call to take effect.
 */
package com.garbelix.sdk.account.pgs.helper;

import android.app.Activity;
import android.text.TextUtils;

import com.google.android.gms.games.AuthenticationResult;
import com.google.android.gms.games.GamesSignInClient;
import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.PlayersClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.garbelix.sdk.account.pgs.helper.bean.PGSPlayer;
import com.garbelix.sdk.error.GPCException;
import com.garbelix.util.LogUtils;

public class PGSClient {

    public static final String TAG = "PGSClient";

    // ERROR CODE
    public static final String IS_AUTHENTICATED_EXCEPTION_FAIL = "9000";
    /**
     * The codes are grouped in blocks of ten: 900x for isAuthenticated, 901x for signIn, 902x for
     * requestServerSideAccess and 903x for getPlayer. In every block a last digit of 0 marks a
     * failed task with an exception, 1 a Throwable thrown while starting the task, and 2 a failed
     * task with no exception. For example, a getPlayer task that fails with an exception reports
     * 9030.
     */
    public static final String IS_AUTHENTICATED_THROWABLE_FAIL = "9001";
    public static final String IS_AUTHENTICATED_UNKNOWN_FAIL = "9002";
    /**
     * Used when a Throwable escapes the isAuthenticated completion handling, such as one thrown by
     * getResult().
     */
    public static final String IS_AUTHENTICATED_HANDLE_RESULE_THROWABLE_FAIL = "9003";
    public static final String IS_AUTHENTICATED_TASK_TIMEOUT = "9005";


    public static final String SIGN_IN_EXCEPTION_FAIL = "9010";
    public static final String SIGN_IN_THROWABLE_FAIL = "9011";
    public static final String SIGN_IN_UNKNOWN_FAIL = "9012";
    public static final String SIGN_IN_HANDLE_RESULE_HROWABLE_FAIL = "9013";
    public static final String SIGN_IN_TASK_TIMEOUT = "9014";


    public static final String REQUEST_SERVER_SIDE_ACCESS_EXCEPTION_FAIL = "9020";
    public static final String REQUEST_SERVER_SIDE_ACCESS_THROWABLE_FAIL = "9021";
    public static final String REQUEST_SERVER_SIDE_ACCESS_UNKNOWN_FAIL = "9022";
    /**
     * Used when requestServerSideAccess succeeds but TextUtils.isEmpty finds the returned auth
     * code null or empty.
     */
    public static final String REQUEST_SERVER_SIDE_ACCESS_DATG_EMPTY_FAIL = "9023";
    public static final String REQUEST_SERVER_SIDE_ACCESS_HANDLE_RESULE_THROWABLE_FAIL = "9024";
    public static final String REQUEST_SERVER_SIDE_ACCESS_TASK_TIMEOUT = "9025";


    public static final String GET_PLAYER_EXCEPTION_FAIL = "9030";
    public static final String GET_PLAYER_THROWABLE_FAIL = "9031";
    public static final String GET_PLAYER_UNKNOWN_FAIL = "9032";
    /**
     * Used when getCurrentPlayer succeeds but yields a null Player.
     */
    public static final String GET_PLAYER_UNKNOWN_DATG_EMPTY_FAIL = "9033";
    public static final String GET_PLAYER_HANDLE_RESULE_THROWABLE_FAIL = "9034";
    public static final String GET_PLAYER_TASK_TIMEOUT = "9035";


    /**
     * 3000L milliseconds is three seconds.
     */
    public static final long TASK_TIMEOUT = 3000L;

    /**
     * Passed as the second argument of requestServerSideAccess on every call. It is false by
     * default, so a refresh token is only requested after setForceRefreshToken(true).
     */
    public boolean forceRefreshToken = false;


    /**
     * Both clients are created once in the constructor from the activity passed there, and
     * reassigning the public activity field later does not rebind them.
     */
    public final GamesSignInClient gamesSignInClient;
    public final PlayersClient playersClient;
    /**
     * The server client ID sent with each requestServerSideAccess call; nothing here checks it for
     * null or empty.
     */
    public final String webClientId;

    public Activity activity;

    /**
     * Obtains both clients through PlayGames at construction, so the Play Games SDK must be usable
     * for this activity before the object is built.
     */
    public PGSClient(Activity activity, String webClientId) {
        this.activity = activity;

        gamesSignInClient = PlayGames.getGamesSignInClient(activity);
        playersClient = PlayGames.getPlayersClient(activity);

        this.webClientId = webClientId;
    }

    public void setForceRefreshToken(boolean forceRefreshToken) {
        this.forceRefreshToken = forceRefreshToken;
    }

    /**
     * result is AuthenticationResult.isAuthenticated() on success and false on any failure.
     */
    public interface OnSignInListener {
        void onComplete(GPCException exception, Exception error, boolean result);
    }

    /**
     * Starts sign-in through gamesSignInClient.signIn(), which may show the Play Games UI. The
     * outcome arrives later through the listener; because no executor is given, Play Services runs
     * that callback on the main thread.
     */
    public void signIn(final OnSignInListener listener) {
        LogUtils.i(TAG, "signIn");
        try {
            Task<AuthenticationResult> authenticationResultTask = gamesSignInClient.signIn();
            authenticationResultTask.addOnCompleteListener(new OnCompleteListener<AuthenticationResult>() {
                @Override
                public void onComplete(Task<AuthenticationResult> task) {
                    LogUtils.i(TAG, "signIn onComplete 1");
                    // A null listener ends the callback here after logging, so the outcome is
                    // dropped.
                    if(listener == null) {
                        LogUtils.i(TAG, "signIn onComplete 2");
                        return;
                    }
                    try {
                        LogUtils.i(TAG, "signIn onComplete 111");
                        LogUtils.i(TAG, "signIn onComplete " + task.isSuccessful());
                        // A successful task can still report isAuthenticated() as false, and that
                        // value is passed through with noneException rather than as an error.
                        if (task.isSuccessful()) {
                            listener.onComplete(GPCException.noneException(), null, task.getResult().isAuthenticated());
                        } else {
                            // The exception is read once for the null check and read again for
                            // logging and reporting; both reads come from the same completed task.
                            Exception exception = task.getException();
                            if (exception != null) {
                                LogUtils.e(TAG, "signIn exception", task.getException());
                                listener.onComplete(GPCException.exception(SIGN_IN_EXCEPTION_FAIL), task.getException(), false);
                            } else {
                                LogUtils.e(TAG, "signIn exception unknown");
                                listener.onComplete(GPCException.exception(SIGN_IN_UNKNOWN_FAIL), new Exception("PGS signIn unknown exception"), false);
                            }
                        }
                    } catch (Throwable e) {
                        // Catches anything thrown while handling the completed task, such as from
                        // getResult(), and reports code 9013 with the cause wrapped in a new
                        // Exception.
                        LogUtils.e(TAG, "signIn Throwable", e);
                        listener.onComplete(GPCException.exception(SIGN_IN_HANDLE_RESULE_HROWABLE_FAIL), new Exception(e), false);
                    }
                }
            });
        } catch (Throwable e) {
            // Reached when signIn() or addOnCompleteListener throws synchronously. The listener is
            // then called at once on the calling thread with code 9011, and no task callback
            // follows.
            LogUtils.e(TAG, "signIn Throwable", e);
            listener.onComplete(GPCException.exception(SIGN_IN_THROWABLE_FAIL), new Exception(e), false);
        }
    }

    /**
     * serverAuthCode is a non-empty string on success and null on every failure.
     */
    public interface OnRequestServerSideAccessListener {
        void onComplete(GPCException exception, Exception error, String serverAuthCode);
    }

    /**
     * Requests a one-time server auth code for webClientId that a server can exchange for tokens.
     * When forceRefreshToken is true, a refresh token is also requested.
     */
    public void requestServerSideAccess(final OnRequestServerSideAccessListener listener) {
        LogUtils.i(TAG, "requestServerSideAccess");
        try {
            Task<String> requestServerSideAccessTask = gamesSignInClient.requestServerSideAccess(webClientId, forceRefreshToken);
            requestServerSideAccessTask.addOnCompleteListener(new OnCompleteListener<String>() {
                @Override
                public void onComplete(Task<String> task) {
                    try {
                        LogUtils.i(TAG, "requestServerSideAccess onComplete " + task.isSuccessful());
                        if (task.isSuccessful()) {
                            // TextUtils.isEmpty treats null and "" alike, so a successful task
                            // that yields either one is reported as failure 9023 instead of
                            // success.
                            if(!TextUtils.isEmpty(task.getResult())){
                                listener.onComplete(GPCException.noneException(), null, task.getResult());
                            } else {
                                LogUtils.e(TAG, "requestServerSideAccess result is null");
                                listener.onComplete(GPCException.exception(REQUEST_SERVER_SIDE_ACCESS_DATG_EMPTY_FAIL), new Exception("PGS requestServerSideAccess result is null"), null);
                            }
                        } else {
                            Exception exception = task.getException();
                            if (exception != null) {
                                LogUtils.e(TAG, "requestServerSideAccess exception", task.getException());
                                listener.onComplete(GPCException.exception(REQUEST_SERVER_SIDE_ACCESS_EXCEPTION_FAIL), task.getException(), null);
                            } else {
                                LogUtils.e(TAG, "requestServerSideAccess exception unknown");
                                listener.onComplete(GPCException.exception(REQUEST_SERVER_SIDE_ACCESS_UNKNOWN_FAIL), new Exception("PGS requestServerSideAccess unknown exception"), null);
                            }
                        }
                    } catch (Throwable e) {
                        LogUtils.e(TAG, "requestServerSideAccess Throwable", e);
                        // Code 9024 covers Throwables raised while reading the completed task.
                        listener.onComplete(GPCException.exception(REQUEST_SERVER_SIDE_ACCESS_HANDLE_RESULE_THROWABLE_FAIL), new Exception(e), null);
                    }
                }
            });
        } catch (Throwable e) {
            // A synchronous failure while creating the task or attaching its listener is reported
            // at once with code 9021.
            LogUtils.e(TAG, "requestServerSideAccess Throwable", e);
            listener.onComplete(GPCException.exception(REQUEST_SERVER_SIDE_ACCESS_THROWABLE_FAIL), new Exception(e), null);
        }
    }

    /**
     * player is a PGSPlayer copy on success and null on every failure.
     */
    public interface OnGetPlayerListener {
        void onComplete(GPCException exception, Exception error, PGSPlayer player);
    }

    /**
     * Loads the current player via playersClient.getCurrentPlayer() and reports it asynchronously,
     * with the same four-way failure split as the other operations.
     */
    public void getPlayer(final OnGetPlayerListener listener) {
        LogUtils.i(TAG, "getPlayer");
        try {
            Task<Player> getCurrentPlayerTask = playersClient.getCurrentPlayer();
            getCurrentPlayerTask.addOnCompleteListener(new OnCompleteListener<Player>() {
                @Override
                public void onComplete(Task<Player> task) {
                    try {
                        LogUtils.i(TAG, "getPlayer onComplete " + task.isSuccessful());
                        if (task.isSuccessful()) {
                            Player player = task.getResult();
                            if(player != null) {
                                // Copies the id, display name, title and retrieved timestamp into
                                // the SDK's own PGSPlayer, so listeners never receive the Play
                                // Games Player object itself.
                                PGSPlayer pgsPlayer = new PGSPlayer();
                                pgsPlayer.setPlayerId(player.getPlayerId());
                                pgsPlayer.setDisplayName(player.getDisplayName());
                                pgsPlayer.setTitle(player.getTitle());
                                pgsPlayer.setRetrievedTimestamp(player.getRetrievedTimestamp());
                                // Only the id and display name are logged, at debug level.
                                LogUtils.d(TAG, "player :" + player.getPlayerId() + ", " + player.getDisplayName());

                                listener.onComplete(GPCException.noneException(), null, pgsPlayer);
                            } else {
                                LogUtils.e(TAG, "getPlayer result is null");
                                listener.onComplete(GPCException.exception(GET_PLAYER_UNKNOWN_DATG_EMPTY_FAIL), new Exception("PGS getPlayer result is null"), null);
                            }
                        } else {
                            Exception exception = task.getException();
                            if (exception != null) {
                                LogUtils.e(TAG, "getPlayer exception", task.getException());
                                listener.onComplete(GPCException.exception(GET_PLAYER_EXCEPTION_FAIL), task.getException(), null);
                            } else {
                                LogUtils.e(TAG, "getPlayer exception unknown");
                                listener.onComplete(GPCException.exception(GET_PLAYER_UNKNOWN_FAIL), new Exception("PGS getPlayer unknown exception"), null);
                            }
                        }
                    } catch (Throwable e) {
                        LogUtils.e(TAG, "getPlayer Throwable", e);
                        listener.onComplete(GPCException.exception(GET_PLAYER_HANDLE_RESULE_THROWABLE_FAIL), new Exception(e), null);
                    }
                }
            });
        } catch (Throwable e) {
            LogUtils.e(TAG, "getPlayer Throwable", e);
            listener.onComplete(GPCException.exception(GET_PLAYER_THROWABLE_FAIL), new Exception(e), null);
        }
    }

    public interface OnAuthenticateListener {
        void onComplete(GPCException exception, Exception error, boolean result);
    }

    /**
     * Checks the existing authentication state through gamesSignInClient.isAuthenticated() rather
     * than starting sign-in. The boolean result mirrors AuthenticationResult.isAuthenticated().
     */
    public void isAuthenticated(final OnAuthenticateListener listener) {
        LogUtils.i(TAG, "isAuthenticated");
        try {
            Task<AuthenticationResult> authenticationResultTask = gamesSignInClient.isAuthenticated();
            authenticationResultTask.addOnCompleteListener(new OnCompleteListener<AuthenticationResult>() {
                @Override
                public void onComplete(Task<AuthenticationResult> task) {
                    try {
                        LogUtils.i(TAG, "isAuthenticated onComplete " + task.isSuccessful());

                        if (task.isSuccessful()) {
                            // getResult() is called twice, once for the log and once for the
                            // listener, and both calls read the same completed task.
                            LogUtils.i(TAG, "isAuthenticated result: " + task.getResult().isAuthenticated());
                            listener.onComplete(GPCException.noneException(), null, task.getResult().isAuthenticated());
                        } else {
                            Exception exception = task.getException();
                            if (exception != null) {
                                LogUtils.e(TAG, "isAuthenticated exception", task.getException());
                                listener.onComplete(GPCException.exception(IS_AUTHENTICATED_EXCEPTION_FAIL), task.getException(), false);
                            } else {
                                LogUtils.e(TAG, "isAuthenticated exception unknown");
                                listener.onComplete(GPCException.exception(IS_AUTHENTICATED_UNKNOWN_FAIL), new Exception("PGS isAuthenticated unknown exception"), false);
                            }
                        }
                    } catch (Throwable e) {
                        LogUtils.e(TAG, "isAuthenticated Throwable", e);
                        listener.onComplete(GPCException.exception(IS_AUTHENTICATED_HANDLE_RESULE_THROWABLE_FAIL), new Exception(e), false);
                    }
                }
            });
        } catch (Throwable e) {
            // A synchronous failure in isAuthenticated() or addOnCompleteListener is reported
            // immediately with code 9001.
            LogUtils.e(TAG, "isAuthenticated Throwable", e);
            listener.onComplete(GPCException.exception(IS_AUTHENTICATED_THROWABLE_FAIL), new Exception(e), false);
        }
    }
}
