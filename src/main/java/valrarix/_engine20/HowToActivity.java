/*
 * Shows a text chosen by IS_FREE_VERSION, a button that opens the system's live-wallpaper chooser,
 * and a close button. The upgrade button opens FULL_VERSION_PACKAGE's store page in the free
 * version and is removed from the layout otherwise.
 */
package valrarix._engine20;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * Tells how to set the wallpaper and takes the user to the live-wallpaper chooser. A subclass
 * sets both fields before calling onCreate.
 */
public class HowToActivity extends Activity
{
    protected String FULL_VERSION_PACKAGE;
    protected boolean IS_FREE_VERSION;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.howto);

        ((TextView)findViewById(R.id.howto_description)).setText(
                IS_FREE_VERSION ? R.string.howto_text1 : R.string.howto_text1_paid);

        findViewById(R.id.button_takeme).setOnClickListener(
                v -> startActivity(new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER)));
        findViewById(R.id.button_close).setOnClickListener(v -> finish());

        // GONE, unlike INVISIBLE, takes up no space, so the paid version lays out as if the button
        // were absent.
        View upgrade = findViewById(R.id.button_upgrade);
        if (IS_FREE_VERSION)
            upgrade.setOnClickListener(v -> BaseUpsellActivity.openStorePage(this, FULL_VERSION_PACKAGE));
        else
            upgrade.setVisibility(View.GONE);
    }
}
