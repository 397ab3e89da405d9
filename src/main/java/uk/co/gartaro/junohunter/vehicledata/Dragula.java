/*
 * Builds two static libGDX meshes for one flat vehicle shape when generateMesh is called: a filled
 * triangle mesh and an outline line mesh, both using the same vertex data. createPoints fills the
 * shared lists verts, idxs and lineidxs through AddPoint, AddTri and AddLine, and generateMesh
 * then copies those lists into primitive arrays and uploads them. The lists must be freshly
 * allocated before createPoints runs, because the helpers append to whatever the fields hold.
 * getMesh and getLineMesh return null until generateMesh has run, and getHitbox returns a fixed
 * rectangle.
 */
package uk.co.gartaro.junohunter.vehicledata;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes.Usage;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Array;

public class Dragula {

    /**
     * Flat vertex data with four floats per vertex: x, y, z, then one colour float packed by
     * Color.toFloatBits.
     */
    private static Array<Float> verts;
    /**
     * Triangle indices, three per triangle, each giving a vertex's position in AddPoint call
     * order.
     */
    private static Array<Short> idxs;
    /**
     * Line indices, two per segment, pointing into the same vertices as idxs.
     */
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
        // Each call allocates fresh ordered lists with a starting capacity of 100, which grow as
        // points are added.
        verts = new Array<Float>(true, 100);
        idxs = new Array<Short>(true, 100);
        lineidxs = new Array<Short>(true, 100);

        createPoints();

        // Unboxes the Float and Short lists into the primitive arrays that Mesh.setVertices and
        // setIndices take. For this shape, 67 vertices give 268 floats, 35 triangles give 105
        // indices and 43 segments give 86 line indices.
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
        // The mesh above reads three floats for position and one float for the ColorPacked
        // attribute, which matches the four floats AddPoint writes per vertex. Its vertex capacity
        // is given verts.size, which counts floats rather than vertices.
        shapeMesh.setVertices(vs);
        shapeMesh.setIndices(is);

        // Uses the same vertices indexed by outline segments, so the stripe and window quads,
        // which add no lines, appear only in the filled mesh.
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
     * Only a wrong length falls back to white. Non-hex characters make Integer.valueOf throw
     * NumberFormatException.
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

        // Each pair of hex digits is scaled to 0..1. For example, "ff0000" gives red 255/255 = 1,
        // green 0 and blue 0.
        float red = Integer.valueOf(hex.substring(0, 2), 16) / 255.0f;
        float green = Integer.valueOf(hex.substring(2, 4), 16) / 255.0f;
        float blue = Integer.valueOf(hex.substring(4), 16) / 255.0f;

