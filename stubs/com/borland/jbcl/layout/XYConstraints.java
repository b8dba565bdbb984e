/*
 * Stand-in for Borland JBCL's com.borland.jbcl.layout.XYConstraints, which no registry serves:
 * the position and size of a component in an XYLayout.
 */
package com.borland.jbcl.layout;

/**
 * Absolute bounds of one component, relative to the container's insets.
 */
public class XYConstraints {
    public int x;
    public int y;
    public int width;
    public int height;

    public XYConstraints(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}
