// Stand-in for mobile-ffmpeg's Config (written from its callers): keeps the statistics callback.
package com.arthenica.mobileffmpeg;

public class Config {
    private static StatisticsCallback statisticsCallback;

    public static void enableStatisticsCallback(StatisticsCallback callback) {
        // The callback is only stored and never called here, while mobile-ffmpeg calls it with
        // progress as a command runs.
        statisticsCallback = callback;
    }
}
