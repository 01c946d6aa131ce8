package com.fenranor.tabla.components;

import com.artemis.Component;

/**
 * A sprite's rectangle in world units, for hit tests.
 */
public class Bounds extends Component {
    private float x;
    private float y;
    private float width;
    private float height;

    public void set(float x, float y, float width, float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    /**
     * Edges count as inside.
     */
    public boolean contains(float px, float py) {
        return px >= x && px <= x + width && py >= y && py <= y + height;
    }

    /**
     * Whether the point lies in the circle inscribed in the rectangle, its edge included.
     */
    public boolean containsInCircle(float px, float py) {
        float radius = Math.min(width, height) / 2f;
        float dx = px - (x + width / 2f);
        float dy = py - (y + height / 2f);
        return dx * dx + dy * dy <= radius * radius;
    }
}
