/*
 * On each update, copies the current, average and minimum frame rates from Systems into the
 * object's TEXT behaviour, if it has one.
 */
package uk.co.gartaro.junohunter.behaviours;

import uk.co.gartaro.beerengine.behaviours.AIBehaviour;
import uk.co.gartaro.beerengine.behaviours.TextRenderBehaviour;
import uk.co.gartaro.beerengine.systems.Systems;

public class DisplayFPSBehaviour extends AIBehaviour { 
    @Override
    public String getName() {
		// Same name as the speed, distance and score displays.
		return "SPEEDCOUNTER";
	}
    @Override
    public void updateDelta(double delta) {
    	int fps = (int) Systems.fps;
    	int avgfps = (int) Systems.avgfps;
    	int minfps = (int) Systems.minfps;
        TextRenderBehaviour txt = (TextRenderBehaviour) go.getBehaviour("TEXT");
        if (txt==null) return;
        // Each rate is truncated to an int and zero-padded to three digits. For example, 59.7
        // shows as 059. Values above 999 print in full.
        txt.message = String.format("FPS  : %03d AVG : %03d MIN : %03d",fps,avgfps,minfps);
    }
	public static DisplayFPSBehaviour New() {
		return new DisplayFPSBehaviour();
	}
}
