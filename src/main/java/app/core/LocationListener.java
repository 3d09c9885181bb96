/*
 * Callback that receives an updated android.location.Location.
 */
package app.core;

import android.location.Location;

public interface LocationListener {
    void onLocationChanged(Location location);
}
