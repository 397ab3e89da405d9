/*
 * Base for drawable behaviours: carries a render layer, joins the Renderer singleton on register
 * and leaves it on unregister.
 */
package uk.co.gartaro.beerengine.behaviours;

import uk.co.gartaro.beerengine.systems.Renderer;

public abstract class RenderBehaviour extends abstractBehaviour {

	public int renderLayer = 0;
	
	public RenderBehaviour setRenderLayer(int layer) {
		this.renderLayer =layer; 
		return this;
	}

	@Override
	public void register() {
		Renderer.get_instance().add(this);
	}
	
	@Override
	public void unRegister() {
		Renderer.get_instance().remove(this);
	}
}
