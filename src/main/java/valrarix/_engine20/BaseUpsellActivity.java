/*
 * Shows a screen that describes the full version in one text and five bullet texts, with an
 * upgrade button that opens the full version's store page and a close button that ends the
 * activity. The text fields are read only once, in onCreate, so values set after that never reach
 * the screen.
 */
package valrarix._engine20;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Describes the full version and opens its store page. A subclass fills the fields before
 * calling onCreate.
 */
public class BaseUpsellActivity extends Activity
{
    protected String FULL_VERSION_PACKAGE;
    protected String description, bullet1, bullet2, bullet3, bullet4, bullet5;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upsell);

        ((TextView)findViewById(R.id.upsell_desc)).setText(description);
        ((TextView)findViewById(R.id.upsell_bullet1)).setText(bullet1);
        ((TextView)findViewById(R.id.upsell_bullet2)).setText(bullet2);
        ((TextView)findViewById(R.id.upsell_bullet3)).setText(bullet3);
        ((TextView)findViewById(R.id.upsell_bullet4)).setText(bullet4);
        ((TextView)findViewById(R.id.upsell_bullet5)).setText(bullet5);

        // The listener reads FULL_VERSION_PACKAGE when the button is clicked, not when the
        // listener is set, so the field's value at click time is the one used.
        findViewById(R.id.button_upgrade).setOnClickListener(v -> openStorePage(this, FULL_VERSION_PACKAGE));
        findViewById(R.id.button_close).setOnClickListener(v -> finish());
    }

    /**
     * Opens the store page of the app packageName.
     */
    static void openStorePage(Context context, String packageName)
    {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
    }
}
