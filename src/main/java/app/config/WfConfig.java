/*
 * Process-wide configuration access. findBranch maps an absolute slash-separated path to the first
 * registered root that covers it, and getNodeByPath then walks down from that root's node one
 * segment at a time. Setters resolve with creation enabled and let WfException propagate.
 * Path-based getters resolve without creation and return the caller's default when the node or
 * value is missing or anything throws, logging a warning in that last case. Each node is opened
 * before use and closed in a finally block, and static helpers validate branch strings and move
 * files into a subfolder.
 */
package app.config;

import store.ConfigStore;

import com.bratenor.file.DirEntryElement;
import com.bratenor.file.FileMgrItf;
import com.bratenor.file.WeFiFileUtils;
import com.bratenor.logger.WfLog;
import com.bratenor.util.lang.lang.WfUnknownItf;
import com.bratenor.util.lang.xcpt.WfException;

import conf.TConfigValueType;

import java.io.IOException;
import java.util.ArrayList;

public final class WfConfig implements ConfigNodeAlias, WfUnknownItf {
    /**
     * Never assigned in this class; getInstance throws NullPointerException while it is null.
     */
    public static WfConfig instance;
    /**
     * Registered roots, held as ConfigBranchEntry items and searched in list order by findBranch.
     */
    public ArrayList branches;
    /**
     * Holds the watcher list and also serves as the lock for appending to it.
     */
    public ConfigStore store;
    public WifiSettings settings;

    /**
     * Drops one trailing slash, so "/a/b/" becomes "/a/b" and a lone "/" becomes an empty string.
     * Empty input, a missing leading slash or any "//" throws IllegalArgumentException, and
     * branchName only labels those messages.
     */
    public static String normalizeBranch(String branchName, String branch) {
        if (branch.length() == 0) throw new IllegalArgumentException(branchName + ": Illegal branch length: 0");
        if (branch.charAt(0) != '/') throw new IllegalArgumentException(branchName + ": Illegal branch\":" + branch + "\". Branch must start with a slash (/).");
        if (branch.indexOf("//") >= 0) throw new IllegalArgumentException(branchName + ": Illegal branch\":" + branch + "\". Branch must not contain two consecutive slashes (//).");
        StringBuilder sb = new StringBuilder(branch);
        if (branch.charAt(branch.length() - 1) == '/') sb.setLength(sb.length() - 1);
        return sb.toString();
    }

    /**
     * Each IOException is logged and skipped, so one failed delete does not stop the rest.
     */
    public static void deleteFiles(ArrayList files, FileMgrItf fm) {
        int size = files.size();
        for (int i = 0; i < size; i++) {
            String fileToRemove = (String) files.get(i);
            try { fm.DeleteFile(fileToRemove); }
            catch (IOException e) { WfLog.Warn("WfConfig", "Failed to delete file " + fileToRemove + ": " + e.toString()); }
        }
    }

    public static WfConfig getInstance() {
        WfConfig config = instance;
        if (config == null) throw new NullPointerException("WfConfig was not initialized");
        return config;
    }

    /**
     * Moves files whose names start with folderToIgnore into a subfolder of that name. With
     * folderPath "/d/", folderToIgnore "bk" and entry "bk_1.log", "/d/bk_1.log" is copied to
     * "/d/bk" + Slash() + "_1.log". Directories and names without the prefix are skipped.
     */
    public static void copyFiles(FileMgrItf fm, ArrayList files, String folderPath, String folderToIgnore) {
        ArrayList srcList = new ArrayList();
        ArrayList dstList = new ArrayList();
        int size = files.size();
        for (int i = 0; i < size; i++) {
            DirEntryElement entry = (DirEntryElement) files.get(i);
            if (entry.IsFile()) {
                String name = entry.GetName();
                if (name.indexOf(folderToIgnore) == 0 && folderToIgnore.length() < name.length() + 1) {
                    StringBuilder fromBuilder = new StringBuilder();
                    fromBuilder.append(folderPath);
                    fromBuilder.append(name);
                    String fromPath = fromBuilder.toString();
                    String fileName = name.substring(folderToIgnore.length());
                    StringBuilder toBuilder = new StringBuilder();
                    toBuilder.append(folderPath);
                    toBuilder.append(folderToIgnore);
                    toBuilder.append(WeFiFileUtils.Slash());
                    toBuilder.append(fileName);
                    String toPath = toBuilder.toString();
                    srcList.add(fromPath);
                    dstList.add(toPath);
                }
            }
        }
        // Sources are deleted only after every copy succeeds. If any copy throws, every planned
        // destination is deleted instead, including ones never copied (those failures are only
        // logged), and the sources are kept.
        try {
            int srcSize = srcList.size();
            if (srcSize != dstList.size()) throw new WfException("BC cannot copy files because of an internal error: srcList and dstList are of different sizes");
            for (int i = 0; i < srcSize; i++) fm.CopyFile((String) srcList.get(i), (String) dstList.get(i));
        } catch (Throwable th) { deleteFiles(dstList, fm); return; }
        deleteFiles(srcList, fm);
    }

