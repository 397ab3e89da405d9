/*
 * Maps held keys to a digital controller. WASD or the arrow keys give a left stick of -1, 0 or 1
 * per axis. Left Ctrl and left Shift act as buttons 1 and 2. It reports no touch, no twin stick
 * and no second stick.
 */
package uk.co.gartaro.junohunter.controllers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.math.Vector2;

import uk.co.gartaro.beerengine.IController;

public class KeyboardController implements IController {

	@Override
	public String getName() {
		return "KEYBOARD";
	}

	@Override
	public String getDescription() {
		return "";
	}

	@Override
	public void update(float delta, float x, float y) {

	}

	@Override
	public boolean isTwinStick() {
		return false;
	}

	@Override
	public boolean isTouch() {
		return false;
	}

	@Override
	public boolean displaySticks() {
		return false;
	}

	/**
	 * Reused on every stick1 call, so a vector kept by a caller is overwritten by the next poll.
	 */
	private Vector2 _stick1 = new Vector2();

	@Override
	public Vector2 stick1() {
		// Opposing keys cancel: holding A and D together gives x = 0. Diagonals come out as (±1,
		// ±1), unnormalised.
		int x = 0, y = 0;

		if (Gdx.input.isKeyPressed(Input.Keys.A) || Gdx.input.isKeyPressed(Input.Keys.LEFT)) {
			x--;
		}
		if (Gdx.input.isKeyPressed(Input.Keys.D) || Gdx.input.isKeyPressed(Input.Keys.RIGHT)) {
			x++;
		}
		if (Gdx.input.isKeyPressed(Input.Keys.W) || Gdx.input.isKeyPressed(Input.Keys.UP)) {
			y++;
		}
		if (Gdx.input.isKeyPressed(Input.Keys.S) || Gdx.input.isKeyPressed(Input.Keys.DOWN)) {
			y--;
		}
		_stick1.x = x;
		_stick1.y = y;
		return _stick1;
	}

	@Override
	public Vector2 stick2() {
		// Always returns null, so callers must check isTwinStick or handle a missing second stick.
		return null;
	}

	@Override
	public void setCamera(Camera cam) {
		
	}

	@Override
	public boolean Button1() {
		// Reports the key while it is held, not only on the frame it is first pressed.
		return Gdx.input.isKeyPressed(Input.Keys.CONTROL_LEFT);
	}

	@Override
	public boolean Button2() {
		return Gdx.input.isKeyPressed(Input.Keys.SHIFT_LEFT);
	}

	@Override
	public boolean Button3() {
		return false;
	}

	@Override
	public boolean Button4() {
		return false;
	}

}
