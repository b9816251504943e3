/*
 * Static helpers for files, locale, device and network state, plus posting local notifications.
 * Notifications flow from putNotification, which builds a launcher PendingIntent, into
 * executeNotification, which picks one of three builders by SDK level and posts the result.
 * GameInstance is shared static state set by init; getVersion, getConnectState, getFreeSpace,
 * getCollectDeviceInfo and updateWifiNetState read it, so init must run first. Most helpers catch
 * their own exceptions and return null, "" or false instead of throwing.
 */
package com;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.util.Log;

import com.syvitia.android.conquerors.R;
import com.syvitia.android.conquerors.col;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.List;

public class CommonUtility {
    private final static String TAG="CommonUtility-";

    /**
     * Null until init runs. Before that, getVersion returns null and updateWifiNetState does
     * nothing, while getConnectState, getFreeSpace and getCollectDeviceInfo throw
     * NullPointerException.
     */
    private static col GameInstance = null;

    static public void init(col actInstance) {
        GameInstance = actInstance;
    }

    /**
     * 创建一个目录。
     *
     * @param dirName
     * @return true表示已经存在
     */
    static public boolean mkDir(String dirName) {
        // Returns true only when the path already existed. After a creation attempt, or on an
        // exception, it returns false whether or not mkdirs succeeded, so false does not tell the
        // caller the directory now exists.
        try {
            File directory = new File(dirName);
            if (!directory.exists()) {
                directory.mkdirs();
                return false;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 删除一个文件
     *
     * @param fileName
     * @return false表示出现异常
     */
    static public boolean delFile(String fileName) {
        // File.delete reports failure by its return value, which is not read here. True therefore
        // also covers a file that was missing or could not be deleted; only an exception gives
        // false.
        try {
            File file = new File(fileName);
            file.delete();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    static public String getFileText(File aFile) {
        BufferedReader input = null;
        StringBuffer buffer;
        String line;
        String lineSeparator;

        try {
            // A missing or unreadable file gives null, while an empty readable file gives "", so
            // callers can tell the two apart.
            if (!aFile.exists()) {
                Log.v(TAG, "aFile.exists()");
                return null;
            }
            if (!aFile.canRead()) {
                Log.v(TAG, "aFile.canRead()");
                return null;
            }
            input = new BufferedReader(new FileReader(aFile));
            buffer = new StringBuffer();
            line = "";
            lineSeparator = System.getProperty("line.separator");
            line = input.readLine();
            // A separator goes before every line except while the buffer is still empty, so there
            // is never a trailing separator. An empty first line leaves the buffer empty: lines
            // "", "b" yield "b", not a separator followed by "b".
            while (line != null) {
                if (buffer.length() == 0) {
                    buffer.append(line);
                } else {
                    buffer.append(lineSeparator + line);
                }
                line = input.readLine();
            }
            // The finally block closes the reader again. That second close is what releases it
            // when an exception skipped this line.
            input.close();
            return buffer.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (input != null) {
                    input.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Reached only after an exception was caught and printed.
        return null;
    }

    static public String getFileText(String aFileName) {
        return getFileText(new File(aFileName));
    }

    /**
     * 读取文件并分割文字。
     *
     * @param aFileName
     * @return null表示无法读取
     */
    static public String[] getFileBySplit(String aFileName, String regex) {
        String text = getFileText(aFileName);
        if (text == null) {
            return null;
        }
        // The pattern is a regular expression and trailing empty pieces are dropped: "a,b,," split
        // on "," gives ["a","b"].
        return text.split(regex);
    }

    public static String getTimeZone() {
        try {
            // The raw offset ignores daylight saving, and integer division truncates toward zero:
            // 19800000 ms gives "5", and -12600000 ms gives "-3".
            long timeZone = java.util.TimeZone.getDefault().getRawOffset();
            return String.valueOf(timeZone / (1000 * 60 * 60));
        } catch(Exception e){
            return "";
        }
    }

    static public String getLanguage(){
        return java.util.Locale.getDefault().getLanguage();
    }

    static public String getCountry(){
        try {
            return java.util.Locale.getDefault().getCountry();
        } catch(Exception e){
            return "";
        }
    }

    static public void putNotification(Context paramContext, int userId, String text) {
        try {
            // The cast applies only to currentTimeMillis, keeping its low 32 bits. A random 0–99
            // and userId are then added with int wraparound. Varying the id stops a new
            // notification from replacing an earlier one that has the same id.
            int notifyId = (int) System.currentTimeMillis() + (int)(Math.random() * 100) + userId;

            int iconId = R.drawable.icon;
            String contentTitle = paramContext.getString(R.string.app_name);
            // Targets the activity named by the package plus ".col", launched as MAIN/LAUNCHER.
            // With request code 0 and FLAG_UPDATE_CURRENT, each call refreshes the same
            // PendingIntent rather than adding a new one.
            ComponentName cn = new ComponentName(paramContext.getPackageName(), paramContext.getPackageName() + ".col");
            Intent intent = new Intent(Intent.ACTION_MAIN).setComponent(cn);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            PendingIntent contentIntent = PendingIntent.getActivity(paramContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            executeNotification(paramContext, iconId, notifyId, contentTitle, text, contentIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    static public void executeNotification(Context context, int iconId, int notifyId, String title, String text, PendingIntent contentIntent) {
        // 兼容5.0
        int oSVersion = 0;
        try {
            oSVersion = android.os.Build.VERSION.SDK_INT;
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // SDK_INT above 25 means API 26 or later, where posting needs a channel. That path posts
        // by itself and returns, so the flags below apply only to older paths. SDK 24 uses the
        // builder with white_icon, SDK 20 uses the builder with iconId as the small icon, and SDK
        // 19 uses the reflective getNotification.
        if (oSVersion > 25) {
            notifyCompactForApi25(context, iconId, R.drawable.white_icon, title, contentIntent, text, notifyId);
            return;
        }

        Notification notification = null;
        if (oSVersion > 19) {
            notification = getNotificationCompactForApi19(context, iconId, oSVersion >= 21 ? R.drawable.white_icon : iconId, title, contentIntent, text);
        } else {
            notification = getNotification(context, iconId, title, contentIntent, text);
        }

        // Auto-cancel is ORed in, keeping any flags the builder set. defaults is assigned
        // outright, so only the default lights stay on, with no default sound or vibration.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        // 设定通知被点击后自动消失
        notification.defaults = Notification.DEFAULT_LIGHTS;
        // 指示灯

        NotificationManager manager=(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(notifyId, notification);
    }


    private static Notification getNotification(Context context, int iconId, String title, PendingIntent pendingIntent, String text) {
        Log.v(TAG, "getNotification()");
        Notification notification = new Notification();
        notification.icon = iconId;
        Class<?> objectClass = notification.getClass();
        Method method;
        try {
            // setLatestEventInfo is looked up by reflection rather than called directly. If the
            // lookup or the call fails, a warning is logged and the notification is returned with
            // only its icon set.
            method = objectClass.getMethod("setLatestEventInfo", Context.class, CharSequence.class, CharSequence.class, PendingIntent.class);
            method.invoke(notification, context, title, text, pendingIntent);
        } catch (NoSuchMethodException | IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
            Log.w(TAG, "Method not found", e);
        }
        return notification;
    }

    private static Notification getNotificationCompactForApi19(Context context, int iconId, int smallIconId, String title, PendingIntent pendingIntent, String text) {
        Log.v(TAG, "getNotificationCompactForApi19()");
        Resources res = context.getResources();
        // The large icon is always the full iconId bitmap; only the small status-bar icon may
        // differ.
        Bitmap bitmap = BitmapFactory.decodeResource(res, iconId);

        Notification.Builder builder = new Notification.Builder(context)
                .setWhen(System.currentTimeMillis())
                .setContentTitle(title)
                .setContentText(text)
                .setSmallIcon(smallIconId)
                .setLargeIcon(bitmap)
                .setContentIntent(pendingIntent);

        return builder.build();
    }


    private static void notifyCompactForApi25(Context context, int iconId, int smallIconId, String title, PendingIntent pendingIntent, String text, int notifyID) {
        Log.v(TAG, "notifyCompactForApi25()");
        try {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Android 8.0 适配 Notification
            ApiModelHelper.ensureOreoChannelSupport();
            // Channel id "1" must match the id passed to createNotificationBuilder below, or the
            // notification is not tied to this channel. The channel is registered on every call
            // before posting.
            NotificationChannel channel = ApiModelHelper.createNotificationChannel("1", "Channel1", NotificationManager.IMPORTANCE_DEFAULT);
            //设置指示灯为绿色
            channel.enableLights(true);
            channel.setLightColor(Color.GREEN);
            //设置显示角标
            channel.setShowBadge(true);
            manager.createNotificationChannel(channel);

            ApiModelHelper.ensureOreoBuilderSupport();
            Notification.Builder builder = ApiModelHelper.createNotificationBuilder(context, "1");
            //设置大图标
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), iconId);
            // 设置属性参数
            builder.setSmallIcon(smallIconId)
                    // 设置状态栏内的小图标
                    .setLargeIcon(bitmap)
                    // 设置下拉列表中的图标(大图标)
                    .setContentIntent(pendingIntent)
                    // 设置通知栏的点击事件
                    .setContentTitle(title)
                    // 设置通知标题
                    .setAutoCancel(true)
                    // 设置通知被点击一次是否清除该通知
                    .setContentText(text)
                    // 设置通知内容
                    .setNumber(1);
            // 设置通知集合的数量
            // build
            manager.notify(notifyID, builder.build());
        } catch (Throwable e) {
            // Any Throwable, including errors from classes the running platform lacks, is printed
            // and nothing is posted.
            e.printStackTrace();
        }
    }

    static public byte[] getVersion() {
        try {
            // Returns the versionName as UTF-8 bytes. Any failure, including init not having run,
            // gives null.
            return GameInstance.getPackageManager().getPackageInfo(GameInstance.getPackageName(), 0).versionName.getBytes("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    static public boolean isTopActivity(Context paramContext) {
        ActivityManager manager = (ActivityManager) paramContext.getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for at most one task, the most recent. On newer Android versions this list covers
        // only the caller's own tasks.
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(1);
        if (runningTaskInfos.size() > 0) {
            System.out.println("---------------\ufffd\ufffd\ufffd\ufffd-----------" + runningTaskInfos.get(0).topActivity.getPackageName());
            // True only when the top activity's package equals the fixed package string.
            if ("com.syvitia.android.conquerors".equals(
                    runningTaskInfos.get(0).topActivity.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    static public byte[] getPhoneTime(){
        try{
            // Milliseconds since the epoch, written as a decimal string and returned as UTF-8
            // bytes.
            String time = Long.toString(new Date().getTime());
            Log.v("MainStadyService", "getPhoneTime is " + time);
            return time.getBytes("UTF-8");
        } catch(Exception e){
            e.printStackTrace();
            return null;
        }
    }

    public static boolean isRoot(){
        boolean rooted = false;
        try{
            // Rooted when either su path exists; an exception leaves the result false.
            if ((!new File("/system/bin/su").exists()) && (!new File("/system/xbin/su").exists())){
                rooted = false;
            }else{
                rooted = true;
            }
        }
        catch(Exception e){

        }
        return rooted;
    }

    public static byte[] getConnectState() throws UnsupportedEncodingException {

        ConnectivityManager connManager = (ConnectivityManager) GameInstance.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Wi-Fi is checked first, so when both networks are up the result is "wifi". CONNECTING
        // counts as connected.
        NetworkInfo.State wifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
        if (wifi == NetworkInfo.State.CONNECTED || wifi == NetworkInfo.State.CONNECTING) {
            return "wifi".getBytes("UTF-8");
        }
        // A device without a mobile radio has no mobile network info.
        NetworkInfo mobileInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // A null mobile state fails both comparisons and falls through to "not connect".
        NetworkInfo.State mobile = mobileInfo == null ? null : mobileInfo.getState();
        if (mobile == NetworkInfo.State.CONNECTED || mobile == NetworkInfo.State.CONNECTING) {
            return "mobile".getBytes("UTF-8");
        }
        else {
            return "not connect".getBytes("UTF-8");
        }
    }

    public static long getFreeSpace(){
        // Free bytes on the filesystem that holds the app's files directory.
        return GameInstance.getFilesDir().getFreeSpace();
    }
    /**
     * <p> 收集deviceID,应用版本,设备型号，厂商，Android版本，分辨率，网络
     */
    public static String getCollectDeviceInfo() {
        StringBuilder sb = new StringBuilder();
        try {
            // deviceid@version@device@manufacturer@Android_version@pixel@net
            PackageInfo packageInfo = GameInstance.getPackageManager().getPackageInfo(GameInstance.getPackageName(), 0);
            sb.append(InvokeHelper.getDeviceID());
            sb.append("@");
            sb.append(packageInfo.versionCode + "");
            sb.append("@");
            sb.append(android.os.Build.DEVICE);
            sb.append("@");
            sb.append(android.os.Build.MANUFACTURER);
            sb.append("@");
            sb.append(android.os.Build.VERSION.RELEASE);
            sb.append("@");
            DisplayMetrics dm = new DisplayMetrics();
            GameInstance.getWindowManager().getDefaultDisplay().getMetrics(dm);
            // For example "1080*1920", width first.
            sb.append(dm.widthPixels+"*"+dm.heightPixels);
            sb.append("@");
            // Spaces are stripped from the network type name; "false" is used when nothing is
            // connected.
            sb.append((getNetworkAvailable(GameInstance)).replace(" ", ""));
            Log.v("getCollectDeviceInfo", sb.toString() + "success1");
            return sb.toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 返回已连接网络的类型名，无连接时返回"false"
     */
    private static String getNetworkAvailable(Context ctx) {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return "false";
        } else {
            // The first CONNECTED entry in array order wins and its type name, such as "WIFI" or
            // "MOBILE", is returned.
            NetworkInfo[] info = cm.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return info[i].getTypeName().toString();
                    }
                }
            }
        }
        return "false";
    }

    public static void updateWifiNetState(int result){
        try {
            // Any exception is swallowed, including the one thrown before init has run.
            GameInstance.getJniCall().retWifiNetState(result);
        }catch(Exception e){
        }
    }

    public static byte[] readFileToBytes(String filePath){
        try {
            File file = new File(filePath);
            // A missing file has length 0, but opening it then throws, so the method returns null.
            // A length above Integer.MAX_VALUE is truncated by the cast.
            int fileLen = (int) file.length();
            byte[] fileContent = new byte[fileLen];
            try (FileInputStream fis = new FileInputStream(file)) {
                // A single read must fill the whole buffer; a short read gives null. An empty file
                // reads 0 bytes into a 0-length buffer and returns an empty array.
                if(fis.read(fileContent) != fileLen){
                    return null;
                }
            }
            return fileContent;
        }catch (Exception pException){
            pException.printStackTrace();
            return null;
        }
    }
}
