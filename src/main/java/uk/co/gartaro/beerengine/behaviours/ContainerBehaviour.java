/*
 * Moves a list of child objects by the same amount the parent moved since the last delta update,
 * so they travel with it.
 */
package uk.co.gartaro.beerengine.behaviours;

import java.util.ArrayList;
import java.util.List;

import uk.co.gartaro.beerengine.GameObject;

public class ContainerBehaviour extends AIBehaviour {
	
	@Override
	public String getName() {
		return "CONTAINER";
	}
	
	private ArrayList<GameObject> _children = new ArrayList<GameObject>();
	
	public ContainerBehaviour() {		
	}
	
	/**
	 * Last parent position seen. Because it starts at 0, the first update moves children by the
	 * parent's whole position; e.g. a parent at (10,5) shifts each child by (10,5).
	 */
	private float prevx = 0, prevy = 0;
	
	public void updateDelta(double delta){
		super.updateDelta(delta);
		//If parent object moves, move sub objects by the same amount
		float dx = go.x - prevx;
		float dy = go.y - prevy;
		if(go.x == 0 && go.y == 0)
			return;		
		
		for (int i = 0; i < _children.size(); i++) {
			GameObject g = _children.get(i);
			g.x +=dx;
			g.y +=dy;
		}
		prevx = go.x;
		prevy = go.y;
				
	}
	
	public static ContainerBehaviour New(){
		return new ContainerBehaviour();
	}
	
	public ContainerBehaviour addChild(GameObject child){
		_children.add(child);
		return this;
	}
	
	public ContainerBehaviour addChildren(List<GameObject> children){
		_children.addAll(children);
		return this;
	}
	
	public ArrayList<GameObject> getChildren(){
		return _children;
	}

}
