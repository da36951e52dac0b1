/*
 * Links a vertex and a pixel shader into a GL program, then resolves a fixed table of argument IDs
 * to GL attribute and uniform locations by name. Every setter indexes that table with an argument
 * ID; a location of -1 means the program lacks the argument, and the setter silently does nothing.
 * getAttributeSize maps each ID to a component count, which picks the GL upload call and drives
 * the size checks that throw on mismatch. Uniform calls act on the program currently in use in GL,
 * so the program has to be bound first, as RenderManager.bind does. unload detaches the shaders
 * and deletes the program, leaving the ID at -2.
 */
package valrarix._engine20;

import android.opengl.GLES20;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

public class ShaderProgram
{
    /**
     * Argument IDs double as indexes into _attributeArray: vertex attributes take 0 to 8, samplers
     * 9 to 16 and other uniforms 17 to 36.
     */
    public static final int ARG_ATTRIB_POSITION = 0;
    public static final int ARG_ATTRIB_NORMAL = 1;
    public static final int ARG_ATTRIB_TANGENT = 2;
    public static final int ARG_ATTRIB_TEXCOORD0 = 3;
    public static final int ARG_ATTRIB_TEXCOORD1 = 4;
    public static final int ARG_ATTRIB_POSITION_BLEND = 5;
    public static final int ARG_ATTRIB_NORMAL_BLEND = 6;
    public static final int ARG_ATTRIB_TANGENT_BLEND = 7;
    public static final int ARG_ATTRIB_INSTANCE_INDEX = 8;
    /**
     * Same value GL returns for a name it cannot find, so it serves as the absent marker; it is
     * never a valid table index.
     */
    public static final int ARG_ATTRIB_NONE = -1;

    public static final int ARG_SAMPLE_DIFFUSE = 9;
    public static final int ARG_SAMPLE_NORMALS = 10;
    public static final int ARG_SAMPLE_FLUID = 11;
    public static final int ARG_SAMPLE_INTENSITY = 12;
    public static final int ARG_SAMPLE_REFLECT = 13;
    public static final int ARG_SAMPLE_DETAIL = 14;
    public static final int ARG_SAMPLE_EX1 = 15;
    public static final int ARG_SAMPLE_EX2 = 16;

    public static final int ARG_UNIFORM_MATRIX_VIEW = 17;
    public static final int ARG_UNIFORM_MATRIX_MODELVIEW = 18;
    public static final int ARG_UNIFORM_MATRIX_PROJECTION = 19;
    public static final int ARG_UNIFORM_MATRIX_MODELVIEWPROJ = 20;
    public static final int ARG_UNIFORM_MATRIX_MODEL_INVERSE = 21;
    public static final int ARG_UNIFORM_MATRIX_MODELVIEW_INVERSE = 22;
    public static final int ARG_UNIFORM_FLOAT_BLENDAMOUNT = 23;
    public static final int ARG_UNIFORM_VEC3_TRANSLATION = 24;
    public static final int ARG_UNIFORM_VEC3_SCALE = 25;
    public static final int ARG_UNIFORM_FLOAT_ANGLE = 26;
    public static final int ARG_UNIFORM_FLOAT_DECAY = 27;
    public static final int ARG_UNIFORM_FLOAT_SIZE = 28;
    public static final int ARG_UNIFORM_FLOAT_SPEED = 29;
    public static final int ARG_UNIFORM_FLOAT_TIMEOFFSET = 30;
    public static final int ARG_UNIFORM_FLOAT_GLOSS = 31;
    public static final int ARG_UNIFORM_GRAVITY = 32;
    public static final int ARG_UNIFORM_COLOR0 = 33;
    public static final int ARG_UNIFORM_COLOR1 = 34;
    public static final int ARG_UNIFORM_VEC3_TEXELSIZE = 35;
    public static final int ARG_UNIFORM_VEC3_WIND = 36;

