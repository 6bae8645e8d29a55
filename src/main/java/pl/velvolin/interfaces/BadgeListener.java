/*
 * Receives the new count each time the badge number changes.
 */
package pl.velvolin.interfaces;

public interface BadgeListener {
    void onBadgeCountChanged(int count);
}
