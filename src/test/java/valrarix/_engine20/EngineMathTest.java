/*
 * Checks Matrix4 products, inverse and point transform, Vector3's z rotation and AnimPlayer frame
 * blending against hand-worked numbers.
 */
package valrarix._engine20;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EngineMathTest
{
    /**
     * Applies m to the point (x, y, z, 1) and returns all four resulting components.
     */
    private static float[] apply(Matrix4 m, float x, float y, float z)
    {
        Vector4 v = new Vector4();
        m.vec4Multiply(v, new Vector4(x, y, z, 1));
        return new float[] { v.x, v.y, v.z, v.a };
    }

    @Test
    public void productsAliasTheirInputsAndInvertBack()
    {
        Matrix4 a = new Matrix4();
        a.translate(1, 2, 3);
        Matrix4 b = new Matrix4();
        b.rotate(90, 0, 0, 1);

        // a * b turns first, then moves: (1,0,0) -> (0,1,0) -> (1,3,3).
        Matrix4 dest = new Matrix4();
        dest.set(a);
        // dest is output and first input here, as b is output and second input below; both must
        // give the same product.
        Matrix4.matrixMultiply(dest, dest, b);
        assertArrayEquals(new float[] { 1, 3, 3, 1 }, apply(dest, 1, 0, 0), 1e-5f);
        Matrix4.matrixMultiply(b, a, b);
        assertArrayEquals(dest._m, b._m, 1e-6f);

        Matrix4 inverse = new Matrix4();
        Matrix4.invert(inverse, dest);
        Matrix4.matrixMultiply(inverse, inverse, dest);
        // Inverse times original must equal a fresh Matrix4.
        assertArrayEquals(new Matrix4()._m, inverse._m, 1e-5f);
    }

    @Test
    public void rotateAroundZTurnsTheCamera()
    {
        Vector3 camera = new Vector3(0, -20, 0);
        // x = -(-20)·sin(-22.5°) ≈ -7.654 and y = -20·cos(-22.5°) ≈ -18.478.
        camera.rotateAroundZ(-22.5f);
        assertEquals(-20 * Math.sin(Math.toRadians(22.5)), camera.x, 1e-4);
        assertEquals(-20 * Math.cos(Math.toRadians(22.5)), camera.y, 1e-4);
        assertEquals(0, camera.z, 0);
    }

    @Test
    public void animPlayerBlendsAcrossTheLoopEnd()
    {
        // Frames 0..4 over 2 seconds: two frames a second.
        AnimPlayer anim = new AnimPlayer(0, 4, 2, true);
        // 1.75 s at two frames a second is 3.5 frames: frame 3, half way to 4.
        anim.update(1.75f);
        assertEquals(3, anim.getCurrentFrame());
        assertEquals(4, anim.getBlendFrame());
        assertEquals(0.5f, anim.getBlendFrameAmount(), 1e-4f);

        // 2.25 s in all wraps the 2 s loop to 0.25 s, half a frame past 0.
        anim.update(0.5f);
        assertEquals(0, anim.getCurrentFrame());
        assertEquals(1, anim.getBlendFrame());
        assertEquals(0.5f, anim.getBlendFrameAmount(), 1e-4f);

        AnimPlayer once = new AnimPlayer(0, 4, 2, false);
        // Without looping, time past the end holds the last frame, blending with itself.
        once.update(5);
        assertEquals(4, once.getCurrentFrame());
        assertEquals(4, once.getBlendFrame());
    }
}