    /**
     * Must be one more than the highest argument ID, or the table lookups for the last IDs throw.
     */
    private static final int _NUM_ARGUMENTS = 37;
    /**
     * Translates a unit index 0 to 9 into its GL enum; setSample indexes this, so any unit above 9
     * throws ArrayIndexOutOfBoundsException.
     */
    private static final int _textureUnits[] =
    {
        GLES20.GL_TEXTURE0,
        GLES20.GL_TEXTURE1,
        GLES20.GL_TEXTURE2,
        GLES20.GL_TEXTURE3,
        GLES20.GL_TEXTURE4,
        GLES20.GL_TEXTURE5,
        GLES20.GL_TEXTURE6,
        GLES20.GL_TEXTURE7,
        GLES20.GL_TEXTURE8,
        GLES20.GL_TEXTURE9
    };

    /**
     * One GL location per argument ID, or -1 when the linked program lacks that name.
     */
    private int _attributeArray[] = new int[_NUM_ARGUMENTS];
    /**
     * Starts at -1, holds the linked ID after construction and becomes -2 after unload.
     */
    private int _programID = -1;
    /**
     * Kept only so unload can detach the same shaders it attached.
     */
    private final int _vsID, _psID;

    public ShaderProgram(GL20 gl, int vsID, int psID)
    {
        // Linking must come first because the location lookups need the linked program ID; a link
        // failure throws, so no half-built object is returned.
        _programID    = linkProgram(gl, vsID, psID);
        fillAttributeArray(gl);
        _vsID = vsID;
        _psID = psID;
    }

    public int getID()
    {
        return _programID;
    }

    /**
     * True only when GL found a location; GL returns -1 for names that are missing or that the
     * shader compiler dropped as unused. IDs outside 0 to 36 throw.
     */
    public boolean hasArgument(int argID)
    {
        return _attributeArray[argID] != ARG_ATTRIB_NONE;
    }

    /**
     * Points the attribute at client memory as tightly packed floats (stride 0, no normalization);
     * for example TEXCOORD0 reads 2 floats per vertex.
     */
    public void setAttribute(GL20 gl, int attributeID, FloatBuffer buffer)
    {
        int glID = _attributeArray[attributeID];
        if (glID != ARG_ATTRIB_NONE)
        {
            int size = getAttributeSize(attributeID);
            gl.glVertexAttribPointer(glID, size, GLES20.GL_FLOAT, false, 0, buffer);
            gl.glEnableVertexAttribArray(glID);
        }
    }

