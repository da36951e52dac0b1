/*
 * Drives ParticleSystem's update with chosen frame lengths and reads its private particle array
 * and fields by reflection to check spawning by rate and by burst, expiry, colour and animation
 * interpolation, and drawing of each live particle.
 */
package valrarix._engine20;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ParticleSystemTest
{
    private final ParticleSystem system = new ParticleSystem();

    {
        // No variance, so spawns follow the rate exactly.
        system.spawnRateVariance = 0;
    }

    private ParticleSystem.Particle[] particles()
    {
        return ReflectionHelpers.getField(system, "_particles");
    }

    private int alive()
    {
        int n = 0;
        for (ParticleSystem.Particle p : particles())
            if (p.alive)
                n++;
        return n;
    }

    @Test
    public void spawnsByRateCatchingUpAfterALongFrame()
    {
        system.update(0.5f);
        // Half a second falls short of the one-second interval.
        assertEquals(0, alive());
        system.update(2.0f);
        // 2.5 seconds at one a second: two spawn, pre-aged 1 s and 0.001 s apart.
        assertEquals(2, alive());
        ParticleSystem.Particle[] p = particles();
        float firstAge = ReflectionHelpers.getField(p[0], "_timeElapsed");
        // Slot 0 holds the earlier spawn.
        assertEquals(1.0f, firstAge, 1e-6f);

        // A particle whose catch-up age passes its lifetime never lives; its slot stays free.
        for (int i = 0; i < 40; i++)
            system.update(3.5f);
        for (int i = 0; i < 5; i++)
            system.update(1.1f);
        assertTrue(alive() > 0);
    }

    @Test
    public void burstSpawnsOnceAndExpiredParticlesFreeTheirSlots()
    {
        system.spawnBurst = 40;
        system.update(0.1f);
        // Expects only 32 of the 40 to spawn, none more on later frames, and all gone by 1.1 s.
        assertEquals(32, alive());
        system.update(0.5f);
        assertEquals(32, alive());
        system.update(0.5f);
        assertEquals(0, alive());

        system.spawnBurst = 0;
        system.enableSpawning = true;
        system.update(1.5f);
        // Burst off, 1.5 s at one a second spawns one.
        assertEquals(1, alive());
    }

    @Test
    public void coloursInterpolateAndTheAnimationFrameWraps()
    {
        system.startColor.set(1, 0, 0, 1);
        system.destColor.set(0, 0, 1, 0);
        system.animLastFrame = 7;
        system.setUsageFlags();
        system.spawnBurst = 1;
        // A zero-length frame spawns the particle unaged, so the next 0.5 s is its whole age.
        system.update(0);
        system.update(0.5f);
        Vector4 color = ReflectionHelpers.getField(particles()[0], "_color");
        assertEquals(0.5f, color.x, 0.01f);
        assertEquals(0.5f, color.z, 0.01f);
        // Each channel is expected half way from start to dest colour.
        assertEquals(0.5f, color.a, 0.01f);
        // 0.5 s at 20 frames a second is frame 10, which wraps to 2 of 0..7.
        int frame = ReflectionHelpers.getField(system, "_animCurrentFrame");
        assertEquals(2, frame);
    }

    @Test
    public void rendersEachParticleTurnedTowardItsDirection()
    {
        RecordingGL rec = new RecordingGL();
        RenderManager rm = new RenderManager(null, RuntimeEnvironment.getApplication());
        rm.createGLContext();
        // The recorder replaces GL after createGLContext, so program creation and every draw are
        // recorded.
        rm.gl = rec.gl;
        rm.shaderManager.createProgram(rm.gl, "p_basic", "particle_basic_vs", "particle_basic_ps");
        system.texName = "envmap";
        system.flowDirection = new Vector3(1, 0, 0);
        system.spawnBurst = 3;
        system.update(0.1f);

        // Drops setup calls so counts cover render alone.
        rec.calls.clear();
        system.render(rm, new Vector3(0, 0, 0), new Vector3(0, 1, 0));
        assertEquals(3, rec.count("glDrawElements"));
        // One draw and one colour uniform per live particle.
        assertEquals(3, rec.count("glUniform4f"));
        Vector4 flow = new Vector4();
        // The model matrix left by render turns the +x flow direction onto +y; w of 0 leaves out
        // translation.
        rm.matModel.vec4Multiply(flow, new Vector4(1, 0, 0, 0));
        assertEquals(0, flow.x, 1e-5f);
        assertEquals(1, flow.y, 1e-5f);
    }
}
