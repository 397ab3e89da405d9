/*
 * Builds a straight road out of flat rectangles and scrolls it along z at the car's speed. On
 * registration makeLineRoad lays out the painted lines, and rebuildVerts turns the shared rects
 * list into one vertex array. That array feeds two meshes: one drawn as filled triangles and one
 * drawn with GL_LINES as outlines. Both meshes are wrapped in mesh behaviours added to the same
 * game object, so they move with go. makeGreyRoad is a separate generator that fills rects with
 * random grey blocks and builds its own pair of meshes.
 */
package uk.co.gartaro.junohunter.behaviours;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes.Usage;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Array;

import uk.co.gartaro.beerengine.behaviours.AIBehaviour;
import uk.co.gartaro.beerengine.behaviours.MeshBehaviour;
import uk.co.gartaro.junohunter.systems.CarPhysicsSystem;

public class RoadBehaviour extends AIBehaviour {

	/**
	 * Created on the first rebuildVerts call and reused afterwards, so its capacity is fixed by
	 * the rectangle count of that first call.
	 */
	Mesh squareMesh = null;
	Mesh lineMesh = null;
	MeshBehaviour squareMeshBehaviour = null;
	MeshBehaviour lineMeshBehaviour = null;
	/**
	 * Rectangles in the ground plane: x runs across the road and y becomes the world z coordinate
	 * of the vertices.
	 */
	Array<Rectangle> rects = new Array<Rectangle>();
	private static final int ROAD_LENGTH = 5000;
	private static final int SEGMENT_LENGTH = 100;
	private static final int EDGE_LINE_LENGTH = 80;
	private static final int CENTER_LINE_LENGTH = 20;
	private static final int SPEED = 500;
	/**
	 * Four vertices per rectangle, each stored as x, y, z and a packed colour, giving 16 floats
	 * per rectangle.
	 */
	float[] verts;
	short[] idxs;
	short[] lineIdxs;

	public RoadBehaviour() {

	}

	@Override
	public String getName() {
		return "ROAD";
	}

	@Override
	public void onRegister() {
		makeLineRoad();
	}

	private void makeLineRoad() {
		// 5000 / 100 gives 50 segments of seven rectangles each, 350 in all. A negative height
		// makes each rectangle run from -rearEdge further into negative z.
		for (int rearEdge = 0; rearEdge < ROAD_LENGTH; rearEdge += SEGMENT_LENGTH) {
			// Edge lines are 80 long in each 100-long segment, leaving a 20 gap. There are two
			// 5-wide lines per side, at x -106..-101 and -100..-95 on the left and 95..100 and
			// 101..106 on the right.
			rects.add(new Rectangle(-106, -rearEdge, 5, -EDGE_LINE_LENGTH));
			rects.add(new Rectangle(-100, -rearEdge, 5, -EDGE_LINE_LENGTH));
			rects.add(new Rectangle(95, -rearEdge, 5, -EDGE_LINE_LENGTH));
			rects.add(new Rectangle(101, -rearEdge, 5, -EDGE_LINE_LENGTH));
			// The centre dashes are 3 wide and only 20 long, leaving an 80 gap. They sit at x
			// -50..-47, -1.5..1.5 and 45..48.
			rects.add(new Rectangle(-50, -rearEdge, 3, -CENTER_LINE_LENGTH));
			rects.add(new Rectangle(45, -rearEdge, 3, -CENTER_LINE_LENGTH));
			rects.add(new Rectangle(-1.5f, -rearEdge, 3, -CENTER_LINE_LENGTH));
		}
		
		// The mesh behaviours exist only after rebuildVerts runs, so it must come before the
		// addBehaviour calls.
		rebuildVerts(rects);
		go.addBehaviour(squareMeshBehaviour);
		go.addBehaviour(lineMeshBehaviour);
		
	}
	
	private float getHeight(float distance) {
		distance = go.z + distance;
		
		return 0;
	}
	