        return new Color(red, green, blue, alpha);
    }

    private static void createPoints() {

        // Each colour is packed into a float once, so every AddPoint call of a part can reuse it.
        Color carBodyColor = fromHexCode("ff0000", 0.40784314f);
        Color carStripeColor = fromHexCode("ffffff", 0.56078434f);
        Color windowColor = fromHexCode("000000", 0.56078434f);

        float cbc = carBodyColor.toFloatBits();
        float csc = carStripeColor.toFloatBits();
        float wc = windowColor.toFloatBits();

        // Every vertex index in the AddTri and AddLine calls below is its position in call order,
        // counted from 0, so inserting or removing a point shifts every later index. All points
        // lie at y = 0, which keeps the shape flat in the x-z plane.
        AddPoint(-7.2f, 0, -23.9f, cbc);
        AddPoint(7.2f, 0, -23.9f, cbc);
        AddPoint(7.1f, 0, 1.1f, cbc);
        AddPoint(6.1f, 0, 7.3f, cbc);
        AddPoint(-6.1f, 0, 7.3f, cbc);
        AddPoint(-7.1f, 0, 1.1f, cbc);

        // Two triangles cover the quad 0-1-2-5 and two more cover the trapezoid 5-2-3-4, together
        // filling the six-sided body that the loop of AddLine calls below outlines.
        AddTri(0,1,2);//-7.2, 0, -23.9    7.2, 0, -23.9    7.1, 0, 1.1
        AddTri(0,2,5);//-7.2, 0, -23.9    7.1, 0, 1.1    -7.1, 0, 1.1
        AddTri(5,2,3);//-7.1, 0, 1.1    7.1, 0, 1.1    6.1, 0, 7.3
        AddTri(5,3,4);//-7.1, 0, 1.1    6.1, 0, 7.3    -6.1, 0, 7.3

        AddLine(0,1);
        AddLine(1,2);
        AddLine(2,3);
        AddLine(3,4);
        AddLine(4,5);
        AddLine(5,0);

        AddPoint(-6.9f, 0, -24.3f, cbc);
        AddPoint(6.9f, 0, -24.3f, cbc);
        AddPoint(6.2f, 0, -12.4f, cbc);
        AddPoint(-6.2f, 0, -12.4f, cbc);

        AddTri(6,7,8);//-6.9, 0, -24.3  6.9, 0, -24.3    6.2, 0, -12.4
        AddTri(6,8,9);//-6.9, 0, -24.3  6.2, 0, -12.4    -6.2, 0, -12.4

        AddLine(6,7);
        AddLine(7,8);
        AddLine(8,9);
        AddLine(9,6);

        AddPoint(0, 0, -18, cbc);
        AddPoint(1.6f, 0, -16.5f, cbc);
        AddPoint(1.6f, 0, -13.2f, cbc);
        AddPoint(-1.6f, 0, -13.2f, cbc);
        AddPoint(-1.6f, 0, -16.5f, cbc);

        // A fan from vertex 14 splits the five-sided outline 10..14 into three triangles:
        // (14,10,11), (14,11,12) and (14,12,13).
        AddTri(14,10,11);
        AddTri(14,11,12);
        AddTri(14,12,13);

        AddLine(10,11);
        AddLine(11,12);
        AddLine(12,13);
        AddLine(13,14);
        AddLine(14,10);

        //Bonnet bottom
        AddPoint(-7.8f, 0, -21.1f, cbc);
        AddPoint(-6.2f, 0, -21.1f, cbc);
        AddPoint(-6.2f, 0, -14.7f, cbc);
        AddPoint(-7.8f, 0, -14.7f, cbc);

        AddTri(15,16,17);
        AddTri(15,17,18);

        AddLine(15,16);
        AddLine(16,17);
        AddLine(17,18);
        AddLine(18,15);

        AddPoint(7.8f, 0, -21.1f, cbc);
        AddPoint(6.2f, 0, -21.1f, cbc);
        AddPoint(6.2f, 0, -14.7f, cbc);
        AddPoint(7.8f, 0, -14.7f, cbc);

        AddTri(19,20,21);
        AddTri(19,21,22);

        AddLine(19,20);
        AddLine(20,21);
        AddLine(21,22);
        AddLine(22,19);

        //leg supports

        AddPoint(-6.8f, 0, -9.9f, cbc);
        AddPoint(6.8f, 0, -9.9f, cbc);
        AddPoint(6.8f, 0, -3.3f, cbc);
        AddPoint(-6.8f, 0, -3.3f, cbc);

        AddTri(23,24,25);
        AddTri(23,25,26);

        AddLine(23,24);
        AddLine(24,25);
        AddLine(25,26);
        AddLine(26,23);

        //top wheel supports

        AddPoint(-9.1f, 0, -2.7f, cbc);
        AddPoint(-6.2f, 0, -2.7f, cbc);
        AddPoint(-6.2f, 0, 4.3f, cbc);
        AddPoint(-9.1f, 0, 4.3f, cbc);

        AddTri(27,28,29);
        AddTri(27,29,30);

        AddLine(27,28);
        AddLine(28,29);
        AddLine(29,30);
        AddLine(30,27);

        AddPoint(9.1f, 0, -2.7f, cbc);
        AddPoint(6.2f, 0, -2.7f, cbc);
        AddPoint(6.2f, 0, 4.3f, cbc);
        AddPoint(9.1f, 0, 4.3f, cbc);

        AddTri(31,32,33);
        AddTri(31,33,34);

        AddLine(31,32);
        AddLine(32,33);
        AddLine(33,34);
        AddLine(34,31);

        //back curve thing

        AddPoint(-7.2f, 0, -0.7f, cbc);
        AddPoint(-6.3f, 0, -0.9f, cbc);
        AddPoint(-4.9f, 0, 7.7f, cbc);
        AddPoint(-7.2f, 0, 11f, cbc);

        AddTri(35,36,37);
        AddTri(35,37,38);

        AddLine(35,36);
        AddLine(36,37);
        AddLine(37,38);
        AddLine(38,35);

        AddPoint(7.2f, 0, -0.7f, cbc);
        AddPoint(6.3f, 0, -0.9f, cbc);
        AddPoint(4.9f, 0, 7.7f, cbc);
        AddPoint(7.2f, 0, 11f, cbc);

        AddTri(39,40,41);
        AddTri(39,41,42);

        AddLine(39,40);
        AddLine(40,41);
        AddLine(41,42);
        AddLine(42,39);

        //STRIPES

        AddPoint(-4.5f, 0, -24.4f, csc);
        AddPoint(-3.4f, 0, -24.4f, csc);
        AddPoint(-3.4f, 0, -12.4f, csc);
        AddPoint(-4.5f, 0, -12.4f, csc);

        // Stripe and window quads get triangles only and no AddLine calls, so they have no outline
        // in the line mesh.
        AddTri(43,44,45);
        AddTri(43,45,46);

        AddPoint(4.5f, 0, -24.4f, csc);
        AddPoint(3.4f, 0, -24.4f, csc);
        AddPoint(3.4f, 0, -12.4f, csc);
        AddPoint(4.5f, 0, -12.4f, csc);

        AddTri(47,48,49);
        AddTri(47,49,50);

        AddPoint(-3.1f, 0, -10f, csc);
        AddPoint(-1.6f, 0, -10f, csc);
        AddPoint(-1.6f, 0, -3.2f, csc);
        AddPoint(-3.1f, 0, -3.2f, csc);

        AddTri(51,52,53);
        AddTri(51,53,54);

        AddPoint(3.1f, 0, -10f, csc);
        AddPoint(1.6f, 0, -10f, csc);
        AddPoint(1.6f, 0, -3.2f, csc);
        AddPoint(3.1f, 0, -3.2f, csc);

        AddTri(55,56,57);
        AddTri(55,57,58);

        //WHEEL THINGS

        AddPoint(-6.2f, 0, -12.4f, wc);
        AddPoint(6.2f, 0, -12.4f, wc);
        AddPoint(6.8f, 0, -10f, wc);
        AddPoint(-6.8f, 0, -10f, wc);

        // These quads repeat positions of body corners, such as (-6.2, -12.4) and (6.8, -3.3), but
        // as new vertices in the window colour, so they are coloured separately from the body.
        AddTri(59,60,61);
        AddTri(59,61,62);

        AddPoint(-6.8f, 0, -3.3f, wc);
        AddPoint(6.8f, 0, -3.3f, wc);
        AddPoint(6.1f, 0, 0.1f, wc);
        AddPoint(-6.1f, 0, 0.1f, wc);

        AddTri(63,64,65);
        AddTri(63,65,66);
    }

    /**
     * Indices are narrowed to short, so any value of 32768 or more would wrap to a negative index.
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

    /**
     * Writes the four floats in the order the mesh attributes expect: position first, then packed
     * colour.
     */
    private static void AddPoint(float x, float y, float z, float color) {
        verts.add(x);
        verts.add(y);
        verts.add(z);
        verts.add(color);
    }

    /**
     * Spans x from -10 to 10 and y from -30 to 5. getHitbox returns this same instance every time,
     * so a caller that changes it changes it for all callers.
     */
    private static Rectangle hitRect = new Rectangle(-10, -30, 20, 35);

    public static Rectangle getHitbox() {

        return hitRect;
    }
}
