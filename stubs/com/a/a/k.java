// Stand-in for the Spine runtime's Skeleton: keeps its data and position; there are no bones to pose.
package com.a.a;

public class k {
    final l data;
    float x, y;

    public k(l data) {
        this.data = data;
    }

    public void b() {
    }

    public void a(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
