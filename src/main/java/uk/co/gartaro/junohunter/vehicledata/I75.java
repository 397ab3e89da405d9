/*
 * Builds the filled and outline meshes of a second flat vehicle shape in the same way.
 * createPoints fills the static verts, idxs and lineidxs lists, and generateMesh copies them into
 * arrays and creates two libGDX meshes that share one vertex set. Only the points, colours and
 * index lists differ, while the helpers, vertex layout and fixed hitbox rectangle match. The mesh
 * getters return null until generateMesh has run.
 */
package uk.co.gartaro.junohunter.vehicledata;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes.Usage;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Array;

public class I75 {

    private static Array<Float> verts;
    private static Array<Short> idxs;
    private static Array<Short> lineidxs;
    private static Mesh shapeMesh;
    private static Mesh lineMesh;
    private static boolean meshGenerated = false;

    public static Mesh getMesh() {

        return shapeMesh;
    }

    public static Mesh getLineMesh() {

        return lineMesh;
    }

    public static void generateMesh() {
        verts = new Array<Float>(true, 100);
        idxs = new Array<Short>(true, 100);
        lineidxs = new Array<Short>(true, 100);

        createPoints();

        // Here 41 vertices give 164 floats, 21 triangles give 63 indices and 17 segments give 34
        // line indices.
        float[] vs = new float[verts.size];
        int n = 0;
        for (float f : verts) {
            vs[n++] = f;
        }

        short[] is = new short[idxs.size];
        n = 0;
        for (short s : idxs) {
            is[n++] = s;
        }

        short[] ls = new short[lineidxs.size];
        n = 0;
        for (short s : lineidxs) {
            ls[n++] = s;
        }

        // attribute usages: Usage.Position for position, Usage.ColorPacked for packed color
        shapeMesh = new Mesh(true, verts.size, idxs.size, new VertexAttribute(Usage.Position, 3, "a_position"), new VertexAttribute(Usage.ColorPacked, 4, "a_color"));
        shapeMesh.setVertices(vs);
        shapeMesh.setIndices(is);

        // Outlines cover only the body, the front piece, the wheel quad and the nose wings, so the
        // stands, cockpit and jet tubes appear only in the filled mesh.
        lineMesh = new Mesh(true, verts.size, lineidxs.size, new VertexAttribute(Usage.Position, 3, "a_position"), new VertexAttribute(Usage.ColorPacked, 4, "a_color"));
        lineMesh.setVertices(vs);
        lineMesh.setIndices(ls);

        createPoints();

        meshGenerated = true;
    }

    private static Color fromHexCode(String hex) {

        return fromHexCode(hex, 1.0f);
    }

    /**
     * For the three-character path, "f60" expands to "ff6600", giving red 1, green 102/255 = 0.4
     * and blue 0. The alpha argument is passed through unchanged.
     */
    private static Color fromHexCode(String hex, float alpha) {

        if (hex.length() != 6 && hex.length() != 3) {
            System.out.printf("Invalid color hex  %s\n", hex);
            return Color.WHITE;
        }

        if (hex.length() == 3) {

            // expand short form, e.g. "f60" -> "ff6600"
            hex = String.format("%s%s%s%s%s%s", hex.charAt(0), hex.charAt(0), hex.charAt(1), hex.charAt(1), hex.charAt(2), hex.charAt(2));
        }

        float red = Integer.valueOf(hex.substring(0, 2), 16) / 255.0f;
        float green = Integer.valueOf(hex.substring(2, 4), 16) / 255.0f;
        float blue = Integer.valueOf(hex.substring(4), 16) / 255.0f;

        return new Color(red, green, blue, alpha);
    }

