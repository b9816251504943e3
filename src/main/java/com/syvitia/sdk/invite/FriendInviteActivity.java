/*
 * A screen that applies the orientation stored in InviteManager and has InviteManager fill the
 * invatePanel layout with recommended invite targets.
 */
package com.syvitia.sdk.invite;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

public class FriendInviteActivity extends BaseActivity{
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.friend_invite);
       
        setRequestedOrientation(InviteManager.getInstance().getScreenOrientation());
        try
        {
            // Any failure while building the panel, including template parsing errors, is only
            // printed and leaves the screen without icons.
            InviteManager.getInstance().addRecommend(this, (LinearLayout) findViewById(R.id.invatePanel));
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }
    }

    public void onInviteMoreClicked(View view)
    {
        InviteManager.getInstance().addMoreInvate();
    }

}