	/**
	 * Vertex order per rectangle is near-left, far-left, near-right, far-right. The Y coordinate
	 * comes from getHeight.
	 */
	private void rebuildVerts(Array<Rectangle> rects) {
		verts = new float[rects.size * 16];
		// Indices are shorts, so the total vertex count, rects.size * 4, must stay below 32768.
		idxs = new short[rects.size * 6];
		lineIdxs = new short[rects.size * 8];
		
		int v = 0;
		int x = 0;
		int lx = 0;
		Color roadColor = new Color(0.9f, 0f, 0.7f, 0.7f);
		Rectangle r;
		for (int i = 0; i < rects.size; i++) {
			r = rects.get(i);
			verts[v++] = r.x;
			verts[v++] = getHeight(r.y);
			verts[v++] = r.y;
			// toFloatBits packs the RGBA colour into one float, matching the ColorPacked attribute
			// with 4 components.
			verts[v++] = roadColor.toFloatBits();
			verts[v++] = r.x;
			verts[v++] = getHeight(r.y + r.height);
			verts[v++] = r.y + r.height;
			verts[v++] = roadColor.toFloatBits();
			verts[v++] = r.x + r.width;
			verts[v++] = getHeight(r.y);
			verts[v++] = r.y;
			verts[v++] = roadColor.toFloatBits();
			verts[v++] = r.x + r.width;
			verts[v++] = getHeight(r.y + r.height);
			verts[v++] = r.y + r.height;
			verts[v++] = roadColor.toFloatBits();
			
			// Two triangles, (0,1,3) and (0,3,2), share the diagonal from vertex 0 to vertex 3.
			// For i = 2 this gives 8,9,11,8,11,10.
			idxs[x++] = (short) (i * 4);
			idxs[x++] = (short) (i * 4 + 1);
			idxs[x++] = (short) (i * 4 + 3);
			idxs[x++] = (short) (i * 4);
			idxs[x++] = (short) (i * 4 + 3);
			idxs[x++] = (short) (i * 4 + 2);
			
			// Four line pairs trace the outline 0-1, 1-3, 3-2, 2-0, without the diagonal.
			lineIdxs[lx++] = (short) (i * 4);
			lineIdxs[lx++] = (short) (i * 4 + 1);
			lineIdxs[lx++] = (short) (i * 4 + 1);
			lineIdxs[lx++] = (short) (i * 4 + 3);
			lineIdxs[lx++] = (short) (i * 4 + 3);
			lineIdxs[lx++] = (short) (i * 4 + 2);
			lineIdxs[lx++] = (short) (i * 4 + 2);
			lineIdxs[lx++] = (short) (i * 4 + 0);
		}

		if(squareMesh == null)
			squareMesh = new Mesh(true, rects.size * 4, rects.size * 6, new VertexAttribute(Usage.Position, 3,
				"a_position"), new VertexAttribute(Usage.ColorPacked, 4, "a_color"));
		if(lineMesh == null)
			lineMesh = new Mesh(true, rects.size * 4, rects.size * 8, new VertexAttribute(Usage.Position, 3, "a_position"),
					new VertexAttribute(Usage.ColorPacked, 4, "a_color"));

		squareMesh.setVertices(verts);
		// Both meshes hold the same vertices and differ only in their index lists.
		lineMesh.setVertices(verts);
		squareMesh.setIndices(idxs);
		lineMesh.setIndices(lineIdxs);
		
		if(squareMeshBehaviour == null)
			squareMeshBehaviour = MeshBehaviour.New(squareMesh);
		if(lineMeshBehaviour == null)
			lineMeshBehaviour = MeshBehaviour.New(lineMesh).setRenderMode(GL20.GL_LINES);
	}
	
