/*
 * Runs a pooled set of 3D particles that are all drawn through one shared mesh. GetParticle takes
 * a particle from the static pool, builds its square shape, sets its motion and adds it to the
 * single instance. Each updateDelta ages and moves every particle and bakes the live ones into
 * world-space vertex and index arrays. It then frees expired particles back to the pool and
 * uploads the arrays to the mesh. The constructor must run before any GetParticle call, because
 * the static methods reach the system through instance.
 */
package uk.co.gartaro.beerengine.systems;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes.Usage;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;

import java.util.Iterator;

import uk.co.gartaro.beerengine.GameObject;
import uk.co.gartaro.beerengine.behaviours.MeshBehaviour;

public class ParticleSystem3D extends GameSystem<Particle3D> {
	
	public enum ParticleType
	{	
	}

	/**
	 * Set by the constructor; the static GetParticle methods add particles to whichever system was
	 * constructed last.
	 */
	private static ParticleSystem3D instance = null;
	private MeshBehaviour meshBehaviour;
	private Mesh mesh;
	
	/**
	 * Counts particles the pool has ever created, not live ones; the warm-up in updateDelta stops
	 * once this reaches 500.
	 */
	private static int totalParticles = 0;
	
	/**
	 * Rebuilt every frame with four floats per vertex (x, y, z, packed colour) and one short per
	 * index, matching the mesh attributes.
	 */
	float verts[] = new float[0];
	short idxs[] = new short[0];
	short lineIdxs[] = new short[0];

	
	public ParticleSystem3D()
	{	
		super();
		instance = this;
		Systems.add_System(this);
		
		int vertCount = 40000;
		mesh = new Mesh(false, vertCount*4, vertCount*6, new VertexAttribute(Usage.Position, 3, "a_position"), new VertexAttribute(Usage.ColorPacked, 4, "a_color"));
        meshBehaviour = MeshBehaviour.New(mesh);
        GameObject.get().addBehaviour(meshBehaviour).makePersistent(true);
        mesh.setVertices(verts);
        mesh.setIndices(idxs);
	}
	
	public static Pool<Particle3D> objectPool = new Pool<Particle3D>(1000)
	{
		@Override
		protected Particle3D newObject()
		{
			totalParticles++;
			return new Particle3D();
		}
	};

	public static Particle3D GetParticle()
	{
		return GetParticle(0,0,0,0,0,0);
	}
	
	public static Particle3D GetParticle(float x, float y, float z, float dx, float dy, float dz)
	{
		return GetParticle(x,y,z,dx,dy,dz,0f,0f,0f);
	}
	
	public static Particle3D GetParticle(float x, float y, float z, float dx, float dy, float dz, float scale)
	{
		return GetParticle(x,y,z,dx,dy,dz,0f,0f,0f, scale);
	}

	public static Particle3D GetParticle(float x, float y, float z, float dx, float dy, float dz, float tx, float ty, float tz)
	{
		return GetParticle(x,y,z,dx,dy,dz,tx,ty,tz, 1.0f);
	}
	
	public static Particle3D GetParticle(float x, float y, float z, float dx, float dy, float dz, float tx, float ty, float tz, float scale)
	{
		return GetParticle(x,y,z,dx,dy,dz,tx,ty,tz, 0f, 0f, 0f, scale);
	}

	/**
	 * Every shorter overload ends here, defaulting to zero rotation and spin and a scale of 1;
	 * GetParticle(x, y, z, dx, dy, dz) passes tx=ty=tz=0 and scale 1.0. Scale is set before the
	 * shape is built because the corner positions are multiplied by it.
	 */
	public static Particle3D GetParticle(float x, float y, float z, float dx, float dy, float dz, float tx, float ty, float tz, float dtx, float dty, float dtz, float scale)
	{
		Particle3D p = objectPool.obtain();
		p.scale = scale;
	   
		setParticleVertsSquare(p);
		
		p.x = x;
		p.y = y;
		p.z = z;
		p.dx = dx;
		p.dy = dy;
		p.dz = dz;
		p.tx = tx;
		p.ty = ty;
		p.tz = tz;
		p.dtx = dtx;
		p.dty = dty;
		p.dtz = dtz;
		// Every particle gets 2 units of the delta passed to updateDelta, whatever the arguments.
		p.lifespan = 2f;
		instance.add(p);
		return p;
	}
	
