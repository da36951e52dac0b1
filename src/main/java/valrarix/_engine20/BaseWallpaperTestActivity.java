/*
 * Runs a wallpaper renderer in a GLSurfaceView from the layout, so it can be tried without setting
 * it as the wallpaper, and pauses and resumes the GL thread along with the activity.
 */
package valrarix._engine20;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Bundle;

/**
 * Shows a wallpaper's renderer in an ordinary window.
 */
public abstract class BaseWallpaperTestActivity extends Activity
{
    private GLSurfaceView view;

    protected abstract BaseWallpaperRenderer createRenderer();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.testactivitylayout);
        view = (GLSurfaceView)findViewById(R.id.gamesurfaceview);
        // The version is set before setRenderer, which starts the GL thread.
        view.setEGLContextClientVersion(2);
        view.setRenderer(createRenderer());
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        view.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        view.onResume();
    }
}
