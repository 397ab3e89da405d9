/*
 * Input source: update takes the frame delta and screen size, after which two stick vectors and
 * four button states can be read; setCamera supplies a camera.
 */
package uk.co.gartaro.beerengine;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.math.Vector2;

public interface IController {

	String getName();
	
	String getDescription();
	
	void update(float delta, float screenWidth, float screenHeight);
	
	boolean isTwinStick();
	
	boolean isTouch();
	
	boolean displaySticks();
	
	Vector2 stick1();
	
	Vector2 stick2();
	
	boolean Button1();
	boolean Button2();
	boolean Button3();
	boolean Button4();
	
	void setCamera(Camera camera);
	
}
