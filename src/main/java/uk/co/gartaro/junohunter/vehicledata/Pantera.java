/*
 * Builds a flat vehicle outline as two libGDX meshes from one hard-coded point list, and exposes a
 * fixed hitbox rectangle. generateMesh resets three static growable arrays and lets createPoints
 * fill them through AddPoint, AddTri and AddLine. It then copies them into primitive arrays and
 * uploads them. Both meshes get the same vertices, with triangle indices for the filled shape and
 * index pairs for the outline. All state is static and shared, so getMesh and getLineMesh return
 * null until generateMesh has run.
 */
package uk.co.gartaro.junohunter.vehicledata;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes.Usage;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Array;

/** Pantera Vehicle Mesh Class
 * Provides methods to generate the display meshes, and query the hitbox. */
public class Pantera {
    /**
     * Flat vertex data with four floats per point: x, y, z and the colour packed by toFloatBits,
     * so point n starts at float index 4n.
     */
    private static Array<Float> verts;
    /**
     * Triangle indices for the shape mesh, three per triangle, each naming a point by the order in
     * which it was added.
     */
    private static Array<Short> idxs;
    /**
     * Outline indices, two per segment, into the same point list as idxs.
     */
    private static Array<Short> lineidxs;
    private static Mesh shapeMesh;
    private static Mesh lineMesh;
    /**
     * Set to true at the end of generateMesh, once both meshes are built.
     */
    private static boolean meshGenerated = false;

    /** Gets the shape mesh for the Pantera
     * @return The shape mesh of the Pantera*/
    public static Mesh getMesh() {
        return shapeMesh;
    }
    /**
     * Returns the outline mesh, which shares the shape mesh's vertices but indexes them as segment
     * pairs; it is null before generateMesh.
     */
    public static Mesh getLineMesh() {
        return lineMesh;
    }

    /** Generates the vertex and index data for the Pantera mesh
     * and builds the shape and line meshes from it. */
    public static void generateMesh() {
        // New ordered arrays with an initial capacity of 100 entries, which grow as createPoints
        // appends; replacing them drops data from any earlier call.
        verts = new Array<Float>(true, 100);
        idxs = new Array<Short>(true, 100);
        lineidxs = new Array<Short>(true, 100);

        createPoints();

        // Mesh.setVertices and setIndices take primitive arrays, so the boxed values are unboxed
        // one by one; 64 points times 4 floats gives 256 entries here.
        float[] verts1 = new float[verts.size];
        int i = 0;
        for (Float element : verts) {
            verts1[i++] = element;
        }
        // The 42 triangles added by createPoints give 126 indices, and the 68 outline segments
        // give 136 line indices.
        short[] idxs1 = new short[idxs.size];
        i = 0;
        for (Short element : idxs) {
            idxs1[i++] = element;
        }
        short[] lineidxs1 = new short[lineidxs.size];
        i = 0;
        for (Short element : lineidxs) {
            lineidxs1[i++] = element;
        }

        // A static mesh whose attributes are a three-float position and one packed colour float,
        // matching the four-float layout AddPoint writes; its capacities are taken from the array
        // sizes.
        shapeMesh = new Mesh(true, verts.size, idxs.size,
                new VertexAttribute(Usage.Position, 3, "a_position"),
                new VertexAttribute(Usage.ColorPacked, 4, "a_color"));
        shapeMesh.setVertices(verts1);
        shapeMesh.setIndices(idxs1);

        // Gets the same vertex array as shapeMesh but is uploaded separately and indexed by
        // segment pairs, one pair per outline edge.
        lineMesh = new Mesh(true, verts.size, lineidxs.size,
                new VertexAttribute(Usage.Position, 3, "a_position"),
                new VertexAttribute(Usage.ColorPacked, 4, "a_color"));
        lineMesh.setVertices(verts1);
        lineMesh.setIndices(lineidxs1);

        createPoints();
        meshGenerated = true;
    }

