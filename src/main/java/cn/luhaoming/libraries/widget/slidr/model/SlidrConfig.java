package cn.luhaoming.libraries.widget.slidr.model;

import android.graphics.Color;

/**
 * How a screen slides away: from its left edge only or from anywhere, the colour shown behind it, and who is told.
 */
public class SlidrConfig {

    /**
     * Defaults to false, so a drag may start anywhere.
     */
    private boolean edgeOnly;
    /**
     * Defaults to opaque black. Any colour with alpha 0 turns the scrim off.
     */
    private int scrimColor = Color.BLACK;
    private SlidrListener listener;

    public boolean isEdgeOnly() {
        return edgeOnly;
    }

    public int getScrimColor() {
        return scrimColor;
    }

    /** Sets the colour shown behind the screen while it slides. */
    public void setScrimColor(int scrimColor) {
        this.scrimColor = scrimColor;
    }

    public SlidrListener getListener() {
        return listener;
    }

    public static class Builder {
        private final SlidrConfig config = new SlidrConfig();

        /** Whether the slide must start at the screen's left edge. */
        public Builder edgeOnly(boolean edgeOnly) {
            config.edgeOnly = edgeOnly;
            return this;
        }

        /** Who is told about the slide. */
        public Builder listener(SlidrListener listener) {
            config.listener = listener;
            return this;
        }

        /** Builds the configuration. */
        public SlidrConfig build() {
            // Returns the same instance each time, so later builder calls change configs already
            // built.
            return config;
        }
    }
}
