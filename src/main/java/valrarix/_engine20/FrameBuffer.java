/*
 * Creates a texture with no pixel data and attaches it as the colour target of a new framebuffer,
 * so drawing done after bind lands in that texture, which getColorTexture hands out for sampling.
 * The constructor must run on a thread with a current GL context, and it leaves the default
 * framebuffer bound and the texture bound to target.
 */
package valrarix._engine20;

import android.opengl.GLES20;

/**
 * An offscreen render target: a framebuffer whose colour attachment is a texture of its own.
 */
public class FrameBuffer
{
    private final int width, height;
    private final int frameBufferID, colorTextureID;

    public FrameBuffer(GL20 gl, int width, int height, int target, int format)
    {
        this.width = width;
        this.height = height;

        int[] ids = new int[1];
        gl.glGenTextures(1, ids, 0);
        colorTextureID = ids[0];
        gl.glBindTexture(target, colorTextureID);
        gl.glTexParameteri(target, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        gl.glTexParameteri(target, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        gl.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        gl.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        // Null pixels only reserve width by height storage; format serves as both the internal
        // format and the pixel format, as ES 2.0 requires them to match.
        gl.glTexImage2D(target, 0, format, width, height, 0, format, GLES20.GL_UNSIGNED_BYTE, null);

        gl.glGenFramebuffers(1, ids, 0);
        frameBufferID = ids[0];
        gl.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBufferID);
        gl.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, target, colorTextureID, 0);
        gl.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    public void bind(GL20 gl)
    {
        gl.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBufferID);
    }

    public int getColorTexture()
    {
        return colorTextureID;
    }

    public int getWidth()
    {
        return width;
    }

    public int getHeight()
    {
        return height;
    }
}
