/*
 * Reruns every quiz scenario of the parent test with native graphics and replaces only the banner
 * check that the parent calls on the first quiz page. The check picks the last child of the banner
 * container and lets the main looper run so layout can settle. It then asserts that the banner has
 * a height, ends inside the window, shows the banner art at its centre when the whole window is
 * drawn, and starts go pro with the origin extra when clicked.
 */
package com.dradatro.android.nutritionmyth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.dradatro.android.nutritionmyth.activities.GoProActivity;
import com.dradatro.android.nutritionmyth.pro.R;

import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

/**
 * The whole quiz in the lite flavour: its pages use the layout with ads, and only the lite categories' statements.
 * The quiz banner shows inside the window, drawn with native graphics as ./start draws, and opens go pro.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QuizLiteTest extends QuizTest {

    @Override
    protected void checkBanner(Activity quiz, View page) {
        ViewGroup banners = (ViewGroup) page.findViewById(R.id.vwBanner);
        View banner = banners.getChildAt(banners.getChildCount() - 1);
        // Idling 100 ms of fake time runs the pending layout passes; before they run, the banner
        // can still report a height of zero.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View window = quiz.getWindow().getDecorView();
        int[] at = new int[2];
        banner.getLocationInWindow(at);
        assertTrue("banner height " + banner.getHeight(), banner.getHeight() > 0);
        // at[1] is the banner's top edge in window coordinates, so a top of 560 with a height of
        // 80 needs a window at least 640 high.
        assertTrue("banner bottom " + (at[1] + banner.getHeight()) + " in a window of " + window.getHeight(),
                at[1] + banner.getHeight() <= window.getHeight());
        // Drawing the whole decor view, not just the banner, means that any view drawn over the
        // banner would change the sampled pixel.
        Bitmap drawn = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(drawn));
        Bitmap art = BitmapFactory.decodeResource(quiz.getResources(), R.drawable.banner_nutrition);
        // One pixel is compared: the centre of the decoded resource against the banner's centre as
        // drawn, shifted by the banner's position in the window.
        assertEquals(art.getPixel(art.getWidth() / 2, art.getHeight() / 2),
                drawn.getPixel(at[0] + banner.getWidth() / 2, at[1] + banner.getHeight() / 2));

        banner.performClick();
        // getNextStartedActivity removes the intent from the shadow's queue, so it must be the
        // first activity started since the quiz was built.
        Intent goPro = shadowOf(quiz).getNextStartedActivity();
        assertEquals(GoProActivity.class.getName(), goPro.getComponent().getClassName());
        assertEquals("banner", goPro.getStringExtra("origin"));
    }
}