	/**
	 * Builds a quad in the particle's local space with corners at ±4·scale on x and y and z 0, in
	 * white at 0.2 alpha, so scale 2 gives corners at ±8. Indices 0,1,2 and 0,2,3 split it into
	 * two triangles.
	 */
	private static void setParticleVertsSquare(Particle3D particle)
	{
		particle.verts = new float[16];
		particle.idxs= new short[6];
		particle.lineIdxs= new short[0];
		
		int i = 0;
		particle.verts[i++]=-4f*particle.scale; particle.verts[i++]=-4f*particle.scale; particle.verts[i++]=0; particle.verts[i++]=Color.toFloatBits(1f,1f,1f,0.2f);
		particle.verts[i++]=-4f*particle.scale; particle.verts[i++]=4f*particle.scale; particle.verts[i++]=0; particle.verts[i++]=Color.toFloatBits(1f,1f,1f,0.2f);
		particle.verts[i++]=4f*particle.scale; particle.verts[i++]=4f*particle.scale; particle.verts[i++]=0; particle.verts[i++]=Color.toFloatBits(1f,1f,1f,0.2f);
		particle.verts[i++]=4f*particle.scale; particle.verts[i++]=-4f*particle.scale; particle.verts[i++]=-0f; particle.verts[i++]=Color.toFloatBits(1f,1f,1f,0.2f);
		  
		i=0;
		particle.idxs[i++]=0; particle.idxs[i++]=1; particle.idxs[i++]=2;
		particle.idxs[i++]=0; particle.idxs[i++]=2; particle.idxs[i++]=3;
	}
	
	private static void setParticleVertsPent(Particle3D particle)
	{
		particle.verts = new float[24];
		particle.idxs= new short[9];
		particle.lineIdxs= new short[0];
		
		int i = 0;
		particle.verts[i++]=4f*MathUtils.sinDeg(0)*particle.scale; particle.verts[i++]=4f*MathUtils.cosDeg(0)*particle.scale; particle.verts[i++]=0; particle.verts[i++]=Color.toFloatBits(1f,0f,0f,0.8f);
		particle.verts[i++]=4f*MathUtils.sinDeg(72)*particle.scale; particle.verts[i++]=4f*MathUtils.cosDeg(72)*particle.scale; particle.verts[i++]=0; particle.verts[i++]=Color.toFloatBits(0f,1f,0f,0.8f);
		particle.verts[i++]=4f*MathUtils.sinDeg(144)*particle.scale; particle.verts[i++]=4f*MathUtils.cosDeg(144)*particle.scale; particle.verts[i++]=0; particle.verts[i++]=Color.toFloatBits(0,0,1f,0.8f);
		particle.verts[i++]=4f*MathUtils.sinDeg(216)*particle.scale; particle.verts[i++]=4f*MathUtils.cosDeg(216)*particle.scale; particle.verts[i++]=0; particle.verts[i++]=Color.toFloatBits(1f,1f,1f,0.8f);
		particle.verts[i++]=4f*MathUtils.sinDeg(288)*particle.scale; particle.verts[i++]=4f*MathUtils.cosDeg(288)*particle.scale; particle.verts[i++]=0; particle.verts[i++]=Color.toFloatBits(1f,1f,1f,0.8f);
		particle.verts[i++]=2f*MathUtils.sinDeg(180)*particle.scale; particle.verts[i++]=2f*MathUtils.cosDeg(180)*particle.scale; particle.verts[i++]=0; particle.verts[i++]=Color.toFloatBits(0,0,1f,0.8f);
		i=0;
		particle.idxs[i++]=0; particle.idxs[i++]=2; particle.idxs[i++]=5;
		particle.idxs[i++]=0; particle.idxs[i++]=5; particle.idxs[i++]=3;
		particle.idxs[i++]=4; particle.idxs[i++]=1; particle.idxs[i++]=5;
	}
	
