/*
 * Runs the driving game. show resets the shared WorldData and CarPhysicsSystem distance, then
 * builds the road, the player car, the HUD and a random first wave of traffic, and registers three
 * collision handlers by group pair. Each render raises the difficulty at every 10000-unit distance
 * boundary, updates the systems, polls the back keys and spawns traffic and coin columns once the
 * travelled distance passes the nextCar and nextCoin thresholds. When WorldData reports that the
 * game has ended, it calls gotoTitles, which shows GAME OVER, fades everything for two seconds and
 * then switches to the title screen.
 */
package uk.co.gartaro.junohunter.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;

import java.util.List;

import uk.co.gartaro.beerengine.GameObject;
import uk.co.gartaro.beerengine.IAction;
import uk.co.gartaro.beerengine.ResourceLibrary;
import uk.co.gartaro.beerengine.behaviours.Attach3DCameraBehaviour;
import uk.co.gartaro.beerengine.behaviours.FadeAwayBehaviour;
import uk.co.gartaro.beerengine.behaviours.MeshBehaviour;
import uk.co.gartaro.beerengine.behaviours.TextRenderBehaviour;
import uk.co.gartaro.beerengine.behaviours.TimeoutBehaviour;
import uk.co.gartaro.beerengine.systems.MeshRenderer3D;
import uk.co.gartaro.beerengine.systems.ParticleSystem3D;
import uk.co.gartaro.beerengine.systems.SimpleRenderer3D;
import uk.co.gartaro.beerengine.systems.Systems;
import uk.co.gartaro.junohunter.JunoHunter;
import uk.co.gartaro.junohunter.behaviours.CarAIBehaviour;
import uk.co.gartaro.junohunter.behaviours.CarPhysicsBehaviour;
import uk.co.gartaro.junohunter.behaviours.DieOffscreenBehaviour;
import uk.co.gartaro.junohunter.behaviours.DisplayDistanceBehaviour;
import uk.co.gartaro.junohunter.behaviours.DisplayFPSBehaviour;
import uk.co.gartaro.junohunter.behaviours.DisplayScoreBehaviour;
import uk.co.gartaro.junohunter.behaviours.DisplaySpeedBehaviour;
import uk.co.gartaro.junohunter.behaviours.PlayerControllerBehaviour;
import uk.co.gartaro.junohunter.behaviours.RoadBehaviour;
import uk.co.gartaro.junohunter.systems.CarPhysicsSystem;
import uk.co.gartaro.junohunter.systems.WorldData;
import uk.co.gartaro.junohunter.vehicledata.Coin;
import uk.co.gartaro.junohunter.vehicledata.Dragula;
import uk.co.gartaro.junohunter.vehicledata.I75;
import uk.co.gartaro.junohunter.vehicledata.Pantera;

public class GameScreen implements Screen {
	/**
	 * Guards gotoTitles against starting a second transition; render also checks it before
	 * reacting to the end of the game.
	 */
	public boolean inTransition = false;
	private boolean justOpened = false;

