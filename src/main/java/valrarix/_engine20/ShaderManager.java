package valrarix._engine20;

import android.content.Context;
import android.opengl.GLES20;

import java.util.HashMap;

/**
 * Builds shader programs from the GLSL text in res/raw and keeps them by name.
 */
public class ShaderManager
{
    private final Context context;
    private final HashMap<String, ShaderProgram> programs = new HashMap<String, ShaderProgram>();

    public ShaderManager(Context context)
    {
        this.context = context;
    }

    /**
     * Compiles res/raw/vsName and res/raw/psName and links them as name. A name that is already
     * there is kept as it is.
     */
    public void createProgram(GL20 gl, String name, String vsName, String psName)
    {
        if (programs.containsKey(name))
            return;

        int vsID = compileShader(gl, GLES20.GL_VERTEX_SHADER, vsName);
        int psID = compileShader(gl, GLES20.GL_FRAGMENT_SHADER, psName);
        try
        {
            programs.put(name, new ShaderProgram(gl, vsID, psID));
        }
        finally
        {
            // Flagged now, freed by GL once ShaderProgram.unload detaches them, or at once when
            // the link failed.
            gl.glDeleteShader(vsID);
            gl.glDeleteShader(psID);
        }
    }

    public ShaderProgram getProgram(String name)
    {
        return programs.get(name);
    }

    public void unload(GL20 gl)
    {
        for (ShaderProgram program : programs.values())
            program.unload(gl);
        programs.clear();
    }

    private int compileShader(GL20 gl, int type, String name)
    {
        int id = gl.glCreateShader(type);
        gl.glShaderSource(id, Utility.readRawText(context, name));
        gl.glCompileShader(id);

        int[] status = new int[1];
        gl.glGetShaderiv(id, GLES20.GL_COMPILE_STATUS, status, 0);
        if (status[0] == 0)
        {
            String log = gl.glGetShaderInfoLog(id);
            gl.glDeleteShader(id);
            throw new RuntimeException("Couldn't compile shader " + name + ": " + log);
        }
        return id;
    }
}
