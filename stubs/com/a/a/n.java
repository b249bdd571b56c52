// Stand-in for the Spine runtime's SkeletonRenderer: draws nothing, but like libGDX needs a batch that has begun.
package com.a.a;

public class n {
    public void a(com.badlogic.gdx.graphics.g2d.f batch, k skeleton) {
        if (!batch.isDrawing()) throw new IllegalStateException("PolygonSpriteBatch.begin must be called before draw.");
    }
}