    public GameScreen(JunoHunter junoHunter) {
        this.parent = junoHunter;
    }
    private JunoHunter parent;
    /**
     * Distance thresholds and counters for spawning: nextCar is the distance at which the next
     * traffic car appears. nextCoinGroup and nextCoin gate coin columns and the single coins
     * within them. coinCount is the number of coins still due in the current column, and coinX is
     * that column's lane.
     */
    private float nextCar = 0;
    private float nextCoinGroup = 0;
    private int coinCount = 10;
    private float nextCoin = 0;
    private float coinX = 0;
    /**
     * Resolves a car hitting another car by treating the one further toward negative z as ahead.
     * If the car behind is faster, the speed sum is split 75/25 in favour of the car ahead. For
     * example, with 200 behind and 100 ahead the sum is 300, so the car ahead gets 225 and the car
     * behind 75, and the total is kept.
     */
    private CarPhysicsSystem.CollisionHandler carCarCollisionHandler = new CarPhysicsSystem.CollisionHandler(){
 

        public void onCollision(CarPhysicsBehaviour car1, CarPhysicsBehaviour car2, float delta) {
            Rectangle car2Hitbox = car2.getHitbox();
            Rectangle car1Hitbox = car1.getHitbox();
            // Tests whether car2's hitbox front lies ahead of car1's hitbox midpoint; failing
            // that, the mirrored test decides whether car1 is ahead.
            if(car2.go.z+car2Hitbox.y < car1.go.z+car1Hitbox.y+car1Hitbox.height/2) {
                if(car2.speed < car1.speed) {
                    float pct75 = (car1.speed + car2.speed) * 0.75f;
                    float pct25 = (car1.speed + car2.speed) * 0.25f;
                    car2.speed = pct75;
                    car1.speed = pct25;
                }
            } else if(car1.go.z+car1Hitbox.y < car2.go.z+car2Hitbox.y+car2Hitbox.height/2) {
                if(car1.speed < car2.speed) {
                    float pct75 = (car1.speed + car2.speed) * 0.75f;
                    float pct25 = (car1.speed + car2.speed) * 0.25f;
                    car1.speed = pct75;
                    car2.speed = pct25;
                }
            }
        }
    };
    /**
     * Handles the player touching a traffic car in one of two cases. If the car's hitbox midpoint
     * is ahead of the player's hitbox front, it is a rear-end hit, which can cost a shield and
     * transfers speed. Otherwise it is a side scrape, which shares the turn values and adds score.
     */
    private CarPhysicsSystem.CollisionHandler playerCarCollisionHandler = new CarPhysicsSystem.CollisionHandler(){

        public void onCollision(CarPhysicsBehaviour player, CarPhysicsBehaviour car, float delta) {
            Rectangle carHitbox = car.getHitbox();
            Rectangle playerHitbox = player.getHitbox();
            Systems.Sound.playSound("bounce");
            // Assumes that the object in the "player" group carries a behaviour registered as
            // "CONTROLLER" that is a PlayerControllerBehaviour.
            PlayerControllerBehaviour p = ((PlayerControllerBehaviour)player.go.getBehaviour("CONTROLLER"));
            if(car.go.z + carHitbox.y + carHitbox.height/2 < player.go.z+playerHitbox.y) {
                // Damage and sparks apply only while inCollisionTime is 0; setting it to 0.1 below
                // blocks repeats within the same contact.
                if(p.inCollisionTime == 0) {
                    // The message is chosen after the decrement. Going from 3 to 2 shows "VEHICLE
                    // DAMAGED", reaching 1 shows "SHIELDS DOWN!", and 0 or less shows "ENGINE
                    // DESTROYED!"
                    WorldData.getInstance().Shields--;
                    String message = "VEHICLE\nDAMAGED";
                    if(WorldData.getInstance().Shields == 1) {
                        message = "SHIELDS\nDOWN!";
                    }
                    if(WorldData.getInstance().Shields <= 0) {
                        message = "ENGINE\nDESTROYED!";
                    }
                    GameObject.get()
                            .setPosition(240, 450)
                            .addBehaviour(TextRenderBehaviour.New(message, 3)
                                    .setFont(ResourceLibrary.getFont("calc"))
                                    .setAlign(BitmapFont.HAlignment.CENTER))
                            .addBehaviour(FadeAwayBehaviour.New().setLifespan(1));
                    p.inCollisionTime = 0.1f;
                    // At zero shields the player crashes; the crash path is expected to set
                    // WorldData.ended, which render then turns into gotoTitles.
                    if(WorldData.getInstance().Shields<=0) {
                        p.crash();
                    }
                    // Sparks start midway between the two cars, just below the player's y. Angles
                    // 0, 24, and so on up to 168 give 8 particles fanned over the upper half
                    // circle at speed 50.
                    float x = (player.go.x + car.go.x) / 2;
                    float y = player.go.y - 1;
                    float z = (player.go.z + car.go.z) / 2;
                    float step = 24;
                    for (float t = 0; t < 180; t += step) {
                        float dy = MathUtils.sinDeg(t) * 50;
                        float dx = MathUtils.cosDeg(t) * 50;
                        ParticleSystem3D.GetParticle(x, y, z, dx, dy, 0, 0, 0, t, 0.25f);
                    }
                }
                // Same split as car-to-car: if the car ahead is slower, it takes 75% of the
                // combined speed. For example, car 100 and player 300 become car 300 and player
                // 100.
                if(car.speed < player.speed) {
                    float pct75 = (car.speed + player.speed) * 0.75f;
                    float pct25 = (car.speed + player.speed) * 0.25f;
                    car.speed = pct75;
                    player.speed = pct25;
                }
            } else {
                if(p.inCollisionTime == 0) {
                    p.inCollisionTime = 0.1f;
                    float x = (player.go.x + car.go.x) / 2;
                    float y = player.go.y - 1;
                    float z = (player.go.z + car.go.z) / 2;
                    // dir mirrors the spark fan toward the side the car is on. The player's turn
                    // times speed divided by 30 adds sideways drift to every particle.
                    float dir = player.go.x < car.go.x ? -1 : 1;
                    float step = 24;
                    // Angles 90 to 258 in steps of 24 give 8 particles on the left half circle
                    // before dir is applied.
                    for (float t = 90; t < 270; t += step) {
                        float dy = MathUtils.sinDeg(t) * 50;
                        float dx = MathUtils.cosDeg(t) * 50 * dir + player.turn*player.getSpeed()/30;
                        ParticleSystem3D.GetParticle(x, y, z, dx, dy, 0, 0, 0, t, 0.25f).setLifespan(0.25f);
                    }
                    WorldData instance = WorldData.getInstance();
                    // A side scrape scores half the current speed, once per contact window.
                    instance.Score += 0.5f * CarPhysicsSystem.getInstance().getSpeed();
                }
                // Turn values are shared on every call, not only in the first frame: the car takes
                // 75% of the sum. For example, 0 and 0.4 become car 0.3 and player 0.1.
                float pct75 = (car.turn + player.turn) * 0.75f;
                float pct25 = (car.turn + player.turn) * 0.25f;
                car.turn = pct75;
                player.turn = pct25;
            }
        }
    };
    /**
     * Collects a coin: 15 particles burst in a full circle (0 to 336 degrees), score rises by 5%
     * of the current speed, and the coin is marked dead.
     */
    private CarPhysicsSystem.CollisionHandler playerCoinCollisionHandler = new CarPhysicsSystem.CollisionHandler() {
        // Kept across pickups; each collection turns the burst by 5 degrees, wrapping at 360, so
        // consecutive bursts do not line up.
        private float spinAngle = 0;

        public void onCollision(CarPhysicsBehaviour player, CarPhysicsBehaviour coin, float delta) {
            Systems.Sound.playSound("collect");
            float x = coin.go.x;
            float y = coin.go.y - 1;
            float z = coin.go.z;
            float step = 24;
            for (float t = 0; t < 360; t += step) {
                float dy = MathUtils.sinDeg(t+spinAngle) * 50;
                float dx = MathUtils.cosDeg(t+spinAngle) * 50;
                ParticleSystem3D.GetParticle(x, y, z, dx, dy, 0, 0, 0, t+spinAngle*2).setLifespan(1.0f);
            }
            WorldData instance = WorldData.getInstance();
            instance.Score += 0.05f * CarPhysicsSystem.getInstance().getSpeed();
            spinAngle = (spinAngle+5) % 360;
            coin.go.Alive = false;
        }
    };
    /**
     * Distance from the previous frame, used to detect when a 10000-unit boundary is crossed.
     */
    int prevDistance = 0;

