package pl.velvolin.fragments.dialogs.simple.bus;

import android.os.Bundle;

import de.greenrobot.event.EventBus;

import pl.velvolin.fragments.dialogs.simple.SimpleDialogFragment;

/**
 * Simple dialog that sends its three events by the event bus.
 */
public class SimpleBusDialogFragment extends SimpleDialogFragment {

    /**
     * Creates a new instance of the dialog from the builder.
     */
    private static SimpleDialogFragment newInstance(Builder builder) {
        SimpleBusDialogFragment newFragment = new SimpleBusDialogFragment();

        Bundle args = new Bundle();
        // The builder travels in the arguments bundle so the dialog keeps its configuration when
        // the system recreates the fragment.
        args.putParcelable("builder", builder);

        newFragment.setArguments(args);

        return newFragment;
    }

    @Override
    public void sendFirstEvent() {
        // Each event carries requestCode so that subscribers on the shared default bus can tell
        // which dialog the button press came from.
        postEvent(new DialogFirstEvent(requestCode));
    }

    @Override
    public void sendSecondEvent() {
        postEvent(new DialogSecondEvent(requestCode));
    }

    @Override
    public void sendThirdEvent() {
        postEvent(new DialogThirdEvent(requestCode));
    }

    /**
     * Posts the event on the default bus.
     */
    private void postEvent(Object event) {
        EventBus.getDefault().post(event);
    }


    public static class Builder extends SimpleDialogFragment.Builder {
        @Override
        public SimpleDialogFragment build() {
            // Overrides build so this builder produces the bus-posting subclass rather than the
            // base dialog.
            return SimpleBusDialogFragment.newInstance(this);
        }
    }
}
