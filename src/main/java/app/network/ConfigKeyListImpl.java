package app.network;

import java.util.ArrayList;

/** A config value that is a list of child branches (for example the known verification sites). */
public class ConfigKeyListImpl {
    public ArrayList children = new ArrayList();
}
