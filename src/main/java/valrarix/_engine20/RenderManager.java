/*
 * Keeps the GL interface, the resource managers, the current shader program and the model, camera
 * and projection matrices that a draw needs. Callers set matModel, matCamera and matProject, bind
 * a program with bind(), then call one of the render methods. Each render method first runs
 * bindTransforms, which derives model-view and model-view-projection matrices and uploads only
 * those the bound program declares. The last combined matrix stays in a scratch field for
 * transformVec4 and getModelViewProj.
 */
package valrarix._engine20;

import android.content.Context;
import android.opengl.GLES20;
import android.os.Build;

import java.nio.FloatBuffer;

public final class RenderManager
{
    /**
     * Null until createGLContext runs; every draw and bind call goes through it.
     */
    public GL20 gl = null;

    public final MeshManager meshManager;
    public final TextureManager texManager;
    public final ShaderManager shaderManager;

    public Matrix4 matModel = new Matrix4();
    public Matrix4 matCamera = new Matrix4();
    public Matrix4 matProject = new Matrix4();

    private ShaderProgram program = null;

    private final GL20Renderer owner;
    private final FloatBuffer matBuffer;
    /**
     * Scratch matrix; after bindTransforms it holds the model-view-projection result.
     */
    private final Matrix4 transform = new Matrix4();
    private final Matrix4 transformInverse = new Matrix4();

    public RenderManager(GL20Renderer renderOwner, Context context)
    {
        owner = renderOwner;
        meshManager = new MeshManager(context);
        texManager = new TextureManager(context);
        shaderManager = new ShaderManager(context);

        matBuffer = Utility.newFloatBuffer(16);
    }

    /**
     * Caches the bound program so repeated binds skip glUseProgram; null binds GL program 0.
     */
    public void bind(ShaderProgram prog)
    {
        // Only bind if the program actually changes
        if (prog != program)
        {
            program = prog;
            gl.glUseProgram(program == null ? 0 : program.getID());
        }
    }

    public ShaderProgram program()
    { return program; }

    public void render(Mesh mesh)
    {
        bindTransforms();
        mesh.render(gl, program);
    }

    public void renderFrame(Mesh mesh, int frameNum)
    {
        bindTransforms();
        mesh.renderFrame(gl, program, frameNum);
    }

    public void renderFrameBlend(Mesh mesh, int frameNum, int frameBlend, float blendAmount)
    {
        bindTransforms();
        mesh.renderFrameBlend(gl, program, frameNum, frameBlend, blendAmount);
    }

    public void bindFrameBuffer(FrameBuffer buffer)
    {
        if (null == buffer)
        {
            gl.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            // Null means the default framebuffer, so the viewport goes back to the owner's surface
            // size.
            gl.glViewport(0, 0, owner.surfaceWidth(), owner.surfaceHeight());
        }
        else
        {
            buffer.bind(gl);
            gl.glViewport(0, 0, buffer.getWidth(), buffer.getHeight());
        }
    }

    /**
     * Below Gingerbread the JNI-backed GL20 is used, otherwise the SDK-backed one; the new
     * instance is then handed to each manager's unload.
     */
    public void createGLContext()
    {
        // Set the gl home obj
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD)
            gl = new GL20JNI();
        else
            gl = new GL20SDK();

        // Reset the rest of the managers
        meshManager.unload(gl);
        texManager.unload(gl);
        shaderManager.unload(gl);
    }

    public void bindTransforms()
    {
        // Needs a non-null bound program; every hasArgument check here dereferences it.
        if (program.hasArgument(ShaderProgram.ARG_UNIFORM_MATRIX_MODEL_INVERSE))
        {
            Matrix4.invert(transformInverse, matModel);
            bindMatrix(ShaderProgram.ARG_UNIFORM_MATRIX_MODEL_INVERSE, transformInverse);
        }

        bindMatrix(ShaderProgram.ARG_UNIFORM_MATRIX_VIEW, matCamera);

        transform.set(matCamera);
        Matrix4.matrixMultiply(transform, transform, matModel);
        bindMatrix(ShaderProgram.ARG_UNIFORM_MATRIX_MODELVIEW, transform);

        if (program.hasArgument(ShaderProgram.ARG_UNIFORM_MATRIX_MODELVIEW_INVERSE))
        {
            // Must be inverted before the projection multiply below overwrites transform with the
            // full matrix.
            Matrix4.invert(transformInverse, transform);
            bindMatrix(ShaderProgram.ARG_UNIFORM_MATRIX_MODELVIEW_INVERSE, transformInverse);
        }

        bindMatrix(ShaderProgram.ARG_UNIFORM_MATRIX_PROJECTION, matProject);

        // Transform now holds projection times model-view, which transformVec4 and
        // getModelViewProj read until the next call.
        Matrix4.matrixMultiply(transform, matProject, transform);
        bindMatrix(ShaderProgram.ARG_UNIFORM_MATRIX_MODELVIEWPROJ, transform);
    }

    private void bindMatrix(int param, Matrix4 matrix)
    {
        if (program.hasArgument(param))
        {
            // The float copy is skipped entirely when the program lacks this uniform.
            Utility.putFloatArrayToFloatBuffer(matrix._m, 0, matBuffer, matrix._m.length);

            program.setUniform(gl, param, matBuffer);
        }
    }

    public void transformVec4(Vector4 dest, Vector4 vIn)
    {
        transform.vec4Multiply(dest, vIn);
    }

    public Matrix4 getModelViewProj()
    {
        // Returns the internal instance, not a copy, so it changes on the next bindTransforms.
        return transform;
    }
}
