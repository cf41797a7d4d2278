package android.support.v7.graphics;

/** Stands in for the support library's Palette.PaletteAsyncListener. */
public interface i {
    void a(d palette);
}
