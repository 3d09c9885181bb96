// STAND-IN for Google's map renderer, which comes from Play services and is absent on these machines (not the app's
// code, not a copy of the library). The host's side (a test) hands the app's map screen a real GoogleMap whose
// delegate is this recorder: it keeps the markers, polylines and camera moves the code makes, and plays a marker tap
// back to the listener the code set. Like MapsInitializer with Play services, it also installs the camera-update and
// bitmap-descriptor factories. The marker, polyline and bitmap delegates of play-services-maps 19.0.0 have obfuscated
// method names; the ones used are named in the tables below.
package mapsrenderer;

import android.graphics.Bitmap;
import android.graphics.Point;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.maps.zzah;
import com.google.android.gms.internal.maps.zzap;
import com.google.android.gms.internal.maps.zzi;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.internal.IProjectionDelegate;
import com.google.android.gms.maps.internal.IUiSettingsDelegate;
import com.google.android.gms.maps.internal.zzav;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.VisibleRegion;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class RecordingMap {

    /** A marker the code added; {@code removed} once the code removed it or cleared the map. */
    public static final class DrawnMarker {
        public volatile LatLng position;
        public volatile String title, snippet;
        public volatile Object icon, tag;
        public volatile boolean removed, visible;
        public final float zIndex;
        Object delegate;

        DrawnMarker(MarkerOptions o) {
            position = o.getPosition();
            title = o.getTitle();
            snippet = o.getSnippet();
            icon = icon(o.getIcon());
            zIndex = o.getZIndex();
            visible = o.isVisible();
        }

        @Override public String toString() { return "Marker(" + title + " @" + position + ", " + icon + ")"; }
    }

    /** A polyline the code added. */
    public static final class DrawnLine {
        public volatile List<LatLng> points;
        public final int color;
        public volatile boolean removed;

        DrawnLine(PolylineOptions o) {
            points = new ArrayList<>(o.getPoints());
            color = o.getColor();
        }
    }

    /** What a CameraUpdateFactory call made: its name and arguments. */
    public static final class Update {
        public final String kind;
        public final List<Object> args;

        Update(String kind, Object[] args) {
            this.kind = kind;
            this.args = args == null ? List.of() : Arrays.asList(args);
        }

        @Override public String toString() { return kind + args; }
    }

    public final List<DrawnMarker> markers = new CopyOnWriteArrayList<>();
    public final List<DrawnLine> lines = new CopyOnWriteArrayList<>();
    /** "move ..." or "animate ..." with the update, in order. */
    public final List<String> cameraMoves = new CopyOnWriteArrayList<>();
    private final Map<String, Object> listeners = new HashMap<>();
    private volatile CameraPosition camera = new CameraPosition(new LatLng(0, 0), 4f, 0f, 0f);
    private final Object ui = proxy(IUiSettingsDelegate.class, (m, a) -> null);
    private final Object projection = proxy(IProjectionDelegate.class, (m, a) -> projection(m, a));
    public final GoogleMap map;

    public RecordingMap() {
        installFactories();
        map = new GoogleMap(proxy(IGoogleMapDelegate.class, this::onMap));
    }

    /** What MapsInitializer does with Play services: CameraUpdateFactory and BitmapDescriptorFactory get their delegates. */
    public static void installFactories() {
        CameraUpdateFactory.zza(proxy(ICameraUpdateFactoryDelegate.class, (m, a) -> ObjectWrapper.wrap(new Update(m.getName(), a))));
        BitmapDescriptorFactory.zza(proxy(zzi.class, (m, a) -> ObjectWrapper.wrap(new Update(ICONS.get(m.getName()),
                a != null && a.length == 1 && a[0] instanceof Bitmap ? new Object[]{((Bitmap) a[0]).getWidth() + "x" + ((Bitmap) a[0]).getHeight()} : a))));
    }

    /** The markers still on the map. */
    public List<DrawnMarker> shown() {
        List<DrawnMarker> list = new ArrayList<>();
        for (DrawnMarker m : markers) if (!m.removed) list.add(m);
        return list;
    }

    /** The titles of the markers still on the map. */
    public List<String> titles() {
        List<String> list = new ArrayList<>();
        for (DrawnMarker m : shown()) list.add(m.title);
        return list;
    }

    /** The user taps [marker]: the code's marker-click listener gets it, as the renderer would hand it on. */
    public boolean tap(DrawnMarker marker) throws Exception {
        Object listener;
        synchronized (listeners) { listener = listeners.get("setOnMarkerClickListener"); }
        return listener != null && ((zzav) listener).zzb((zzah) marker.delegate);
    }

    // region the map delegate
    private Object onMap(Method m, Object[] a) {
        String name = m.getName();
        switch (name) {
            case "addMarker": {
                DrawnMarker marker = new DrawnMarker((MarkerOptions) a[0]);
                marker.delegate = proxy(zzah.class, (mm, aa) -> onMarker(marker, mm.getName(), aa));
                markers.add(marker);
                return marker.delegate;
            }
            case "addPolyline": {
                DrawnLine line = new DrawnLine((PolylineOptions) a[0]);
                lines.add(line);
                return proxy(zzap.class, (mm, aa) -> onLine(line, mm.getName(), aa));
            }
            case "moveCamera": return camera("move", a[0]);
            case "animateCamera": case "animateCameraWithCallback": case "animateCameraWithDurationAndCallback":
                return camera("animate", a[0]);
            case "getCameraPosition": return camera;
            case "getUiSettings": return ui;
            case "getProjection": return projection;
            case "getMaxZoomLevel": return 21f;
            case "getMinZoomLevel": return 2f;
            case "clear":
                for (DrawnMarker marker : markers) marker.removed = true;
                for (DrawnLine line : lines) line.removed = true;
                return null;
            default:
                if (name.startsWith("setOn") || name.equals("setInfoWindowAdapter")) {
                    synchronized (listeners) { listeners.put(name, a[0]); }
                }
                return null;
        }
    }

    private Object camera(String how, Object wrapper) {
        Update update = (Update) ObjectWrapper.unwrap((IObjectWrapper) wrapper);
        cameraMoves.add(how + " " + update);
        List<Object> args = update.args;
        switch (update.kind) {
            case "newLatLngZoom": camera = new CameraPosition((LatLng) args.get(0), (Float) args.get(1), 0f, 0f); break;
            case "newLatLng": camera = new CameraPosition((LatLng) args.get(0), camera.zoom, 0f, 0f); break;
            case "newCameraPosition": camera = (CameraPosition) args.get(0); break;
            case "zoomTo": camera = new CameraPosition(camera.target, (Float) args.get(0), 0f, 0f); break;
            case "zoomIn": camera = new CameraPosition(camera.target, camera.zoom + 1, 0f, 0f); break;
            case "zoomOut": camera = new CameraPosition(camera.target, camera.zoom - 1, 0f, 0f); break;
            case "newLatLngBounds": case "newLatLngBoundsWithSize":
                camera = new CameraPosition(((LatLngBounds) args.get(0)).getCenter(), 6f, 0f, 0f); break;
            default: break;
        }
        return null;
    }

    private Object projection(Method m, Object[] a) {
        switch (m.getName()) {
            case "getVisibleRegion": {
                LatLngBounds world = new LatLngBounds(new LatLng(-85, -179.9), new LatLng(85, 179.9));
                return new VisibleRegion(world.southwest, new LatLng(-85, 179.9), new LatLng(85, -179.9), world.northeast, world);
            }
            case "toScreenLocation": case "toScreenLocationWithAltitude": return ObjectWrapper.wrap(new Point(0, 0));
            case "fromScreenLocation": return camera.target;
            default: return null;
        }
    }
    // endregion

    /** Marker delegate (zzah) methods of play-services-maps 19.0.0, by what Marker calls them for. */
    private Object onMarker(DrawnMarker marker, String name, Object[] a) {
        switch (name) {
            case "zzj": return marker.position;                           // getPosition
            case "zzw": marker.position = (LatLng) a[0]; return null;     // setPosition
            case "zzm": return marker.title;                              // getTitle
            case "zzA": marker.title = (String) a[0]; return null;        // setTitle
            case "zzl": return marker.snippet;                            // getSnippet
            case "zzy": marker.snippet = (String) a[0]; return null;      // setSnippet
            case "zzi": return ObjectWrapper.wrap(marker.tag);            // getTag
            case "zzz": marker.tag = ObjectWrapper.unwrap((IObjectWrapper) a[0]); return null; // setTag
            case "zzt": marker.icon = ObjectWrapper.unwrap((IObjectWrapper) a[0]); return null; // setIcon
            case "zzo": marker.removed = true; return null;               // remove
            case "zzI": return marker.visible;                            // isVisible
            case "zzB": marker.visible = (Boolean) a[0]; return null;     // setVisible
            case "zzk": return "m" + markers.indexOf(marker);             // getId
            case "zzg": return System.identityHashCode(marker);           // hashCode
            case "zzE": return a[0] == marker.delegate;                   // equals
            case "zzf": return marker.zIndex;                             // getZIndex
            case "zzd": return 1f;                                        // getAlpha
            default: return null;
        }
    }

    /** Polyline delegate (zzap) methods of play-services-maps 19.0.0. */
    private Object onLine(DrawnLine line, String name, Object[] a) {
        switch (name) {
            case "zzn": return line.points;                                               // getPoints
            case "zzw": line.points = new ArrayList<>((List<LatLng>) a[0]); return null;  // setPoints
            case "zzp": line.removed = true; return null;                                 // remove
            case "zzf": return line.color;                                                // getColor
            case "zzl": return "l" + lines.indexOf(line);                                 // getId
            case "zzh": return System.identityHashCode(line);                             // hashCode
            default: return null;
        }
    }

    /** BitmapDescriptorFactory delegate (zzi) methods of play-services-maps 19.0.0. */
    private static final Map<String, String> ICONS = Map.of("zzd", "defaultMarker", "zze", "defaultMarker", "zzf", "fromAsset",
            "zzg", "fromBitmap", "zzh", "fromFile", "zzi", "fromPath", "zzj", "fromPinConfig", "zzk", "fromResource");

    private static Object icon(BitmapDescriptor descriptor) {
        return descriptor == null ? null : ObjectWrapper.unwrap(descriptor.zza());
    }

    /** A delegate interface answered by [handler]; Object's own methods by identity; unset primitives as zero. */
    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type, Handler handler) {
        InvocationHandler h = new InvocationHandler() {
            @Override public Object invoke(Object self, Method m, Object[] a) throws Throwable {
                if (m.getDeclaringClass() == Object.class) {
                    switch (m.getName()) {
                        case "equals": return self == a[0];
                        case "hashCode": return System.identityHashCode(self);
                        default: return type.getSimpleName() + " stand-in";
                    }
                }
                Object result = handler.on(m, a);
                if (result != null || !m.getReturnType().isPrimitive() || m.getReturnType() == void.class) return result;
                Class<?> r = m.getReturnType();
                return r == boolean.class ? (Object) false : r == float.class ? (Object) 0f : r == double.class ? (Object) 0d
                        : r == long.class ? (Object) 0L : (Object) 0;
            }
        };
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, h);
    }

    private interface Handler {
        Object on(Method m, Object[] a) throws Exception;
    }
}
