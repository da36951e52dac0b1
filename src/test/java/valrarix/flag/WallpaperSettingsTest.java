/*
 * Opens WallpaperSettings under Robolectric and works its rows as a user would: list choices
 * through their dialogs, check boxes by tapping, image pickers by a faked activity result. Tests
 * read back WallpaperPrefs and, where an IsolatedRenderer is built first, that renderer's fields,
 * which follow the saved values on their own.
 */
package valrarix.flag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceScreen;
import android.widget.ListAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class WallpaperSettingsTest
{
    private WallpaperSettings activity;
    private SharedPreferences prefs;

    @Before
    public void open()
    {
        activity = Robolectric.buildActivity(WallpaperSettings.class).setup().get();
        prefs = activity.getSharedPreferences("WallpaperPrefs", Activity.MODE_PRIVATE);
    }

    /** Taps the preference called key, as a user taps its row. */
    private void tap(String key)
    {
        // Matches the row whose adapter item is the same preference object, then clicks that
        // position with null parent and view.
        PreferenceScreen screen = activity.getPreferenceScreen();
        ListAdapter rows = screen.getRootAdapter();
        for (int i = 0; i < rows.getCount(); i++)
            if (rows.getItem(i) == screen.findPreference(key))
                screen.onItemClick(null, null, i, i);
    }

    /** Taps the list preference called key and then its item'th choice. */
    private void choose(String key, int item)
    {
        tap(key);
        // The latest dialog is the list tap just opened.
        AlertDialog dialog = (AlertDialog)ShadowDialog.getLatestDialog();
        shadowOf(dialog).clickOnItem(item);
        // The list posts its dismissal to the dialog's window, which is never drawn here.
        dialog.dismiss();
        // Runs the posted work so the choice settles before the next one.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void choicesWriteWallpaperPrefsThatARunningRendererHears()
    {
        // Built before any choice, so its fields can change only by hearing preference edits.
        IsolatedRenderer renderer = new IsolatedRenderer(activity);
        choose("pref_flag", 2);
        choose("pref_blend", 3);
        choose("pref_background", 1);
        choose("pref_cameraspeed", 2);
        choose("pref_windspeed", 0);
        // One tap leaves the box checked.
        tap("pref_usecustomflag");

        assertEquals("flag_russia", prefs.getString("pref_flag", null));
        assertEquals("blend_tattered", prefs.getString("pref_blend", null));
        assertEquals("bg2", prefs.getString("pref_background", null));
        // Positions are not values: the third camera speed stores "0", the first wind speed "2".
        assertEquals("0", prefs.getString("pref_cameraspeed", null));
        assertEquals("2", prefs.getString("pref_windspeed", null));
        assertTrue(prefs.getBoolean("pref_usecustomflag", false));

        assertEquals("flag_russia", renderer.pref_flagImage);
        assertEquals("blend_tattered", renderer.pref_flagBlendImage);
        assertEquals("bg2", renderer.pref_background);
        assertEquals(0.5f, renderer.pref_cameraSpeed, 0);
        // Camera "0" reads as 0.5 and wind "2" as 1.25.
        assertEquals(1.25f, renderer.pref_windSpeed, 0);
    }

    @Test
    public void pickedCustomFlagIsKeptAsAFileAndUsed() throws Exception
    {
        IsolatedRenderer renderer = new IsolatedRenderer(activity);
        tap("pref_usecustomflag");
        tap("pref_customflag");
        // Tapping shows a hint toast and starts a picker for any image type.
        assertEquals(activity.getString(R.string.flag_bestresults), ShadowToast.getTextOfLatestToast());
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        assertEquals("image/*", picker.intent.getType());

        File picked = new File(activity.getCacheDir(), "picked.png");
        try (InputStream in = activity.getResources().openRawResource(R.raw.envmap);
             FileOutputStream out = new FileOutputStream(picked))
        {
            out.write(in.readAllBytes());
        }
        // The picker answers with a file URI to a real image.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        String path = prefs.getString("pref_customflag", null);
        assertTrue(Files.readAllBytes(picked.toPath()).length > 0);
        // The stored path holds a file of the same length, and the renderer takes it as its flag
        // image.
        assertEquals(Files.readAllBytes(picked.toPath()).length, Files.readAllBytes(new File(path).toPath()).length);
        assertEquals(path, renderer.pref_flagImage);
    }

    @Test
    public void cancelledPickerLeavesThePreference()
    {
        tap("pref_custombg");
        assertEquals(activity.getString(R.string.bg_bestresults), ShadowToast.getTextOfLatestToast());
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        // A cancelled picker returns no data.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
        // Nothing is written, not even an empty path.
        assertFalse(prefs.contains("pref_custombg"));
    }
}
