// Stand-in for the Spine runtime's Event: a key of an animation's event timeline.
package com.a.a;

public class g {
    final float time;
    private final h data;

    g(float time, h data) {
        this.time = time;
        this.data = data;
    }

    public h a() {
        return data;
    }
}
