/*
 * Runs ShaderManager, MeshManager and TextureManager on the app's real resources through a
 * RecordingGL, counting GL calls by name and argument prefix to check caching by name and release
 * on unload.
 */
package valrarix._engine20;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.opengl.GLES20;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Proxy;

@RunWith(RobolectricTestRunner.class)
public class AssetManagersTest
{
    private final Context context = RuntimeEnvironment.getApplication();
    private final RecordingGL rec = new RecordingGL();

    @Test
    public void programIsBuiltOnceFromTheShippedShaders()
    {
        ShaderManager shaders = new ShaderManager(context);
        shaders.createProgram(rec.gl, "flag", "flag_vs", "flag_ps");
        // The repeat returns at the containsKey check, so the two sources are set and linked only
        // once.
        shaders.createProgram(rec.gl, "flag", "flag_vs", "flag_ps");
        assertNotNull(shaders.getProgram("flag"));
        assertEquals(2, rec.count("glShaderSource"));
        // The recorded arguments include the GLSL text read from res/raw, so this proves the
        // shipped shader was read.
        assertTrue(rec.calls.stream().anyMatch(c -> c.contains("a_position_blend") && c.startsWith("glShaderSource")));
        assertEquals(1, rec.count("glLinkProgram"));

        shaders.unload(rec.gl);
        assertEquals(1, rec.count("glDeleteProgram"));
    }

    @Test
    public void failedCompileThrowsWithGLsLog()
    {
        // glGetShaderiv returns without writing, so compileShader's status array keeps its initial
        // 0 and the compile counts as failed; every other call goes on to the recorder.
        GL20 failing = (GL20)Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] { GL20.class },
                (proxy, method, args) -> method.getName().equals("glGetShaderInfoLog") ? "0:3: syntax error"
                                       : method.getName().equals("glGetShaderiv") ? null
                                       : method.invoke(rec.gl, args));
        try
        {
            // The vertex shader compiles first, so its name is in the message, and createProgram
            // throws before its try block, never building a ShaderProgram.
            new ShaderManager(context).createProgram(failing, "simple", "simple_vs", "simple_ps");
            fail();
        }
        catch (RuntimeException e)
        {
            assertTrue(e.getMessage(), e.getMessage().contains("simple_vs") && e.getMessage().contains("0:3: syntax error"));
        }
        assertEquals(0, rec.count("glLinkProgram"));
    }

    @Test
    public void meshIsReadWithEveryFrame()
    {
        MeshManager meshes = new MeshManager(context);
        Mesh flag = meshes.getMeshByName(rec.gl, "flag");
        // The flag mesh is expected to end at frame 8, and a second lookup returns the cached
        // instance.
        assertEquals(8, flag.getLastFrame());
        assertEquals(flag, meshes.getMeshByName(rec.gl, "flag"));
        assertEquals(0, new MeshManager(context).getMeshByName(rec.gl, "plane").getLastFrame());

        ShaderManager shaders = new ShaderManager(context);
        shaders.createProgram(rec.gl, "flag", "flag_vs", "flag_ps");
        // Blends the last frame toward frame 0 by 0.25; that amount must reach GL as a float
        // uniform.
        flag.renderFrameBlend(rec.gl, shaders.getProgram("flag"), 8, 0, 0.25f);
        assertEquals(1, rec.count("glDrawElements[4, 96, "));
        assertEquals(1, rec.count("glUniform1f[0, 0.25]"));
    }

    @Test
    public void texturesLoadByResourceNameAndByFilePath() throws Exception
    {
        TextureManager textures = new TextureManager(context);
        // No resource is named by this path, so loading it takes the decodeFile branch.
        File file = new File(context.getFilesDir(), "custom.png");
        try (InputStream in = context.getResources().openRawResource(R.raw.blend_faint);
             FileOutputStream out = new FileOutputStream(file))
        {
            out.write(in.readAllBytes());
        }
        assertTrue(textures.fileExistsOrIsLoaded(file.getPath()));
        assertFalse(textures.fileExistsOrIsLoaded(new File(context.getFilesDir(), "gone.png").getPath()));
        // A resource name counts only once loaded, as no file bg1 exists in the working directory.
        assertFalse(textures.fileExistsOrIsLoaded("bg1"));

        textures.loadTextureFromPath(rec.gl, "bg1");
        textures.loadTextureFromPath(rec.gl, "blend_none", false, true);
        textures.loadTextureFromPath(rec.gl, file.getPath(), true, true);
        textures.bindTextureID(rec.gl, "blank_flag");
        textures.bindTextureID(rec.gl, "bg1");
        // Four ids: the second bg1 only binds, blank_flag is loaded by bindTextureID. Only the
        // file asks for mipmaps, and the two clamp loads each set the clamped wrap-S once.
        assertEquals(4, rec.count("glGenTextures"));
        assertEquals(1, rec.count("glGenerateMipmap"));
        assertEquals(2, rec.count("glTexParameteri[3553, 10242, 33071]"));
        assertTrue(textures.fileExistsOrIsLoaded("bg1"));

        textures.unload(rec.gl);
        // Each of the four ids is deleted in its own call and the map is cleared, so bg1 no longer
        // counts.
        assertEquals(4, rec.count("glDeleteTextures"));
        assertFalse(textures.fileExistsOrIsLoaded("bg1"));
    }
}
