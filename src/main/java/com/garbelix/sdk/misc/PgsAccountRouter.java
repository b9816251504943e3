/*
 * Routes each Play Games account operation (login, device login, binding query and check,
 * create-and-login, auto and manual bind) either to a handler supplied by the account proxy or,
 * when the proxy or that handler is absent, to the fallback backend. On the proxy path, every
 * handler result or thrown RuntimeException goes through a PgsCallbackDispatcher, which normalises
 * missing or invalid results into an error, delivers at most one outcome, and delivers it on the
 * main thread. On the backend path, the caller's callback is handed over directly, so those
 * dispatcher guarantees do not apply there. Requests that need them carry a fresh random request
 * id and a snapshot of the session that is current at call time.
 */
package com.garbelix.sdk.misc;

import android.os.Handler;
import android.os.Looper;

import com.garbelix.sdk.account.GPCSession;
import com.garbelix.sdk.account.GPCSessionManager;
import com.garbelix.sdk.account.pgs.GPCPGSAccountProxy;
import com.garbelix.sdk.account.pgs.GPCPGSAccountProxy.Authorization;
import com.garbelix.sdk.account.pgs.GPCPGSAccountProxy.AutoBindRequest;
import com.garbelix.sdk.account.pgs.GPCPGSAccountProxy.BindingCheckCallback;
import com.garbelix.sdk.account.pgs.GPCPGSAccountProxy.BindingCheckResult;
import com.garbelix.sdk.account.pgs.GPCPGSAccountProxy.CurrentBindingRequest;
import com.garbelix.sdk.account.pgs.GPCPGSAccountProxy.CurrentBindingResult;
import com.garbelix.sdk.account.pgs.GPCPGSAccountProxy.DeviceLoginRequest;
import com.garbelix.sdk.account.pgs.GPCPGSAccountProxy.ManualBindCallback;
import com.garbelix.sdk.account.pgs.GPCPGSAccountProxy.ManualBindRequest;
import com.garbelix.sdk.account.pgs.GPCPGSAccountProxy.ManualBindResult;
import com.garbelix.sdk.account.pgs.GPCPGSAccountProxy.SessionCallback;
import com.garbelix.sdk.error.GPCException;
import com.garbelix.util.LogUtils;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

public final class PgsAccountRouter {

    public static final String TAG = "GPCPGSAccountRouter";

    /**
     * May be null, in which case every operation falls back to the backend.
     */
    public final GPCPGSAccountProxy accountProxy;
    public final PgsAccountBackend backend;
    /**
     * Bound to the main looper; dispatchers post outcomes through it when a handler completes on
     * another thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public PgsAccountRouter(GPCPGSAccountProxy accountProxy, PgsAccountBackend backend) {
        this.accountProxy = accountProxy;
        this.backend = backend;
    }

    /**
     * Logs in with a Play Games authorization; the proxy handler's outcome is wrapped by a login
     * dispatcher named "loginPGS".
     */
    public void loginWithPgs(Authorization authorization,
            final GPCPGSAccountProxy.SessionCallback callback) {
        if (accountProxy == null || accountProxy.getLoginPGSHandler() == null) {
            backend.login(authorization, callback);
            return;
        }

        final PgsCallbackDispatcher<GPCSession> dispatcher = newLoginCall(
                "loginPGS", callback);
        // A handler that throws synchronously still produces exactly one callback, the generic
        // handler-exception error, instead of propagating to the caller.
        try {
            accountProxy.getLoginPGSHandler().login(authorization,
                    new GPCPGSAccountProxy.SessionCallback() {
                        @Override
                        public void onComplete(GPCException exception, GPCSession session) {
                            dispatcher.handleResult(exception, session);
                        }
                    });
        } catch (RuntimeException e) {
            dispatcher.handleException(e);
        }
    }

    /**
     * The request, with its new id, is built before the routing check, so both the proxy handler
     * and the backend receive the same object.
     */
    public void deviceLogin(String deviceId,
            final GPCPGSAccountProxy.SessionCallback callback) {
        final DeviceLoginRequest request = new DeviceLoginRequest(
                newRequestId(), deviceId);
        if (accountProxy == null || accountProxy.getDeviceLoginHandler() == null) {
            backend.deviceLogin(request, callback);
            return;
        }

        final PgsCallbackDispatcher<GPCSession> dispatcher = newLoginCall(
                "deviceLogin", callback);
        try {
            accountProxy.getDeviceLoginHandler().login(request,
                    new GPCPGSAccountProxy.SessionCallback() {
                        @Override
                        public void onComplete(GPCException exception, GPCSession session) {
                            dispatcher.handleResult(exception, session);
                        }
                    });
        } catch (RuntimeException e) {
            dispatcher.handleException(e);
        }
    }

