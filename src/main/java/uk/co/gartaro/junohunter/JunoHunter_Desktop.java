/*
 * Desktop launcher that opens a 480 by 800 window with OpenGL ES 2.0 disabled and runs JunoHunter
 * with keyboard input.
 */
package uk.co.gartaro.junohunter;

import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;

import uk.co.gartaro.junohunter.controllers.KeyboardController;

public class JunoHunter_Desktop {
	public static void main(String[] args) {
		LwjglApplicationConfiguration cfg = new LwjglApplicationConfiguration();
		cfg.title = "junohunter";
		cfg.useGL20 = false;
		cfg.width = 480;
		cfg.height = 800;
		JunoHunter game = new JunoHunter();
		// Registered before the application is started, so it is in place before create runs and
		// becomes active if no controller is set yet.
		game.addController(new KeyboardController());
		new LwjglApplication(game, cfg);
	}
}
