package valrarix._engine20;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A wallpaper's settings screen. Its custom image buttons let the user pick an image, which is
 * kept as a file of the app's own under the button's preference key.
 */
public abstract class BaseWallpaperSettingsActivity extends PreferenceActivity
{
    /**
     * The key of the preference whose image picker is open.
     */
    private String pickKey;

    /**
     * The preferences the wallpaper reads.
     */
    protected abstract SharedPreferences getGlobalPrefs();

    /**
     * On a click, shows a hint and opens the system's image picker.
     */
    public class PrefButtonImageCustomListener implements Preference.OnPreferenceClickListener
    {
        private final int requestCode;
        private final int hintID;

        public PrefButtonImageCustomListener(int requestCode, int hintID)
        {
            this.requestCode = requestCode;
            this.hintID = hintID;
        }

        public boolean onPreferenceClick(Preference preference)
        {
            Toast.makeText(BaseWallpaperSettingsActivity.this, hintID, Toast.LENGTH_LONG).show();
            pickKey = preference.getKey();
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("image/*");
            startActivityForResult(pick, requestCode);
            return true;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null || data.getData() == null)
            return;

        // A new name for each pick: the wallpaper reloads an image only when its path changes.
        File file = new File(getFilesDir(), pickKey + System.currentTimeMillis());
        try
        {
            InputStream in = getContentResolver().openInputStream(data.getData());
            OutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; )
                out.write(buffer, 0, n);
            out.close();
            in.close();
        }
        catch (IOException e)
        {
            Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
            return;
        }
        getGlobalPrefs().edit().putString(pickKey, file.getAbsolutePath()).apply();
    }
}
