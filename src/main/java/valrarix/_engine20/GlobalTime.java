/*
 * Measures the seconds between frames with the uptime clock, which does not count deep sleep;
 * after reset, the next updateTime measures only from the reset, not from before it.
 */
package valrarix._engine20;

import android.os.SystemClock;

public class GlobalTime
{
    /**
     * Seconds between the last two updateTime calls; 0 after reset.
     */
    public float sTimeDelta = 0;

    private long lastTime = SystemClock.uptimeMillis();

    public void reset()
    {
        lastTime = SystemClock.uptimeMillis();
        sTimeDelta = 0;
    }

    public void updateTime()
    {
        long now = SystemClock.uptimeMillis();
        sTimeDelta = (now - lastTime) / 1000.0f;
        lastTime = now;
    }
}