    /**
     * Same as the buffer version but sources data from a VBO at offset 0; the VBO stays bound to
     * GL_ARRAY_BUFFER afterwards.
     */
    public void setAttribute(GL20 gl, int attributeID, int vboID)
    {
        int glID = _attributeArray[attributeID];
        if (glID != ARG_ATTRIB_NONE)
        {
            int size = getAttributeSize(attributeID);
            gl.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vboID);
            gl.glVertexAttribPointer(glID, size, GLES20.GL_FLOAT, false, 0, 0);
            gl.glEnableVertexAttribArray(glID);
        }
    }

    /**
     * Uploads count consecutive elements of the argument's size; for example the 16-float matrix
     * sizes upload count untransposed 4x4 matrices.
     */
    public void setUniformArray(GL20 gl, int argumentID, FloatBuffer buffer, int count)
    {
        int glID = _attributeArray[argumentID];
        if (glID != ARG_ATTRIB_NONE)
        {
            int size = getAttributeSize(argumentID);
            // getAttributeSize only returns 1, 2, 3, 4 or 16, so each possible size has a case;
            // COLOR0 gives 4 and uses glUniform4fv.
            switch(size)
            {
                case 1: { gl.glUniform1fv(glID, count, buffer); break; }
                case 2: { gl.glUniform2fv(glID, count, buffer); break; }
                case 3: { gl.glUniform3fv(glID, count, buffer); break; }
                case 4: { gl.glUniform4fv(glID, count, buffer); break; }

                case 16: { gl.glUniformMatrix4fv(glID, count, false, buffer); break; }
            }
        }
    }

    /**
     * Single-element form of setUniformArray; RenderManager.bindMatrix uses it with a 16-float
     * buffer for every matrix uniform.
     */
    public void setUniform(GL20 gl, int argumentID, FloatBuffer buffer)
    {
        int glID = _attributeArray[argumentID];
        if (glID != ARG_ATTRIB_NONE)
        {
            int size = getAttributeSize(argumentID);
            switch(size)
            {
                case 1: { gl.glUniform1fv(glID, 1, buffer); break; }
                case 2: { gl.glUniform2fv(glID, 1, buffer); break; }
                case 3: { gl.glUniform3fv(glID, 1, buffer); break; }
                case 4: { gl.glUniform4fv(glID, 1, buffer); break; }

                case 16: { gl.glUniformMatrix4fv(glID, 1, false, buffer); break; }
            }
        }
    }

    public void setUniform(GL20 gl, int argumentID, Vector3 value)
    {
        int glID = _attributeArray[argumentID];
        if (glID != ARG_ATTRIB_NONE)
        {
            // Size is checked only when the location exists, so passing a Vector3 for COLOR0 (size
            // 4) throws only if the shader uses u_color_0.
            if (3 != getAttributeSize(argumentID))
                throw new RuntimeException("ShaderProgram::setUniform size mismatch");

            gl.glUniform3f(glID, value.x, value.y, value.z);
        }
    }

    public void setUniform(GL20 gl, int argumentID, float x, float y, float z)
    {
        int glID = _attributeArray[argumentID];
        if (glID != ARG_ATTRIB_NONE)
        {
            if (3 != getAttributeSize(argumentID))
                throw new RuntimeException("ShaderProgram::setUniform size mismatch");

            gl.glUniform3f(glID, x, y, z);
        }
    }

    /**
     * Four-component form, valid only for size-4 IDs such as COLOR0, COLOR1, TANGENT and
     * TANGENT_BLEND.
     */
    public void setUniform(GL20 gl, int argumentID, float x, float y, float z, float a)
    {
        int glID = _attributeArray[argumentID];
        if (glID != ARG_ATTRIB_NONE)
        {
            if (4 != getAttributeSize(argumentID))
                throw new RuntimeException("ShaderProgram::setUniform size mismatch");

            gl.glUniform4f(glID, x, y, z, a);
        }
    }

    public void setUniform(GL20 gl, int argumentID, Vector4 value)
    {
        int glID = _attributeArray[argumentID];
        if (glID != ARG_ATTRIB_NONE)
        {
            if (4 != getAttributeSize(argumentID))
                throw new RuntimeException("ShaderProgram::setUniform size mismatch");

            gl.glUniform4f(glID, value.x, value.y, value.z, value.a);
        }
    }

    /**
     * Valid for the size-1 float uniforms, for example FLOAT_GLOSS; a vector ID such as VEC3_WIND
     * throws.
     */
    public void setUniform(GL20 gl, int argumentID, float value)
    {
        int glID = _attributeArray[argumentID];
        if (glID != ARG_ATTRIB_NONE)
        {
            if (1 != getAttributeSize(argumentID))
                throw new RuntimeException("ShaderProgram::setUniform size mismatch");

            gl.glUniform1f(glID, value);
        }
    }

    public void setSample(GL20 gl, int samplerID, int textureUnit)
    {
        // This switches the active texture unit even when the sampler is absent, so a texture
        // bound next by the caller lands on this unit.
        gl.glActiveTexture(_textureUnits[textureUnit]);

        // Unlike the other setters this skips the -1 check; GL ignores a uniform call with
        // location -1, so an absent sampler has no effect. The sampler stores the unit index, not
        // the GL enum.
        gl.glUniform1i(_attributeArray[samplerID], textureUnit);
    }

    /**
     * Detaches both shaders before deleting the program; the shader objects themselves are not
     * deleted here.
     */
    public void unload(GL20 gl)
    {
        gl.glDetachShader(_programID, _vsID);
        gl.glDetachShader(_programID, _psID);
        gl.glDeleteProgram(_programID);

        // -2 tells an unloaded program apart from the -1 initial value.
        _programID = -2;
    }

    // private  methods
    ///////////////////////////////////////////////////////////////////////////////////

    // Gathers a bunch of uniform/attrib locations
    private void fillAttributeArray(GL20 gl)
    {
        // Each of the 37 slots gets one lookup below, so none keeps the array's default 0, which
        // would read as a valid location.
        int prog = _programID;

        // Attributes/uniforms are located by NAME,
        // so these strings must match the attrib/uniform names in the shader

        _attributeArray[ARG_ATTRIB_POSITION] = gl.glGetAttribLocation(prog, "a_position");
        _attributeArray[ARG_ATTRIB_TEXCOORD0] = gl.glGetAttribLocation(prog, "a_texcoord_0");
        _attributeArray[ARG_ATTRIB_TEXCOORD1] = gl.glGetAttribLocation(prog, "a_texcoord_1");
        _attributeArray[ARG_ATTRIB_NORMAL] = gl.glGetAttribLocation(prog, "a_normal");
        _attributeArray[ARG_ATTRIB_TANGENT] = gl.glGetAttribLocation(prog, "a_tangent");
        _attributeArray[ARG_ATTRIB_POSITION_BLEND] = gl.glGetAttribLocation(prog, "a_position_blend");
        _attributeArray[ARG_ATTRIB_NORMAL_BLEND] = gl.glGetAttribLocation(prog, "a_normal_blend");
        _attributeArray[ARG_ATTRIB_TANGENT_BLEND] = gl.glGetAttribLocation(prog, "a_tangent_blend");
        _attributeArray[ARG_ATTRIB_INSTANCE_INDEX] = gl.glGetAttribLocation(prog, "a_index");

        _attributeArray[ARG_SAMPLE_DIFFUSE] = gl.glGetUniformLocation(prog, "s_diffuse");
        _attributeArray[ARG_SAMPLE_NORMALS] = gl.glGetUniformLocation(prog, "s_normals");
        _attributeArray[ARG_SAMPLE_FLUID] = gl.glGetUniformLocation(prog, "s_fluid");
        _attributeArray[ARG_SAMPLE_INTENSITY] = gl.glGetUniformLocation(prog, "s_intensity");
        _attributeArray[ARG_SAMPLE_REFLECT] = gl.glGetUniformLocation(prog, "s_reflect");
        _attributeArray[ARG_SAMPLE_DETAIL] = gl.glGetUniformLocation(prog, "s_detail");
        _attributeArray[ARG_SAMPLE_EX1] = gl.glGetUniformLocation(prog, "s_ex1");
        _attributeArray[ARG_SAMPLE_EX2] = gl.glGetUniformLocation(prog, "s_ex2");

        _attributeArray[ARG_UNIFORM_MATRIX_VIEW] = gl.glGetUniformLocation(prog, "u_mtx_view");
        _attributeArray[ARG_UNIFORM_MATRIX_MODELVIEW] = gl.glGetUniformLocation(prog, "u_mtx_modelview");
        _attributeArray[ARG_UNIFORM_MATRIX_PROJECTION] = gl.glGetUniformLocation(prog, "u_mtx_proj");
        _attributeArray[ARG_UNIFORM_MATRIX_MODELVIEWPROJ] = gl.glGetUniformLocation(prog, "u_mtx_modelviewproj");
        _attributeArray[ARG_UNIFORM_MATRIX_MODEL_INVERSE] = gl.glGetUniformLocation(prog, "u_mtx_model_inverse");
        _attributeArray[ARG_UNIFORM_MATRIX_MODELVIEW_INVERSE] = gl.glGetUniformLocation(prog, "u_mtx_modelview_inverse");
        _attributeArray[ARG_UNIFORM_FLOAT_BLENDAMOUNT] = gl.glGetUniformLocation(prog, "u_float_blendamount");
        _attributeArray[ARG_UNIFORM_VEC3_TRANSLATION] = gl.glGetUniformLocation(prog, "u_vec3_translation");
        _attributeArray[ARG_UNIFORM_VEC3_SCALE] = gl.glGetUniformLocation(prog, "u_vec3_scale");
        _attributeArray[ARG_UNIFORM_FLOAT_ANGLE] = gl.glGetUniformLocation(prog, "u_float_angle");
        _attributeArray[ARG_UNIFORM_FLOAT_SIZE] = gl.glGetUniformLocation(prog, "u_float_size");
        _attributeArray[ARG_UNIFORM_FLOAT_SPEED] = gl.glGetUniformLocation(prog, "u_float_speed");
        _attributeArray[ARG_UNIFORM_FLOAT_TIMEOFFSET] = gl.glGetUniformLocation(prog, "u_float_timeoffset");
        _attributeArray[ARG_UNIFORM_FLOAT_GLOSS] = gl.glGetUniformLocation(prog, "u_float_gloss");
        _attributeArray[ARG_UNIFORM_FLOAT_DECAY] = gl.glGetUniformLocation(prog, "u_float_decay");
        _attributeArray[ARG_UNIFORM_GRAVITY] = gl.glGetUniformLocation(prog, "u_gravity");
        _attributeArray[ARG_UNIFORM_COLOR0] = gl.glGetUniformLocation(prog, "u_color_0");
        _attributeArray[ARG_UNIFORM_COLOR1] = gl.glGetUniformLocation(prog, "u_color_1");
        _attributeArray[ARG_UNIFORM_VEC3_TEXELSIZE] = gl.glGetUniformLocation(prog, "u_vec3_texelsize");
        _attributeArray[ARG_UNIFORM_VEC3_WIND] = gl.glGetUniformLocation(prog, "u_vec3_wind");
    }

    // Returns the size of the parameter (number of floats).
    private int getAttributeSize(int attributeID)
    {
        // Sampler IDs fall through to 3, but setSample never asks for a size, so that value goes
        // unused for them.
        switch(attributeID)
        {
            case ARG_UNIFORM_FLOAT_BLENDAMOUNT:
            case ARG_UNIFORM_FLOAT_ANGLE:
            case ARG_UNIFORM_FLOAT_SIZE:
            case ARG_UNIFORM_FLOAT_SPEED:
            case ARG_UNIFORM_FLOAT_TIMEOFFSET:
            case ARG_UNIFORM_FLOAT_GLOSS:
            case ARG_UNIFORM_FLOAT_DECAY:
            // The instance index is read as a single float per vertex.
            case ARG_ATTRIB_INSTANCE_INDEX:
                return 1;

            case ARG_ATTRIB_TANGENT:
            case ARG_ATTRIB_TANGENT_BLEND:
            case ARG_UNIFORM_COLOR0:
            case ARG_UNIFORM_COLOR1:
                // Tangents carry 4 components and the colour uniforms take four floats.
                return 4;

            case ARG_ATTRIB_TEXCOORD0:
            case ARG_ATTRIB_TEXCOORD1:
                return 2;

            case ARG_UNIFORM_MATRIX_VIEW:
            case ARG_UNIFORM_MATRIX_MODELVIEW:
            case ARG_UNIFORM_MATRIX_PROJECTION:
            case ARG_UNIFORM_MATRIX_MODELVIEWPROJ:
            case ARG_UNIFORM_MATRIX_MODEL_INVERSE:
            case ARG_UNIFORM_MATRIX_MODELVIEW_INVERSE:
                // Every matrix argument is a 4x4 matrix of 16 floats.
                return 16;
        }

        // Default covers position, normal, their blend forms, the VEC3 uniforms and GRAVITY; for
        // example VEC3_WIND yields 3.
        return 3;
    }

    // Attaches the given vertex and pixel shader IDs to a new program, links it,
    // and returns the program ID
    private int linkProgram(GL20 gl, int vsID, int psID)
    {
        // Create the program, and throw if the driver says it messed up
        int id = gl.glCreateProgram();
        // GL reports creation failure by returning 0.
        if (id == 0)
            throw new RuntimeException("Creating program didn't work");

        gl.glAttachShader(id, vsID);
        gl.glAttachShader(id, psID);
        gl.glLinkProgram(id);

        // GL queries need a direct buffer in native byte order; 4 bytes hold the single int, and
        // the buffer is reused for both queries.
        ByteBuffer resultBufferBytes = ByteBuffer.allocateDirect(4);
        resultBufferBytes.order(ByteOrder.nativeOrder());
        IntBuffer resultBuffer = resultBufferBytes.asIntBuffer();

        // Check link status
        gl.glGetProgramiv(id, GLES20.GL_LINK_STATUS, resultBuffer);
        if (resultBuffer.get(0) == 0)
        {
            gl.glGetProgramiv(id, GLES20.GL_INFO_LOG_LENGTH, resultBuffer);
            // The log length includes the terminating null, so a value of 1 or 0 means there is no
            // text to print.
            if (resultBuffer.get(0) > 1)
                Log.d("KF Engine", "ERROR: Couldn't link program: " + gl.glGetProgramInfoLog(id));

            // Deleting the program also detaches its shaders.
            gl.glDeleteProgram(id);
            // Same message as the creation failure; the linker details appear only in the debug
            // log above.
            throw new RuntimeException("Creating program didn't work");
        }

        return id;
    }
}