    /** Create Color from a hex string, with an alpha value 1.0 */
    private static Color fromHexCode(String colorString) {
        return fromHexCode(colorString, 1f);
    }
    /** Creates a new Color from a hex string */
    private static Color fromHexCode(String colorString, float alpha) {
        float r, g, b;
        // Six digits are read as two-digit red, green and blue hex pairs scaled to 0..1, so
        // "ff00ff" gives r=1, g=0, b=1.
        if (colorString.length() == 6) {
            r = Integer.valueOf(colorString.substring(0, 2), 16) / 255f;
            g = Integer.valueOf(colorString.substring(2, 4), 16) / 255f;
            b = Integer.valueOf(colorString.substring(4), 16) / 255f;
            return new Color(r, g, b, alpha);
        } else if (colorString.length() == 3) {
            // Three digits are expanded by doubling each character, so "f0a" becomes "ff00aa"
            // before the same parsing.
            colorString = String.format("%s%s%s%s%s%s", colorString.charAt(0), colorString.charAt(0), colorString.charAt(1),
                    colorString.charAt(1), colorString.charAt(2), colorString.charAt(2));
            r = Integer.valueOf(colorString.substring(0, 2), 16) / 255f;
            g = Integer.valueOf(colorString.substring(2, 4), 16) / 255f;
            b = Integer.valueOf(colorString.substring(4), 16) / 255f;
            return new Color(r, g, b, alpha);
        }
        else {
            // Any other length prints a message and falls through to the shared Color.WHITE
            // constant, ignoring alpha; characters that are not hex digits make Integer.valueOf
            // throw NumberFormatException instead.
            System.out.printf("Invalid color hex  %s\n", colorString);
        }
        return Color.WHITE;
    }

