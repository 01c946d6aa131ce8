package com.fenranor.tabla.components;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class BoundsTest {
    private final Bounds bounds = new Bounds();

    {
        bounds.set(10, 20, 100, 60);
    }

    @Test
    public void edgesAreInside() {
        assertTrue(bounds.contains(10, 50));
        assertTrue(bounds.contains(110, 80));
        // The circle's radius is half the shorter side, so it touches the top and bottom edges.
        assertTrue(bounds.containsInCircle(60, 20));
        assertTrue(bounds.containsInCircle(60, 80));
    }

    @Test
    public void aCornerIsInTheRectangleButNotTheCircle() {
        assertTrue(bounds.contains(12, 22));
        assertFalse(bounds.containsInCircle(12, 22));
        // Inside the rectangle beside the circle, on its long side.
        assertFalse(bounds.containsInCircle(20, 50));
        assertTrue(bounds.containsInCircle(60, 50));
    }

    @Test
    public void aPointOutsideIsInNeither() {
        assertFalse(bounds.contains(111, 50));
        assertFalse(bounds.containsInCircle(111, 50));
        assertFalse(bounds.contains(60, 81));
        assertFalse(bounds.containsInCircle(60, 81));
    }
}
