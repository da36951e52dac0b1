/*
 * Lists the OpenGL ES 2.0 calls the engine makes, each with the same parameters as
 * android.opengl.GLES20's method of that name, so drawing code works through a GL20 object and the
 * implementation behind it can be swapped; GL20SDK forwards each call to GLES20. Every method must
 * be called on the thread that holds the current GL context.
 */
package valrarix._engine20;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

/**
 * The engine's OpenGL ES 2.0: the GLES20 calls it makes, with GLES20's signatures.
 */
public interface GL20
{
    void glActiveTexture(int texture);
    void glAttachShader(int program, int shader);
    void glBindBuffer(int target, int buffer);
    void glBindFramebuffer(int target, int framebuffer);
    void glBindTexture(int target, int texture);
    void glBlendFunc(int sfactor, int dfactor);
    void glClear(int mask);
    void glClearColor(float red, float green, float blue, float alpha);
    void glCompileShader(int shader);
    int glCreateProgram();
    int glCreateShader(int type);
    void glCullFace(int mode);
    void glDeleteProgram(int program);
    void glDeleteShader(int shader);
    void glDeleteTextures(int n, int[] textures, int offset);
    void glDepthFunc(int func);
    void glDetachShader(int program, int shader);
    void glDisable(int cap);
    void glDisableVertexAttribArray(int index);
    /**
     * When no element array buffer is bound, indices is read from client memory starting at the
     * buffer's position; Mesh passes a ShortBuffer of GL_UNSIGNED_SHORT indices.
     */
    void glDrawElements(int mode, int count, int type, Buffer indices);
    void glEnable(int cap);
    void glEnableVertexAttribArray(int index);
    void glFramebufferTexture2D(int target, int attachment, int textarget, int texture, int level);
    void glGenFramebuffers(int n, int[] framebuffers, int offset);
    void glGenTextures(int n, int[] textures, int offset);
    void glGenerateMipmap(int target);
    int glGetAttribLocation(int program, String name);
    String glGetProgramInfoLog(int program);
    /**
     * Takes an IntBuffer where the other getters take an int array; GL20SDK writes the answer at
     * the buffer's position without moving it.
     */
    void glGetProgramiv(int program, int pname, IntBuffer params);
    String glGetShaderInfoLog(int shader);
    void glGetShaderiv(int shader, int pname, int[] params, int offset);
    int glGetUniformLocation(int program, String name);
    void glLinkProgram(int program);
    void glShaderSource(int shader, String string);
    /**
     * pixels may be null to reserve storage only, as FrameBuffer does.
     */
    void glTexImage2D(int target, int level, int internalformat, int width, int height, int border, int format, int type, Buffer pixels);
    void glTexParameteri(int target, int pname, int param);
    void glUniform1f(int location, float x);
    void glUniform1fv(int location, int count, FloatBuffer v);
    void glUniform1i(int location, int x);
    void glUniform2fv(int location, int count, FloatBuffer v);
    void glUniform3f(int location, float x, float y, float z);
    void glUniform3fv(int location, int count, FloatBuffer v);
    void glUniform4f(int location, float x, float y, float z, float w);
    void glUniform4fv(int location, int count, FloatBuffer v);
    void glUniformMatrix4fv(int location, int count, boolean transpose, FloatBuffer value);
    void glUseProgram(int program);
    /**
     * Of the two overloads, ptr points at client memory, while offset is a byte offset into the
     * bound array buffer.
     */
    void glVertexAttribPointer(int indx, int size, int type, boolean normalized, int stride, Buffer ptr);
    void glVertexAttribPointer(int indx, int size, int type, boolean normalized, int stride, int offset);
    void glViewport(int x, int y, int width, int height);
}
