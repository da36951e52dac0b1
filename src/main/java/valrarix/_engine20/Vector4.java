/*
 * Mutable four-float vector whose fourth component is named a; the tests pass 1 there for points,
 * 0 for directions.
 */
package valrarix._engine20;

public class Vector4
{
    public float x, y, z, a;

    public Vector4()
    {
    }

    public Vector4(float x, float y, float z, float a)
    {
        set(x, y, z, a);
    }

    public void set(float x, float y, float z, float a)
    {
        this.x = x;
        this.y = y;
        this.z = z;
        this.a = a;
    }
}
