package update;

/**
 * The instant pattern update part of an agent (AgentBase.getIPUpdate). Its work runs through
 * AppContextHolder.engine.
 */
public final class IpUpdateTask {
}
