// Stand-in for mobile-ffmpeg's StatisticsCallback (written from its callers): receives ffmpeg progress.
package com.arthenica.mobileffmpeg;

public interface StatisticsCallback {
    void apply(Statistics statistics);
}
