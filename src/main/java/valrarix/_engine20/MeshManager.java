package valrarix._engine20;

import android.content.Context;

import java.util.HashMap;
import java.util.Scanner;

/**
 * Loads meshes from res/raw and keeps them by name.
 */
public class MeshManager
{
    private final Context context;
    private final HashMap<String, Mesh> meshes = new HashMap<String, Mesh>();

    public MeshManager(Context context)
    {
        this.context = context;
    }

    /**
     * Reads res/raw/name, a text of whitespace-separated numbers ('#' starts a comment line):
     * the counts of vertices, triangles and frames; u v for each vertex; for each frame,
     * x y z nx ny nz for each vertex; then three vertex indices for each triangle.
     */
    public void createMeshFromFile(GL20 gl, String name)
    {
        if (meshes.containsKey(name))
            return;

        Scanner in = new Scanner(Utility.readRawText(context, name).replaceAll("#.*", ""));
        int vertexCount = in.nextInt(), triangleCount = in.nextInt(), frameCount = in.nextInt();

        float[] uvs = new float[vertexCount * 2];
        for (int i = 0; i < uvs.length; i++)
            uvs[i] = Float.parseFloat(in.next());

        float[][] positions = new float[frameCount][vertexCount * 3];
        float[][] normals = new float[frameCount][vertexCount * 3];
        for (int f = 0; f < frameCount; f++)
            for (int v = 0; v < vertexCount * 3; v += 3)
            {
                for (int c = 0; c < 3; c++)
                    positions[f][v + c] = Float.parseFloat(in.next());
                for (int c = 0; c < 3; c++)
                    normals[f][v + c] = Float.parseFloat(in.next());
            }

        short[] triangles = new short[triangleCount * 3];
        for (int i = 0; i < triangles.length; i++)
            triangles[i] = in.nextShort();

        meshes.put(name, new Mesh(positions, normals, uvs, triangles));
    }

    /**
     * The mesh called name, loaded first when it is not loaded yet.
     */
    public Mesh getMeshByName(GL20 gl, String name)
    {
        createMeshFromFile(gl, name);
        return meshes.get(name);
    }

    public void unload(GL20 gl)
    {
        // Meshes live in client memory; GL holds nothing of theirs.
        meshes.clear();
    }
}
