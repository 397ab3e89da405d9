/*
 * Moves the game object's x back and forth along a sine wave around a fixed centre. The phase
 * grows with frequency times elapsed time.
 */
package uk.co.gartaro.junohunter.behaviours;

import com.badlogic.gdx.math.MathUtils;

import uk.co.gartaro.beerengine.behaviours.AIBehaviour;
import uk.co.gartaro.beerengine.behaviours.IBehaviour;

public class SineWaveBehaviour extends AIBehaviour {

	private float xCentre;
	private float xAmplitude;
	private float xFrequency;
	private float time;
	
	
	@Override
	public String getName() {
		return "SINEWAVE";
	}


	public static IBehaviour New(float x_centre, float x_amplitude,
			float x_frequency) {
		SineWaveBehaviour b = new SineWaveBehaviour();
		b.xCentre = x_centre;
		b.xAmplitude = x_amplitude;
		b.xFrequency = x_frequency;
		return b;
	}

	@Override
	public void updateDelta(double delta) {
		// The phase is in radians, so xFrequency is in radians per second.
		time += (float) delta * xFrequency;		
	
		go.x = xCentre + (xAmplitude * MathUtils.sin(time));
	
		// A single subtraction of 2π keeps the phase small for float precision. sin is periodic,
		// so the position does not jump.
		if (time > MathUtils.PI2)
			time -= MathUtils.PI2;
	}

	@Override
	public void onRegister() {
		time = 0;
	}

	

}
