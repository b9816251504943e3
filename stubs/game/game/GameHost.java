// The start: Android (Robolectric) runs the app, and the game's native side plays the calls of a file against it.
package game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;
import android.widget.Toast;

import com.garbelix.operations.utils.ExcutorUtils;
import com.google.firebase.messaging.RemoteMessage;
import com.syvitia.android.conquerors.MyFirebaseMessagingService;
import com.syvitia.android.conquerors.col;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Run with {@code mvn -q test -Dtest=GameHost -Dcalls=stubs/game/boot.calls}. */
@RunWith(RobolectricTestRunner.class)
public class GameHost {

    /** An activity of the app that is running, and who started it for which result. */
    private static final class Running {
        final ActivityController<? extends Activity> controller;
        final Activity caller;
        final int requestCode;

        Running(ActivityController<? extends Activity> controller, Activity caller, int requestCode) {
            this.controller = controller;
            this.caller = caller;
            this.requestCode = requestCode;
        }
    }

    private final Deque<Running> running = new ArrayDeque<>(); // the task's activities, top first
    private final Set<Object> reported = Collections.newSetFromMap(new IdentityHashMap<>());
    /** The intents sent to other apps, oldest first. */
    public final List<Intent> intents = new ArrayList<>();
    private Application app;
    private Activity launcher;
    private MyFirebaseMessagingService messaging;
    private int messages;
    private int exits; // how often the app ended its process

    /** The platform has its keystore before any app starts. */
    @BeforeClass
    public static void platform() {
        AndroidKeyStoreProvider.install();
    }

