/*
 * Enum singleton holding one counter, written through setCounter.
 */
package pl.velvolin.helpers.managers;

public enum UnConfirmAdsManager{
    instance;

    int counter = 0;

    public void setCounter(int counter) {
        this.counter = counter;
    }
}
