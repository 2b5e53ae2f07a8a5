// Stand-in for the B4A ExoPlayer library's SimpleExoPlayerWrapper (written from its callers): a video player that decodes nothing and records what it was given to play.
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.BA;

public class SimpleExoPlayerWrapper {
    /** A media source: the HLS playlist URL it plays. */
    public static class HLSSource {
        public final String url;

        HLSSource(String url) {
            this.url = url;
        }
    }

    private BA ba;
    private Object source;
    private boolean playing;

    /**
     * eventName is ignored and no player events are ever raised, unlike the library.
     */
    public void Initialize(BA ba, String eventName) {
        this.ba = ba;
    }

    public Object CreateHLSSource(String url) {
        return new HLSSource(url);
    }

    /** Keeps the source to play; playing stops until Play. */
    public void Prepare(Object source) {
        this.source = source;
        playing = false;
    }

    public void Play() {
        playing = true;
    }

    /** True after Initialize. */
    public boolean IsInitialized() {
        return ba != null;
    }

    /** The source given to Prepare (an HLSSource), or null. */
    public Object getSource() {
        return source;
    }

    /** True after Play, until the next Prepare. */
    public boolean getPlaying() {
        return playing;
    }
}
