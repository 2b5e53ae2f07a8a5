// Stand-in for mobile-ffmpeg's Statistics (written from its callers): the progress record a statistics callback gets.
package com.arthenica.mobileffmpeg;

/**
 * Empty here, while mobile-ffmpeg's Statistics carries time, size, bitrate and frame figures.
 */
public class Statistics {
}
