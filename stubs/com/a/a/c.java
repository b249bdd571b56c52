// Stand-in for the Spine runtime's AnimationStateData: the skeleton data an AnimationState plays from.
package com.a.a;

public class c {
    final l data;

    public c(l data) {
        this.data = data;
    }
}
