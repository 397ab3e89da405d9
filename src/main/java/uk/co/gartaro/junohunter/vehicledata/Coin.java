/*
 * Builds a translucent 8 by 8 square centred on the origin in the y = 0 plane and uploads it as
 * two static meshes over the same four vertices. One is a filled mesh of two triangles and the
 * other a line mesh of its four edges. getMesh and getLineMesh return null until generateMesh has
 * run, and each call replaces both with new Mesh objects. Each vertex holds x, y, z and one packed
 * color float.
 */
package uk.co.gartaro.junohunter.vehicledata;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes.Usage;
import com.badlogic.gdx.utils.Array;

public class Coin {
    private static Array<Float> verts;
    private static Array<Short> idxs;
    private static Array<Short> lineidxs;
    private static Mesh shapeMesh;
    private static Mesh lineMesh;
    private static boolean meshGenerated = false;

    public static Mesh getMesh()
    {
       	return shapeMesh;
    }

    public static Mesh getLineMesh()
    {
        return lineMesh;
    }

    public static void generateMesh()
    {
        // These are only initial capacities; libGDX Array grows past them, and each createPoints
        // call adds 16 floats to verts.
        verts = new Array<Float>(true, 4);
        idxs = new Array<Short>(true, 6);
        lineidxs = new Array<Short>(true, 8);
        createPoints();

        float verts1[] = new float[verts.size];

        int i = 0;

        for(Float f : verts)
        {
            verts1[i] = f;
            i++;
        }

        short[] idxs1 = new short[idxs.size];

        i = 0;

        for(Short s : idxs)
        {
            idxs1[i] = s;
            i++;
        }

        short[] lineidxs1 = new short[lineidxs.size];

        i = 0;

        for(Short s : lineidxs)
        {
            lineidxs1[i] = s;
            i++;
        }

        shapeMesh = new Mesh(true, verts.size, idxs.size,
                new VertexAttribute(Usage.Position, 3, "a_position"),
                new VertexAttribute(Usage.ColorPacked, 4, "a_color"));

        // Both meshes get the same vertex array and differ only in their indices.
        shapeMesh.setVertices(verts1);
        shapeMesh.setIndices(idxs1);

        lineMesh = new Mesh(true, verts.size, lineidxs.size,
                new VertexAttribute(Usage.Position, 3, "a_position"),
                new VertexAttribute(Usage.ColorPacked, 4, "a_color"));

        lineMesh.setVertices(verts1);
        lineMesh.setIndices(lineidxs1);

        createPoints();

        meshGenerated = true;
    }

    private static Color fromHexCode(String hex)
    {
        return fromHexCode(hex, 1.0f);
    }

    /**
     * Three-digit forms are expanded by doubling each digit, so "fc0" reads as "ffcc00"; other
     * lengths log a message and fall back to Color.WHITE.
     */
    private static Color fromHexCode(String hex, float alpha) {
        if(hex.length() != 6 && hex.length() != 3) { //if the length isn't what we expect, return a default white color
            System.out.printf("Invalid color hex  %s\n", hex);
            return Color.WHITE;
        }

        if(hex.length() == 3) //if only 3 characters are specified, change to the full hex format
        {
            hex = String.format("%s%s%s%s%s%s", hex.charAt(0),hex.charAt(0),hex.charAt(1),hex.charAt(1),hex.charAt(2),hex.charAt(2));
        }

        float red = (Integer.valueOf(hex.substring(0, 2), 16)) / 255.0f; //some maths stuff to get an normalised rgb vec
        float green = (Integer.valueOf(hex.substring(2, 4), 16)) / 255.0f;
        float blue = (Integer.valueOf(hex.substring(4), 16)) / 255.0f;

        return new Color(red, green, blue, alpha);
    }

    private static void createPoints()
    {
        // The second argument becomes the alpha, which toFloatBits packs together with the color
        // into one float.
        Color body = fromHexCode("ffffff", 0.78431372549f);
        float bodyAlpha = body.toFloatBits();

        // Corners are (-4, 0, -4), (-4, 0, 4), (4, 0, 4) and (4, 0, -4), giving a square 8 units
        // on each side.
        float front = 4.0f;
        float rear = -4.0f;
        float width = 4.0f;

        AddPoint(-width,  0f,  rear, bodyAlpha);
        AddPoint(-width, 0f,  front, bodyAlpha);
        AddPoint(width, 0f,  front, bodyAlpha);
        AddPoint(width, 0f,  rear, bodyAlpha);

        // The two triangles share the 0 to 2 diagonal and together cover the square.
        AddTri(0, 1, 2);
        AddTri(0, 2, 3);

        // The outline closes from corner 3 back to 0 and leaves out the diagonal, so only the
        // square's border is drawn.
        AddLine(0, 1);
        AddLine(1, 2);
        AddLine(2, 3);
        AddLine(3, 0);

    }

    private static void AddLine(int point1, int point2) {
        lineidxs.add((short)point1);
        lineidxs.add((short)point2);
    }

    private static void AddTri(int point1, int point2, int point3) {
        idxs.add((short)point1);
        idxs.add((short)point2);
        idxs.add((short)point3);
    }

    /**
     * Adds four floats per vertex, in the order of the position and color attributes.
     */
    private static void AddPoint(float x, float y, float z, float colorBits) {
        verts.add(x);
        verts.add(y);
        verts.add(z);
        verts.add(colorBits);
    }

}
