/*
 * Converts between latitude/longitude and spherical Mercator world coordinates on a square of side
 * worldSize. toPoint and toLatLng invert each other.
 */
package app.maps;

import com.google.android.gms.maps.model.LatLng;

import com.google.maps.android.geometry.Point;

public class MercatorProjection {
    final double worldSize;

    public MercatorProjection( double worldSize) {
        this.worldSize = worldSize;
    }

    // Inverse spherical Mercator: world coordinates back to latitude/longitude.
    public LatLng toLatLng( Point q) {
        // An x of 0 maps to longitude -180, and an x of worldSize maps to 180.
        double lng = ((q.x / worldSize) - 0.5) * 360;
        double lat = 90 - Math.toDegrees(2 * Math.atan(Math.exp(-(0.5 - (q.y / worldSize)) * Math.PI * 2)));

        return new LatLng(lat, lng);
    }

    // Spherical Mercator: latitude/longitude to world coordinates scaled by worldSize.
    public  Point toPoint( LatLng ll) {
        double x = ll.longitude / 360 + 0.5;

        double siny = Math.sin(Math.toRadians(ll.latitude));
        // Y grows southward. Latitude 0 gives siny 0 and log(1) = 0, so y = 0.5, the vertical
        // middle.
        double y = 0.5 * Math.log((1 + siny) / (1 - siny)) / -(2 * Math.PI) + 0.5;

        return new Point(x * worldSize, y * worldSize);
    }
}
