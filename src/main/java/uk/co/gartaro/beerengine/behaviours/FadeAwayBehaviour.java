/*
 * Fades the alpha of the object's SPRITE and TEXT renderers to zero over a lifespan, then marks
 * the object dead. Instances come from a shared pool and return to it on unregistering.
 */
package uk.co.gartaro.beerengine.behaviours;

import com.badlogic.gdx.utils.Pool;

public class FadeAwayBehaviour extends AIBehaviour implements Pool.Poolable {
	
	@Override
	public String getName() {
		return "FADEAWAY";
	}
	
	private float time = 1f;
	private float step = 1f;
	private boolean firstFrame = true;
	
	private Sprite2DRenderBehaviour sprite;
	private TextRenderBehaviour text;
	
	public void updateDelta(double delta){
		if(firstFrame)
			initialise();
		
		time -=delta;
		
		if(sprite!=null) sprite.color.a = (float) Math.max(0, sprite.color.a - step * delta);
		if(text!=null) text.color.a = (float) Math.max(0, text.color.a - step * delta);
		
		if(time <= 0)
			go.Alive=false;
	}
	
	/**
	 * The step is alpha per second, so alpha reaches 0 when time does; e.g. alpha 1 over a
	 * 2-second lifespan fades at 0.5 per second. If both renderers exist, the text's alpha sets
	 * the step.
	 */
	private void initialise(){
		sprite =(Sprite2DRenderBehaviour) go.getBehaviour("SPRITE");
		if(sprite!=null){
			float a = sprite.color.a;
			step = a / time;
		}
		text = (TextRenderBehaviour) go.getBehaviour("TEXT");
		if(text!=null){
			float a = text.color.a;
			step = a / time;
		}
		this.firstFrame = false;
	}
	
	/**
	 * Must be set before the first update, since the step is computed from it then.
	 */
	public FadeAwayBehaviour setLifespan(float time){
		this.time = time;
		return this;
	}
	
	public static Pool<FadeAwayBehaviour> objectPool = new Pool<FadeAwayBehaviour>(100) {
		protected FadeAwayBehaviour newObject() {
			return new FadeAwayBehaviour();
		}
	};
	
	public static FadeAwayBehaviour New(){
		FadeAwayBehaviour o = objectPool.obtain();
		o.time =1f;
		o.step=1f;
		o.firstFrame = true;
		return o;
	}

	@Override
	public void reset() {
		time =1f;
		step=1f;
		sprite = null;
		text = null;
		firstFrame = true;
	}
	
	public void unRegister() {
        super.unRegister();
        objectPool.free(this);
    }
}
