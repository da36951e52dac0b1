package valrarix._engine20;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Test helper: a GL20 that hands every call on to GL20SDK and records it as "name[arguments]".
 */
public class RecordingGL
{
    public final List<String> calls = new ArrayList<String>();
    private final GL20 target = new GL20SDK();

    public final GL20 gl = (GL20)Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] { GL20.class },
            (proxy, method, args) -> {
                calls.add(method.getName() + (args == null ? "[]" : Arrays.toString(args)));
                return method.invoke(target, args);
            });

    public int count(String prefix)
    {
        int n = 0;
        for (String call : calls)
            if (call.startsWith(prefix))
                n++;
        return n;
    }
}
