package app.config;

import app.network.ConfigKeyListImpl;

import logging.AppLog;
import com.bratenor.ext.util.base.BaseUtilExt;
import com.bratenor.util.lang.xcpt.WfException;

import conf.TConfigValueType;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One branch of a config tree (ConfigBranchImpl): its values by key (written to the tree's file),
 * its value lists, and its child branches. A user opens the branch before use and closes it after
 * (isOpen tells whether it is open now); each change marks it dirty, so that the tree's save
 * writes the file again, and is told to the config's watchers of the value's full path or of a branch above it.
 */
public final class ExpiryObserver implements ConfigBranch
{
   public int                openCount;     // how many users have the branch open
   public ConfigBranchImpl   owner;
   public boolean            dirty;
   public WfConfig           supplier;
   public String             path;
   public AppLog                lock;
   public Map                children;      // child name to branch
   public final Map          values = new LinkedHashMap();   // key to ConfigEntry2
   public final Map          lists = new LinkedHashMap();    // key to ConfigKeyListImpl

   /***********************************************************************************************/

   public void Open()
   {
      synchronized(lock)
      {
         openCount++;
      }
   }

   public void Close()
   {
      synchronized(lock)
      {
         if (openCount > 0)
            openCount--;
      }
   }

   public boolean isOpen()
   {
      synchronized(lock)
      {
         return openCount > 0;
      }
   }

   public String getPath()
   {
      return path;
   }

   /***********************************************************************************************/

   /** The child of that name, or null when there is none. */
   public ConfigBranch openChild(String name) throws WfException
   {
      checkName(name);
      synchronized(lock)
      {
         return (ConfigBranch)children.get(name);
      }
   }

   /** The child of that name; a missing one is created (and registered with the tree). */
   public ConfigBranch getChild(String name) throws WfException
   {
      ExpiryObserver child;

      checkName(name);
      synchronized(lock)
      {
         child = (ExpiryObserver)children.get(name);
         if (child == null)
         {
            child = new ExpiryObserver();
            child.openCount = 0;
            child.owner = owner;
            child.supplier = supplier;
            child.path = path + "/" + name;
            child.lock = lock;
            child.children = BaseUtilExt.createMap();
            // A new branch is written even while it holds no value yet.
            child.dirty = true;
            children.put(name, child);
            owner.branches.put(child.path, child);
         }
         return child;
      }
   }

   /***********************************************************************************************/

   public boolean hasValue(String key) throws WfException
   {
      synchronized(lock)
      {
         return values.containsKey(key) || lists.containsKey(key);
      }
   }

   public void removeValue(String key) throws WfException
   {
      ConfigEntry2 entry;

      synchronized(lock)
      {
         entry = (ConfigEntry2)values.remove(key);
         if (entry == null && lists.remove(key) == null)
            return;
         dirty = true;
      }
      if (entry != null)
      {
         for (ConfigChangeListener listener : watchersOf(key))
            listener.WfConfig_OnValueRemoved(path + "/" + key, entry.data);
      }
   }

   /** The value, or null when the branch holds none under that key. */
   public Integer GetInt32(String key) throws WfException
   {
      ConfigValue value = getValue(key);
      return value == null ? null : value.getInteger();
   }

   public Long GetInt64(String key) throws WfException
   {
      ConfigValue value = getValue(key);
      return value == null ? null : value.getLong();
   }

   public String GetString(String key) throws WfException
   {
      ConfigValue value = getValue(key);
      return value == null ? null : value.getString();
   }

   public void setInt32(int val, String key) throws WfException
   {
      setValue(key, TConfigValueType.CVT_INT32, Integer.toString(val));
   }

   public void setInt64(long val, String key) throws WfException
   {
      setValue(key, TConfigValueType.CVT_INT64, Long.toString(val));
   }

   public void setString(String key, String value) throws WfException
   {
      if (value == null)
         throw new WfException("null value for key " + key);
      setValue(key, TConfigValueType.CVT_STRING, value);
   }

   /** The values of the branch (ConfigEntry2), in the order they were first set. */
   public ArrayList getEntries()
   {
      synchronized(lock)
      {
         return new ArrayList(values.values());
      }
   }

   /** The list under that key, created when missing. */
   public ConfigKeyListImpl getOrCreateList(String key) throws WfException
   {
      ConfigKeyListImpl list;

      synchronized(lock)
      {
         list = (ConfigKeyListImpl)lists.get(key);
         if (list == null)
         {
            if (values.containsKey(key))
               throw new WfException("type mismatch. item " + key + " is not a list");
            list = new ConfigKeyListImpl();
            list.branch = this;
            list.key = key;
            lists.put(key, list);
            dirty = true;
         }
         return list;
      }
   }

   /** The list under that key, or null when there is none. */
   public ConfigKeyListImpl getList(String key) throws WfException
   {
      synchronized(lock)
      {
         return (ConfigKeyListImpl)lists.get(key);
      }
   }

   /***********************************************************************************************/

   private ConfigValue getValue(String key)
   {
      ConfigEntry2 entry;

      synchronized(lock)
      {
         entry = (ConfigEntry2)values.get(key);
      }
      return entry == null ? null : entry.data;
   }

   /**
    * A new key takes the type of its first value; a later value of another type is refused.
    */
   private void setValue(String key, TConfigValueType type, String text) throws WfException
   {
      ConfigEntry2 entry;
      ConfigValue old = null;
      ConfigValue value;

      if (key == null || key.length() == 0)
         throw new WfException("Illegal empty key");
      value = new ConfigValue();
      value.type = type;
      value.text = text;
      synchronized(lock)
      {
         if (lists.containsKey(key))
            throw new WfException("type mismatch. item " + key + " is a list");
         entry = (ConfigEntry2)values.get(key);
         if (entry == null)
         {
            entry = new ConfigEntry2();
            entry.key = key;
            values.put(key, entry);
         }
         else
         {
            old = entry.data;
            if (old.type != type)
               throw new WfException("type mismatch. item " + key + " is of type " + old.type);
            if (old.text.equals(text))
               return;
         }
         entry.data = value;
         entry.valueRef = value;
         dirty = true;
      }
      if (supplier != null && supplier.store != null && supplier.store.queue(path + "/" + key, value))
         return;
      for (ConfigChangeListener listener : watchersOf(key))
      {
         if (old == null)
            listener.WfConfig_OnValueCreated(path + "/" + key, value);
         else
            listener.WfConfig_OnValueChanged(path + "/" + key, old, value);
      }
   }

   /** The listeners that the config holds for the full path of that key or for a branch above it. */
   private ArrayList<ConfigChangeListener> watchersOf(String key)
   {
      ArrayList<ConfigChangeListener> ret = new ArrayList<ConfigChangeListener>();
      String full = path + "/" + key;

      if (supplier == null || supplier.store == null)
         return ret;
      synchronized(supplier.store)
      {
         for (Object o : supplier.store.watchers)
         {
            ConfigWatcher watcher = (ConfigWatcher)o;
            if (full.equals(watcher.path) || full.startsWith(watcher.path + "/")) // a branch's watcher hears its values
               ret.add(watcher.listener);
         }
      }
      return ret;
   }

   private static void checkName(String name) throws WfException
   {
      if (name == null || name.length() == 0 || name.indexOf('/') >= 0)
         throw new WfException("Illegal branch name: " + name);
   }
}
