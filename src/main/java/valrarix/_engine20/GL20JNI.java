package valrarix._engine20;

// RenderManager's GL20 below SDK 9, which the manifest's minSdkVersion of 9 rules out: it is never
// created, and were it ever, it would draw through GLES20 as GL20SDK does.
public class GL20JNI extends GL20SDK
{
}
