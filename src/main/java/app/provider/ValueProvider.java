package app.provider;

/**
 * Hands out a value when asked. DIContainer builds its parts lazily through ContainerProvider.
 */
public interface ValueProvider {
    Object provide();
}
