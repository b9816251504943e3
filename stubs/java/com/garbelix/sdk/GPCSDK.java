// Stand-in for the maker's SDK entry point: one Kungfu facade, reset for a game id.
package com.garbelix.sdk;

public class GPCSDK {
    private static final Kungfu kungfu = new Kungfu();

    public static Kungfu kungfu() {
        return kungfu;
    }

    /** Starts over for the game id; services prepared earlier stay prepared. */
    public static void reset(String gameId) {
        kungfu.reset(gameId);
    }
}
