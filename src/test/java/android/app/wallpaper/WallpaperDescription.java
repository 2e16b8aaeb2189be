// Host fault: Robolectric 4.18.1's wallpaper shadow refers to this API 36 class, which SDK 35
// lacks, so WallpaperManager.getInstance throws NoClassDefFoundError without it. Empty on purpose.
package android.app.wallpaper;

/**
 * Declares no members; only resolving the class has to succeed.
 */
public class WallpaperDescription {
}
