package app.engine.impl;

import app.engine.EngineBind;

/**
 * Binding goes through AppContextHolder.engine; this object only stands for that part.
 */
public final class EngineBindImpl implements EngineBind {
}
