// Stand-in for mobile-ffmpeg's MediaInformation (written from its callers): the duration ffprobe gave.
package com.arthenica.mobileffmpeg;

public class MediaInformation {
    private final Long duration;

    MediaInformation(Long duration) {
        this.duration = duration;
    }

    /** The duration in milliseconds, or null if unknown. */
    public Long getDuration() {
        return duration;
    }
}
