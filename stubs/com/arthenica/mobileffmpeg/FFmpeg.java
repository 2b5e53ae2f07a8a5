// Stand-in for mobile-ffmpeg's FFmpeg (written from its callers): hands on to Debian's ffmpeg program.
package com.arthenica.mobileffmpeg;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class FFmpeg {
    private static volatile Process running;

    /** Runs `ffmpeg args...`, waits for it and returns its exit code (-1 if it could not start). */
    public static int execute(String[] args) {
        ArrayList<String> cmd = new ArrayList<>();
        cmd.add("ffmpeg");
        cmd.addAll(Arrays.asList(args));
        try {
            // Output and errors are discarded, so unlike mobile-ffmpeg no log or statistics
            // callback sees this run.
            Process p = new ProcessBuilder(cmd).redirectInput(new File("/dev/null"))
                    .redirectOutput(ProcessBuilder.Redirect.DISCARD)
                    .redirectError(ProcessBuilder.Redirect.DISCARD).start();
            running = p;
            try {
                return p.waitFor();
            } finally {
                running = null;
            }
        } catch (Exception e) {
            return -1;
        }
    }

    /** Stops the ffmpeg process that runs now, if any. */
    public static void cancel() {
        Process p = running;
        if (p != null)
            p.destroy();
    }
}
