package app.cardview;

/**
 * A view that can be shown on the vehicle card. Implementations must be {@link android.view.View}s
 * (the composer drops anything else). The card tells each widget, nested ones included, when the
 * card it sits on has fully appeared and when it starts to disappear, so it can start and stop
 * its updates (e.g. register on the event bus).
 */
public interface CardWidget {

    /**
     * The card showing this widget has fully appeared.
     */
    void onAttachedToCard();

    /**
     * The card showing this widget begins to disappear.
     */
    void onDetachedFromCard();
}
