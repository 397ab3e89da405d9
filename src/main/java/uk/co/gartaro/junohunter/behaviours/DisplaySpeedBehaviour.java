/*
 * On each update, writes CarPhysicsSystem's current speed into the object's TEXT behaviour, if it
 * has one.
 */
package uk.co.gartaro.junohunter.behaviours;

import uk.co.gartaro.beerengine.behaviours.AIBehaviour;
import uk.co.gartaro.beerengine.behaviours.TextRenderBehaviour;
import uk.co.gartaro.junohunter.systems.CarPhysicsSystem;

public class DisplaySpeedBehaviour extends AIBehaviour { 
    @Override
    public String getName() {
		// Same name as the other display behaviours.
		return "SPEEDCOUNTER";
	}
    @Override
    public void updateDelta(double delta) {
        // The cast truncates toward zero. For example, 123.9 becomes 123 and shows as "SPEED :
        // 000123".
        int speed = (int)CarPhysicsSystem.getInstance().getSpeed();
        TextRenderBehaviour txt = (TextRenderBehaviour) go.getBehaviour("TEXT");
        if (txt==null) return;
        txt.message = String.format("SPEED : %06d",speed);
    }
	public static DisplaySpeedBehaviour New() {
		return new DisplaySpeedBehaviour();
	}
}
