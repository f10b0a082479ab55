package lgt.call.generated.callback;

/**
 * A callback class for handling UI click events. This class allows for a single callback method to be reused for multiple views
 * by adding a sourceId parameter to distinguish which view triggered the callback.
 */
public final class OnClickListener implements android.view.View.OnClickListener {
    final Listener mListener;

    final int mSourceId;

    public OnClickListener(Listener listener, int sourceId) {
        this.mListener = listener;
        this.mSourceId = sourceId;
    }

    @Override
    public void onClick(android.view.View view) {
        // Forwards the id stored at construction together with the clicked view, so one Listener
        // can tell its views apart. A null listener only fails here, at click time.
        this.mListener._internalCallbackOnClick(mSourceId, view);
    }

    public interface Listener {
        void _internalCallbackOnClick(int sourceId, android.view.View view);
    }
}
