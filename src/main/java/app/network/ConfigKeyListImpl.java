package app.network;

import java.util.ArrayList;

import app.config.ConfigBranch;

/** A config value that is a list of child branches (for example the known verification sites). */
public class ConfigKeyListImpl {
    public ArrayList children = new ArrayList();
    /** The branch that holds this list; the list may be changed only while it is open (modified). */
    public Object branch;

    /** The child branch at index. */
    public ConfigBranch getItem(int index) {
        return (ConfigBranch) children.get(index);
    }
}
