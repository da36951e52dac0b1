/*
 * Runs the flag renderer in the engine's test activity by handing back a new IsolatedRenderer.
 */
package valrarix.flag;

import valrarix._engine20.BaseWallpaperRenderer;
import valrarix._engine20.BaseWallpaperTestActivity;

public class TestActivity extends BaseWallpaperTestActivity 
{
	protected BaseWallpaperRenderer createRenderer()
	{
        return new IsolatedRenderer(this);		
    }   
}
