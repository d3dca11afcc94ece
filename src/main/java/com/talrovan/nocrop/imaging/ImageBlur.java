/*
 * Blurs a bitmap in two one-dimensional passes, rows then columns, which together average a square
 * box. blur copies the pixels into an int array, blurLines slides a running per-channel sum along
 * each line, addPixel unpacks the ARGB bytes into that sum, and clamp repeats the edge pixels past
 * the ends.
 */
package com.talrovan.nocrop.imaging;

import android.graphics.Bitmap;

public class ImageBlur {
    /**
     * Box blur: every pixel becomes the average of the square of side 2 * radius + 1 around it,
     * with the edge pixels repeated outside the image. The result has the size of the source.
     */
    public static Bitmap blur(Bitmap source, int radius) {
        int width = source.getWidth();
        int height = source.getHeight();
        // Two buffers: the row pass reads pixels into rowsBlurred, and the column pass reads that
        // back into pixels.
        int[] pixels = new int[width * height];
        int[] rowsBlurred = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        // Rows: a line is width pixels, 1 apart, and lines start width apart.
        blurLines(pixels, rowsBlurred, width, height, 1, width, radius);
        // Columns: a line is height pixels, width apart, and lines start 1 apart, so pixels ends
        // up holding the full result.
        blurLines(rowsBlurred, pixels, height, width, width, 1, radius);
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    /**
     * Averages each pixel of every line with the radius pixels on either side of it along the line.
     * A line holds length pixels, step apart in the array; lines start lineStep apart.
     */
    private static void blurLines(int[] in, int[] out, int length, int lines, int step, int lineStep, int radius) {
        int window = 2 * radius + 1;
        for (int line = 0; line < lines; line++) {
            int start = line * lineStep;
            // Sums for alpha, red, green and blue, restarted for every line.
            int[] sums = new int[4];
            // Primes the window for pixel 0; the clamped reads count the first pixel radius + 1
            // times.
            for (int i = -radius; i <= radius; i++) {
                addPixel(sums, in[start + clamp(i, length) * step], 1);
            }
            for (int i = 0; i < length; i++) {
                // Integer division truncates. Radius 1 on channel values 0, 30, 60 gives 10, 30,
                // 50: (0+0+30)/3, (0+30+60)/3, (30+60+60)/3.
                out[start + i * step] = (sums[0] / window) << 24 | (sums[1] / window) << 16
                        | (sums[2] / window) << 8 | sums[3] / window;
                // Slides the window one step: the pixel at i + radius + 1 enters and the one at i
                // - radius leaves.
                addPixel(sums, in[start + clamp(i + radius + 1, length) * step], 1);
                addPixel(sums, in[start + clamp(i - radius, length) * step], -1);
            }
        }
    }

    private static void addPixel(int[] sums, int pixel, int sign) {
        for (int channel = 0; channel < 4; channel++) {
            // Channel 0 is the top byte, alpha, and channel 3 the low byte, blue.
            sums[channel] += sign * (pixel >>> (24 - 8 * channel) & 0xff);
        }
    }

    private static int clamp(int index, int length) {
        return Math.max(0, Math.min(length - 1, index));
    }
}