    /**
     * Shared by the three session-producing operations so that their handler results are validated
     * and delivered the same way.
     */
    public final PgsCallbackDispatcher<GPCSession> newLoginCall(
            String requestName, SessionCallback callback) {
        return new LoginPgsCall(this, requestName, callback);
    }

    /**
     * A random UUID string, so each request object gets a distinct id even when operations
     * overlap.
     */
    public final String newRequestId() {
        return UUID.randomUUID().toString();
    }

    /**
     * The request captures whatever session is current when this is called, which may be null if
     * no one is logged in.
     */
    public void queryCurrentBinding(
            final GPCPGSAccountProxy.CurrentBindingCallback callback) {
        final CurrentBindingRequest request = new CurrentBindingRequest(
                newRequestId(), currentSession());
        if (accountProxy == null || accountProxy.getQueryCurrentPGSBindingHandler() == null) {
            backend.queryCurrentBinding(request, callback);
            return;
        }

        final PgsCallbackDispatcher<CurrentBindingResult> dispatcher =
                new QueryPgsBindingCall(this, "queryCurrentPGSBinding", callback);
        try {
            accountProxy.getQueryCurrentPGSBindingHandler().query(request,
                    new GPCPGSAccountProxy.CurrentBindingCallback() {
                        @Override
                        public void onComplete(GPCException exception, CurrentBindingResult result) {
                            dispatcher.handleResult(exception, result);
                        }
                    });
        } catch (RuntimeException e) {
            dispatcher.handleException(e);
        }
    }

    public void checkBinding(Authorization authorization,
            final GPCPGSAccountProxy.BindingCheckCallback callback) {
        if (accountProxy == null || accountProxy.getCheckPGSBindingHandler() == null) {
            backend.checkBinding(authorization, callback);
            return;
        }

        final PgsCallbackDispatcher<BindingCheckResult> dispatcher =
                new CheckPgsBindingCall(this, "checkPGSBinding", callback);
        try {
            accountProxy.getCheckPGSBindingHandler().check(authorization,
                    new BindingCheckCallback() {
                        @Override
                        public void onComplete(GPCException exception, BindingCheckResult result) {
                            dispatcher.handleResult(exception, result);
                        }
                    });
        } catch (RuntimeException e) {
            dispatcher.handleException(e);
        }
    }

    /**
     * The callback is wrapped by markNewAccount before routing, so sessions from both the proxy
     * handler and the backend get flagged as newly created.
     */
    public void createAndLogin(Authorization authorization,
            SessionCallback callback) {
        final GPCPGSAccountProxy.SessionCallback newAccountCallback = markNewAccount(callback);
        if (accountProxy == null || accountProxy.getCreateAndLoginPGSHandler() == null) {
            backend.createAndLogin(authorization, newAccountCallback);
            return;
        }

        final PgsCallbackDispatcher<GPCSession> dispatcher =
                newLoginCall("createAndLoginPGS", newAccountCallback);
        try {
            accountProxy.getCreateAndLoginPGSHandler().createAndLogin(authorization,
                    new GPCPGSAccountProxy.SessionCallback() {
                        @Override
                        public void onComplete(GPCException exception, GPCSession session) {
                            dispatcher.handleResult(exception, session);
                        }
                    });
        } catch (RuntimeException e) {
            dispatcher.handleException(e);
        }
    }

    /**
     * Builds the request from the current session and the authorization; the backend rejects it if
     * that session is null.
     */
    public void autoBind(Authorization authorization,
            final GPCPGSAccountProxy.AutoBindCallback callback) {
        AutoBindRequest builder = new AutoBindRequest(
                newRequestId(), currentSession(), authorization);

        if (accountProxy == null || accountProxy.getAutoBindPGSHandler() == null) {
            backend.autoBind(builder, callback);
            return;
        }

        final PgsCallbackDispatcher<GPCPGSAccountProxy.AutoBindResult> dispatcher =
                new AutoBindPgsCall(this, "autoBindPGS", callback);
        try {
            accountProxy.getAutoBindPGSHandler().bind(builder,
                    new GPCPGSAccountProxy.AutoBindCallback() {
                        @Override
                        public void onComplete(GPCException exception, GPCPGSAccountProxy.AutoBindResult result) {
                            dispatcher.handleResult(exception, result);
                        }
                    });
        } catch (RuntimeException e) {
            dispatcher.handleException(e);
        }
    }

