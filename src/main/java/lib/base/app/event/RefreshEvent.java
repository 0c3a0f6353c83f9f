package lib.base.app.event;

/**
 * Posted (sticky) on EventBus to make the pages reload their data.
 */
public class RefreshEvent {
    public boolean refresh;

    public RefreshEvent(boolean refresh) {
        this.refresh = refresh;
    }
}
