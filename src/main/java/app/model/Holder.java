/*
 * Mutable container for a single AlertInfo reference, which stays null until assigned.
 */
package app.model;

import entity.AlertInfo;

public final class Holder {
    public AlertInfo info;
}
