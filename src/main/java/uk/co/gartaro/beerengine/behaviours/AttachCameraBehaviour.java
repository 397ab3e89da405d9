/*
 * Makes the orthographic camera of Renderer follow the object in x and y with an offset, leaving
 * the camera's z unchanged.
 */
package uk.co.gartaro.beerengine.behaviours;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

import uk.co.gartaro.beerengine.systems.Renderer;

public class AttachCameraBehaviour extends AIBehaviour {
	
	@Override
	public String getName() {
		return "CAMERA";
	}
	
	private Vector2 offset = new Vector2();
	private boolean lockOffset = false;
	
	public static AttachCameraBehaviour New(){
		return new AttachCameraBehaviour();
	}
	
	public AttachCameraBehaviour setOffset(Vector2 offset){
		// Stores the passed vector itself, so later changes to it shift the camera too.
		this.offset = offset;
		return this;		
	}
	
	public AttachCameraBehaviour lockOffset(){
		lockOffset = true;
		return this;
	}
		
	@Override
	public void updateDelta(double delta) {
        OrthographicCamera cam =((OrthographicCamera)Renderer.get_instance().get_camera());
        cam.position.set(go.x + offset.x, go.y + offset.y, cam.position.z);
        cam.update();
    }
	
	@Override
	public void onRegister() {
		super.onRegister();
		
		// The offset becomes camera minus object position at registration, so the current framing
		// is kept; lockOffset must be called before the behaviour is added.
		if(lockOffset){
			Vector3 v3 = Renderer.get_instance().get_camera().position;
			offset.set(v3.x, v3.y);
			offset.sub(go.getPosition2D());
		}
	}
}
