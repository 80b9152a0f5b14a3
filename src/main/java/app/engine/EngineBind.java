package app.engine;

/**
 * The engine binding part of an agent (AgentBase.getBind).
 */
public interface EngineBind {
}
