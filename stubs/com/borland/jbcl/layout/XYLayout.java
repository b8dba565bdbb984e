/*
 * Stand-in for Borland JBCL's com.borland.jbcl.layout.XYLayout, which no registry serves: places
 * each component at the bounds given by its XYConstraints.
 */
package com.borland.jbcl.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.HashMap;
import java.util.Map;

/**
 * Absolute layout. Components added without XYConstraints are left unplaced.
 */
public class XYLayout implements LayoutManager2 {
    private final Map<Component, XYConstraints> constraints = new HashMap<Component, XYConstraints>();

    public void addLayoutComponent(Component comp, Object c) {
        if (c instanceof XYConstraints)
            constraints.put(comp, (XYConstraints) c);
    }

    public void addLayoutComponent(String name, Component comp) {
    }

    public void removeLayoutComponent(Component comp) {
        constraints.remove(comp);
    }

    public void layoutContainer(Container parent) {
        Insets in = parent.getInsets();
        for (Component comp : parent.getComponents()) {
            XYConstraints c = constraints.get(comp);
            // Width and height reach setBounds as given, whereas Borland's XYLayout reads a width
            // or height of -1 as the component's preferred size; this stub does not.
            if (c != null)
                comp.setBounds(in.left + c.x, in.top + c.y, c.width, c.height);
        }
    }

    /**
     * The bounding box of all constraints plus the insets.
     */
    public Dimension preferredLayoutSize(Container parent) {
        Insets in = parent.getInsets();
        int width = 0;
        int height = 0;
        for (Component comp : parent.getComponents()) {
            XYConstraints c = constraints.get(comp);
            if (c != null) {
                // A -1 size is also added as it stands here, not replaced by the preferred size.
                width = Math.max(width, c.x + c.width);
                height = Math.max(height, c.y + c.height);
            }
        }
        return new Dimension(width + in.left + in.right, height + in.top + in.bottom);
    }

    public Dimension minimumLayoutSize(Container parent) {
        return preferredLayoutSize(parent);
    }

    public Dimension maximumLayoutSize(Container target) {
        return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    public float getLayoutAlignmentX(Container target) {
        return 0.5f;
    }

    public float getLayoutAlignmentY(Container target) {
        return 0.5f;
    }

    public void invalidateLayout(Container target) {
    }
}
