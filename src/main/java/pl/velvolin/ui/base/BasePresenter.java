/*
 * Holds the attached view; getView() returns null before attachView() and after release(), so
 * presenters must check it.
 */
package pl.velvolin.ui.base;

/**
 * A presenter drives one view; the view attaches itself when created and releases it when gone.
 */
public abstract class BasePresenter<V> {

    private V view;

    public void attachView(V view) {
        this.view = view;
    }

    public V getView() {
        return view;
    }

    public void release() {
        view = null;
    }
}
