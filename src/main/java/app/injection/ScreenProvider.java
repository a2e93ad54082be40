/*
 * Builds a new ScreenFactory on each get, mapping index 0 to 11, 1 to 26 and 2 to 27. Any other
 * index, including 3, maps to 14. The component's self is passed along at call time.
 */
package app.injection;

import providers.InstanceProvider;

public final class ScreenProvider implements InstanceProvider {
    public final AppComponent component;
    public final int index;

    public ScreenProvider(AppComponent self, int index) {
        this.index = index;
        this.component = self;
    }

    @Override
    public final Object get() {
        switch (this.index) {
            case 0:
                return new ScreenFactory(component.self, 11);
            case 1:
                return new ScreenFactory(component.self, 26);
            case 2:
                return new ScreenFactory(component.self, 27);
            default:
                return new ScreenFactory(component.self, 14);
        }
    }
}
