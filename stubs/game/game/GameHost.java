// The start: Android (Robolectric) runs the app, and the game's native side plays the calls of a file against it.
package game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.garbelix.operations.utils.ExcutorUtils;
import com.syvitia.android.conquerors.col;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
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
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Deque;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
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

    /** The platform has its keystore before any app starts. */
    @BeforeClass
    public static void platform() {
        AndroidKeyStoreProvider.install();
    }

    @Test
    public void start() throws Exception {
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
        }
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
        ShadowConnectivityManager manager = shadowOf(context.getSystemService(ConnectivityManager.class));
        NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED);
        ReflectionHelpers.setField(mobile, "mTypeName", "MOBILE");
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        manager.setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        manager.setActiveNetworkInfo(mobile);

        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        store.applicationInfo = new ApplicationInfo();
        store.applicationInfo.packageName = store.packageName;
        shadowOf(context.getPackageManager()).installPackage(store);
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
        Class<?> type = type(head.substring(0, dot));
        List<String> args = words.subList(1, words.size());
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
            } while (!main.isIdle());
            more = startActivities() | finishActivities();
            report();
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
            if (type == null) {
                System.out.println("-> intent: " + intent.getAction() + " " + intent.getData() + " " + extras(intent));
                intents.add(intent);
                continue;
            }
            Running caller = running.peek();
            if (caller != null && !caller.controller.get().isFinishing()) {
                caller.controller.pause();
            }
            running.push(new Running(Robolectric.buildActivity(type, intent).setup(),
                    caller == null ? null : caller.controller.get(), start.requestCode));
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
                if (dialog instanceof AlertDialog) {
                    ShadowAlertDialog shadow = Shadow.extract(dialog);
                    System.out.println("-> dialog: " + shadow.getTitle() + ": " + shadow.getMessage());
                } else {
                    List<CharSequence> texts = new ArrayList<>();
                    texts(dialog.getWindow().getDecorView(), texts);
                    System.out.println("-> dialog: " + shadowOf(dialog).getTitle() + ": " + texts);
                }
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

    private static void texts(View view, List<CharSequence> out) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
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
