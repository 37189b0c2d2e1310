/*
 * Stand-in, for tests only: Robolectric 4.18.1's wallpaper shadow names this
 * class, which Android SDK 35 lacks, so WallpaperManager could not load under
 * sdk=35 without it. It is empty; nothing calls it.
 */
package android.app.wallpaper;

public final class WallpaperDescription {
}
