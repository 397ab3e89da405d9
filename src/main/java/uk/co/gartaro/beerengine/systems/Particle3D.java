/*
 * Holds one particle's state in mutable public fields, with package-private vertex and index
 * arrays. setLifespan returns the particle itself so the call can be chained.
 */
package uk.co.gartaro.beerengine.systems;

public class Particle3D {
    public float x, y, z;
    public float lifespan;
    public float alpha;

    float[] verts;
    short[] idxs;
    short[] lineIdxs;
    public float dx;
    public float dy;
    public float dz;
    public float tx;
    public float ty;
    public float tz;
    public float dtx;
    public float dty;
    public float dtz;
    public float scale;

    public Particle3D setLifespan(float value) {

        this.lifespan = value;
        return this;
    }

}
