package android.support.v7.graphics;

import java.util.List;

/** Stands in for the support library's Palette: the bitmap's swatches, most common first. */
public final class d {
    final List<j> swatches;

    d(List<j> swatches) {
        this.swatches = swatches;
    }

    public List<j> a() {
        return swatches;
    }
}