	/**
	 * Generate a level of blocky greyscale mazey like goodness
	 */
	private void makeGreyRoad() {
		int segmentLength;
		int rearEdge = 0;
		int xBound = 50;
		// Each row of blocks starts where the previous one ended. rearEdge accumulates the random
		// row lengths of 30 to 60.
		for (int leadEdge = 25; leadEdge < ROAD_LENGTH; leadEdge += segmentLength) {
			segmentLength = MathUtils.random(30, 60);
			
			int fx1 = 0;
			// The row is filled left to right with blocks up to 20 wide until x reaches 50. fx2 is
			// at least fx1 + 1 before jitter, so the loop always advances.
			while(fx1 < xBound) {
				int width = Math.min(xBound - fx1, 20);
				int fx2 = fx1 + MathUtils.random(width) + 1;
				
				// Both edges are jittered outwards by up to 5, so neighbouring blocks overlap.
				fx1 -= MathUtils.random(5);
				fx2 += MathUtils.random(5);
				
				int offsety = MathUtils.random(5);
				
				// MathUtils.random(10) returns 0 to 10 inclusive, so 2 of 11 values split the
				// block into two overlapping rectangles.
				if(MathUtils.random(10) < 2) {
					int mid = MathUtils.random(segmentLength / 4, segmentLength * 3 / 4);
					int offsety2 = MathUtils.random(5);
					rects.add(new Rectangle(fx1, -(rearEdge - offsety), fx2 - fx1, -(segmentLength + mid * 2)));
					rects.add(new Rectangle(fx1, -(rearEdge - mid - offsety - offsety2), fx2 - fx1, -(segmentLength - mid  + offsety * 2)));
				} 
				else {
					rects.add(new Rectangle(fx1, -(rearEdge - offsety), fx2 - fx1, -(segmentLength + offsety * 2)));
				}
				
				fx1 = fx2;
			}
			rearEdge += segmentLength;
		}
		
		verts = new float[rects.size * 16];
		idxs = new short[rects.size * 6];
		lineIdxs = new short[rects.size * 8];
		
		int v = 0;
		int x = 0;
		int lx = 0;
		Color satanGrey = new Color(0.6f, 0.6f, 0.6f, 0.1f);
		Rectangle r;
		for (int i = 0; i < rects.size; i++) {
			r = rects.get(i);
			verts[v++] = r.x;
			verts[v++] = 0;
			verts[v++] = r.y;
			verts[v++] = satanGrey.toFloatBits();
			verts[v++] = r.x;
			verts[v++] = 0;
			verts[v++] = r.y + r.height;
			verts[v++] = satanGrey.toFloatBits();
			verts[v++] = r.x + r.width;
			verts[v++] = 0;
			verts[v++] = r.y;
			verts[v++] = satanGrey.toFloatBits();
			verts[v++] = r.x + r.width;
			verts[v++] = 0;
			verts[v++] = r.y + r.height;
			verts[v++] = satanGrey.toFloatBits();
			
			idxs[x++] = (short) (i * 4);
			idxs[x++] = (short) (i * 4 + 1);
			idxs[x++] = (short) (i * 4 + 3);
			idxs[x++] = (short) (i * 4);
			idxs[x++] = (short) (i * 4 + 3);
			idxs[x++] = (short) (i * 4 + 2);
			
			lineIdxs[lx++] = (short) (i * 4);
			lineIdxs[lx++] = (short) (i * 4 + 1);
			lineIdxs[lx++] = (short) (i * 4 + 1);
			lineIdxs[lx++] = (short) (i * 4 + 3);
			lineIdxs[lx++] = (short) (i * 4 + 3);
			lineIdxs[lx++] = (short) (i * 4 + 2);
			lineIdxs[lx++] = (short) (i * 4 + 2);
			lineIdxs[lx++] = (short) (i * 4 + 0);
		}

		// Unlike rebuildVerts, this always makes new meshes and behaviours, replacing the fields.
		Mesh basicMesh = new Mesh(true, rects.size * 4, rects.size * 6, new VertexAttribute(Usage.Position, 3,
				"a_position"), new VertexAttribute(Usage.ColorPacked, 4, "a_color"));
		Mesh lineMesh = new Mesh(true, rects.size * 4, rects.size * 8, new VertexAttribute(Usage.Position, 3, "a_position"),
				new VertexAttribute(Usage.ColorPacked, 4, "a_color"));

		basicMesh.setVertices(verts);
		lineMesh.setVertices(verts);
		basicMesh.setIndices(idxs);
		lineMesh.setIndices(lineIdxs);
		
		squareMeshBehaviour = MeshBehaviour.New(basicMesh);
		lineMeshBehaviour = MeshBehaviour.New(lineMesh).setRenderMode(GL20.GL_LINES);
		
		go.addBehaviour(squareMeshBehaviour);
		go.addBehaviour(lineMeshBehaviour);
		
	}
	
	@Override
	public void updateDelta(double delta) {
		float speed = CarPhysicsSystem.getInstance().getSpeed();
		// z advances by speed times seconds. Because the road repeats every 100, z is wrapped: for
		// example z 95 + 500 * 0.02 = 105 becomes 5.
		go.z = (float) (go.z + speed * delta);
			
		// wrap the scroll offset so the repeating segments loop seamlessly
		while(go.z > SEGMENT_LENGTH)
			go.z -= SEGMENT_LENGTH;	
	}

	public static RoadBehaviour New() {
		return new RoadBehaviour();
	}

}
