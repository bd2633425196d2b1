package cn.luhaoming.libraries;

/**
 * Switches of the library's screens.
 */
public class HMConfig {

    /** Whether the image viewer closes by sliding the screen away. */
    public static boolean slideToClose = true;
}
