// Stand-in for the Play Games SDK's Player: the local test player's id, name, title and retrieval time.
package com.google.android.gms.games;

public interface Player {
    String getPlayerId();

    String getDisplayName();

    String getTitle();

    long getRetrievedTimestamp();
}
