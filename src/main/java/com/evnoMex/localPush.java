/*
 * Schedules local notifications from a file of timed entries. pushBeg reads the entries through
 * getPushData, cancels earlier alarms with clearPush, saves the entry count and sets one exact
 * alarm per future entry through push, each delivering its text to AlarmReceiver. init must run
 * first, because every Android call goes through m_com.
 */
package com.evnoMex;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;

import com.CommonUtility;
import com.syvitia.android.conquerors.col;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.cocos2dx.lib.Cocos2dxHelper;

public class localPush {

    private static final String		TAG			= "localPush";
    /**
     * Extra key shared by push, which stores the text, and AlarmReceiver, which reads it.
     */
    public static final String		m_sTid = "pusgstr";
    private static String	m_splitNotify			= "&";
    /**
     * Serializes reads of the notify file within this class.
     */
    private static Object			m_lock					= new Object();
    static col		m_com;

    public static void init(col com)
    {
        m_com = com;
    }

    public static class PushData {
        public long iPushTime;
        public String sPushTxt;
    }

    public static void pushClear()
    {
        try{
            clearPush();
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    static String getNotifyPath()
    {
        String sPath = Cocos2dxHelper.getCocos2dxWritablePath();
        sPath += "/conquerors_notify_file.txt";
        return sPath;
    }

    public static void pushBeg()
    {
        try{
            ArrayList<PushData> datas = getPushData();
            if(datas == null || datas.isEmpty())
            {
                return;
            }

            // This must run before the count is overwritten, because clearPush reads the previous
            // count to know how many request codes to cancel.
            clearPush();
            m_com.getSharedPreferences(TAG, Context.MODE_PRIVATE).edit().putInt("count", datas.size()).apply();

            // Entry times are epoch seconds: iPushTime 1000 with now at 940 gives a 60 second
            // delay. Past entries are skipped but still use up their index as an id.
            long now = new Date().getTime() / 1000;

            for (int i = 0; i < datas.size(); i++)
            {
                PushData data = datas.get(i);
                long time = data.iPushTime - now;
                if(time <= 0)
                {
                    continue;
                }

                push((int)time, data.sPushTxt, i);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    private static void push(int time, String text, int id)
    {
        if(m_com == null)
            return;

        time += 5;

        try{
            Intent intent = new Intent(m_com.getApplicationContext(),AlarmReceiver.class);
            intent.putExtra(m_sTid,text);

            // Calendar is only used for arithmetic on the elapsed-realtime clock: with the 5 extra
            // seconds, a 60 second delay at 200000 ms since boot triggers at 265000 ms.
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(SystemClock.elapsedRealtime());
            calendar.add(Calendar.SECOND, time);

            AlarmManager alarmManager = (AlarmManager)m_com.getSystemService(Context.ALARM_SERVICE);
            int flag = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
            // The id is the request code, so each entry gets its own alarm, and
            // FLAG_UPDATE_CURRENT replaces the text of an alarm with the same id.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(m_com.getApplicationContext(), id, intent, flag);
            // From Android 12 on, without exact alarm permission nothing is scheduled, though the
            // log line below still prints.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {     // 12.0起需先检查是否允许精确闹钟
                if(alarmManager.canScheduleExactAlarms()) {
                    alarmManager.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
                }
            } else {
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
            }
            Log.v(TAG,"time:"+time +" text:"+ text +" id:"+id + " calendar :"+calendar.getTimeInMillis());
        }catch(Throwable e){
            e.printStackTrace();
        }
    }

    private static void clearPush()
    {
        Log.v(TAG, "clearPush");
        try{
            Intent intent = new Intent(m_com.getApplicationContext(),AlarmReceiver.class);
            AlarmManager manager = (AlarmManager)m_com.getSystemService(Context.ALARM_SERVICE);
            // push() uses each entry's index as its id: codes 0 to 9, and up to the last file's count.
            int iMaxNumNotify = Math.max(10, m_com.getSharedPreferences(TAG, Context.MODE_PRIVATE).getInt("count", 0));
            for(int i = 0; i < iMaxNumNotify; ++i) {
                // Cancelling needs a matching PendingIntent, so the same component and request
                // code are rebuilt; extras are not part of the match.
                PendingIntent pd = PendingIntent.getBroadcast(m_com.getApplicationContext(), i, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                if (pd != null) {
                    manager.cancel(pd);
                }
            }
        }catch(Exception e){
            Log.v(TAG, "error");
            e.printStackTrace();
        }
    }

    private static ArrayList<PushData> getPushData()
    {
        Log.v(TAG, "getPushData");
        synchronized(m_lock)
        {
            try{
                // Each line holds one entry as seconds&text, for example 1000&hello gives time
                // 1000 and text hello; any text after a further & is dropped.
                String sRLine = System.getProperty("line.separator");
                String[] ps = CommonUtility.getFileBySplit(getNotifyPath(), sRLine);
                if(ps == null)
                {
                    return null;
                }

                ArrayList<PushData> datas = new ArrayList<>();
                for (String p : ps)
                {
                    String[] ss = p.split(m_splitNotify);
                    PushData data = new PushData();
                    data.iPushTime = Integer.parseInt(ss[0]);
                    data.sPushTxt = ss[1];
                    datas.add(data);
                    Log.v(TAG, "getPushData Data:"+ ss[1]);
                }

                return datas;
            }catch(Throwable e){
                e.printStackTrace();
            }

            return null;
        }
    }
}
