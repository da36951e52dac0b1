package valrarix._engine20;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * Triangles over vertices that share one set of texture coordinates, with one or more frames of
 * positions and normals. Frames are drawn alone or blended with a second frame.
 */
public class Mesh
{
    private final FloatBuffer[] positions, normals;
    private final FloatBuffer texcoords;
    private final ShortBuffer indices;
    private final int indexCount;

    public Mesh(float[][] framePositions, float[][] frameNormals, float[] uvs, short[] triangles)
    {
        positions = new FloatBuffer[framePositions.length];
        normals = new FloatBuffer[frameNormals.length];
        for (int i = 0; i < positions.length; i++)
        {
            positions[i] = toBuffer(framePositions[i]);
            normals[i] = toBuffer(frameNormals[i]);
        }
        texcoords = toBuffer(uvs);

        indexCount = triangles.length;
        indices = ByteBuffer.allocateDirect(indexCount * 2).order(ByteOrder.nativeOrder()).asShortBuffer();
        indices.put(triangles).position(0);
    }

    private static FloatBuffer toBuffer(float[] values)
    {
        FloatBuffer buffer = Utility.newFloatBuffer(values.length);
        Utility.putFloatArrayToFloatBuffer(values, 0, buffer, values.length);
        return buffer;
    }

    public int getLastFrame()
    {
        return positions.length - 1;
    }

    public void render(GL20 gl, ShaderProgram program)
    {
        renderFrame(gl, program, 0);
    }

    public void renderFrame(GL20 gl, ShaderProgram program, int frame)
    {
        renderFrameBlend(gl, program, frame, -1, 0);
    }

    public void renderFrameBlend(GL20 gl, ShaderProgram program, int frame, int blendFrame, float amount)
    {
        renderFrame_setup(gl, program, frame, blendFrame, amount);
        renderFrame_render(gl);
        renderFrame_clear(gl);
    }

    /**
     * Hands frame to the program, and blendFrame as the frame it blends toward by amount (a
     * blendFrame of -1 blends frame with itself). Stays set for any number of renderFrame_render
     * calls until renderFrame_clear.
     */
    public void renderFrame_setup(GL20 gl, ShaderProgram program, int frame, int blendFrame, float amount)
    {
        int blend = blendFrame < 0 ? frame : blendFrame;
        program.setAttribute(gl, ShaderProgram.ARG_ATTRIB_POSITION, positions[frame]);
        program.setAttribute(gl, ShaderProgram.ARG_ATTRIB_NORMAL, normals[frame]);
        program.setAttribute(gl, ShaderProgram.ARG_ATTRIB_TEXCOORD0, texcoords);
        program.setAttribute(gl, ShaderProgram.ARG_ATTRIB_POSITION_BLEND, positions[blend]);
        program.setAttribute(gl, ShaderProgram.ARG_ATTRIB_NORMAL_BLEND, normals[blend]);
        program.setUniform(gl, ShaderProgram.ARG_UNIFORM_FLOAT_BLENDAMOUNT, amount);
    }

    public void renderFrame_render(GL20 gl)
    {
        gl.glDrawElements(GLES20.GL_TRIANGLES, indexCount, GLES20.GL_UNSIGNED_SHORT, indices);
    }

    public void renderFrame_clear(GL20 gl)
    {
        // Setup enables at most five attributes, which GL places in a program's first slots; GL ES
        // 2.0 has at least 8. None is left reading this mesh's arrays.
        for (int i = 0; i < 8; i++)
            gl.glDisableVertexAttribArray(i);
    }
}
