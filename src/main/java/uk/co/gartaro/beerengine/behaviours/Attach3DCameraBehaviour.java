/*
 * Keeps the perspective camera held by MeshRenderer3D at the object's position plus an offset,
 * moving the camera and updating it on every delta update.
 */
package uk.co.gartaro.beerengine.behaviours;

import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.math.Vector3;

import uk.co.gartaro.beerengine.systems.MeshRenderer3D;

public class Attach3DCameraBehaviour extends AIBehaviour {
	
	@Override
	public String getName() {
		return "CAMERA";
	}
	
	private Vector3 offset = new Vector3();
	private boolean lockOffset = false;
	
	public static Attach3DCameraBehaviour New(){
		return new Attach3DCameraBehaviour();
	}
	
	public Attach3DCameraBehaviour setOffset(Vector3 offset){
		this.offset.set(offset);
		return this;		
	}
	
	public Attach3DCameraBehaviour lockOffset(){
		lockOffset = true;
		return this;
	}
		
	@Override
	public void updateDelta(double delta) {
		PerspectiveCamera cam =((PerspectiveCamera)MeshRenderer3D.get_instance().get_camera());
        cam.position.set(go.x + offset.x, go.y + offset.y, go.z + offset.z);
        cam.update();
    }
	
	@Override
	public void onRegister() {
		super.onRegister();
		
		// lockOffset must be called before the behaviour is added, as this runs at registration;
		// e.g. a camera at (0,10,20) and an object at (0,0,5) give an offset of (0,10,15).
		if(lockOffset){
			Vector3 v3 = MeshRenderer3D.get_instance().get_camera().position;
			offset.set(v3.x, v3.y, v3.z);
			offset.sub(go.getPosition());
		}
	}
}
