package app.model;

import app.common.AlertInfo;

/**
 * Wraps a single AlertInfo reference, null until assigned.
 */
public final class Holder {
    public AlertInfo info;
}
