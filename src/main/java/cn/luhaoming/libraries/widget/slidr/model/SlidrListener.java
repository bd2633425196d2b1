package cn.luhaoming.libraries.widget.slidr.model;

/**
 * Told how a screen that closes by sliding is moving.
 */
public interface SlidrListener {

    void onSlideStateChanged(int state);

    /** @param percent how much of the screen is still shown, 1 when in place */
    void onSlideChange(float percent);

    void onSlideOpened();

    void onSlideClosed();
}
