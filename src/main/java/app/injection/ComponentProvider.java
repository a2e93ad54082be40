/*
 * Turns an index fixed at construction into a new screen factory on each get, passing along the
 * owning component's self reference. Indices 2, 9, 25 and 26 give WebScreenFactory with indices 1,
 * 3, 2 and 0; every other index gives a ScreenFactory. Together with ScreenProvider, the injectors
 * AppComponent creates use each ScreenFactory index from 0 to 29 exactly once.
 */
package app.injection;

import providers.InstanceProvider;

public final class ComponentProvider implements InstanceProvider {
    /**
     * The component whose self field is handed to every factory built here. It is read at get
     * time, not copied in the constructor.
     */
    public final AppComponent component;
    /**
     * Selects the branch of get. AppComponent assigns the values 0 to 29, one per injector field.
     */
    public final int index;

    public ComponentProvider(AppComponent self, int index) {
        this.index = index;
        this.component = self;
    }

    /**
     * Each call builds a new factory, so two calls with the same index return two distinct
     * objects. For example, index 10 returns ScreenFactory(self, 12).
     */
    @Override
    public final Object get() {
        switch (this.index) {
            case 0:
                return new ScreenFactory(component.self, 2);
            case 1:
                return new ScreenFactory(component.self, 21);
            case 2:
                return new WebScreenFactory(component.self, 1);
            case 3:
                return new ScreenFactory(component.self, 4);
            case 4:
                return new ScreenFactory(component.self, 5);
            case 5:
                return new ScreenFactory(component.self, 24);
            case 6:
                return new ScreenFactory(component.self, 22);
            case 7:
                return new ScreenFactory(component.self, 9);
            case 8:
                return new ScreenFactory(component.self, 19);
            case 9:
                return new WebScreenFactory(component.self, 3);
            case 10:
                return new ScreenFactory(component.self, 12);
            case 11:
                return new ScreenFactory(component.self, 10);
            case 12:
                return new ScreenFactory(component.self, 8);
            case 13:
                return new ScreenFactory(component.self, 25);
            case 14:
                return new ScreenFactory(component.self, 29);
            case 15:
                return new ScreenFactory(component.self, 20);
            case 16:
                return new ScreenFactory(component.self, 3);
            case 17:
                return new ScreenFactory(component.self, 23);
            case 18:
                return new ScreenFactory(component.self, 17);
            case 19:
                return new ScreenFactory(component.self, 15);
            case 20:
                return new ScreenFactory(component.self, 16);
            case 21:
                return new ScreenFactory(component.self, 0);
            case 22:
                return new ScreenFactory(component.self, 18);
            case 23:
                return new ScreenFactory(component.self, 6);
            case 24:
                return new ScreenFactory(component.self, 7);
            case 25:
                return new WebScreenFactory(component.self, 2);
            case 26:
                return new WebScreenFactory(component.self, 0);
            case 27:
                return new ScreenFactory(component.self, 13);
            case 28:
                return new ScreenFactory(component.self, 28);
            // Reached by index 29 and by any value without a case, including negative ones. All of
            // them give ScreenFactory(self, 1).
            default:
                return new ScreenFactory(component.self, 1);
        }
    }
}
