// Stand-in for the Play Games SDK's AchievementsClient: achievements of the local test player.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

public interface AchievementsClient {
    Task<Intent> getAchievementsIntent();

    void unlock(String id);
}
