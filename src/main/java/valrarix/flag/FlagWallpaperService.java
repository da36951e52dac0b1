package valrarix.flag;

import valrarix._engine20.BaseWallpaperRenderer;
import valrarix._engine20.BaseWallpaperService;

public class FlagWallpaperService extends BaseWallpaperService
{
	/**
	 * Supplies this wallpaper's renderer to each engine.
	 */
	protected BaseWallpaperRenderer createRenderer()
	{
		return new IsolatedRenderer(this);
	}
}
