/*
 * Draws every MeshBehaviour with fixed-function GL through a perspective camera, sorted by object
 * z and alpha blended, inside a viewport letterboxed to a 480 by 800 world. The constructor
 * registers the system, makes itself the default Renderer and sets up the camera and viewport.
 */
package uk.co.gartaro.beerengine.systems;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;

import java.util.Collections;
import java.util.Comparator;

import uk.co.gartaro.beerengine.behaviours.MeshBehaviour;

public class SimpleRenderer3D extends MeshRenderer3D {


	public Camera camera;


	public class SortByZIndex_Comparator implements Comparator<MeshBehaviour> {

		@Override
		public int compare(MeshBehaviour arg0, MeshBehaviour arg1) {
			return Float.compare(arg0.go.z, arg1.go.z);
		}
	}

	private int worldWidth = 480;
	private int worldHeight = 800;
	private Rectangle glViewport;


	public SimpleRenderer3D(String name)
	{
		Systems.add_System(this);



        set_instance(this);
        camera = new PerspectiveCamera(45, 10, 10);
        resetCamera();
        
        calculateViewport();

		camera.near = 0f;
		camera.far = 500;


		camera.update();
	}

	public void calculateViewport()
	{


        int screenwidth = Gdx.graphics.getWidth();
        int screenheight = Gdx.graphics.getHeight();

        // Fits the world to the screen height: a 1080×1600 screen gives factor 2, a 960×1600 area
        // and xOffset 540 - 480 = 60, centring it horizontally.
        float scaleFactor = (float)screenheight / worldHeight;

		int height = (int)(worldHeight * scaleFactor);
		int width = (int)(worldWidth * scaleFactor);

        camera.viewportHeight = height;
        camera.viewportWidth = width;

		int xOffset = (screenwidth/2) - (width / 2);
		int yOffset = (screenheight/2) - (height / 2);
		
		glViewport= new Rectangle(xOffset, yOffset, width, height);

	}

	private SortByZIndex_Comparator SortByZIndex = new SortByZIndex_Comparator();

	@Override
	public void updateDelta(float delta) {
		camera.update();
		camera.apply(Gdx.gl10);

        Gdx.gl.glEnable(GL20.GL_BLEND);
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);

      Gdx.gl.glViewport((int) glViewport.x, (int) glViewport.y, (int) glViewport.width, (int) glViewport.height);

		// Ascending z, so objects with lower z are drawn first.
		Collections.sort(elements, SortByZIndex);
		for (int i = 0; i < elements.size(); i ++)
		{
			
			MeshBehaviour m = elements.get(i);
			
			// Each mesh gets its own pushed matrix; since the rotations multiply after the
			// translation, a vertex is rotated about Z, then Y, then X before being moved to the
			// object's position.
			Gdx.gl10.glPushMatrix();
			Gdx.gl10.glTranslatef(m.go.x,m.go.y,m.go.z);
			Gdx.gl10.glRotatef(m.getRotationX(), 1, 0, 0);
			Gdx.gl10.glRotatef(m.getRotationY(), 0, 1, 0);
			Gdx.gl10.glRotatef(m.getRotationZ(), 0, 0, 1);
			m.getMesh().render(m.getRenderMode());
			Gdx.gl10.glPopMatrix();
		}
		
	}

	@Override
	public void updateFixed() {


	}

	public Camera get_camera()
	{
		return camera;
	}

	public void resetCamera()
	{
        // Rotating +Z by 180° about Y and then by -20° about X gives roughly (0, -0.34, -0.94), so
        // from height 100 the camera looks along -Z, tilted downward.
        camera.position.set(0, 100, 80);
        Vector3 v = new Vector3(Vector3.Z);
        v.rotate(Vector3.Y, 180);
        v.rotate(Vector3.X,-20);
        camera.direction.set(v);
        camera.update();
	}

}
