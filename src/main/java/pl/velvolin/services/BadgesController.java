/*
 * Single-instance enum that passes badge count changes to registered listeners, in the order they
 * were added. The list is created on the first addListener, so notifying before any listener
 * exists does nothing.
 */
package pl.velvolin.services;

import java.util.ArrayList;

import pl.velvolin.interfaces.BadgeListener;

public enum BadgesController {
    instance;

    public ArrayList<BadgeListener> listeners;

    public void addListener(BadgeListener listener) {
        if (listeners == null)
            listeners = new ArrayList<>();

        listeners.add(listener);
    }

    public void notifyListeners(int count) {
        if(listeners != null) {
            for (BadgeListener listener : listeners)
                listener.onBadgeCountChanged(count);
        }
    }

    public void removeListener(BadgeListener listener) {
        listeners.remove(listener);
    }

}
