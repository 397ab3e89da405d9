/*
 * Turns a rectangle, given relative to its object, into a clickable menu entry. On each update the
 * pointer is unprojected through the renderer's camera and made relative to the object. While the
 * pointer is inside the hitbox, a translucent cyan highlight is placed over the hitbox and shown.
 * A touch that starts on that update explodes the object and calls the option stored in optionName
 * on the MENU behaviour of the object named "menu".
 */
package uk.co.gartaro.junohunter.behaviours;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;

import uk.co.gartaro.beerengine.GameObject;
import uk.co.gartaro.beerengine.ResourceLibrary;
import uk.co.gartaro.beerengine.behaviours.AIBehaviour;
import uk.co.gartaro.beerengine.behaviours.Sprite2DRenderBehaviour;
import uk.co.gartaro.beerengine.systems.Renderer;
import uk.co.gartaro.junohunter.Effects;

public class MenuItemBehaviour extends AIBehaviour {
	private Rectangle hitbox = new Rectangle();
	private Sprite2DRenderBehaviour highlight;
	private String optionName = "";
	/**
	 * Reused on every update, so no new vector is made per frame.
	 */
	private Vector3 v = new Vector3();
	
	
	
	public static MenuItemBehaviour New() {
		MenuItemBehaviour m = new MenuItemBehaviour();
		// The highlight sits on its own new GameObject with colour (0, 1, 1, 0.5) and starts
		// hidden.
		m.highlight = Sprite2DRenderBehaviour.New(ResourceLibrary.blankTx).setColor(0, 1f, 1f, 0.5f).setVisible(false);
		GameObject.get().addBehaviour(m.highlight);
		return m;
	}

	@Override
	public String getName() {
		return "MENUITEM";
	}
	public MenuItemBehaviour setHitbox(float x, float y, float w, float h) {
		hitbox.set(x,y,w,h);
		return this;
	}
	public MenuItemBehaviour setHitbox(Rectangle rect) {
		hitbox.set(rect);
		return this;
	}
	public MenuItemBehaviour setOptionName(String name) {
		this.optionName = name;
		return this;
	}
	@Override
	public void updateDelta(double delta) {

    	v.set(Gdx.input.getX(), Gdx.input.getY(),0);
    	Renderer.get_instance().get_camera().unproject(v);
    	// Subtracting the object's position puts the pointer into the hitbox's coordinates. For
    	// example, a pointer at (120, 40) with the object at (100, 30) gives (20, 10), which lies
    	// inside a hitbox of (0, 0, 50, 20).
    	v.sub(go.getPosition());
		if (hitbox.contains(v.x,v.y)) {
			// The highlight's object is moved to the hitbox corner in world coordinates and sized
			// to match the hitbox.
			highlight.go.x = go.x + hitbox.x;
			highlight.go.y = go.y + hitbox.y;
			highlight.width = hitbox.width;
			highlight.height = hitbox.height;
			highlight.visible = true;
		    // justTouched is true only on the frame a touch begins, so holding the touch does not
		    // call the option again.
		    if ( Gdx.input.justTouched()) {
		        Effects.ExplodeObject(go);
				// With no "menu" object or no MENU behaviour, the touch only explodes the item.
				GameObject menuObj = GameObject.find("menu");
				if (menuObj!=null) {
					MenuBehaviour menu = (MenuBehaviour) menuObj.getBehaviour("MENU");
					if (menu!=null) {
						menu.callOption(optionName);
					}
				}
		    }
		} else {
			highlight.visible = false;
		}
		
	}
}
