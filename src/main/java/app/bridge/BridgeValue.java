package app.bridge;

/**
 * What a bridge call carries back to the page: its error handler key and data, and its resource key.
 */
public class BridgeValue {
    public String errorKey = "";
    public String errorData = "{}";
    public String resourceKey = "";
}