    private static void createPoints() {

        Color i75Color = fromHexCode("ff6600", 0.40784314f);
        // This colour is built directly from float components rather than from a hex code: a grey
        // at half opacity.
        Color windowColor = new Color(0.2f, 0.2f, 0.2f, 0.5f);

        float colorBits = i75Color.toFloatBits();
        float windowColorBits = windowColor.toFloatBits();

        // Five points at y = 0. Triangles (0,1,2), (2,1,3) and (1,4,3) fill the pentagon whose
        // edges 0-1, 1-4, 4-3, 3-2 and 2-0 form the outline below. Indices are positions in
        // AddPoint call order.
        AddPoint(-8.5f, 0, -28.9f, colorBits);
        AddPoint(0f, 0, -29.4f, colorBits);
        AddPoint(-8.5f, 0, 4.6f, colorBits);
        AddPoint(8.5f, 0, 4.6f, colorBits);
        AddPoint(8.5f, 0, -28.9f, colorBits);

        AddTri(0,1,2);
        AddTri(2,1,3);
        AddTri(1,4,3);

        AddLine(0,1);
        AddLine(1,4);
        AddLine(0,2);
        AddLine(2,3);
        AddLine(3,4);

        AddPoint(-3.1f, 0, -29.6f, colorBits);
        AddPoint(3.1f, 0, -29.6f, colorBits);
        AddPoint(-1.1f, 0, -18f, colorBits);
        AddPoint(1.1f, 0, -18f, colorBits);

        // Triangles (5,6,7) and (7,6,8) cover the trapezoid between the wide row at z -29.6 and
        // the narrow row at z -18.
        AddTri(5,6,7);
        AddTri(7,6,8);

        AddLine(5,6);
        AddLine(6,8);
        AddLine(8,7);
        AddLine(7,5);

        //WHEELS

        AddPoint(-6.5f, 0, -13.4f, colorBits);
        AddPoint(-6.5f, 0, -5.7f, colorBits);
        AddPoint(6.5f, 0, -13.4f, colorBits);
        AddPoint(6.5f, 0, -5.7f, colorBits);

        // Vertices 9..12 are added as left-top, left-bottom, right-top, right-bottom. The quad's
        // triangles and outline therefore run 9-11-12-10 rather than in sequence.
        AddTri(9,11,10);
        AddTri(11,12,10);

        AddLine(9,11);
        AddLine(11,12);
        AddLine(12,10);
        AddLine(10,9);

        //NOSE CONE WINGS

        AddPoint(-8.8f, 0, 2.4f, colorBits);
        AddPoint(-9.3f, 0, 5.2f, colorBits);
        AddPoint(8.8f, 0, 2.4f, colorBits);
        AddPoint(9.3f, 0, 5.2f, colorBits);

        AddTri(13,15,14);
        AddTri(14,15,16);

        AddLine(13,15);
        AddLine(15,16);
        AddLine(16,14);
        AddLine(14,13);

        //WHEEL STANDS

        AddPoint(-9.8f, 0, -27f, colorBits);
        AddPoint(-9.8f, 0, -20.7f, colorBits);
        AddPoint(-8.2f, 0, -27f, colorBits);
        AddPoint(-8.2f, 0, -20.7f, colorBits);

        AddTri(17,19,18);
        AddTri(18,19,20);

        AddPoint(8.2f, 0, -27f, colorBits);
        AddPoint(8.2f, 0, -20.7f, colorBits);
        AddPoint(9.8f, 0, -27f, colorBits);
        AddPoint(9.8f, 0, -20.7f, colorBits);

        AddTri(21,23,22);
        AddTri(22,23,24);

        //NOSE CONE WHEEL STANDS

        AddPoint(-10.3f, 0, -2.9f, colorBits);
        AddPoint(-10.3f, 0, 3.4f, colorBits);
        AddPoint(-8.4f, 0, -2.9f, colorBits);
        AddPoint(-8.4f, 0, 3.4f, colorBits);

        AddTri(25,27,26);
        AddTri(26,27,28);

        AddPoint(8.4f, 0, -2.9f, colorBits);
        AddPoint(8.4f, 0, 3.4f, colorBits);
        AddPoint(10.3f, 0, -2.9f, colorBits);
        AddPoint(10.3f, 0, 3.4f, colorBits);

        AddTri(29,31,30);
        AddTri(30,31,32);

        //COCKPIT

        AddPoint(-8.2f, 0, -17.8f, windowColorBits);
        AddPoint(-6.4f, 0, -13.5f, windowColorBits);
        AddPoint(8.2f, 0, -17.8f, windowColorBits);
        AddPoint(6.4f, 0, -13.5f, windowColorBits);

        AddTri(33,35,34);
        AddTri(34,35,36);

        //WATER JET TUBES

        AddPoint(-6.5f, 0, -5.7f, windowColorBits);
        AddPoint(-7.7f, 0, 0.4f, windowColorBits);
        AddPoint(6.5f, 0, -5.7f, windowColorBits);
        AddPoint(7.7f, 0, 0.4f, windowColorBits);

        // Vertices 37 and 39 repeat the wheel quad's lower corners 10 and 12 as separate vertices,
        // so they can carry the darker colour.
        AddTri(37,39,38);
        AddTri(38,39,40);
    }

    /**
     * Follows the same rule as the triangle helper: absolute vertex positions narrowed to short.
     */
    private static void AddLine(int point1, int point2) {

        lineidxs.add((short) point1);
        lineidxs.add((short) point2);
    }

    private static void AddTri(int point1, int point2, int point3) {

        idxs.add((short) point1);
        idxs.add((short) point2);
        idxs.add((short) point3);
    }

    private static void AddPoint(float x, float y, float z, float color) {
        verts.add(x);
        verts.add(y);
        verts.add(z);
        verts.add(color);
    }

    /**
     * Has the same values as Dragula's rectangle, covering x -10 to 10 and y -30 to 5, and every
     * getHitbox caller shares this one instance.
     */
    private static Rectangle hitRect = new Rectangle(-10, -30, 20, 35);

    public static Rectangle getHitbox() {

        return hitRect;
    }
}
