/*
 * Runs a live wallpaper by giving each engine its own renderer and a GLSurfaceView that draws on
 * the engine's surface. onCreate builds the renderer and the view and asks for an OpenGL ES 2.0
 * context before setting the renderer. Visibility changes pause and resume the view's GL thread,
 * scroll offsets go on to the renderer, and onDestroy stops the GL thread.
 */
package valrarix._engine20;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

/**
 * A live wallpaper drawn by an OpenGL ES 2.0 renderer, which each app supplies through
 * createRenderer().
 */
public abstract class BaseWallpaperService extends WallpaperService
{
    protected abstract BaseWallpaperRenderer createRenderer();

    @Override
    public Engine onCreateEngine()
    {
        // Each engine calls createRenderer in its own onCreate, so two engines at once each draw
        // with a renderer of their own.
        return new GLEngine();
    }

    public class GLEngine extends Engine
    {
        BaseWallpaperRenderer renderer;
        private WallpaperGLSurfaceView view;

        /**
         * A GLSurfaceView that draws on the wallpaper's surface instead of a window's.
         */
        class WallpaperGLSurfaceView extends GLSurfaceView
        {
            WallpaperGLSurfaceView(Context context)
            {
                super(context);
            }

            @Override
            public SurfaceHolder getHolder()
            {
                // GLSurfaceView takes its surface from getHolder, so returning the engine's holder
                // makes it draw into the wallpaper.
                return getSurfaceHolder();
            }

            void onDestroy()
            {
                // Ends the GL thread, as leaving a window would.
                super.onDetachedFromWindow();
            }
        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder)
        {
            super.onCreate(surfaceHolder);
            renderer = createRenderer();
            view = new WallpaperGLSurfaceView(BaseWallpaperService.this);
            // The client version must be set before setRenderer starts the GL thread;
            // GLSurfaceView throws if the order is reversed.
            view.setEGLContextClientVersion(2);
            view.setRenderer(renderer);
        }

        @Override
        public void onVisibilityChanged(boolean visible)
        {
            if (visible)
                view.onResume();
            else
                view.onPause();
        }

        @Override
        public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep,
                                     int xPixelOffset, int yPixelOffset)
        {
            renderer.onOffsetsChanged(xOffset, yOffset);
        }

        @Override
        public void onDestroy()
        {
            super.onDestroy();
            view.onDestroy();
        }
    }
}
