/*
 * Mutable three-float vector; each operation writes its result back through set, into the vector
 * itself or, for the cross product, into a given destination.
 */
package valrarix._engine20;

public class Vector3
{
    public float x, y, z;

    public Vector3()
    {
    }

    public Vector3(float x, float y, float z)
    {
        set(x, y, z);
    }

    public void set(float x, float y, float z)
    {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void add(float x, float y, float z)
    {
        set(this.x + x, this.y + y, this.z + z);
    }

    /**
     * Turns the vector about the z axis; positive degrees turn x toward y.
     */
    public void rotateAroundZ(float degrees)
    {
        double radians = Math.toRadians(degrees);
        float cos = (float)Math.cos(radians);
        float sin = (float)Math.sin(radians);
        set(x * cos - y * sin, x * sin + y * cos, z);
    }

    public void normalize()
    {
        // The length is the square root of the vector's dot product with itself; a zero vector is
        // left as it is, never divided by zero.
        float length = (float)Math.sqrt(dotProduct(this));
        if (length > 0)
            set(x / length, y / length, z / length);
    }

    public float dotProduct(Vector3 v)
    {
        return x * v.x + y * v.y + z * v.z;
    }

    public static void crossProduct(Vector3 dest, Vector3 a, Vector3 b)
    {
        // All three components are computed as arguments before set writes any, so dest may be a
        // or b; (1,0,0) cross (0,1,0) gives (0,0,1).
        dest.set(a.y * b.z - a.z * b.y, a.z * b.x - a.x * b.z, a.x * b.y - a.y * b.x);
    }
}
