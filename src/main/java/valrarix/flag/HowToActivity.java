/*
 * Sets the engine's how-to screen package name and free-version flag before its onCreate runs.
 */
package valrarix.flag;

import android.os.Bundle;

public class HowToActivity extends valrarix._engine20.HowToActivity 
{
	public void onCreate(Bundle savedInstanceState)
	{
		FULL_VERSION_PACKAGE = VersionDefinition.FULL_VERSION_PACKAGE;
		IS_FREE_VERSION = VersionDefinition.IS_FREE_VERSION;
		
		super.onCreate(savedInstanceState);
	} 
}
