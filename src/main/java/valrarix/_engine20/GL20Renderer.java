package valrarix._engine20;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The GLSurfaceView.Renderer of an OpenGL ES 2.0 view: it starts the RenderManager on each new
 * context and hands the view's calls on to the hooks below.
 */
public abstract class GL20Renderer implements GLSurfaceView.Renderer
{
    public RenderManager rm;

    private int surfaceWidth, surfaceHeight;

    public abstract void onContextChanged();

    public abstract void precacheAssets();

    public abstract void onSurfaceChanged(int w, int h);

    public abstract void onDrawFrame();

    public int surfaceWidth()
    {
        return surfaceWidth;
    }

    public int surfaceHeight()
    {
        return surfaceHeight;
    }

    public void onSurfaceCreated(GL10 unused, EGLConfig config)
    {
        rm.createGLContext();
        onContextChanged();
        precacheAssets();
    }

    public void onSurfaceChanged(GL10 unused, int w, int h)
    {
        surfaceWidth = w;
        surfaceHeight = h;
        rm.gl.glViewport(0, 0, w, h);
        onSurfaceChanged(w, h);
    }

    public void onDrawFrame(GL10 unused)
    {
        onDrawFrame();
    }
}
