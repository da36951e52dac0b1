package valrarix._engine20;

import android.content.Context;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.Scanner;

public class Utility
{
    /**
     * A direct buffer in native byte order, the only kind GL reads from.
     */
    public static FloatBuffer newFloatBuffer(int count)
    {
        return ByteBuffer.allocateDirect(count * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
    }

    /**
     * Copies count floats from src into dest and leaves dest at position 0, ready for GL.
     */
    public static void putFloatArrayToFloatBuffer(float[] src, int srcOffset, FloatBuffer dest, int count)
    {
        dest.clear();
        dest.put(src, srcOffset, count);
        dest.position(0);
    }

    /**
     * The id of the app's resource called name of the given type ("raw", "drawable"), 0 if none.
     */
    public static int resourceId(Context context, String name, String type)
    {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /**
     * The whole text of res/raw/name.
     */
    public static String readRawText(Context context, String name)
    {
        InputStream in = context.getResources().openRawResource(resourceId(context, name, "raw"));
        Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A");
        String text = s.hasNext() ? s.next() : "";
        s.close();
        return text;
    }
}
