package android.support.v7.graphics;

/** Stands in for the support library's Palette.Swatch: a colour and how many pixels have it. */
public final class j {
    final int rgb;
    final int population;

    j(int rgb, int population) {
        this.rgb = rgb;
        this.population = population;
    }

    /** The colour, opaque ARGB. */
    public int a() {
        return 0xff000000 | rgb;
    }

    /** The number of (sampled) pixels of this colour. */
    public int b() {
        return population;
    }
}
