/*
 * Holds a mesh with its render mode, per-axis scale and per-axis rotation for a 3D object. It adds
 * itself to the MeshRenderer3D singleton on register and removes itself on unregister, so that
 * renderer can read these values through the getters. Setters return this, so calls can be chained
 * after New.
 */
package uk.co.gartaro.beerengine.behaviours;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;

import uk.co.gartaro.beerengine.systems.MeshRenderer3D;

public class MeshBehaviour extends abstractBehaviour implements IMeshBehaviour {

	/**
	 * Defaults draw the mesh as triangles at scale 1 on every axis with no rotation.
	 */
	private int renderMode = GL20.GL_TRIANGLES;
	private Mesh mesh;
	private float scaleX = 1;
	private float scaleY = 1;
	private float scaleZ = 1;
	private float rotationX = 0;
	private float rotationY = 0;
	private float rotationZ = 0;
	
	public static MeshBehaviour New(Mesh r) {
		MeshBehaviour newbie = new MeshBehaviour();
		newbie = newbie.setMesh(r);
		return newbie;
	}
	
	public MeshBehaviour setMesh(Mesh mesh) {
		this.mesh = mesh;
		return this;
	}
	
	/**
	 * Sets all three axes through the single-axis setters.
	 */
	public MeshBehaviour setRotation(float x,float y,float z) {
		this.setRotationX(x);
		this.setRotationY(y);
		this.setRotationZ(z);
		return this;
	}
	
	@Override
	public void register() {
		MeshRenderer3D.get_instance().add(this);
	}
	
	@Override
	public void unRegister() {
		MeshRenderer3D.get_instance().remove(this);
	}

	@Override
	public String getName() {
		return "MESH";
	}

	public float getScaleX() {
		return scaleX;
	}

	public MeshBehaviour setScaleX(float scaleX) {
		this.scaleX = scaleX;
		return this;
	}

	public Mesh getMesh() {
		return mesh;
	}

	public float getScaleY() {
		return scaleY;
	}

	public MeshBehaviour setScaleY(float scaleY) {
		this.scaleY = scaleY;
		return this;
	}

	public float getScaleZ() {
		return scaleZ;
	}

	public MeshBehaviour setScaleZ(float scaleZ) {
		this.scaleZ = scaleZ;
		return this;
	}

	public float getRotationX() {
		return rotationX;
	}

	public MeshBehaviour setRotationX(float rotationX) {
		this.rotationX = rotationX;
		return this;
	}

	public float getRotationY() {
		return rotationY;
	}

	public MeshBehaviour setRotationY(float rotationY) {
		this.rotationY = rotationY;
		return this;
	}

	public float getRotationZ() {
		return rotationZ;
	}

	public MeshBehaviour setRotationZ(float rotationZ) {
		this.rotationZ = rotationZ;
		return this;
	}

	public int getRenderMode() {
		return renderMode;
	}

	/**
	 * Takes a GL20 primitive constant such as GL_LINES; the value is stored as given.
	 */
	public MeshBehaviour setRenderMode(int renderMode) {
		this.renderMode = renderMode;
		return this;
	}
	

}
