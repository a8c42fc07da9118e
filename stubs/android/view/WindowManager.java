/*
 * Compile-time stand-in for the vendor platform build's WindowManager.LayoutParams.oemFlags, a field
 * that android-all lacks. It is put ahead of android-all on the main compile only and is never
 * packaged or run: on stock Android PreInstallActivity takes its NoSuchFieldError path.
 */
package android.view;

/**
 * Only LayoutParams with oemFlags exists here; the platform WindowManager extends ViewManager, and
 * its LayoutParams carries many more members.
 */
public interface WindowManager {

    public static class LayoutParams {
        public int oemFlags;
    }
}
