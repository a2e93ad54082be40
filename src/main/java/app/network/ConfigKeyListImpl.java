package app.network;

import java.util.ArrayList;

import app.config.ConfigBranch;
import app.config.ConfigEntry2;
import app.config.ConfigMarker;
import com.bratenor.util.lang.xcpt.WfException;

/** A config value that is a list of child branches (for example the known verification sites). */
public class ConfigKeyListImpl implements ConfigMarker {
    public ArrayList children = new ArrayList();
    /** The branch that holds this list; the list may be changed only while it is open (modified). */
    public Object branch;
    /** The key under which the holding branch keeps this list. */
    public String key;

    /**
     * A new item at the end of the list: a child branch of the branch that holds the list, named by
     * the list's key and its index.
     */
    public ConfigBranch newItem() throws WfException {
        int n = children.size();
        ConfigBranch item = ((ConfigBranch) branch).getChild(key + "_" + n);
        // After a removal the next number may still belong to an item of the list.
        while (children.contains(item))
            item = ((ConfigBranch) branch).getChild(key + "_" + (++n));
        children.add(item);
        return item;
    }

    /** The child branch at index. */
    public ConfigBranch getItem(int index) {
        return (ConfigBranch) children.get(index);
    }

    /** Opens the branch that holds this list, so that the list and its items may be changed. */
    public void Open() {
        ((ConfigBranch) branch).Open();
    }

    /** Closes the branch that holds this list. */
    public void Close() {
        ((ConfigBranch) branch).Close();
    }

    /** Drops the item at index from the list; its branch is emptied so that a later item may take its name. */
    public void removeAt(int index) throws WfException {
        ConfigBranch item = (ConfigBranch) children.remove(index);
        item.Open();
        try {
            for (Object entry : item.getEntries())
                item.removeValue(((ConfigEntry2) entry).key);
        } finally {
            item.Close();
        }
    }
}
