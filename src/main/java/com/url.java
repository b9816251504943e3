/*
 * Opens live-chat, payment live-chat, service and forum pages, or any URL string, by starting an
 * Android activity from a stored Activity. init must run first; until then openUrl returns without
 * doing anything. openUrlByType asks GPCURLBundle for a URL through a listener, which passes the
 * result to openUrl; openUrl then moves to the UI thread and chooses an intent by the URL's
 * scheme.
 */
package com;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.garbelix.sdk.GPCURLBundle;
import com.garbelix.sdk.error.GPCException;

public class url {
    private static final String LOG_TAG = "log---";
    /**
     * Shared by every call; this static reference keeps the Activity reachable until init replaces
     * it.
     */
    private static Activity s_OpenglActivity = null;

    public static void init(Activity a)
    {
        s_OpenglActivity = a;
    }

    //按类型打开多语言的在线客服、客服、论坛链接
    public static void openUrlByType(int urlType)
    {
        // Types 1 to 4 select a lookup; any other value does nothing. Each listener ignores its
        // error argument and passes the URL on as it is.
        switch (urlType)
        {
            case 1:
            {
                GPCURLBundle.sharedInstance().livechatURL(new GPCURLBundle.GPCURLBundleListener() {
                    @Override
                    public void onComplete(GPCException error, String url) {
                        openUrl(url);
                    }
                });

                break;
            }
            case 2:
            {
                GPCURLBundle.sharedInstance().paymentLivechatURL(new GPCURLBundle.GPCURLBundleListener() {
                    @Override
                    public void onComplete(GPCException error, String url) {
                        openUrl(url);
                    }
                });

                break;
            }

            case 3:
            {
                GPCURLBundle.sharedInstance().serviceURL(new GPCURLBundle.GPCURLBundleListener() {
                    @Override
                    public void onComplete(GPCException error, String url) {
                        openUrl(url);
                    }
                });

                break;
            }

            case 4:
            {
                GPCURLBundle.sharedInstance().forumURL(new GPCURLBundle.GPCURLBundleListener() {
                    @Override
                    public void onComplete(GPCException error, String url) {
                        openUrl(url);
                    }
                });

                break;
            }

            default:
                break;
        }
    }

    public static void openUrl(final String urlParam)
    {
        // A null or empty URL, as a listener may pass, is dropped here, as is any call made before
        // init.
        if (urlParam == null || urlParam.isEmpty()
                || s_OpenglActivity == null)
        {
            return;
        }

        s_OpenglActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {

                // Catching Throwable covers, for example, ActivityNotFoundException when no app
                // handles the URI, so the failure is only printed and nothing is thrown out of the
                // UI-thread Runnable.
                try{
                    Log.v(LOG_TAG, "url_log:"+ urlParam.toString());
                    // Store links get FLAG_ACTIVITY_NEW_TASK; mailto uses ACTION_SENDTO so an app
                    // that can send to that address handles it; every other string falls through
                    // to a plain ACTION_VIEW.
                    if(urlParam.startsWith("market://"))
                    {
                        Log.v(LOG_TAG, "url_log2:market");
                        Uri uri = Uri.parse(urlParam);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        s_OpenglActivity.startActivity(intent);
                    }
                    else if(urlParam.startsWith("mailto:"))
                    {
                        Log.v(LOG_TAG, "url_log3:mailto");
                        Uri uri = Uri.parse(urlParam);
                        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                        s_OpenglActivity.startActivity(intent);
                    }
                    else
                    {
                        Log.v(LOG_TAG, "url_log4:Intent.ACTION_VIEW");
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(urlParam));
                        s_OpenglActivity.startActivity(intent);
                    }

                }catch(Throwable e){
                    e.printStackTrace();
                }
            }
        });
    }
}
