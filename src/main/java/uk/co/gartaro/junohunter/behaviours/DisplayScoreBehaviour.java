/*
 * On each update, writes WorldData's score into the object's TEXT behaviour. Nothing happens when
 * the object has no TEXT.
 */
package uk.co.gartaro.junohunter.behaviours;

import uk.co.gartaro.beerengine.behaviours.AIBehaviour;
import uk.co.gartaro.beerengine.behaviours.TextRenderBehaviour;
import uk.co.gartaro.junohunter.systems.WorldData;

public class DisplayScoreBehaviour extends AIBehaviour { 
    @Override
    public String getName() {
		// Same name as the other display behaviours.
		return "SPEEDCOUNTER";
	}
    @Override
    public void updateDelta(double delta) {
        int score = WorldData.getInstance().Score;
        TextRenderBehaviour txt = (TextRenderBehaviour) go.getBehaviour("TEXT");
        if (txt==null) return;
        // Zero-padded to six digits. For example, a score of 42 shows as "SCORE  : 000042".
        txt.message = String.format("SCORE  : %06d",score);
    }
	public static DisplayScoreBehaviour New() {
		return new DisplayScoreBehaviour();
	}
}
