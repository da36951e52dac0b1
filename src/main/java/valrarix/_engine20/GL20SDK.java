/*
 * Implements GL20 by forwarding each call unchanged to the static method of the same name on
 * android.opengl.GLES20, so each call acts on whatever GL context is current on the calling
 * thread. Only glGetProgramiv changes its arguments, turning an IntBuffer query into an int-array
 * one. GL20JNI extends this class.
 */
package valrarix._engine20;

import android.opengl.GLES20;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

/**
 * GL20 through android.opengl.GLES20.
 */
public class GL20SDK implements GL20
{
    public void glActiveTexture(int texture)
    {
        // texture is a unit constant such as GL_TEXTURE0 plus an index, not a texture name; later
        // glBindTexture calls bind to that unit.
        GLES20.glActiveTexture(texture);
    }

    public void glAttachShader(int program, int shader)
    {
        GLES20.glAttachShader(program, shader);
    }

    public void glBindBuffer(int target, int buffer)
    {
        GLES20.glBindBuffer(target, buffer);
    }

    public void glBindFramebuffer(int target, int framebuffer)
    {
        // A framebuffer of 0 sends drawing back to the default framebuffer, which is what
        // FrameBuffer's constructor does after attaching its texture.
        GLES20.glBindFramebuffer(target, framebuffer);
    }

    public void glBindTexture(int target, int texture)
    {
        GLES20.glBindTexture(target, texture);
    }

    public void glBlendFunc(int sfactor, int dfactor)
    {
        GLES20.glBlendFunc(sfactor, dfactor);
    }

    public void glClear(int mask)
    {
        // mask ORs buffer bits such as GL_COLOR_BUFFER_BIT and GL_DEPTH_BUFFER_BIT; the colour
        // buffer is filled with the colour last given to glClearColor.
        GLES20.glClear(mask);
    }

    public void glClearColor(float red, float green, float blue, float alpha)
    {
        GLES20.glClearColor(red, green, blue, alpha);
    }

    public void glCompileShader(int shader)
    {
        // Compiling bad source does not throw; the result has to be read back through
        // glGetShaderiv with GL_COMPILE_STATUS and through glGetShaderInfoLog.
        GLES20.glCompileShader(shader);
    }

    public int glCreateProgram()
    {
        return GLES20.glCreateProgram();
    }

    public int glCreateShader(int type)
    {
        return GLES20.glCreateShader(type);
    }

    public void glCullFace(int mode)
    {
        GLES20.glCullFace(mode);
    }

    public void glDeleteProgram(int program)
    {
        // A program still in use is only marked for deletion and is freed once it is no longer
        // current.
        GLES20.glDeleteProgram(program);
    }

    public void glDeleteShader(int shader)
    {
        GLES20.glDeleteShader(shader);
    }

    public void glDeleteTextures(int n, int[] textures, int offset)
    {
        // Deletes n names taken from textures starting at offset; GL ignores names that are 0 or
        // not in use.
        GLES20.glDeleteTextures(n, textures, offset);
    }

    public void glDepthFunc(int func)
    {
        GLES20.glDepthFunc(func);
    }

    public void glDetachShader(int program, int shader)
    {
        GLES20.glDetachShader(program, shader);
    }

    public void glDisable(int cap)
    {
        GLES20.glDisable(cap);
    }

    public void glDisableVertexAttribArray(int index)
    {
        GLES20.glDisableVertexAttribArray(index);
    }

    public void glDrawElements(int mode, int count, int type, Buffer indices)
    {
        // count is the number of indices, not triangles, and type gives the width of each index.
        GLES20.glDrawElements(mode, count, type, indices);
    }

    public void glEnable(int cap)
    {
        GLES20.glEnable(cap);
    }

    public void glEnableVertexAttribArray(int index)
    {
        GLES20.glEnableVertexAttribArray(index);
    }

    public void glFramebufferTexture2D(int target, int attachment, int textarget, int texture, int level)
    {
        GLES20.glFramebufferTexture2D(target, attachment, textarget, texture, level);
    }

    public void glGenFramebuffers(int n, int[] framebuffers, int offset)
    {
        GLES20.glGenFramebuffers(n, framebuffers, offset);
    }

