/*
 * Starts FlagWallpaperService's engine under Robolectric and plays the GL thread's part with a
 * RecordingGL swapped in. Each frame advances the clock by a set time and clears the log, so
 * counts cover one frame. Tests edit WallpaperPrefs and read renderer fields to check camera
 * easing, animation speed, texture reloads and recompositing the flag offscreen.
 */
package valrarix.flag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Map;

import valrarix._engine20.BaseWallpaperService;
import valrarix._engine20.FrameBuffer;
import valrarix._engine20.RecordingGL;

@RunWith(RobolectricTestRunner.class)
public class FlagWallpaperTest
{
    private BaseWallpaperService.GLEngine engine;
    private IsolatedRenderer renderer;
    private final RecordingGL rec = new RecordingGL();
    private SharedPreferences prefs;

    /** Starts the wallpaper as Android does, then drives its renderer as the GL thread would. */
    private void start(int width, int height)
    {
        FlagWallpaperService service = Robolectric.setupService(FlagWallpaperService.class);
        // The file the settings screen writes; edits reach the running renderer.
        prefs = service.getSharedPreferences("WallpaperPrefs", Context.MODE_PRIVATE);
        engine = (BaseWallpaperService.GLEngine)service.onCreateEngine();
        engine.onCreate(engine.getSurfaceHolder());
        engine.onVisibilityChanged(true);
        renderer = (IsolatedRenderer)ReflectionHelpers.getField(engine, "renderer");
        newContext(width, height);
    }

    /** A new GL context and its surface, handed to the renderer as the GL thread does. */
    private void newContext(int width, int height)
    {
        renderer.onSurfaceCreated(null, null);
        // Swapped in after onSurfaceCreated and before onSurfaceChanged, so every later call is
        // recorded.
        renderer.rm.gl = rec.gl;
        renderer.onSurfaceChanged(null, width, height);
    }

    private void frame(long millis)
    {
        // Robolectric's SystemClock.sleep advances its paused clock, so the renderer sees exactly
        // millis between frames.
        SystemClock.sleep(millis);
        rec.calls.clear();
        renderer.onDrawFrame(null);
    }

    private boolean loaded(String name)
    {
        return renderer.rm.texManager.fileExistsOrIsLoaded(name);
    }

    @Test
    public void wallpaperServiceDrawsTheFlagScene()
    {
        start(480, 800);
        frame(16);
        // The flag is composited offscreen (one quad), then background, pole and flag are drawn.
        assertEquals(4, rec.count("glDrawElements"));
        assertEquals(2, rec.count("glBindFramebuffer"));
        for (String name : new String[] { "bg1", "flag_android", "pflag_android", "blend_none", "envmap", "pole1", "blank_flag" })
            assertTrue(name, loaded(name));

        frame(16);
        assertEquals(3, rec.count("glDrawElements"));
        // Later frames reuse the composited flag: three draws, no framebuffer binds.
        assertEquals(0, rec.count("glBindFramebuffer"));

        engine.onVisibilityChanged(false);
        engine.onDestroy();
    }

    @Test
    public void cameraEasesTowardTheHomeOffsetAndSnapsOnAFlip()
    {
        start(480, 800);
        // Portrait maps offsets 0..1 to -45..45 degrees, so offset 0.25 aims at -22.5.
        engine.onOffsetsChanged(0.25f, 0, 0.25f, 0, 0, 0);
        frame(16);
        float target = (float)(20 * Math.sin(Math.toRadians(-22.5)));
        // From x 0, one 16 ms frame covers 3.5 × 0.016 = 0.056 of the gap: -7.654 × 0.056 ≈
        // -0.429.
        assertEquals(target * 3.5f * 0.016f, renderer.cameraPos.x, 1e-3f);
        for (int i = 0; i < 200; i++)
            frame(16);
        assertEquals(target, renderer.cameraPos.x, 1e-3f);

        // Landscape narrows the range to -20..20 degrees and jumps there at once.
        renderer.onSurfaceChanged(null, 800, 480);
        frame(16);
        // -20 + 0.25 × 40 = -10 degrees, reached in one frame.
        assertEquals(20 * Math.sin(Math.toRadians(-10)), renderer.cameraPos.x, 1e-3f);
    }

