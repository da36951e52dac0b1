package valrarix._engine20;

import android.opengl.Matrix;

/**
 * A 4x4 matrix stored column-major in _m, as glUniformMatrix4fv reads it without transposing.
 * Transforms multiply on the right, as in fixed-function GL: translate then rotate turns the
 * model before moving it.
 */
public class Matrix4
{
    public final float[] _m = new float[16];

    public Matrix4()
    {
        setIdentity();
    }

    public void setIdentity()
    {
        Matrix.setIdentityM(_m, 0);
    }

    public void set(Matrix4 src)
    {
        System.arraycopy(src._m, 0, _m, 0, 16);
    }

    public void scale(float s)
    {
        scale(s, s, s);
    }

    public void scale(float x, float y, float z)
    {
        Matrix.scaleM(_m, 0, x, y, z);
    }

    public void translate(float x, float y, float z)
    {
        Matrix.translateM(_m, 0, x, y, z);
    }

    public void translate(Vector3 v)
    {
        translate(v.x, v.y, v.z);
    }

    public void rotate(float degrees, float x, float y, float z)
    {
        Matrix.rotateM(_m, 0, degrees, x, y, z);
    }

    /**
     * Replaces this matrix with a rotation about axis.
     */
    public void createRotation(float degrees, Vector3 axis)
    {
        Matrix.setRotateM(_m, 0, degrees, axis.x, axis.y, axis.z);
    }

    public void matrixPerspective(float fovyDegrees, float aspect, float near, float far)
    {
        Matrix.perspectiveM(_m, 0, fovyDegrees, aspect, near, far);
    }

    public void matrixOrtho(float left, float right, float bottom, float top, float near, float far)
    {
        Matrix.orthoM(_m, 0, left, right, bottom, top, near, far);
    }

    public void lookAt(float eyeX, float eyeY, float eyeZ, float centreX, float centreY, float centreZ,
                       float upX, float upY, float upZ)
    {
        Matrix.setLookAtM(_m, 0, eyeX, eyeY, eyeZ, centreX, centreY, centreZ, upX, upY, upZ);
    }

    public void vec4Multiply(Vector4 dest, Vector4 src)
    {
        float[] in = { src.x, src.y, src.z, src.a };
        float[] out = new float[4];
        Matrix.multiplyMV(out, 0, _m, 0, in, 0);
        dest.set(out[0], out[1], out[2], out[3]);
    }

    public static void invert(Matrix4 dest, Matrix4 src)
    {
        Matrix.invertM(dest._m, 0, src._m, 0);
    }

    /**
     * dest = a * b. dest may be a or b: the product is built apart and copied in.
     */
    public static void matrixMultiply(Matrix4 dest, Matrix4 a, Matrix4 b)
    {
        float[] product = new float[16];
        Matrix.multiplyMM(product, 0, a._m, 0, b._m, 0);
        System.arraycopy(product, 0, dest._m, 0, 16);
    }
}
