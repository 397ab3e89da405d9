/*
 * Builds a flat, translucent triangle in the y = 0 plane and uploads it as two static meshes over
 * the same vertices. One mesh is indexed as a filled triangle and the other as three outline
 * segments. getMesh and getLineMesh return null until generateMesh has run, and each call creates
 * new Mesh objects. Each vertex holds x, y, z and one packed color float, for the position and
 * packed color attributes.
 */
package uk.co.gartaro.junohunter.vehicledata;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes.Usage;
import com.badlogic.gdx.utils.Array;

public class Bullet {
    /**
     * Scratch buffers filled by createPoints and copied into primitive arrays, since Mesh takes
     * float[] and short[] rather than boxed values.
     */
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
        verts = new Array<Float>(true, 100);
        idxs = new Array<Short>(true, 100);
        lineidxs = new Array<Short>(true, 100);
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

        // Both meshes are static (true) and share verts1, differing only in their index data.
        shapeMesh = new Mesh(true, verts.size, idxs.size,
                new VertexAttribute(Usage.Position, 3, "a_position"),
                new VertexAttribute(Usage.ColorPacked, 4, "a_color"));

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
     * Accepts 3 or 6 hex digits, doubling each digit of the short form ("abc" becomes "aabbcc");
     * other lengths print a message and return Color.WHITE, and non-hex digits make
     * Integer.valueOf throw.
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

        // Each two-digit channel is divided by 255 so it falls in 0..1, e.g. "ff" gives 1.0.
        float red = (Integer.valueOf(hex.substring(0, 2), 16)) / 255.0f; //some maths stuff to get an normalised rgb vec
        float green = (Integer.valueOf(hex.substring(2, 4), 16)) / 255.0f;
        float blue = (Integer.valueOf(hex.substring(4), 16)) / 255.0f;

        return new Color(red, green, blue, alpha);
    }

    private static void createPoints()
    {
        Color body = fromHexCode("00ee22", 0.72156862745f);
        // toFloatBits packs the color and its alpha into one float, stored as each vertex's fourth
        // value.
        float bodyAlpha = body.toFloatBits();

        // Points are (-1.5, 0, 1), (0, 0, -3) and (1.5, 0, 1), so the tip lies toward -z and the
        // base is 3 wide.
        float front = 1.0f;
        float rear = -3.0f;
        float width = 1.5f;

        AddPoint(-width,  0f,  front, bodyAlpha);
        AddPoint(0f, 0f,  rear, bodyAlpha);
        AddPoint(width, 0f,  front, bodyAlpha);

        // Indices count from 0 in AddPoint order.
        AddTri(0, 1, 2);

        AddLine(0, 1);
        AddLine(1, 2);
        AddLine(0, 2);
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

    private static void AddPoint(float x, float y, float z, float colorBits) {
        verts.add(x);
        verts.add(y);
        verts.add(z);
        verts.add(colorBits);
    }

}
