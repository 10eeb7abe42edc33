package com.valrevia.view;

/**
 * Geometry for ArrowsDrawable's rounded corners: the direction of a side and the x/y parts of a
 * length laid along it.
 */
public final class MathHelper {

    private MathHelper() {
    }

    /**
     * Direction, in degrees, of the line from (x1, y1) to (x2, y2).
     */
    public static double getDegree(float x1, float y1, float x2, float y2) {
        return Math.toDegrees(Math.atan2(y2 - y1, x2 - x1));
    }

    /**
     * The x part of length laid along the given direction.
     */
    public static double getRightSideFromDegree(double degree, float length) {
        return length * Math.cos(Math.toRadians(degree));
    }

    /**
     * The y part of length laid along the given direction.
     */
    public static double getLeftSideFromDegree(double degree, float length) {
        return length * Math.sin(Math.toRadians(degree));
    }
}
