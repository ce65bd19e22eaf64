package app.controller;

/**
 * A page's network request: its body and the page callback that receives the answer.
 */
public class RequestInfo {
    public String body = "{}";
    public String callback = "";
}
