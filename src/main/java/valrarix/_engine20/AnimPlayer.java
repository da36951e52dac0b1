package valrarix._engine20;

/**
 * Plays the frames startFrame..endFrame over durationSeconds: the current frame and the frame
 * after it, with how far playback has moved between the two, for blended drawing.
 */
public class AnimPlayer
{
    private final int startFrame, endFrame;
    private final float duration;
    private final boolean loop;
    private float time = 0;

    public AnimPlayer(int startFrame, int endFrame, float durationSeconds, boolean loop)
    {
        this.startFrame = startFrame;
        this.endFrame = endFrame;
        this.duration = durationSeconds;
        this.loop = loop;
    }

    public void update(float seconds)
    {
        time += seconds;
        if (time >= duration)
            time = loop ? time % duration : duration;
    }

    private float position()
    {
        return duration > 0 ? time / duration * (endFrame - startFrame) : 0;
    }

    public int getCurrentFrame()
    {
        return startFrame + (int)position();
    }

    public int getBlendFrame()
    {
        int next = getCurrentFrame() + 1;
        if (next > endFrame)
            next = loop ? startFrame : endFrame;
        return next;
    }

    public float getBlendFrameAmount()
    {
        float p = position();
        return p - (int)p;
    }
}