	private Vector3 scratchV = new Vector3();
	/**
	 * Holds particles obtained only to grow the pool; they are never added to elements.
	 */
	private Array<Particle3D> primer = new Array<Particle3D>();
	@Override
	public void updateDelta(float delta) 
	{
		// First pass: age every particle, move the live ones and count the vertices and indices
		// the frame needs, so the arrays below can be sized exactly.
		int vertCount = 0;
		int idxCount = 0;
		
		// Warm up the pool until enough particles exist, then hand the primed ones back
		if (totalParticles < 500)
			for (int i = 0; i < 10; i++)
			{
				primer.add(objectPool.obtain());
			}
		else
			if (primer.size > 0) {
				objectPool.freeAll(primer);
				primer.clear();
			}
		   
		
		if (elements.size() == 0) return;
		Particle3D p;
		for (int i = 0; i < elements.size(); i++) {
			
			p = elements.get(i);
			p.lifespan -= delta;

			// A particle whose lifespan reaches exactly zero counts as dead; the second pass uses
			// the same test, so the counts and the writes agree.
			if (p.lifespan > 0) {
				vertCount += p.verts.length / 4;
				idxCount += p.idxs.length;
				p.x += p.dx * delta;
				p.y += p.dy * delta;
				p.z += p.dz * delta;
				// tx, ty, tz are angles in degrees, as they are passed to Vector3.rotate; dtx,
				// dty, dtz spin them per unit of delta.
				p.tx += p.dtx * delta;
				p.ty += p.dty * delta;
				p.tz += p.dtz * delta;
			}
		}
		
		
		verts = new float[vertCount*4];
		idxs = new short[idxCount];
		int startVert = 0;
		int startIdx = 0;
		


		// Second pass: write each live particle's vertices at startVert and its indices at
		// startIdx, or remove and free a dead one through the iterator while walking the list.
		Iterator<Particle3D> i = elements.iterator();
		while (i.hasNext()) {
			p = i.next();
			if (p.lifespan > 0) {
				int step = 0;
				int k = 0;
				for (int j = 0; j < p.verts.length;)
				{
					// Each local corner is rotated about X, then Y, then Z, then offset by the
					// particle's position; the colour float is copied unchanged.
					scratchV.set(p.verts[j], p.verts[j+1], p.verts[j+2]);
					scratchV.rotate(Vector3.X, p.tx);
					scratchV.rotate(Vector3.Y, p.ty);
					scratchV.rotate(Vector3.Z, p.tz);
					
					verts[startVert * 4 + k++] = p.x + scratchV.x;
					verts[startVert * 4 + k++] = p.y + scratchV.y;
					verts[startVert * 4 + k++] = p.z + scratchV.z;
					verts[startVert * 4 + k++] = p.verts[j+3];
					
					j+=4;
					step++; 
				}
					
				// Local indices are shifted by the particle's first vertex in the shared array:
				// with two squares, the second one's indices become 4,5,6,4,6,7.
				for (int l = 0; l < p.idxs.length; l++)
					idxs[startIdx + l] = (short) (p.idxs[l] + startVert);
				
				startIdx += p.idxs.length;
				startVert += step;
			} 
			else{
				i.remove();
				objectPool.free(p);
			}
		}
		
		mesh.setVertices(verts);
		mesh.setIndices(idxs);
	}
	
	@Override
	public void updateFixed() 
	{
	}


}
