/*
 * Receives the invite target the player picked.
 */
package com.syvitia.sdk.invite;

public interface OnInviteListener
{
    void onInvite(InviteElement element);
}