    @Test
    public void speedSettingsScaleEasingAndAnimation()
    {
        start(480, 800);
        prefs.edit().putString("pref_cameraspeed", "2").putString("pref_windspeed", "2").commit();
        // Offset 0 is the left end, -45 degrees.
        engine.onOffsetsChanged(0, 0, 0.25f, 0, 0, 0);
        frame(100);
        // Camera speed 1.5 and wind speed 1.25: the 9-frame flag plays 20 frames a second.
        assertEquals(-20 * Math.sin(Math.toRadians(45)) * 3.5 * 0.1 * 1.5, renderer.cameraPos.x, 1e-3);
        assertEquals(2, renderer.flagAnim.getCurrentFrame());
        // The single 0.1 s frame leaves the flag half way from frame 2 to 3.
        assertEquals(0.5f, renderer.flagAnim.getBlendFrameAmount(), 1e-3f);
    }

    @Test
    public void flagSettingReloadsTexturesAndRecomposites() throws Exception
    {
        start(480, 800);
        frame(16);
        prefs.edit().putString("pref_flag", "flag_russia").commit();
        frame(16);
        assertTrue(loaded("flag_russia"));
        // The old flag's textures are released and the next frame composites again.
        assertFalse(loaded("pflag_android"));
        assertEquals(2, rec.count("glBindFramebuffer"));

        File custom = new File(renderer.context.getFilesDir(), "custom.png");
        // A real file keeps the custom path from falling back to the list flag.
        try (InputStream in = renderer.context.getResources().openRawResource(R.raw.envmap);
             FileOutputStream out = new FileOutputStream(custom))
        {
            out.write(in.readAllBytes());
        }
        prefs.edit().putBoolean("pref_usecustomflag", true).putString("pref_customflag", custom.getPath()).commit();
        frame(16);
        // With custom on and its file present, the path replaces the list choice and forces
        // another composite.
        assertEquals(custom.getPath(), renderer.pref_flagImage);
        assertEquals(2, rec.count("glBindFramebuffer"));
    }

    @Test
    public void aNewGLContextRecompositesTheChosenFlag()
    {
        start(720, 1280);
        prefs.edit().putString("pref_flag", "flag_russia").commit();
        frame(16);
        // Hidden and shown again: the GL thread gives the renderer a new context.
        engine.onVisibilityChanged(false);
        engine.onVisibilityChanged(true);
        newContext(720, 1280);
        frame(16);

        FrameBuffer fb = ReflectionHelpers.getField(renderer, "flagFBDiffuse");
        int fbID = ReflectionHelpers.getField(fb, "frameBufferID");
        Map<String, Integer> textures = ReflectionHelpers.getField(renderer.rm.texManager, "textures");
        // Order must be: bind the flag framebuffer, bind the chosen flag, return to framebuffer 0,
        // then sample its colour texture; lastIndexOf finds the scene's use, after compositing.
        int into = rec.calls.indexOf("glBindFramebuffer[36160, " + fbID + "]");
        int flag = rec.calls.indexOf("glBindTexture[3553, " + textures.get("flag_russia") + "]");
        int back = rec.calls.indexOf("glBindFramebuffer[36160, 0]");
        int sampled = rec.calls.lastIndexOf("glBindTexture[3553, " + fb.getColorTexture() + "]");
        assertTrue(into >= 0 && into < flag && flag < back && back < sampled);
        // One composite quad plus background, pole and flag.
        assertEquals(4, rec.count("glDrawElements"));
    }

    @Test
    public void customImagesFallBackToTheListWhenTheirFileIsGone()
    {
        start(480, 800);
        prefs.edit().putString("pref_flag", "flag_ukraine").putBoolean("pref_usecustomflag", true)
             .putString("pref_customflag", "/no/such/flag.png").putString("pref_background", "bg2")
             .putBoolean("pref_usecustombg", true).putString("pref_custombg", "/no/such/bg.png").commit();
        frame(16);
        // Neither custom file exists, so both fall back to their list choices, which are then
        // loaded.
        assertEquals("flag_ukraine", renderer.pref_flagImage);
        assertEquals("bg2", renderer.pref_background);
        assertTrue(loaded("flag_ukraine"));
        assertTrue(loaded("bg2"));
    }
}