    @Override
    public void render(float delta) {
        int currentDistance = (int)CarPhysicsSystem.getInstance().getDistance();

        WorldData w = WorldData.getInstance();
        // every 10000 units of distance, traffic gets denser and faster
        if (currentDistance%10000 < prevDistance %10000) {
            // Combined, the four lines lower minNextCar by 60 but not below 20, and maxNextCar by
            // 100 but not below 100. For example, 200/400 becomes 140/300.
            w.minNextCar = Math.max(20, w.minNextCar-10);
            w.maxNextCar= Math.max(100, w.maxNextCar-20);
            w.minNextCar = Math.max(20, w.minNextCar-50);
            w.maxNextCar= Math.max(100, w.maxNextCar-80);
            // Raises the speed ceiling by 100 with each step.
            w.topSpeed += 100;

            GameObject.get()
                    .setPosition(240, 450)
                    .addBehaviour(TextRenderBehaviour.New("SPEED\nUP", 3)
                            .setFont(ResourceLibrary.getFont("calc"))
                            .setAlign(BitmapFont.HAlignment.CENTER))
                    .addBehaviour(FadeAwayBehaviour.New().setLifespan(1));
        }
        prevDistance = currentDistance;
        Systems.update(delta);
		if(Gdx.input.isKeyPressed(Input.Keys.ESCAPE) ||
				Gdx.input.isKeyPressed(Input.Keys.BACK)) {
			if(!justOpened)
				gotoTitles();
		} else {
			justOpened = false;
		}

        // Spawns a traffic car 5000 units ahead once the distance reaches nextCar, then schedules
        // the next one a random minNextCar to maxNextCar units further on.
        if(nextCar <= currentDistance) {
            Mesh carMesh, lineMesh;
            // The default label shares case 0 so that both meshes are definitely assigned on every
            // path; random(0, 2) includes both ends.
            switch (MathUtils.random(0, 2)) {
                default:
                case 0:
                    carMesh = I75.getMesh();
                    lineMesh = I75.getLineMesh();
                    break;
                case 1:
                    carMesh = Pantera.getMesh();
                    lineMesh = Pantera.getLineMesh();
                    break;
                case 2:
                    carMesh = Dragula.getMesh();
                    lineMesh = Dragula.getLineMesh();
                    break;
            }
            GameObject.get()
                    .setPosition((MathUtils.random(-2, 1) + 0.5f) * 50, 0.1f, -5000)
                    .addBehaviour(MeshBehaviour.New(carMesh))
                    .addBehaviour(MeshBehaviour.New(lineMesh).setRenderMode(1))
                    .addBehaviour(CarPhysicsBehaviour.New().setSpeed(MathUtils.random(100, 200)).setCollisionGroup("car").setHitbox(I75.getHitbox()))
                    .addBehaviour(DieOffscreenBehaviour.New())
                    .addBehaviour(CarAIBehaviour.New());
            nextCar = currentDistance + MathUtils.random(w.minNextCar, w.maxNextCar);
        }
        // Coins spawn only when both thresholds are passed. Within a column they come every 100
        // units, 4000 ahead in lane coinX. When coinCount reaches 0, that frame spawns nothing and
        // instead picks a new count from 5 to 10, a gap from minNextCoins to maxNextCoins, and a
        // new lane.
        if(nextCoinGroup <= currentDistance && nextCoin <= currentDistance) {
            if(coinCount>0) {
                coinCount--;
                GameObject.get()
                        .setPosition(coinX, 0.1f, -4000)
                        .addBehaviour(MeshBehaviour.New(Coin.getMesh()))
                        .addBehaviour(MeshBehaviour.New(Coin.getLineMesh()).setRenderMode(1))
                        .addBehaviour(CarPhysicsBehaviour.New().setSpeed(0).setCollisionGroup("coin").setHitbox(-4,-4,8,8))
                        .addBehaviour(DieOffscreenBehaviour.New());
                nextCoin = currentDistance + 100;
            } else {
                coinCount = MathUtils.random(5,10);
                nextCoinGroup = currentDistance + MathUtils.random(w.minNextCoins, w.maxNextCoins);
                coinX = (MathUtils.random(-2, 1) + 0.5f) * 50;
            }
        }

        if(WorldData.getInstance().ended && !inTransition) {
            gotoTitles();
        }
    }

