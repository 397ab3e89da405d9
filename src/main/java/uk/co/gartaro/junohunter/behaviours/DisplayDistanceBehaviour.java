/*
 * On each update, reads the travelled distance from CarPhysicsSystem and writes it, divided by 10,
 * into the object's TEXT behaviour. Nothing happens when the object has no TEXT.
 */
package uk.co.gartaro.junohunter.behaviours;

import uk.co.gartaro.beerengine.behaviours.AIBehaviour;
import uk.co.gartaro.beerengine.behaviours.TextRenderBehaviour;
import uk.co.gartaro.junohunter.systems.CarPhysicsSystem;

public class DisplayDistanceBehaviour extends AIBehaviour { 
    @Override
    public String getName() {
		// This name is the same one the other display behaviours return.
		return "SPEEDCOUNTER";
	}
    @Override
    public void updateDelta(double delta) {
        int speed = (int)CarPhysicsSystem.getInstance().getDistance();
        TextRenderBehaviour txt = (TextRenderBehaviour) go.getBehaviour("TEXT");
        if (txt==null) return;
        // Example: a distance of 12345.9 truncates to 12345, integer division gives 1234, and the
        // text shows "DIST  : 001234".
        txt.message = String.format("DIST  : %06d",speed/10);
    }
	public static DisplayDistanceBehaviour New() {
		return new DisplayDistanceBehaviour();
	}
}