    /**
     * Missing segments are created, but a path with no covering root throws WfException; the node
     * is closed even when the write fails.
     */
    public final void setInt32(int value, String path, String key) throws WfException {
        ConfigBranch item = getNodeByPath(path, true);
        item.Open();
        try { item.setInt32(value, key); }
        finally { item.Close(); }
    }

    public final void setInt64(long value, String path, String key) throws WfException {
        ConfigBranch item = getNodeByPath(path, true);
        item.Open();
        try { item.setInt64(value, key); }
        finally { item.Close(); }
    }

    /**
     * Unlike the numeric setters, path comes first and the value second.
     */
    public final void setString(String path, String value, String key) throws WfException {
        ConfigBranch item = getNodeByPath(path, true);
        item.Open();
        try { item.setString(value, key); }
        finally { item.Close(); }
    }

    /**
     * Null arguments throw before anything is added; the same key and listener added twice are
     * registered twice.
     */
    public final void addListener(String key, ConfigChangeListener listener) {
        ConfigStore configStore = store;
        synchronized (configStore) {
            if (key == null || listener == null) throw new NullPointerException();
            ConfigWatcher watcher = new ConfigWatcher();
            watcher.path = key;
            watcher.listener = listener;
            configStore.watchers.add(watcher);
        }
    }

    /**
     * The value is stored as text: "0" for CVT_INT32 and CVT_INT64, empty text for CVT_STRING; any
     * other type throws IllegalArgumentException.
     */
    public final ConfigValue createDefaultValue(TConfigValueType type) {
        switch (type) {
            case CVT_INT32:
                ConfigValue int32Value = new ConfigValue();
                int32Value.type = TConfigValueType.CVT_STRING;
                int32Value.type = TConfigValueType.CVT_INT32;
                int32Value.text = Integer.toString(0);
                return int32Value;
            case CVT_INT64:
                ConfigValue int64Value = new ConfigValue();
                int64Value.type = TConfigValueType.CVT_STRING;
                int64Value.type = TConfigValueType.CVT_INT64;
                int64Value.text = Long.toString(0L);
                return int64Value;
            case CVT_STRING:
                ConfigValue value = new ConfigValue();
                value.type = TConfigValueType.CVT_STRING;
                value.text = "";
                return value;
            default: throw new IllegalArgumentException();
        }
    }

    /**
     * Stored as an int32: the default maps to 1 or 0, and any nonzero stored value, such as 2 or
     * -1, reads as true.
     */
    public final boolean getBoolean(String path, String key, boolean defaultValue) {
        int value = getInt32(defaultValue ? 1 : 0, path, key);
        return value != 0;
    }

    /**
     * Returns defaultValue when no root or node covers the path, when the key holds no value, or
     * when anything throws. Close runs whenever a node was found, even if Open failed.
     */
    public final int getInt32(int defaultValue, String path, String key) {
        ConfigBranch node = null;
        try {
            node = getNodeByPath(path, false);
            if (node != null) {
                node.Open();
                Integer value = node.GetInt32(key);
                if (value != null) defaultValue = value;
            }
        } catch (Exception e) { WfLog.Warn("WfConfig", "Failed to get int32 at " + path + ": " + e.toString()); return defaultValue; }
        finally { if (node != null) node.Close(); }
        return defaultValue;
    }

    /**
     * Uses a node the caller supplies and neither opens nor closes it. A null result or any
     * Throwable yields defaultValue, and a Throwable is also logged with the node's path.
     */
    public final int getInt32FromNode(ConfigBranch node, String key, int defaultValue) {
        try {
            Integer value = node.GetInt32(key);
            return value != null ? value : defaultValue;
        } catch (Throwable th) { WfLog.Warn("WfConfig", "Failed to get int32 value (" + key + ") from " + node.getPath() + ": " + th.toString()); return defaultValue; }
    }

