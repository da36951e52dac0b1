package valrarix._engine20;

import java.util.Random;

public class GlobalRand
{
    private static final Random random = new Random();

    /**
     * A uniform random float from min to max.
     */
    public static float floatRange(float min, float max)
    {
        return min + random.nextFloat() * (max - min);
    }
}
