/*
 * Returns a dependency picked by kind: 0 and 1 map to dedicated DIContainer accessors, and any
 * other kind falls back to the default accessor.
 */
package app.di;

import com.belmevik.cloudvaccine.di.DIContainer;

import app.provider.ValueProvider;

public final class ContainerProvider implements ValueProvider {
    public final int kind;

    public ContainerProvider(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object provide() {
        switch (kind) {
            case 0:
                return DIContainer.providePrimary();
            case 1:
                return DIContainer.provideSecondary();
            // Negative or larger kinds also land here.
            default:
                return DIContainer.provideDefault();
        }
    }
}
