/*
 * Stand-in for Borland JBCL's com.borland.jbcl.layout.VerticalFlowLayout, which no registry
 * serves: stacks the visible components top to bottom, each at its preferred height and the full
 * width of the container, with a 5 pixel gap around and between them.
 */
package com.borland.jbcl.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Lays out components in one column, top to bottom.
 */
public class VerticalFlowLayout implements LayoutManager {
    private static final int GAP = 5;

    public void addLayoutComponent(String name, Component comp) {
    }

    public void removeLayoutComponent(Component comp) {
    }

    public Dimension preferredLayoutSize(Container parent) {
        return size(parent, true);
    }

    public Dimension minimumLayoutSize(Container parent) {
        return size(parent, false);
    }

    public void layoutContainer(Container parent) {
        Insets in = parent.getInsets();
        int width = parent.getWidth() - in.left - in.right - 2 * GAP;
        int y = in.top + GAP;
        for (Component c : parent.getComponents()) {
            if (!c.isVisible())
                continue;
            int h = c.getPreferredSize().height;
            c.setBounds(in.left + GAP, y, width, h);
            y += h + GAP;
        }
    }

    private Dimension size(Container parent, boolean preferred) {
        Insets in = parent.getInsets();
        int width = 0;
        int height = GAP;
        for (Component c : parent.getComponents()) {
            if (!c.isVisible())
                continue;
            Dimension d = preferred ? c.getPreferredSize() : c.getMinimumSize();
            width = Math.max(width, d.width);
            height += d.height + GAP;
        }
        return new Dimension(width + 2 * GAP + in.left + in.right,
                height + in.top + in.bottom);
    }
}
