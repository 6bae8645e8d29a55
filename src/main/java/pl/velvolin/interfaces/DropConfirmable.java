package pl.velvolin.interfaces;

/**
 * A screen that must not be left without confirming (work would be lost).
 */
public interface DropConfirmable {
}