    /**
     * Same lookup, fallback and close rules as getInt32, for 64-bit values.
     */
    public final long getInt64(long defaultValue, String path, String key) {
        ConfigBranch node = null;
        try {
            node = getNodeByPath(path, false);
            if (node != null) {
                node.Open();
                Long value = node.GetInt64(key);
                if (value != null) defaultValue = value;
            }
        } catch (Exception e) { WfLog.Warn("WfConfig", "Failed to get int64 at " + path + ": " + e.toString()); return defaultValue; }
        finally { if (node != null) node.Close(); }
        return defaultValue;
    }

    /**
     * Resolves an absolute path to a node under the registered branch root that covers it. With
     * create false, a missing root or segment yields null. With create true, a missing root throws and
     * missing segments are fetched through getChild. The returned node is not open.
     */
    public final ConfigBranch getNodeByPath(String path, boolean create) throws WfException {
        // Segments are cut from the normalized form while the separator checks use the raw path;
        // the two share the root prefix, since normalizing only strips a trailing slash.
        String branch = normalizeBranch("GetItemByAbsolutePath", path);
        ConfigBranch prev = null;
        ConfigBranchEntry root = findBranch(branch);
        if (root == null) {
            if (create) throw new WfException("Cannot create key \"" + path + "\": No branch supplier was set for it");
            return null;
        }
        ConfigBranch node = root.branch;
        String rootPath = root.path;
        // ch starts at the end of the root prefix and then advances to the start of each following
        // segment.
        int ch = rootPath.length();
        // The path may keep a trailing slash: "/a/" under root "/a" stops here and returns the
        // root node.
        if (path.length() > ch) {
            if (path.charAt(ch) != '/') throw new WfException("Path \"" + path + "\" is not separated from branch \"" + rootPath + "\" by a '/'");
            ch++;
            if (path.length() > ch) {
                int len = branch.length();
                // Walk down one path segment at a time, creating missing children when requested
                while (ch < len && node != null) {
                    // 47 is '/', so end marks the end of the current segment or of the path. For
                    // root "/a" and path "/a/b/c", the loop takes "b" and then "c", and returns
                    // the node for "c".
                    int end = branch.indexOf(47, ch);
                    if (end < 0) end = len;
                    String part = branch.substring(ch, end);
                    try {
                        node.Open();
                        // openChild yields null for an absent child, and getChild is consulted
                        // only when creating. The parent is closed before descending, so the walk
                        // holds one node open at a time.
                        prev = node.openChild(part);
                        if (prev == null && create) prev = node.getChild(part);
                    } finally { node.Close(); }
                    // If no child was obtained, node becomes null, the loop ends and null is
                    // returned.
                    node = prev;
                    ch = end + 1;
                }
                return prev;
            }
        }
        return node;
    }

    /**
     * Uses a node the caller supplies without opening it; a missing value or any Throwable yields
     * "static".
     */
    public final String getLookupRadiusMode(ConfigBranch configBranch) {
        String value;
        try {
            value = configBranch.GetString("lookup_radius_mode");
        } catch (Throwable th) { WfLog.Warn("WfConfig", "Failed to get string value (lookup_radius_mode) from " + configBranch.getPath() + ": " + th.toString()); return "static"; }
        return value != null ? value : "static";
    }

    /**
     * Same lookup, fallback and close rules as getInt32, for strings.
     */
    public final String getString(String path, String key, String defaultValue) {
        ConfigBranch node = null;
        try {
            node = getNodeByPath(path, false);
            if (node != null) {
                node.Open();
                String value = node.GetString(key);
                if (value != null) defaultValue = value;
            }
        } catch (Exception e) { WfLog.Warn("WfConfig", "Failed to get int64 at " + path + ": " + e.toString()); return defaultValue; }
        finally { if (node != null) node.Close(); }
        return defaultValue;
    }

    /**
     * The first root that is a prefix of the query and ends at its end or at a '/' wins. So root
     * "/a" matches "/a" and "/a/b" but not "/ab", and overlapping roots resolve to whichever was
     * added first.
     */
    public final ConfigBranchEntry findBranch(String querySpec) {
        int count = branches.size();
        for (int i = 0; i < count; i++) {
            ConfigBranchEntry item = (ConfigBranchEntry) branches.get(i);
            String pathToRoot = item.path;
            if (querySpec.indexOf(pathToRoot) == 0) {
                int rootPathLength = pathToRoot.length();
                if (querySpec.length() == rootPathLength || querySpec.charAt(rootPathLength) == '/') return item;
            }
        }
        return null;
    }
}
