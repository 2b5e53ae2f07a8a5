// Stand-in for the B4A ExoPlayer library's SimpleExoPlayerViewWrapper (written from its callers): a plain FrameLayout that holds the player it shows.
package anywheresoftware.b4a.objects;

import android.widget.FrameLayout;

import anywheresoftware.b4a.BA;

public class SimpleExoPlayerViewWrapper extends ViewWrapper<FrameLayout> {
    private SimpleExoPlayerWrapper player;

    @Override
    protected FrameLayout createView(BA ba) {
        return new FrameLayout(ba.context);
    }

    public void setPlayer(SimpleExoPlayerWrapper player) {
        // Only stored; in the library the view would show this player's video.
        this.player = player;
    }
}
