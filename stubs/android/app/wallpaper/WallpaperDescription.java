/*
 * Stand-in for a class of Android 16 that Robolectric 4.18.1's WallpaperManager shadow names in a
 * signature; the SDK 35 jar lacks it, so without it WallpaperManager cannot load under the host.
 * Nothing calls it.
 */
package android.app.wallpaper;

/**
 * Declares an empty final class with no members, unlike Android's WallpaperDescription, which
 * exposes wallpaper details.
 */
public final class WallpaperDescription {
}