    @Test
    public void start() throws Exception {
        ShadowAlarmManager.setAutoSchedule(true); // alarms fire when their time comes
        exits(() -> {
            launch();
            for (String line : Files.readAllLines(Paths.get(System.getProperty("calls", "stubs/game/boot.calls")))) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                System.out.println("> " + line);
                Object result = call(line);
                if (result != null) {
                    System.out.println("= " + NativeGame.text(result instanceof Object[] ? Arrays.asList((Object[]) result)
                            : result instanceof byte[] ? new String((byte[]) result, StandardCharsets.UTF_8) : result));
                }
                if (exits > 0) {
                    System.out.println("-> process ends");
                    break;
                }
            }
            return null;
        });
    }

    /**
     * Plays the calls with each System.exit of the app counted and thrown back to it instead of
     * ending the JVM, and returns how often the app ended its process.
     */
    public int exits(Callable<?> calls) throws Exception {
        SecurityManager platform = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                // On Android System.exit ends the process; here it only counts the call and throws
                // a SecurityException with no stack trace into the app's code, so code after the
                // exit call does not run, but the app's catch and finally blocks do.
                exits++;
                throw new SecurityException() {
                    @Override
                    public synchronized Throwable fillInStackTrace() {
                        return this;
                    }

                    @Override
                    public String toString() {
                        return "System.exit(" + status + ")";
                    }
                };
            }
        });
        try {
            calls.call();
        } finally {
            System.setSecurityManager(platform);
        }
        return exits;
    }

    /** Android starts the app: GlobalApplication from the manifest, then `col` as the launcher activity. */
    public col launch() {
        app = RuntimeEnvironment.getApplication();
        device(app);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, col.class);
        ActivityController<col> controller = Robolectric.buildActivity(col.class, launch).setup();
        launcher = controller.get();
        running.push(new Running(controller, null, -1));
        settle();
        return controller.get();
    }

    /** The app's activity on top, e.g. one that a bridge call started. */
    public Activity top() {
        return running.peek().controller.get();
    }

    /**
     * What a phone with Google Play has and Robolectric's device lacks: networks with their type
     * names (mobile data on, Wi-Fi off) and the Play Store app.
     */
    public static void device(Context context) {
        // Unlike a real phone, this always connects mobile data, leaves Wi-Fi off and adds only a
        // package entry for the Play Store, with no activities in it.
        connect(context, "mobile");
        install(context, "com.android.vending", "Play Store");
    }

    /** Connects the device to "wifi", "mobile" or "none" (no broadcast). */
    private static void connect(Context context, String kind) {
        ShadowConnectivityManager manager = shadowOf(context.getSystemService(ConnectivityManager.class));
        NetworkInfo active = null;
        for (String name : new String[] {"MOBILE", "WIFI"}) {
            boolean on = name.equalsIgnoreCase(kind);
            NetworkInfo info = ShadowNetworkInfo.newInstance(on ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                    name.equals("WIFI") ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE, 0, true,
                    on ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
            ReflectionHelpers.setField(info, "mTypeName", name);
            manager.setNetworkInfo(info.getType(), info);
            active = on ? info : active;
        }
        manager.setActiveNetworkInfo(active);
    }

    /** An app is installed. */
    private static void install(Context context, String packageName, String label) {
        PackageInfo app = new PackageInfo();
        app.packageName = packageName;
        app.applicationInfo = new ApplicationInfo();
        app.applicationInfo.packageName = packageName;
        app.applicationInfo.nonLocalizedLabel = label;
        shadowOf(context.getPackageManager()).installPackage(app);
    }

    /** Android's and the player's part of a calls file, `Android.what args` (listed in the README's Start section). */
    private Object android(String what, List<String> args) throws Exception {
        switch (what) {
            case "tap":
                tap(args);
                return null;
            case "allow":
            case "deny":
                for (Running r : running) {
                    ShadowActivity.PermissionsRequest request = shadowOf(r.controller.get()).getLastRequestedPermission();
                    if (request != null && reported.add(request)) {
                        int[] results = new int[request.requestedPermissions.length];
                        Arrays.fill(results, what.equals("allow") ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
                        if (what.equals("allow")) {
                            shadowOf(app).grantPermissions(request.requestedPermissions);
                        }
                        r.controller.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
                        return null;
                    }
                }
                throw new IllegalStateException("no permission request is pending");
            case "background":
                running.peek().controller.pause().stop();
                return null;
            case "foreground":
                running.peek().controller.restart().resume();
                return null;
            case "wait":
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(Long.parseLong(args.get(0))));
                return null;
            case "network":
                NetworkInfo before = app.getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
                boolean wifi = before != null && before.getType() == ConnectivityManager.TYPE_WIFI;
                connect(app, args.get(0));
                // Android passes through the ENABLING and DISABLING states and adds
                // EXTRA_PREVIOUS_WIFI_STATE; here a single broadcast carries only the final state,
                // and it is sent only when Wi-Fi turns on or off.
                if (wifi != args.get(0).equals("wifi")) {
                    app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_WIFI_STATE,
                            wifi ? WifiManager.WIFI_STATE_DISABLED : WifiManager.WIFI_STATE_ENABLED));
                }
                // This goes out after every network command, even when nothing changed, and
                // without extras that Android adds such as EXTRA_NO_CONNECTIVITY, so receivers
                // learn the new state only by asking ConnectivityManager.
                app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
                return null;
            case "allowExactAlarms": // in the settings page
                ShadowAlarmManager.setCanScheduleExactAlarms(true);
                app.sendBroadcast(new Intent(AlarmManager.ACTION_SCHEDULE_EXACT_ALARM_PERMISSION_STATE_CHANGED).setPackage(app.getPackageName()));
                return null;
            case "push":
            case "token":
                messaging = messaging != null ? messaging : Robolectric.setupService(MyFirebaseMessagingService.class);
                if (what.equals("token")) {
                    messaging.onNewToken(args.get(0));
                    return null;
                }
                Map<String, String> data = new HashMap<>();
                data.put("title", args.get(0));
                data.put("body", args.get(1));
                data.put("msg_id", "m" + ++messages);
                if (args.size() > 2) {
                    data.put("source", args.get(2));
                }
                messaging.onMessageReceived(new RemoteMessage(data));
                return null;
            case "key":
                // Only ACTION_DOWN is dispatched, while a real key press also delivers ACTION_UP,
                // so code that reacts on key up sees nothing.
                top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.keyCodeFromString("KEYCODE_" + args.get(0))));
                System.out.println("-> music volume: " + app.getSystemService(AudioManager.class).getStreamVolume(AudioManager.STREAM_MUSIC));
                return null;
            case "write": // {now+S}: the time now in epoch seconds, plus S
                Matcher now = Pattern.compile("\\{now\\+(\\d+)}").matcher(args.get(1));
                StringBuffer text = new StringBuffer();
                while (now.find()) {
                    now.appendReplacement(text, String.valueOf(System.currentTimeMillis() / 1000 + Long.parseLong(now.group(1))));
                }
                Files.write(Paths.get(Cocos2dxHelper.getCocos2dxWritablePath(), args.get(0)),
                        now.appendTail(text).toString().replace("\\n", "\n").getBytes(StandardCharsets.UTF_8));
                return null;
            case "install": // an app whose activity takes shared text
                install(app, args.get(0), args.get(1));
                IntentFilter share = new IntentFilter(Intent.ACTION_SEND, "text/plain");
                share.addCategory(Intent.CATEGORY_DEFAULT);
                ComponentName target = new ComponentName(args.get(0), args.get(0) + ".Share");
                shadowOf(app.getPackageManager()).addActivityIfNotPresent(target);
                shadowOf(app.getPackageManager()).addIntentFilterForActivity(target, share);
                return null;
            default:
                throw new IllegalArgumentException("no Android." + what);
        }
    }

    /** The player taps the view that shows TEXT, or the N-th cell of the view with that id name, on the top window. */
    private void tap(List<String> args) throws InterruptedException {
        View root = top().getWindow().getDecorView();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            root = dialog.isShowing() ? dialog.getWindow().getDecorView() : root;
        }
        View view = args.size() > 1
                ? ((ViewGroup) root.findViewById(app.getResources().getIdentifier(args.get(0), "id", app.getPackageName()))).getChildAt(Integer.parseInt(args.get(1)))
                : shows(root, args.get(0));
        View tap = view == null ? null : clickable(view); // the view, what it holds, or what holds it
        for (ViewParent up = view == null ? null : view.getParent(); tap == null && up instanceof View; up = up.getParent()) {
            tap = ((View) up).hasOnClickListeners() ? (View) up : null;
        }
        if (tap == null) {
            throw new IllegalArgumentException("nothing to tap: " + args);
        }
        View tapped = tap;
        CountDownLatch done = new CountDownLatch(1);
        new Handler(tap.getHandler() != null ? tap.getHandler().getLooper() : Looper.getMainLooper()).post(() -> {
            // performClick calls the click listener directly, without the touch events a real tap
            // goes through, so touch listeners and pressed states never take part.
            tapped.performClick();
            done.countDown();
        });
        shadowOf(Looper.getMainLooper()).idle();
        done.await(20, TimeUnit.SECONDS);
    }

    /**
     * Calls a bridge method as the native side does through JNI (`Class.method arg arg ...`), lets the
     * device settle, and returns what the method returned.
     */
    public Object call(String line) throws Exception {
        List<String> words = new ArrayList<>();
        Matcher word = Pattern.compile("\"([^\"]*)\"|(\\S+)").matcher(line);
        while (word.find()) {
            words.add(word.group(1) != null ? word.group(1) : word.group(2));
        }
        String head = words.get(0);
        int dot = head.lastIndexOf('.');
        List<String> args = words.subList(1, words.size());
        if (head.startsWith("Android.")) {
            Object result = android(head.substring(dot + 1), args);
            settle();
            return result;
        }
        Class<?> type = type(head.substring(0, dot));
        // JNI names a method by its exact signature, but here the first declared method with that
        // name, argument count and convertible parameter types wins. getDeclaredMethods has no
        // defined order, so overloads of the same arity are picked in no fixed order.
        for (Method method : type.getDeclaredMethods()) {
            if (!method.getName().equals(head.substring(dot + 1)) || method.getParameterCount() != args.size()
                    || !Arrays.stream(method.getParameterTypes()).allMatch(GameHost::convertible)) {
                continue;
            }
            Object[] values = new Object[args.size()];
            for (int i = 0; i < values.length; i++) {
                values[i] = convert(args.get(i), method.getParameterTypes()[i]);
            }
            Object target = Modifier.isStatic(method.getModifiers()) ? null : activity(type);
            method.setAccessible(true);
            Object result;
            try {
                result = method.invoke(target, values);
            } catch (InvocationTargetException e) {
                if (e.getCause() instanceof Error) {
                    throw (Error) e.getCause();
                }
                // Unlike JNI, where the exception stays pending for the native caller to check,
                // here it leaves call and ends the playing of the calls file.
                throw (Exception) e.getCause(); // an exception the native side would see pending
            }
            settle();
            return result;
        }
        throw new IllegalArgumentException("no method " + head + " with " + args.size() + " arguments");
    }

    private static Class<?> type(String name) throws ClassNotFoundException {
        for (String prefix : new String[] {"com.", "com.syvitia.android.conquerors.", ""}) {
            try {
                return Class.forName(prefix + name);
            } catch (ClassNotFoundException e) {
                // try the next package
            }
        }
        throw new ClassNotFoundException(name);
    }

    private Activity activity(Class<?> type) {
        for (Running r : running) {
            if (type.isInstance(r.controller.get())) {
                return r.controller.get();
            }
        }
        throw new IllegalStateException("no running " + type.getName());
    }

    private static boolean convertible(Class<?> type) {
        return type == String.class || type == int.class || type == long.class || type == boolean.class
                || type == String[].class || type == byte[].class;
    }

    private static Object convert(String arg, Class<?> type) {
        if (type == int.class) {
            return Integer.parseInt(arg);
        } else if (type == long.class) {
            return Long.parseLong(arg);
        } else if (type == boolean.class) {
            return arg.equals("true") || arg.equals("1");
        } else if (type == String[].class) {
            return arg.isEmpty() ? new String[0] : arg.split(",", -1);
        } else if (type == byte[].class) {
            return arg.getBytes(StandardCharsets.UTF_8);
        }
        return arg;
    }

    /** Runs the main looper and the background work until nothing is left, as the device would. */
    public void settle() {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        boolean more = true;
        while (more) {
            do {
                main.idle();
                ExcutorUtils.drain();
                threads();
            } while (!main.isIdle());
            more = startActivities() | finishActivities();
            report();
        }
    }

    /** Waits until the app's own threads wait for work and their loopers (the more-app share thread's) ran what they were given. */
    private static void threads() {
        try {
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                for (long end = System.nanoTime() + 10_000_000_000L; thread.getName().startsWith("Thread-")
                        && thread.getState() == Thread.State.RUNNABLE && System.nanoTime() < end; ) {
                    Thread.sleep(1);
                }
            }
            for (Looper looper : ShadowLooper.getAllLoopers()) {
                CountDownLatch done = new CountDownLatch(1);
                if (looper != Looper.getMainLooper() && new Handler(looper).post(done::countDown)) {
                    done.await(10, TimeUnit.SECONDS);
                }
            }
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Every start of an activity, from an activity or from the application context, goes through the
     * one instrumentation, whose log (newest first) any activity's shadow reads, with the request code
     * (-1 when no result is asked); the application's list holds the same starts.
     */
    private boolean startActivities() {
        List<ShadowActivity.IntentForResult> starts = new ArrayList<>();
        ShadowActivity.IntentForResult next;
        while ((next = shadowOf(launcher).getNextStartedActivityForResult()) != null) {
            shadowOf(app).getNextStartedActivity();
            starts.add(0, next);
        }
        for (ShadowActivity.IntentForResult start : starts) {
            Intent intent = start.intent;
            ComponentName component = intent.getComponent();
            Class<? extends Activity> type = component == null || !component.getPackageName().equals(app.getPackageName())
                    ? null : ownActivity(component.getClassName());
            // Android would start the other app's activity or a chooser; here implicit intents,
            // intents for other packages and classes that are not found are only printed and kept
            // in intents.
            if (type == null) {
                System.out.println("-> intent: " + intent.getAction() + " " + intent.getData() + " " + extras(intent));
                intents.add(intent);
                continue;
            }
            Running caller = running.peek();
            if (caller != null && !caller.controller.get().isFinishing()) {
                // Android would also stop a caller that the new activity covers; here the caller
                // is only paused, so its onStop runs only when it finishes and is destroyed.
                caller.controller.pause();
            }
            running.push(new Running(Robolectric.buildActivity(type, intent).setup(),
                    caller == null ? null : caller.controller.get(), start.requestCode));
            View screen = top().getWindow().getDecorView();
            List<CharSequence> texts = new ArrayList<>();
            texts(screen, texts);
            Set<String> taps = new LinkedHashSet<>();
            taps(screen, null, taps);
            System.out.println("-> screen: " + type.getSimpleName() + " " + texts + ", to tap: " + taps);
        }
        return !starts.isEmpty();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> ownActivity(String name) {
        try {
            Class<?> type = Class.forName(name);
            return Activity.class.isAssignableFrom(type) ? (Class<? extends Activity>) type : null;
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /** Ends the activities that finished; a result goes back to the caller, which resumes. */
    private boolean finishActivities() {
        boolean finished = false;
        for (Iterator<Running> it = running.iterator(); it.hasNext(); ) {
            Running r = it.next();
            Activity activity = r.controller.get();
            if (!activity.isFinishing()) {
                continue;
            }
            boolean top = r == running.peek();
            it.remove();
            if (top) {
                r.controller.pause();
            }
            if (r.caller != null && r.requestCode >= 0) {
                // by the request code: receiveResult looks it up by the intent's filter, which later starts overwrite
                shadowOf(r.caller).callOnActivityResult(r.requestCode, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
            }
            if (top && !running.isEmpty() && !running.peek().controller.get().isFinishing()) {
                running.peek().controller.resume();
            }
            r.controller.stop().destroy();
            finished = true;
        }
        return finished;
    }

    /** Prints each dialog, toast and notification that came up, once. */
    private void report() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (reported.add(dialog)) {
                List<CharSequence> texts = new ArrayList<>();
                texts(dialog.getWindow().getDecorView(), texts);
                System.out.println("-> dialog: " + texts);
            }
        }
        for (Toast toast : shadowOf(app).getShownToasts()) {
            if (reported.add(toast)) {
                System.out.println("-> toast: " + ReflectionHelpers.getField(Shadow.extract(toast), "text"));
            }
        }
        for (Notification n : shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications()) {
            if (reported.add(n)) {
                System.out.println("-> notification: " + n.extras.getCharSequence(Notification.EXTRA_TITLE)
                        + ": " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
            }
        }
    }

    private static View clickable(View view) {
        for (int i = 0; !view.hasOnClickListeners() && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View inside = clickable(((ViewGroup) view).getChildAt(i));
            if (inside != null) {
                return inside;
            }
        }
        return view.hasOnClickListeners() ? view : null;
    }

    /** The visible text view that shows that text. */
    private static View shows(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        } else if (view instanceof TextView) {
            return text.contentEquals(((TextView) view).getText()) ? view : null;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shows(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Each view that can be tapped: its id name, `NAME N` when it lies in the N-th cell of the view of that id, or its text. */
    private void taps(View view, String cell, Set<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String name = null;
        try {
            name = view.getId() == View.NO_ID || !app.getResources().getResourcePackageName(view.getId()).equals(app.getPackageName())
                    ? null : app.getResources().getResourceEntryName(view.getId());
        } catch (Resources.NotFoundException e) {
            // an id made at run time
        }
        String tap = name != null ? name : cell != null ? cell : view instanceof TextView ? ((TextView) view).getText().toString() : null;
        if (view.hasOnClickListeners() && tap != null) {
            out.add(tap);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            taps(((ViewGroup) view).getChildAt(i), name != null ? name + " " + i : cell, out);
        }
    }

    private static void texts(View view, List<CharSequence> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static String extras(Intent intent) {
        Bundle extras = intent.getExtras();
        List<String> out = new ArrayList<>();
        for (String key : extras == null ? new TreeSet<String>() : new TreeSet<>(extras.keySet())) {
            Object value = extras.get(key);
            out.add(key + "=" + (value instanceof Object[] ? Arrays.toString((Object[]) value) : value));
        }
        return out.toString();
    }
}
