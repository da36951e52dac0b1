package valrarix._engine20;

import android.content.Context;

/**
 * A wallpaper's renderer: it owns the RenderManager and hears the home screen's scrolling.
 */
public abstract class BaseWallpaperRenderer extends GL20Renderer
{
    public BaseWallpaperRenderer(Context c)
    {
        rm = new RenderManager(this, c);
    }

    public abstract void onOffsetsChanged(float xOffset, float yOffset);

    /**
     * A square surface counts as portrait.
     */
    public boolean isPortrait()
    {
        return surfaceHeight() >= surfaceWidth();
    }
}
