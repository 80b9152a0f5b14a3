package engine;

/**
 * The scan part of an agent (AgentBase.getScan). Its work runs through AppContextHolder.engine.
 */
public final class ScanEngine {
}