    @Override
    public void resize(int width, int height) {

    }

    @Override
    public void show() {
	    // The order matters: objects are cleared before rebuilding, and WorldData is reset before
	    // its spawn range is read for nextCar. All counters return to the values they have at
	    // distance 0, so the first coin column starts at once with 10 coins.
	    justOpened = true;
        inTransition = false;
        GameObject.removeAll();
        coinX = (MathUtils.random(-2, 1) + 0.5f) * 50;

        GameObject.get();
        GameObject.get()
                .setPosition(0,0,0)
                .addBehaviour(RoadBehaviour.New());
        Systems.Sound.playMusic("bumm");
        CarPhysicsSystem.getInstance().setDistance(0);
        WorldData w = WorldData.getInstance();
        w.reset();
        nextCar = MathUtils.random(w.minNextCar, w.maxNextCar);
        prevDistance = 0; nextCoinGroup = 0; nextCoin = 0; coinCount = 10;

        ((SimpleRenderer3D)MeshRenderer3D.get_instance()).resetCamera();
        // The later setPosition overrides the first, so the player starts at x -80 and z -80.
        GameObject.get()
                .setPosition(0,0.1f, -80)
                .addBehaviour(MeshBehaviour.New(Pantera.getMesh()))
                .addBehaviour(MeshBehaviour.New(Pantera.getLineMesh()).setRenderMode(1))
                .addBehaviour(Attach3DCameraBehaviour.New().lockOffset())
                .addBehaviour(CarPhysicsBehaviour.New().setCollisionGroup("player").setHitbox(I75.getHitbox()))
                .addBehaviour(PlayerControllerBehaviour.New())
                .setPosition(-80,0.1f, -80);

        // HUD text: speed and distance at the top left, score at the top right and FPS at the
        // bottom, each updated by its display behaviour.
        BitmapFont font = ResourceLibrary.getFont("calc");
        GameObject.get().setPosition(0, 800).addBehaviour(TextRenderBehaviour.New("SPEED : 0", 1).setFont(font)).addBehaviour(DisplaySpeedBehaviour.New());
        GameObject.get().setPosition(0, 770).addBehaviour(TextRenderBehaviour.New("DISTANCE : 0", 1).setFont(font)).addBehaviour(DisplayDistanceBehaviour.New());
        GameObject.get().setPosition(480, 800).addBehaviour(TextRenderBehaviour.New("SCORE : 0", 1).setFont(font).setAlign(BitmapFont.HAlignment.RIGHT)).addBehaviour(DisplayScoreBehaviour.New());
        GameObject.get().setPosition(0, 30).addBehaviour(TextRenderBehaviour.New("FPS : 0", 1).setFont(font)).addBehaviour(DisplayFPSBehaviour.New());


        // The group order in each pair matches the parameter order of the handler, so the player
        // behaviour arrives first.
        CarPhysicsSystem.getInstance().collide("player", "coin", playerCoinCollisionHandler);
        CarPhysicsSystem.getInstance().collide("player", "car", playerCarCollisionHandler);
        CarPhysicsSystem.getInstance().collide("car", "car", carCarCollisionHandler);

        // The opening traffic is placed between 200 and 4000 units ahead, using the same lanes,
        // models and speeds as render.
        for(int i=0; i<MathUtils.random(5,10); i++) {
            Mesh carMesh, lineMesh;
            switch (MathUtils.random(0, 2)) {
                default:
                case 0:
                    carMesh = I75.getMesh();
                    lineMesh = I75.getLineMesh();
                    break;
                case 1:
                    carMesh = Pantera.getMesh();
                    lineMesh = Pantera.getLineMesh();
                    break;
                case 2:
                    carMesh = Dragula.getMesh();
                    lineMesh = Dragula.getLineMesh();
                    break;
            }
            GameObject.get()
                    .setPosition((MathUtils.random(-2,1)+0.5f) * 50, 0.1f, -MathUtils.random(200f, 4000f))
                    .addBehaviour(MeshBehaviour.New(carMesh))
                    .addBehaviour(MeshBehaviour.New(lineMesh).setRenderMode(1))
                    .addBehaviour(CarPhysicsBehaviour.New().setSpeed(MathUtils.random(100, 200)).setCollisionGroup("car").setHitbox(I75.getHitbox()))
                    .addBehaviour(DieOffscreenBehaviour.New())
                    .addBehaviour(CarAIBehaviour.New());
        }
    }

