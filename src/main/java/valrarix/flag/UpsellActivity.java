/*
 * Fills the engine's upsell screen with this app's package name, a description and five bullet
 * texts taken from string resources.
 */
package valrarix.flag;

import android.os.Bundle;

import valrarix._engine20.BaseUpsellActivity;

public class UpsellActivity extends BaseUpsellActivity
{
    public void onCreate(Bundle savedInstanceState) 
	{
		FULL_VERSION_PACKAGE = VersionDefinition.FULL_VERSION_PACKAGE;
		
		description = getBaseContext().getString(R.string.upsell_text1); 
		bullet1 = getBaseContext().getString(R.string.upsell_text2);
		bullet2 = getBaseContext().getString(R.string.upsell_text3);
		bullet3 = getBaseContext().getString(R.string.upsell_text4);
		bullet4 = getBaseContext().getString(R.string.upsell_text5);
		bullet5 = getBaseContext().getString(R.string.upsell_text6);
		
		// Called last, so the base class sees all the fields already set.
		super.onCreate(savedInstanceState);
	}
}
