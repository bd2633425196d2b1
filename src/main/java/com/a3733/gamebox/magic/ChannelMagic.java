package com.a3733.gamebox.magic;

import android.content.Context;

/**
 * The channel the app was distributed through. The raw channel is a setting (the system property
 * {@value #CHANNEL_PROPERTY}) of the form {@code <channel>} or {@code <channel>_<sub-channel>}; the channel
 * is the id of the agent that distributes the app.
 */
public class ChannelMagic {

    public static final String CHANNEL_PROPERTY = "gamebox.channel";

    /** The channel of the app's own distribution. */
    public static final String DEFAULT_CHANNEL = "100";

    private static final ChannelMagic INSTANCE = new ChannelMagic();

    public static ChannelMagic getInstance() {
        return INSTANCE;
    }

    /** The channel setting as it is, e.g. {@code 100_abc}. */
    public String getRawChannel(Context context) {
        // Read on every call and never cached. The context is not read, so null is accepted, as
        // getChannel passes it.
        String raw = System.getProperty(CHANNEL_PROPERTY);
        // A missing or blank setting gives "100". Spaces around the value are dropped.
        return raw == null || raw.trim().isEmpty() ? DEFAULT_CHANNEL : raw.trim();
    }

    /** The channel, without its sub-channel. */
    public String getChannel() {
        String raw = getRawChannel(null);
        // Splits at the first underscore only: "100_a_b" gives channel "100" and sub-channel
        // "a_b", and "200" gives "200" and "".
        int cut = raw.indexOf('_');
        return cut < 0 ? raw : raw.substring(0, cut);
    }

    /** The sub-channel, or "" when the channel has none. */
    public String getSubChannel(Context context) {
        String raw = getRawChannel(context);
        int cut = raw.indexOf('_');
        return cut < 0 ? "" : raw.substring(cut + 1);
    }

    /** The id of the agent that distributes the app: the channel. */
    public String getAgentId() {
        return getChannel();
    }
}