    public void gotoTitles() {
		// The GAME OVER text is created before the snapshot, so it fades along with everything
		// else.
		GameObject.get().setPosition(240, 450).addBehaviour(TextRenderBehaviour.New("GAME\nOVER", 3).setFont(ResourceLibrary.getFont("calc")).setAlign(BitmapFont.HAlignment.CENTER));
		if(!inTransition) {
			List<GameObject> objs = (List<GameObject>) GameObject.actives.clone();

			for(int i=0; i<objs.size(); i++) {
				GameObject obj = objs.get(i);
				obj.addBehaviour(FadeAwayBehaviour.New().setLifespan(2));
			}
			// The timeout of 2.1 is slightly longer than the 2-second fade, so the switch comes
			// after the fade completes.
			GameObject.get().addBehaviour(TimeoutBehaviour.New()
					.setTimeout(2.1f)
					.setAction(new IAction(){
						public void invoke() {
							System.out.println("Switching to title screen");
							parent.ChangeScreen(JunoHunter.ScreenTypes.TITLE);
						}
					}));
		}
		inTransition = true;
    }

    @Override
    public void hide() {
        // Clears this screen's objects and stops the game music when another screen takes over.
        GameObject.removeAll();
        Systems.Sound.stopMusic("bumm");
    }

	/**
	 * Switches sound effects and music on or off through the shared sound system.
	 */
	public void setOptions(boolean sound, boolean music) {
		Systems.Sound.setActive(sound);
		Systems.Sound.setMusicActive(music);
	}

    public void pause() {

    }

    public void resume() {

    }

    public void dispose() {

    }
}
