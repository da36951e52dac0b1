package valrarix._engine20;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import java.io.File;
import java.util.HashMap;

/**
 * Loads textures by name and keeps them by that name. A name is one of the app's drawable or raw
 * images, or else the path of an image file.
 */
public class TextureManager
{
    private final Context context;
    private final HashMap<String, Integer> textures = new HashMap<String, Integer>();

    public TextureManager(Context context)
    {
        this.context = context;
    }

    public void loadTextureFromPath(GL20 gl, String name)
    {
        loadTextureFromPath(gl, name, false, false);
    }

    /**
     * Loads name unless it is loaded already. mipmap builds mipmaps for drawing it smaller;
     * clamp stops its edges wrapping, for images that are drawn once across a whole surface.
     */
    public void loadTextureFromPath(GL20 gl, String name, boolean mipmap, boolean clamp)
    {
        if (textures.containsKey(name))
            return;

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = false;
        int id = Utility.resourceId(context, name, "drawable");
        if (id == 0)
            id = Utility.resourceId(context, name, "raw");
        Bitmap bitmap = id != 0 ? BitmapFactory.decodeResource(context.getResources(), id, options)
                                : BitmapFactory.decodeFile(name, options);
        if (bitmap == null)
            throw new RuntimeException("Couldn't load texture " + name);

        int[] ids = new int[1];
        gl.glGenTextures(1, ids, 0);
        gl.glBindTexture(GLES20.GL_TEXTURE_2D, ids[0]);
        gl.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER,
                mipmap ? GLES20.GL_LINEAR_MIPMAP_LINEAR : GLES20.GL_LINEAR);
        gl.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        int wrap = clamp ? GLES20.GL_CLAMP_TO_EDGE : GLES20.GL_REPEAT;
        gl.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, wrap);
        gl.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, wrap);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        if (mipmap)
            gl.glGenerateMipmap(GLES20.GL_TEXTURE_2D);
        bitmap.recycle();

        textures.put(name, ids[0]);
    }

    /**
     * Binds name to the active texture unit, loading it first when it is not loaded.
     */
    public void bindTextureID(GL20 gl, String name)
    {
        loadTextureFromPath(gl, name);
        gl.glBindTexture(GLES20.GL_TEXTURE_2D, textures.get(name));
    }

    public boolean fileExistsOrIsLoaded(String name)
    {
        return textures.containsKey(name) || new File(name).exists();
    }

    public void unload(GL20 gl)
    {
        for (int id : textures.values())
            gl.glDeleteTextures(1, new int[] { id }, 0);
        textures.clear();
    }
}