    public void glGenTextures(int n, int[] textures, int offset)
    {
        GLES20.glGenTextures(n, textures, offset);
    }

    public void glGenerateMipmap(int target)
    {
        // Builds the mip chain from level 0 of the texture bound to target, so it must follow
        // glTexImage2D.
        GLES20.glGenerateMipmap(target);
    }

    public int glGetAttribLocation(int program, String name)
    {
        // Returns -1 when the program has no active attribute of that name, including one the
        // shader compiler removed as unused.
        return GLES20.glGetAttribLocation(program, name);
    }

    public String glGetProgramInfoLog(int program)
    {
        return GLES20.glGetProgramInfoLog(program);
    }

    public void glGetProgramiv(int program, int pname, IntBuffer params)
    {
        // Asked through the int[] form, which every GLES20 answers, Robolectric's too.
        int[] result = new int[1];
        GLES20.glGetProgramiv(program, pname, result, 0);
        // The absolute put writes at the buffer's position without moving it, so the caller reads
        // the answer where it handed the buffer over; for example, an IntBuffer at position 0
        // holds the status in get(0).
        params.put(params.position(), result[0]);
    }

    public String glGetShaderInfoLog(int shader)
    {
        return GLES20.glGetShaderInfoLog(shader);
    }

    public void glGetShaderiv(int shader, int pname, int[] params, int offset)
    {
        GLES20.glGetShaderiv(shader, pname, params, offset);
    }

    public int glGetUniformLocation(int program, String name)
    {
        // Returns -1 for a uniform that is absent or optimised away; GL ignores uniform calls made
        // with location -1.
        return GLES20.glGetUniformLocation(program, name);
    }

    public void glLinkProgram(int program)
    {
        // Whether linking succeeded is read back through glGetProgramiv with GL_LINK_STATUS and
        // through glGetProgramInfoLog.
        GLES20.glLinkProgram(program);
    }

    public void glShaderSource(int shader, String string)
    {
        GLES20.glShaderSource(shader, string);
    }

    public void glTexImage2D(int target, int level, int internalformat, int width, int height, int border, int format, int type, Buffer pixels)
    {
        GLES20.glTexImage2D(target, level, internalformat, width, height, border, format, type, pixels);
    }

    public void glTexParameteri(int target, int pname, int param)
    {
        GLES20.glTexParameteri(target, pname, param);
    }

    public void glUniform1f(int location, float x)
    {
        GLES20.glUniform1f(location, x);
    }

    public void glUniform1fv(int location, int count, FloatBuffer v)
    {
        GLES20.glUniform1fv(location, count, v);
    }

    public void glUniform1i(int location, int x)
    {
        // Uniform setters act on the program made current by glUseProgram.
        GLES20.glUniform1i(location, x);
    }

    public void glUniform2fv(int location, int count, FloatBuffer v)
    {
        GLES20.glUniform2fv(location, count, v);
    }

    public void glUniform3f(int location, float x, float y, float z)
    {
        GLES20.glUniform3f(location, x, y, z);
    }

    public void glUniform3fv(int location, int count, FloatBuffer v)
    {
        GLES20.glUniform3fv(location, count, v);
    }

    public void glUniform4f(int location, float x, float y, float z, float w)
    {
        GLES20.glUniform4f(location, x, y, z, w);
    }

    public void glUniform4fv(int location, int count, FloatBuffer v)
    {
        GLES20.glUniform4fv(location, count, v);
    }

    public void glUniformMatrix4fv(int location, int count, boolean transpose, FloatBuffer value)
    {
        GLES20.glUniformMatrix4fv(location, count, transpose, value);
    }

    public void glUseProgram(int program)
    {
        GLES20.glUseProgram(program);
    }

    public void glVertexAttribPointer(int indx, int size, int type, boolean normalized, int stride, Buffer ptr)
    {
        GLES20.glVertexAttribPointer(indx, size, type, normalized, stride, ptr);
    }

    public void glVertexAttribPointer(int indx, int size, int type, boolean normalized, int stride, int offset)
    {
        GLES20.glVertexAttribPointer(indx, size, type, normalized, stride, offset);
    }

    public void glViewport(int x, int y, int width, int height)
    {
        GLES20.glViewport(x, y, width, height);
    }
}
