package i5;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for an obfuscated class of the in-app messaging SDK (not served by a registry) that app.messaging.MultiDelegate names: only the members it calls. A campaign: its trigger conditions (h), payload case number (d) and payloads. */
public class f_2 {
    public List<Object> h = new ArrayList<>();
    public int d;
    public Payload vanilla = new Payload();
    public Payload experimental = new Payload();

    /** The vanilla payload. */
    public Payload p() {
        return vanilla;
    }

    /** The experimental payload. */
    public Payload o() {
        return experimental;
    }

    /** A payload: its campaign id (h). */
    public static class Payload {
        public String h = "";
    }
}
