package app.core;

/**
 * The state a MainActivity keeps for its host page (it holds none of its own yet).
 */
public class HostState {
}