    /** This is where the mesh geometry is actually generated */
    private static void createPoints() {
        // Convert colors to floats
        Color purpleTrans = fromHexCode("ff00ff", 0.40784314f);
        Color glass = new Color(0.2f, 0.2f, 0.2f, 0.5f);
        // Every point below uses this one packed colour, so the whole shape is a single
        // translucent magenta; toFloatBits packs RGBA into the one float that the ColorPacked
        // attribute reads.
        float magentabits = purpleTrans.toFloatBits();
        glass.toFloatBits();

        // All points lie at y=0, so the shape is flat in the x-z plane. Indices passed to AddTri
        // and AddLine count points in the order added, so inserting or removing a point shifts
        // every later index. These four points form a rectangle split into two triangles.
        AddPoint(-6f, 0f, -28.2f, magentabits);
        AddPoint(6f, 0f, -28.2f, magentabits);
        AddPoint(-6f, 0f, -19.1f, magentabits);
        AddPoint(6f, 0f, -19.1f, magentabits);
        AddTri(0,1,2); AddTri(2,1,3);
        AddLine(0, 1); AddLine(1, 3); AddLine(2, 3); AddLine(2, 0);

        // Left-hand piece fanned from point 4; the next block mirrors it at positive x as points 9
        // to 13.
        AddPoint(-7.4f, 0f, -27.8f, magentabits);
        AddPoint(-6.1f, 0f, -28.5f, magentabits);//5
        AddPoint(-4.9f, 0f, -28.2f, magentabits);
        AddPoint(-5.1f, 0f, -19.1f, magentabits);
        AddPoint(-6.5f, 0f, -19.1f, magentabits);//8
        AddTri(4,5,6); AddTri(4,6,7); AddTri(4,7,8);
        AddLine(4,5); AddLine(5,6); AddLine(6,7); AddLine(7,8); AddLine(4,8);


        AddPoint(7.4f, 0f, -27.8f, magentabits);
        AddPoint(6.1f, 0f, -28.5f, magentabits);//10
        AddPoint(4.9f, 0f, -28.2f, magentabits);
        AddPoint(5.1f, 0f, -19.1f, magentabits);
        AddPoint(6.5f, 0f, -19.1f, magentabits);//13
        AddTri(9,10,11); AddTri(9,11,12); AddTri(9,12,13);
        AddLine(9,10);AddLine(10,11); AddLine(11,12); AddLine(12,13); AddLine(9,13);


        // Fan around point 23 at (0, 0, -19.1), which joins each neighbouring pair of rim points
        // 14 to 22.
        AddPoint(-4.1f, 0f, -19.1f, magentabits);
        AddPoint(-3.4f, 0f, -23.7f, magentabits);//15
        AddPoint(-1.6f, 0f, -22.8f, magentabits);
        AddPoint(-1.2f, 0f, -28.6f, magentabits);
        AddPoint(0f, 0f, -28.7f, magentabits);//18
        AddPoint(1.2f, 0f, -28.6f, magentabits);
        AddPoint(1.6f, 0f, -22.8f, magentabits);
        AddPoint(3.4f, 0f, -23.7f, magentabits);//21
        AddPoint(4.1f, 0f, -19.1f, magentabits);
        AddPoint(0f, 0f, -19.1f, magentabits);//23
        AddTri(14, 15, 23); AddTri(15, 16, 23); AddTri(16, 17, 23);
        AddTri(17, 18, 23); AddTri(23, 18, 19); AddTri(23, 19, 20);
        AddTri(23, 20, 21); AddTri(23, 21, 22);
        AddLine(14,15); AddLine(15,16); AddLine(16,17);
        AddLine(17,18); AddLine(18, 19); AddLine(19, 20);
        AddLine(20, 21); AddLine(21, 22); AddLine(22, 23); AddLine(14, 23);

        // Two new points join existing points 7 and 8 to extend the left piece toward z=-9; the
        // next block does the same on the right with 12 and 13.
        AddPoint(-5.4f, 0f, -9f, magentabits);//24
        AddPoint(-6.5f, 0f, -8.6f, magentabits);//25
        AddTri(25, 8, 7); AddTri(25, 7, 24);
        AddLine(7, 8); AddLine(7, 24); AddLine(24, 25); AddLine(25, 8);

        AddPoint(5.4f, 0f, -9f, magentabits);//26
        AddPoint(6.5f, 0f, -8.6f, magentabits);//27
        AddTri(12, 13, 26); AddTri(13, 26, 27);
        AddLine(12, 13); AddLine(12, 26); AddLine(26, 27); AddLine(27, 13);

        AddPoint(-5.2f, 0f, -15.2f, magentabits);//28
        AddPoint(5.2f, 0f, -15.2f, magentabits);//29
        AddPoint(5.5f, 0f, -9.1f, magentabits);//30
        AddPoint(-5.5f, 0f, -9.1f, magentabits);//31
        AddTri(28, 29, 30); AddTri(28, 30, 31);
        AddLine(28, 29); AddLine(29, 30); AddLine(30, 31); AddLine(28, 31);

        AddPoint(-9f, 0f, -17.9f, magentabits);//32
        AddPoint(-7.7f, 0f, -18.5f, magentabits);//33
        AddPoint(-6.6f, 0f, -18.1f, magentabits);//34
        AddPoint(-7.8f, 0f, -17.5f, magentabits);//35
        AddTri(32, 33, 34); AddTri(32, 34, 35);
        AddLine(32, 33); AddLine(33, 34); AddLine(34, 35); AddLine(35, 32);

        AddPoint(9f, 0f, -17.9f, magentabits);//36
        AddPoint(7.7f, 0f, -18.5f, magentabits);//37
        AddPoint(6.6f, 0f, -18.1f, magentabits);//38
        AddPoint(7.8f, 0f, -17.5f, magentabits);//39
        AddTri(36, 37, 38); AddTri(36, 38, 39);
        AddLine(36, 37); AddLine(37, 38); AddLine(39, 38); AddLine(39, 36);

        // Left half of the rear section. Points 43 and 44 sit on x=0 and are repeated as 51 and 52
        // for the mirrored right half rather than shared.
        AddPoint(-8.1f, 0f, -8.6f, magentabits);//40
        AddPoint(-5.7f, 0f, -9.4f, magentabits);//41
        AddPoint(-3.5f, 0f, -0.7f, magentabits);//42
        AddPoint(0f, 0f, -0.1f, magentabits);//43
        AddPoint(0f, 0f, 4.6f, magentabits);//44
        AddPoint(-2.2f, 0f, 4.7f, magentabits);//45
        AddPoint(-3.9f, 0f, 4.4f, magentabits);//46
        AddPoint(-6.1f, 0f, 3.2f, magentabits);//47
        AddTri(40, 41, 42); AddTri(40, 42, 47); AddTri(42, 46, 47);
        AddTri(42, 45, 46); AddTri(42, 43, 45); AddTri(43, 44, 45);
        AddLine(40, 41); AddLine(41, 42); AddLine(42, 43);
        AddLine(43, 44); AddLine(44, 45); AddLine(45, 46);
        AddLine(46, 47); AddLine(40, 47);

        AddPoint(8.1f, 0f, -8.6f, magentabits);//48
        AddPoint(5.7f, 0f, -9.4f, magentabits);//49
        AddPoint(3.5f, 0f, -0.7f, magentabits);//50
        AddPoint(0f, 0f, -0.1f, magentabits);//51
        AddPoint(0f, 0f, 4.6f, magentabits);//52
        AddPoint(2.2f, 0f, 4.7f, magentabits);//53
        AddPoint(3.9f, 0f, 4.4f, magentabits);//54
        AddPoint(6.1f, 0f, 3.2f, magentabits);//55
        AddTri(48, 49, 50); AddTri(48, 50, 55); AddTri(50, 54, 55);
        AddTri(50, 53, 54); AddTri(50, 51, 53); AddTri(51, 52, 53);
        AddLine(48, 49); AddLine(49, 50); AddLine(50, 51);
        AddLine(51, 52); AddLine(52, 53); AddLine(53, 54);
        AddLine(54, 55); AddLine(48, 55);

        // The last pair of mirrored strips brings the total to 64 points, indices 0 to 63.
        AddPoint(-7.9f, 0f, -5.7f, magentabits);//56
        AddPoint(-7.3f, 0f, -5.7f, magentabits);//57
        AddPoint(-5.9f, 0f, 2f, magentabits);//58
        AddPoint(-7.9f, 0f, 2f, magentabits);//59
        AddTri(56, 57, 58); AddTri(56, 58, 59);
        AddLine(56, 57); AddLine(57, 58); AddLine(58, 59); AddLine(59, 56);

        AddPoint(7.9f, 0f, -5.7f, magentabits);//60
        AddPoint(7.3f, 0f, -5.7f, magentabits);//61
        AddPoint(5.9f, 0f, 2f, magentabits);//62
        AddPoint(7.9f, 0f, 2f, magentabits);//63
        AddTri(60, 61, 62); AddTri(60, 62, 63);
        AddLine(60, 61); AddLine(61, 62); AddLine(62, 63); AddLine(63, 60);
    } //points 64

