package com.a3733.gamebox.ui.game;

/**
 * What the game detail pages share about their reward ads: {@link #adTimes}, how many reward ads the
 * pages asked for since the app started, so that they take turns between the two ad networks.
 */
public class BtGameDetailActivity {

    /** 0 before the first reward ad; the first one starts at a random network, each next one counts up. */
    public static int adTimes;

    /**
     * Only holds the shared count, so it is never instantiated.
     */
    private BtGameDetailActivity() {
    }
}
