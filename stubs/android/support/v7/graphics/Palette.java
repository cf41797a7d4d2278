package android.support.v7.graphics;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Stands in for the support library's Palette: the bitmap's swatches, most common first. */
public final class Palette {
    final List<Swatch> swatches;

    Palette(List<Swatch> swatches) {
        this.swatches = swatches;
    }

    public List<Swatch> getSwatches() {
        return swatches;
    }

    /**
     * Stands in for Palette.Builder. Counts the bitmap's colours, 4 bits per channel, sampling
     * about 10000 pixels of a large bitmap; each swatch is the mean colour of its group.
     */
    public static final class Builder {
        final Bitmap bitmap;
        int maxColors = Integer.MAX_VALUE;

        public Builder(Bitmap bitmap) {
            if (bitmap == null || bitmap.isRecycled()) {
                throw new IllegalArgumentException("Bitmap is not valid");
            }
            this.bitmap = bitmap;
        }

        /**
         * An option the app sets before generating; its name does not tell which one. Here it
         * keeps the 16 most common colours only.
         */
        public Builder a() {
            maxColors = 16;
            return this;
        }

        /** Builds the palette and hands it to the listener on this thread. */
        public void generate(PaletteAsyncListener listener) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int step = Math.max(1, (int) Math.sqrt(width * (double) height / 10000));
            // key: 12-bit colour; value: count and sums of red, green, blue
            Map<Integer, long[]> groups = new HashMap<Integer, long[]>();
            for (int y = 0; y < height; y += step) {
                for (int x = 0; x < width; x += step) {
                    int pixel = bitmap.getPixel(x, y);
                    int r = (pixel >> 16) & 0xff, g = (pixel >> 8) & 0xff, b = pixel & 0xff;
                    int key = ((r >> 4) << 8) | ((g >> 4) << 4) | (b >> 4);
                    long[] group = groups.get(key);
                    if (group == null) {
                        group = new long[4];
                        groups.put(key, group);
                    }
                    group[0]++;
                    group[1] += r;
                    group[2] += g;
                    group[3] += b;
                }
            }
            List<Swatch> swatches = new ArrayList<Swatch>();
            for (long[] group : groups.values()) {
                int rgb = (int) (group[1] / group[0]) << 16 | (int) (group[2] / group[0]) << 8
                        | (int) (group[3] / group[0]);
                swatches.add(new Swatch(rgb, (int) group[0]));
            }
            Collections.sort(swatches, new Comparator<Swatch>() {
                public int compare(Swatch s1, Swatch s2) {
                    return s2.population - s1.population;
                }
            });
            if (swatches.size() > maxColors) {
                swatches = new ArrayList<Swatch>(swatches.subList(0, maxColors));
            }
            listener.onGenerated(new Palette(swatches));
        }
    }

    /** Stands in for Palette.Swatch: a colour and how many (sampled) pixels have it. */
    public static final class Swatch {
        final int rgb;
        final int population;

        Swatch(int rgb, int population) {
            this.rgb = rgb;
            this.population = population;
        }

        /** The colour, opaque ARGB. */
        public int getRgb() {
            return 0xff000000 | rgb;
        }
    }

    /** Stands in for Palette.PaletteAsyncListener. */
    public interface PaletteAsyncListener {
        void onGenerated(Palette palette);
    }
}
