package com.syvitia.sdk.invite;

import android.graphics.Bitmap;

/**
 * One invite target. Template elements (res/xml/invite.xml) carry iconRes and one of sdk, packageName
 * or action and type; share targets found at run time carry name and icon only.
 */
public class InviteElement
{
    String name;
    Bitmap icon;
    int iconRes;
    String packageName;
    String action;
    String type;
    String sdk;
}
