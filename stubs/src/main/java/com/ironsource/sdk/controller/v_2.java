package com.ironsource.sdk.controller;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the mediation SDK's web controller (not served by a registry): there is no ad web
 * view here, so the script commands sent to it are only kept, in order.
 */
public final class v_2 {
    private final List<String> commands = new ArrayList<>();

    /** Sends a script command to the controller's web view. */
    public static void i(v_2 controller, String command) {
        if (controller != null && command != null) {
            synchronized (controller.commands) {
                controller.commands.add(command);
            }
        }
    }

    /** The controller's script interface: a command from the page goes back to its controller. */
    public static final class r_2 {
        private final v_2 controller;

        public r_2(v_2 controller) {
            this.controller = controller;
        }

        public static void a(r_2 bridge, String command) {
            if (bridge != null) {
                i(bridge.controller, command);
            }
        }
    }
}