    /**
     * Same routing as autoBind, but with the manual-bind handler and callback types.
     */
    public void manualBind(Authorization authorization,
            final ManualBindCallback callback) {
        ManualBindRequest builder = new ManualBindRequest(newRequestId(), currentSession(), authorization);

        if (accountProxy == null || accountProxy.getManualBindPGSHandler() == null) {
            backend.manualBind(builder, callback);
            return;
        }

        final PgsCallbackDispatcher<ManualBindResult> dispatcher =
                new ManualBindPgsCall(this, "manualBindPGS", callback);
        try {
            accountProxy.getManualBindPGSHandler().bind(builder, new GPCPGSAccountProxy.ManualBindCallback() {
                @Override
                public void onComplete(GPCException exception, ManualBindResult result) {
                    dispatcher.handleResult(exception, result);
                }
            });
        } catch (RuntimeException e) {
            dispatcher.handleException(e);
        }
    }

    /**
     * Reads the process-wide session manager on each call rather than caching, so every request
     * sees the latest login state.
     */
    public GPCSession currentSession() {
        return GPCSessionManager.sharedInstance().currentSession();
    }

    /**
     * Sets the newly-created flag only when the exception is non-null and reports no error and a
     * session is present; the original callback is called in every case with the unchanged
     * exception.
     */
    public final SessionCallback markNewAccount(final SessionCallback callback) {
        return new SessionCallback() {
            @Override
            public void onComplete(GPCException exception, GPCSession session) {
                if (exception != null
                        && exception.isNone()
                        && session != null) {
                    session.setAccountNewlyCreated(true);
                }
                callback.onComplete(exception, session);
            }
        };
    }

    /**
     * Non-static, so each dispatcher uses its router's main-thread handler; subclasses decide what
     * counts as a valid result and how it reaches the caller.
     */
    public abstract class PgsCallbackDispatcher<T> {

        /**
         * Flipped once by the first dispatch; any later outcome for the same request is logged and
         * dropped.
         */
        public final AtomicBoolean completed = new AtomicBoolean(false);
        public final String requestName;

        public PgsCallbackDispatcher(String requestName) {
            this.requestName = requestName;
        }

        /**
         * Converts a synchronous handler crash into the handler-exception error with a null
         * result; if the handler had already completed, the duplicate guard in dispatch drops
         * this.
         */
        public final void handleException(RuntimeException e) {
            LogUtils.e("GPCPGSAccountRouter", requestName + " handler exception", e);
            dispatch(GPCException.exception("117402"), null);
        }

        /**
         * A null exception is treated as a broken handler contract, and a success without a valid
         * result is treated the same way. Both become the invalid-result error with a null result,
         * while genuine errors pass through untouched along with whatever result came with them.
         */
        public final void handleResult(GPCException exception, T result) {
            if (exception == null) {
                dispatch(GPCException.exception("117401"), null);
                return;
            }
            if (exception.isNone() && !validate(result)) {
                dispatch(GPCException.exception("117401"), null);
                return;
            }
            dispatch(exception, result);
        }

        /**
         * The compare-and-set happens before any thread switch, so the first outcome wins even
         * when two arrive concurrently from different threads.
         */
        public final void dispatch(final GPCException exception, final T result) {
            if (!completed.compareAndSet(false, true)) {
                LogUtils.w("GPCPGSAccountRouter", requestName + " ignored duplicate callback");
                return;
            }

            final Runnable deliver = new Runnable() {
                @Override
                public void run() {
                    deliver(exception, result);
                }
            };

            // Runs inline when already on the main looper, so the caller sees the callback
            // synchronously in that case instead of on a later loop turn.
            if (Looper.myLooper() == mainHandler.getLooper()) {
                deliver.run();
                return;
            }
            mainHandler.post(deliver);
        }

        public abstract boolean validate(T result);

        public abstract void deliver(GPCException exception, T result);
    }

}
