/*
 * Holds the static frame loop. update records frame-rate statistics, clears the screen and runs
 * the controller. It then runs the named systems in the fixed order AI, Physics, Collisions,
 * Director, Sound, and after them each system added through add_System, in order of registration.
 * Last, it removes inactive GameObjects.
 */
package uk.co.gartaro.beerengine.systems;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.GL10;

import java.util.ArrayList;

import uk.co.gartaro.beerengine.GameObject;
import uk.co.gartaro.beerengine.IController;

public class Systems {

	public static AISystem AI;
	public static PhysicsSystem Physics;
	public static CollisionSystem Collisions;
	public static IController Controller;
	public static ArrayList<IController> Controllers = new ArrayList<IController>();
	public static SoundSystem Sound;
	public static IDirector Director;
	public static GameSettings Settings;
	public static EventTracker Tracking;
	
	private static ArrayList<GameSystem> _systems = new ArrayList<GameSystem>();
	
	public static float fps;
	public static float avgfps = 0;
	public static float frameCount = 0;
	public static float minfps = 60;
	
	public static void update(float delta)
	{
		// avgfps is a running mean over frames below 200 fps only: with a mean of 50 over 4
		// frames, a 60 fps frame gives (200 + 60) / 5 = 52.
		fps = 1/delta;
		if(fps < 200)
		{
		avgfps = avgfps*(frameCount);
		avgfps+=fps;
		frameCount+=1;
		avgfps/=frameCount;
		}
		
		// minfps starts at 60, as after each reset at a multiple of 500 frames. That reset
		// repeats on every frame while frameCount sits on a multiple of 500.
		if(fps < minfps)
		{
			minfps = fps;
		}

		if(frameCount%500 == 0)
		{
			minfps = 60;
		}
		
		Gdx.gl.glClearColor(0.0f,0.0f,0.0f,1);
		Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);

        Gdx.input.isKeyPressed(Input.Keys.SPACE);
        
        if(Controller != null)
		{
			Controller.update(delta, 0f, 0f);
		}

		if(AI!= null)
			AI.updateDelta(delta);

		if(Physics!= null)
			Physics.updateDelta(delta);

		if(Collisions!= null)
			Collisions.updateDelta(delta);

		if(Director!= null) 
			Director.updateDelta(delta);

		if(Sound!= null)
			Sound.updateDelta(delta);


		for(int i=0; i<_systems.size(); i++ ) {
			GameSystem g = _systems.get(i);
			g.updateDelta(delta);
		}

		GameObject.removeInactives();
	}

	public static void add_System(GameSystem g) {
		Systems._systems.add(g);
	}
	
	public static void reset() {
		// Removes game objects only; registered systems stay in place.
		GameObject.removeAll();
	}
}
