/*
 * Renderable mesh component: a mesh with per-axis scale and rotation, read through getters. Every
 * setter returns the behaviour so calls can be chained, and setRotation sets all three rotation
 * angles at once.
 */
package uk.co.gartaro.beerengine.behaviours;

import com.badlogic.gdx.graphics.Mesh;

/**
 * Behaviours that implement IMesh are renderable, used in meshRenderSystem
 */
public interface IMeshBehaviour extends IBehaviour {

	public IMeshBehaviour setMesh(Mesh mesh);
	public IMeshBehaviour setRotation(float rotationX, float rotationY, float rotationZ);
	public float getScaleX();
	public IMeshBehaviour setScaleX(float scaleX);
	public Mesh getMesh();
	public float getScaleY();
	public IMeshBehaviour setScaleY(float scaleY);
	public float getScaleZ();
	public IMeshBehaviour setScaleZ(float scaleZ);
	public float getRotationX();
	public IMeshBehaviour setRotationX(float rotationX);
	public float getRotationY();
	public IMeshBehaviour setRotationY(float rotationY);
	public float getRotationZ();
	public IMeshBehaviour setRotationZ(float rotationZ);
	
}
