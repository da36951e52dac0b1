/*
 * Settings screen for the wallpaper: it binds preferences from an XML resource to the
 * shared-preferences file "WallpaperPrefs" and attaches the base activity's image listeners to the
 * custom background and custom flag entries.
 */
package valrarix.flag;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.widget.Toast;

import valrarix._engine20.BaseWallpaperSettingsActivity;

public class WallpaperSettings extends BaseWallpaperSettingsActivity {
	BaseWallpaperSettingsActivity.PrefButtonImageCustomListener bgCustomListener;	
	BaseWallpaperSettingsActivity.PrefButtonImageCustomListener flagCustomListener;
	
	@Override
    protected void onCreate(Bundle icicle) {
		Toast.makeText(this, 
				"Новые флаги и\nперевод на русский:\nИван-Пример aka sample",				
				Toast.LENGTH_LONG).show();
		super.onCreate(icicle);
		// The file name must be set before addPreferencesFromResource, or the preferences bind to
		// the default file.
		getPreferenceManager().setSharedPreferencesName("WallpaperPrefs");
        addPreferencesFromResource(R.xml.settings); 
        
        // Both keys must exist in R.xml.settings; otherwise findPreference returns null.
        Preference p = getPreferenceScreen().findPreference("pref_custombg");
        bgCustomListener = new BaseWallpaperSettingsActivity.PrefButtonImageCustomListener(1, R.string.bg_bestresults);
        p.setOnPreferenceClickListener(bgCustomListener);
        
        p = getPreferenceScreen().findPreference("pref_customflag");
        flagCustomListener = new BaseWallpaperSettingsActivity.PrefButtonImageCustomListener(1, R.string.flag_bestresults);
        p.setOnPreferenceClickListener(flagCustomListener);
	}	
		
	@Override
	protected SharedPreferences getGlobalPrefs(){
		// The name must match the one set in onCreate so both refer to one file.
		return getSharedPreferences("WallpaperPrefs", MODE_PRIVATE);
	}
	
	@Override
	protected void onResume() {
        super.onResume();
    }
	
	@Override
    protected void onDestroy() {
        super.onDestroy();        
    }

}
