/*
 * Keeps the invite settings in one shared instance and runs two flows from them. invite stores
 * locale, context, texts, orientation and callback, then opens FriendInviteActivity. That activity
 * calls addRecommend to build a panel from the country's templates, and tapping an icon runs
 * doInvite. moreAppShare stores the same settings, empties the recommended list and calls
 * addMoreInvate on a new looper thread. addMoreInvate shows every plain-text send target that is
 * not recommended in a dialog and reports the launch result to the callback. Every static entry
 * point rewrites all shared fields, so each call replaces the settings of the one before it.
 */
package com.syvitia.sdk.invite;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class InviteManager
{
    /**
     * The value reaches setRequestedOrientation unchanged, and there Android reads 0 as landscape
     * and 1 as portrait.
     */
    public final static int ORIENTATION_LANDSCAPE=0;// 横屏
    public final static int ORIENTATION_PORTRAIT=1;//竖屏

    public interface InviteResultListener {
        public final static int CODE_SUCCESS=1;
        public final static int CODE_FAIL=0;

        void onInviteResult(int result);
    }

    /**
     * Created eagerly when the class loads, and every static entry point works on this one object.
     */
    private static InviteManager instance = new InviteManager();

    /**
     * Holds the dialog opened by addMoreInvate; an item click cancels it and sets it back to null.
     */
    private MaterialDialog m_materialDialog = null;
    String title;
    String content;
    String data;
    /**
     * Used for every launch, resource and package lookup; addRecommend replaces it with the
     * activity that shows the panel.
     */
    Context context;
    InvitePanel invatePanel;
    /**
     * Only its country is used, in addRecommend, so a null locale makes that call throw.
     */
    private Locale mLocale;
    private int screenOrientation;
    /**
     * Receives the outcome of each share made from the more-apps dialog; the doInvite path never
     * calls it.
     */
    FacebookCallback<Sharer.Result> callback;

    public static  void invite(Context context, Locale locale,int screenOrientation, String title,
                               String content, String data, FacebookCallback<Sharer.Result> callback) {
        InviteManager.getInstance().setLocale(locale);
        InviteManager.getInstance().setContext(context);
        InviteManager.getInstance().setData(data);
        InviteManager.getInstance().setTitle(title);
        InviteManager.getInstance().setScreenOrientation(screenOrientation);
        InviteManager.getInstance().setContent(content);
        InviteManager.getInstance().setCallback(callback);

        InviteManager.getInstance().startInviteActivity();
    }

    public static void moreAppShare(Context context, Locale locale, int screenOrientation, String title,
                                    String content, String data, FacebookCallback<Sharer.Result> callback) {
        InviteManager.getInstance().setLocale(locale);
        InviteManager.getInstance().setContext(context);
        InviteManager.getInstance().setData(data);
        InviteManager.getInstance().setTitle(title);
        InviteManager.getInstance().setScreenOrientation(screenOrientation);
        InviteManager.getInstance().setContent(content);
        InviteManager.getInstance().setCallback(callback);
        // With the list empty, isRecommend returns false for every target, so no send target is
        // hidden.
        InviteManager.getInstance().clearRecommend();

        // Toast.makeText needs a thread that has a Looper, so one is prepared here, and loop then
        // keeps this thread dispatching messages for the dialog and toasts.
        Thread t = new Thread(new Runnable() {

            @Override
            public void run() {
                Looper.prepare();
                InviteManager.getInstance().addMoreInvate();
                Looper.loop();
            }
        });
        t.start();

    }

    /**
     * Overload that uses portrait orientation.
     */
    public static void moreAppShare(Context context, Locale locale, String title,
                                    String content, String data, FacebookCallback<Sharer.Result> callback) {
        moreAppShare(context, locale, InviteManager.ORIENTATION_PORTRAIT, title, content, data, callback);
    }

    public static void invite(Context context, Locale locale, String title, String content, String data, FacebookCallback<Sharer.Result> callback) {
        invite(context, locale, InviteManager.ORIENTATION_PORTRAIT, title, content, data, callback);
    }

    /**
     * Overload that uses the device's default locale and portrait orientation.
     */
    public static void invite(Context context, String title, String content, String data, FacebookCallback<Sharer.Result> callback) {
        invite(context, Locale.getDefault(), InviteManager.ORIENTATION_PORTRAIT, title, content, data, callback);
    }

    private void startInviteActivity() {
        Intent intent = new Intent(context, FriendInviteActivity.class);
        context.startActivity(intent);
    }

    private void setContext(Context context) {
        this.context = context;
    }

    private InviteManager() {

    }

    public static InviteManager getInstance() {
        return instance;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getData() {
        return data;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setCallback(FacebookCallback<Sharer.Result> callback) {
        this.callback = callback;
    }

    public void setLocale(Locale locale) {
        this.mLocale = locale;
    }

    /**
     * Filled from the panel's templates by addRecommend and used only to hide those apps from the
     * more-apps list; each addRecommend call appends again until clearRecommend, and duplicates do
     * not change the outcome of isRecommend.
     */
    private ArrayList<InviteElement> recommend = new ArrayList<InviteElement>();

    public void clearRecommend()
    {
        recommend.clear();
    }

    /**
     * Points the shared context at the given activity, parses the templates for the stored country
     * into the panel and sends icon taps to doInvite; parsing exceptions go to the caller.
     */
    void addRecommend(Context context, LinearLayout parentLayout) throws ParserConfigurationException, SAXException, IOException
    {
        this.context = context;
        invatePanel = new InvitePanel(context, parentLayout, mLocale.getCountry());
        invatePanel.setListener(new OnInviteListener()
        {
            @Override
            public void onInvite(InviteElement element) {
                doInvite(element);
            }
        });
        recommend.addAll(invatePanel.getElements());
    }

    /**
     * An element with a package matches only a target from that exact package. An element without
     * one matches every app that resolves its action and type. For example, a template with no
     * package but a send action and a type hides every app answering that pair.
     */
    private boolean isRecommend(ResolveInfo info)
    {
        for (InviteElement element : recommend)
        {
            if (!TextUtils.isEmpty(element.packageName))
            {
                if (element.packageName.equals(info.activityInfo.packageName))
                {
                    return true;
                }
            }
            else
            {
                List<ResolveInfo> list = getResolveInfoByType(element);
                for (ResolveInfo rs : list)
                {
                    if (info.activityInfo.packageName.equals(rs.activityInfo.packageName))
                    {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    void addMoreInvate()
    {
        // Keyed by application label, so two activities of one app, or two apps with the same
        // label, merge into one entry and the last one seen wins. HashMap order is unspecified, so
        // the dialog order can differ from the query order.
        Map<String, ResolveInfo> appInfo = new HashMap<String, ResolveInfo>();
        List<ResolveInfo> infos = getShareTargets();
        final List<InviteElement> elements = new ArrayList<InviteElement>();
        // No app accepts a plain-text send, so only a short toast appears.
        if (infos.size() > 0)
        {
            for (int i = 0; i < infos.size(); i++)
            {
                ResolveInfo info = infos.get(i);
                String label = info.activityInfo.applicationInfo.loadLabel(context.getPackageManager()).toString();

                if (!isRecommend(info))
                {
                    appInfo.put(label, info);
                }
            }
            for (Map.Entry<String, ResolveInfo> entry : appInfo.entrySet())
            {
                InviteElement element = new InviteElement();
                element.name = entry.getKey();
                try
                {
                    // Only a BitmapDrawable icon is kept; any other drawable makes the cast throw,
                    // and the error is swallowed so the element keeps its default icon.
                    Drawable d = entry.getValue().activityInfo.loadIcon(context.getPackageManager());
                    element.icon = ((BitmapDrawable) d).getBitmap();
                }
                catch (Throwable e)
                {
                }

                elements.add(element);
            }
            // Every target was recommended, so nothing is left to show.
            if (appInfo.size() < 1)
            {
                Toast.makeText(context.getApplicationContext(), R.string.friend_invate_no_app, Toast.LENGTH_SHORT).show();
                return;
            }

            final View.OnClickListener onClickListener = new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // The tag is the element's position, set by ShareView. The element's name is
                    // the key back into appInfo: tapping the third cell gives tag 2, then
                    // elements.get(2).name, then that label's ResolveInfo.
                    int which = (Integer) view.getTag();
                    // Success is reported as soon as the share intent is started, not when the
                    // target app finishes; a failed start is reported as an error. The callback
                    // must be non-null.
                    if (createShare(title, content, appInfo.get(elements.get(which).name))) {
                        InviteManager.this.callback.onSuccess(new Sharer.Result("1"));
                    } else {
                        InviteManager.this.callback.onError(new FacebookException());
                    }
                    // The dialog closes after the callback runs, so one tap leads to a single
                    // launch and report.
                    if (m_materialDialog != null)
                    {
                        m_materialDialog.cancel();
                        m_materialDialog = null;
                    }
                }
            };

            // ShareView adds the cells in the same order as elements, so tags and list positions
            // match.
            ShareView shareView = new ShareView(context, elements, onClickListener);
            m_materialDialog = new MaterialDialog.Builder(context)
                    .iconRes(R.drawable.icon)
                    .title(R.string.friend_invite_send_via)
                    .titleColor(Color.BLACK)
                    .customView(shareView, false)
                    .cancelable(true).show();
        }
        else
        {
            Toast.makeText(context.getApplicationContext(), R.string.friend_invate_no_app, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * For each position it inflates a new row from the given layout, making its background
     * transparent and filling text1 with the name and icon with the bitmap.
     */
    class MyAdapter extends ArrayAdapter<InviteElement> {
        Context context;
        int res = 0;

        public MyAdapter(Context context, int resource, List<InviteElement> objects) {
            super(context, resource, objects);
            res = resource;
            this.context = context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = LayoutInflater.from(context).inflate(res, null);
            row.setBackgroundColor(Color.TRANSPARENT);

            InviteElement item = getItem(position);
            TextView textView = (TextView) row.findViewById(android.R.id.text1);
            textView.setTextColor(Color.DKGRAY);
            textView.setText(item.name);

            ImageView imageView = (ImageView) row.findViewById(R.id.icon);
            imageView.setImageBitmap(item.icon);
            return row;
        }
    }

    /**
     * Inflates share_view and, for each element, adds a FrameLayout tagged with its index i; the
     * click listener casts that tag to Integer.
     */
    class ShareView extends LinearLayout{

        private LinearLayout mContainer;

        public ShareView(Context context, List<InviteElement> data,
                         final View.OnClickListener onItemClickListener) {
            super(context);
            LayoutInflater.from(context).inflate(R.layout.share_view, this);
            this.mContainer = (LinearLayout)findViewById(R.id.container);
            for (int i = 0; i < data.size(); i++) {
                final FrameLayout layoutView = new FrameLayout(context);
                layoutView.setTag(i);
                LayoutInflater.from(context).inflate(R.layout.listitem_invite_more,
                        layoutView);
                layoutView.setBackgroundColor(Color.TRANSPARENT);
                InviteElement item = data.get(i);
                TextView textView = (TextView) layoutView.findViewById(android.R.id.text1);
                textView.setTextColor(Color.DKGRAY);
                textView.setText(item.name);

                ImageView imageView = (ImageView) layoutView.findViewById(R.id.icon);
                imageView.setImageBitmap(item.icon);
                mContainer.addView(layoutView);

                layoutView.setOnClickListener(onItemClickListener);
            }
        }
    }

    /**
     * Lists the activities that take a plain-text ACTION_SEND in the default category;
     * addMoreInvate builds its candidates from this list.
     */
    private List<ResolveInfo> getShareTargets() {
        Intent intent = new Intent(Intent.ACTION_SEND, null);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setType("text/plain");
        return context.getPackageManager().queryIntentActivities(intent, 0);
    }

    /**
     * Unlike getShareTargets, no category is added, and the element's own action and type decide
     * the match.
     */
    private List<ResolveInfo> getResolveInfoByType(InviteElement item) {
        Intent intent = new Intent(item.action, null);
        intent.setType(item.type);
        return context.getPackageManager().queryIntentActivities(intent, 0);
    }

    /**
     * Names the chosen activity's component directly, so no chooser appears, and sends the text as
     * EXTRA_TEXT.
     */
    private boolean createShare(String title, String text, ResolveInfo resolveInfo) {
        try {
            Intent intent = new Intent(android.content.Intent.ACTION_SEND);
            intent.setComponent(new ComponentName(resolveInfo.activityInfo.packageName,
                    resolveInfo.activityInfo.name));
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, text);
            // NEW_TASK is required here because context need not be an Activity. Launch failures,
            // for example an app removed since the query, are printed and give false.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private void doInvite(InviteElement element)
    {
        // Missing texts are filled from string resources and stored in the fields, so later calls
        // keep these defaults.
        if (TextUtils.isEmpty(content))
        {
            content = context.getString(R.string.friend_invite_text);
        }
        if (TextUtils.isEmpty(title))
        {
            title = context.getString(R.string.friend_invite_subject);
        }
        // The route is picked in order: an SDK class inside this app, then a given package, then a
        // system chooser.
        if (!TextUtils.isEmpty(element.sdk))
        {
            try
            {
                // sdk holds a class name that is loaded by reflection and started as an activity
                // in this process.
                Intent intent = new Intent(context, Class.forName(element.sdk));
                context.startActivity(intent);
            }
            catch (ClassNotFoundException e)
            {
                // When the class is missing, a long toast naming the element appears and the trace
                // is printed.
                Toast.makeText(context, "请检查" + element.name + "的SDK类路径是否正确!", Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }
        }
        else if (!TextUtils.isEmpty(element.packageName))
        {
            // Limited to the element's package and carrying only the text without a subject, so a
            // launch failure, such as the app not being installed, shows the uninstall toast.
            Intent intent = new Intent(element.action, null);
            intent.setType(element.type);
            intent.setPackage(element.packageName);
            intent.putExtra(Intent.EXTRA_TEXT, content);
            try
            {
                context.startActivity(intent);
            }
            catch (Exception e)
            {
                Toast.makeText(context, context.getString(R.string.friend_invite_app_uninstall, element.name),
                        Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }
        }
        else
        {
            // Subject, EXTRA_TEXT and sms_body are all set so that mail and SMS apps each find the
            // message, and a type is added only when the template gives one.
            Intent intent = new Intent(element.action, null);
            intent.putExtra(Intent.EXTRA_SUBJECT, title);
            intent.putExtra(Intent.EXTRA_TEXT, content);
            intent.putExtra("sms_body", content);
            if (!TextUtils.isEmpty(element.type))
            {
                intent.setType(element.type);
            }
            try
            {
                context.startActivity(Intent.createChooser(intent, context.getString(R.string.friend_invite_send_via)));
            }
            catch (Exception e)
            {
                Toast.makeText(context, context.getString(R.string.friend_invite_app_uninstall, element.name),
                        Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * FriendInviteActivity reads this value in onCreate.
     */
    void setScreenOrientation(int screenOrientation) {
        this.screenOrientation = screenOrientation;
    }

    int getScreenOrientation() {
        return screenOrientation;
    }

    public Locale getLocale() {
        return mLocale;
    }


}
