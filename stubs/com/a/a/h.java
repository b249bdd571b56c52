// Stand-in for the Spine runtime's EventData: an event name declared by a skeleton file.
package com.a.a;

public class h {
    private final String name;

    h(String name) {
        this.name = name;
    }

    public String d() {
        return name;
    }
}
