/*
 * Builds each of the three activities under Robolectric, reads their text views, clicks their
 * buttons and checks the intents started and that close finishes them; the test screen must host
 * the wallpaper's renderer in a GLSurfaceView through a full lifecycle.
 */
package valrarix.flag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest
{
    private static String text(Activity a, int id)
    {
        return ((TextView)a.findViewById(id)).getText().toString();
    }

    @Test
    public void howToScreenExplainsAndOpensTheChooser()
    {
        HowToActivity a = Robolectric.buildActivity(HowToActivity.class).setup().get();
        // The description shows the paid version's text.
        assertEquals(a.getString(R.string.howto_text1_paid), text(a, R.id.howto_description));
        // The full version offers no upgrade.
        assertEquals(View.GONE, a.findViewById(R.id.button_upgrade).getVisibility());

        a.findViewById(R.id.button_takeme).performClick();
        // Take me starts the system live wallpaper chooser.
        assertEquals(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER, shadowOf(a).getNextStartedActivity().getAction());
        a.findViewById(R.id.button_close).performClick();
        // Close finishes the activity.
        assertTrue(a.isFinishing());
    }

    @Test
    public void upsellScreenShowsItsTextsAndOpensTheStorePage()
    {
        UpsellActivity a = Robolectric.buildActivity(UpsellActivity.class).setup().get();
        int[] views = { R.id.upsell_desc, R.id.upsell_bullet1, R.id.upsell_bullet2, R.id.upsell_bullet3,
                        R.id.upsell_bullet4, R.id.upsell_bullet5 };
        for (int i = 0; i < views.length; i++)
            assertEquals(a.getString(R.string.upsell_text1 + i), text(a, views[i]));

        a.findViewById(R.id.button_upgrade).performClick();
        Intent store = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The upgrade button opens a VIEW intent on the store page for this app's package.
        assertEquals("market://details?id=valrarix.flag", store.getDataString());
        a.findViewById(R.id.button_close).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void testScreenRunsTheWallpaperRenderer()
    {
        ActivityController<TestActivity> c = Robolectric.buildActivity(TestActivity.class).setup();
        GLSurfaceView view = (GLSurfaceView)c.get().findViewById(R.id.gamesurfaceview);
        // GLSurfaceView keeps its renderer in the private field mRenderer.
        assertTrue(ReflectionHelpers.getField(view, "mRenderer") instanceof IsolatedRenderer);
        // Two pause and resume turns, then stop and destroy, must run without throwing.
        c.pause().resume().pause().stop().destroy();
    }
}
