/*
 * Holds this build's constants: log tag, package names, the preferences file name and the default
 * flag and background texture names used as fallbacks.
 */
package valrarix.flag;

public class VersionDefinition
{
	static final String TAG = "flag";
	static final String FULL_VERSION_PACKAGE = "valrarix.flag";
	static final boolean IS_FREE_VERSION = false;
	
	static final String DEFAULT_FLAG = "flag_android";
	static final String DEFAULT_BG = "bg1";
	
	static final String PACKAGE_NAME = "valrarix.flag";
	static final String SHARED_PREFS_NAME = "WallpaperPrefs";
}
