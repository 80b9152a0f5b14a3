package update;

/**
 * The engine update part of an agent (AgentBase.getUpdate). Its work runs through
 * AppContextHolder.engine.
 */
public final class EngineUpdateTask {
}
