// Stand-in for the Play Games SDK's PlayersClient: loads the signed-in local test player.
package com.google.android.gms.games;

import com.google.android.gms.tasks.Task;

public interface PlayersClient {
    Task<Player> getCurrentPlayer();
}
