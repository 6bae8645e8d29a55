// Stand-in for the Maps SDK's map view: keeps the camera, marker, circle and route line it is given and draws nothing; moveCamera acts as the user's drag.
package com.google.android.gms.maps;

import android.content.Context;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

public class MapView extends FrameLayout {

    /**
     * In Play services this listener belongs to GoogleMap, and its onCameraMove takes no target.
     */
    public interface OnCameraMoveListener {
        void onCameraMove(LatLng target);
    }

    private LatLng camera = new LatLng(0, 0);
    private float zoom;
    private LatLng marker;
    private double circleRadius;
    private List<LatLng> polyline;
    private OnCameraMoveListener listener;

    /**
     * Works without onCreate or getMapAsync, which the real view needs before its map can be used.
     */
    public MapView(Context context) {
        super(context);
    }

    public void setOnCameraMoveListener(OnCameraMoveListener listener) {
        this.listener = listener;
    }

    public void moveCamera(LatLng target, float zoom) {
        camera = target;
        this.zoom = zoom;
        if (listener != null) {
            listener.onCameraMove(target);
        }
    }

    public LatLng getCameraTarget() {
        return camera;
    }

    public float getZoom() {
        return zoom;
    }

    public void setMarker(LatLng position) {
        marker = position;
    }

    public LatLng getMarker() {
        return marker;
    }

    public void setCircle(double radiusMeters) {
        circleRadius = radiusMeters;
    }

    public double getCircle() {
        return circleRadius;
    }

    public void setPolyline(List<LatLng> points) {
        polyline = points;
    }

    public List<LatLng> getPolyline() {
        return polyline;
    }
}
