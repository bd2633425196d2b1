package fm.jiecao.jcvideoplayer_lib;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's video player: the library's standard player (cover, play button, progress bar).
 */
public class JCVideoPlayerHM2 extends JCVideoPlayerStandard {

    /**
     * Both constructors only pass through. The AttributeSet one lets the player be declared in XML
     * layouts.
     */
    public JCVideoPlayerHM2(Context context) {
        super(context);
    }

    public JCVideoPlayerHM2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
