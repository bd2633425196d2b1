package com.a3733.gamebox.bean;

import java.io.Serializable;

/** What a sandboxed game gets from the box: its game config (JSON) and the floating window's questions. */
public class SandboxAppInfo implements Serializable {

    /**
     * Both fields are final and set once in the constructor, so an instance does not change after
     * creation. Either may be null.
     */
    private final String gameConfig;
    private final String floatingQuestions;

    public SandboxAppInfo(String gameConfig, String floatingQuestions) {
        this.gameConfig = gameConfig;
        this.floatingQuestions = floatingQuestions;
    }

    public String getGameConfig() {
        return gameConfig;
    }

    public String getFloatingQuestions() {
        return floatingQuestions;
    }
}
