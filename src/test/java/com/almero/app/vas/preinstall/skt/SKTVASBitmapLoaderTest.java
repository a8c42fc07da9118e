/*
 * The first call returns before any drawable is set, because decoding happens off the main thread.
 * The test then waits for the result to arrive through the main looper. A second call for the same
 * resource sets the drawable straight away with the very same Bitmap instance, which shows the
 * decoded image is cached and reused.
 */
package com.almero.app.vas.preinstall.skt;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.almero.app.vas.preinstall.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SKTVASBitmapLoaderTest {

    @Test
    public void decodesInTheBackgroundThenServesTheCache() throws InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        SKTVASBitmapLoader loader = new SKTVASBitmapLoader();
        ImageView first = new ImageView(context);
        loader.setSKTVASBitmap(first, context.getResources(), R.drawable.btv_mobile);
        assertNull(first.getDrawable());
        // The wait is capped at 500 rounds of 10 ms, about 5 seconds, and stops as soon as a
        // drawable appears.
        for (int i = 0; i < 500 && first.getDrawable() == null; i++) {
            Thread.sleep(10);
            // The decoded image is handed to the ImageView through the main looper, so nothing
            // arrives unless the looper is run.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(first.getDrawable());
        Bitmap decoded = ((BitmapDrawable) first.getDrawable()).getBitmap();

        ImageView second = new ImageView(context);
        loader.setSKTVASBitmap(second, context.getResources(), R.drawable.btv_mobile);
        // There is no wait or idle before this line, so the cached path sets the drawable
        // synchronously; assertSame checks it is the same object.
        assertSame(decoded, ((BitmapDrawable) second.getDrawable()).getBitmap());
    }
}
