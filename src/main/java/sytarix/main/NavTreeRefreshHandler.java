package sytarix.main;

/**
 * Enables refresh events on nodes
 *
 */
public interface NavTreeRefreshHandler {
}
