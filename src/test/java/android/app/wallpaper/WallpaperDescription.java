package android.app.wallpaper;

/**
 * Host shim: Robolectric 4.18.1's WallpaperManager shadow names this Android 16 class, which the
 * SDK 35 android-all lacks, so WallpaperManager could not load. Only its name is needed.
 */
public final class WallpaperDescription {
}
