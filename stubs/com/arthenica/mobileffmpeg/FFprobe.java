// Stand-in for mobile-ffmpeg's FFprobe (written from its callers): asks Debian's ffprobe program for a file's duration.
package com.arthenica.mobileffmpeg;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class FFprobe {
    /**
     * Runs ffprobe on path; the result holds the duration in ms (null if ffprobe gave none). Null
     * if ffprobe can't read the file.
     */
    public static MediaInformation getMediaInformation(String path) {
        Long ms = null;
        try {
            Process p = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration",
                    "-of", "default=nw=1:nk=1", path).redirectInput(new File("/dev/null"))
                    .redirectError(ProcessBuilder.Redirect.DISCARD).start();
            String out;
            try (InputStream in = p.getInputStream()) {
                out = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
            }
            if (p.waitFor() != 0)
                return null;
            ms = Math.round(Double.parseDouble(out) * 1000);
        } catch (NumberFormatException e) {
            // no duration
        } catch (Exception e) {
            return null;
        }
        return new MediaInformation(ms);
    }
}