    /** Add a line to the line mesh data
     * @param point1 Vertex index of first point
     * @param point2 Vertex index of second point */
    private static void AddLine(int point1, int point2) {
        // Casting to short keeps only the low 16 bits, so an index above 32767 would wrap; the 64
        // points here stay far below that.
        lineidxs.add((short)point1); lineidxs.add((short)point2);
    }
    /** Add a triangle the shape mesh data
     * @param point1 Vertex index of first point
     * @param point2 Vertex index of second point
     * @param point3 Vertex index of third point */
    private static void AddTri(int point1, int point2, int point3) {
        // Winding follows the argument order, and the indices are not checked against the point
        // count, so a triangle may name a point added later in createPoints.
        idxs.add((short)point1); idxs.add((short)point2); idxs.add((short)point3);
    }
    /** Add a point to the vertex data array
     * @param x Point x position
     * @param y Point y position
     * @param z Point z position
     * @param colorBits Point color */
    private static void AddPoint(float x, float y, float z, float colorBits) {
        // Writes the four floats in the order the mesh attributes are declared: position first,
        // then packed colour.
        verts.add(x); verts.add(y); verts.add(z); verts.add(colorBits);
    }

    /**
     * Axis-aligned box from -10 to 10 on x and from -30 to 5 on its second axis. It encloses every
     * point's x and z, with x within ±9 and z from -28.7 to 4.7. The same instance is returned on
     * each call, so a caller that changes it affects every later caller.
     */
    private static Rectangle hitRect = new Rectangle(-10, -30, 20, 35);
    public static Rectangle getHitbox() {
        return hitRect;
    }
}
