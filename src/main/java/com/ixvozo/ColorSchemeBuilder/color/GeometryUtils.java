/*
 * Plane geometry on integer screen points: distance, direction angles in degrees, and the point at
 * a given angle and radius.
 */
package com.ixvozo.ColorSchemeBuilder.color;

import android.graphics.Point;

public class GeometryUtils {

    public static double distance(Point p1, Point p2) {
        double dx = p1.x - p2.x;
        double dy = p1.y - p2.y;
        return Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * Returns degrees in [0, 360). Horizontal mode measures from the positive x axis: start (0,0)
     * and end (0,10) give atan2(10,0) = 90. Vertical mode swaps the atan2 arguments and subtracts
     * 90 degrees: the same points give 0 - 90 = -90, which wraps to 270.
     */
    public static float angleBetweenPoints(Point start, Point end, boolean isVertical) {
        float ang;

        if (isVertical) {
            ang = (float) (((float) Math.atan2(end.x - start.x, end.y - start.y)) - Math.PI / 2);
        } else {
            ang = (float) Math.atan2(end.y - start.y, end.x - start.x);
        }
        ang = (float) Math.toDegrees(ang);
        if (ang < 0) {
            ang = 360 + ang;
        }
        return ang;
    }

    public static float angleFromVertical(Point start, Point end) {
        return angleBetweenPoints(start, end, true);
    }

    public static Point pointAtAngle(float radius, Point center, float angle) {
        Point p = new Point();
        float angleRadians =  (float) Math.toRadians(angle);
        p.x = (int) (center.x + radius * Math.cos(angleRadians));
        // y is subtracted because screen y grows downward, so larger angles move the point upward.
        // Radius 10 at 90 degrees from (0,0) gives (0,-10); the int cast truncates toward zero.
        p.y = (int) (center.y - radius * Math.sin(angleRadians));
        return p;
    }

    /**
     * When min exceeds max, the result is always min.
     */
    public static float clamp(float val, float min, float max) {
        return Math.max(Math.min(val, max), min);
    }

}
