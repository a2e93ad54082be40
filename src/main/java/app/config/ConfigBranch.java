package app.config;

import app.network.ConfigKeyListImpl;

import com.bratenor.util.lang.lang.WfUnknownItf;
import com.bratenor.util.lang.xcpt.WfException;

import java.util.ArrayList;

/**
 * A tree level holding typed values and child branches. Argument order differs: setInt32 and
 * setInt64 take the value first, setString takes the key first.
 */
public interface ConfigBranch extends WfUnknownItf
{
   /** 
    * Sets a config entry in this container with the given key. 
    * @param value the new value of the entry to set
    * @param key the key of the value
    * @throws WfException in case of error
    * */   
   public void setInt64(long value, String key) throws WfException;
   
   /** 
    * Sets a config entry in this container with the given key. 
    * @param value the new value of the entry to set
    * @param key the key of the value
    * @throws WfException in case of error
    * */
   public void setString(String key, String value) throws WfException;
   
   /** 
    * Sets a config entry in this container with the given key. 
    * @param value the new value of the entry to set
    * @param key the key of the value
    * @throws WfException in case of error
    * */
   public void setInt32(int value, String key) throws WfException;
   
   /**
    * Removes an entry from the container
    * @param key the key of the entry
    * @throws WfException in case of error
    */
   public void removeValue(String key) throws WfException;
   
   /**
    * Checks if the given key exists
    * @param key the key of the value
    * @return true if exists, false otherwise.
    * @throws WfException in case of error
    */
   public boolean hasValue(String key) throws WfException;

   /** 
    * Opens a child branch of this branch
    * @param path the name of the child
    * @return the branch opened
    * @throws WfException in case of error
    * */
   public ConfigBranch openChild(String path) throws WfException;
   
   /**
    * Gets a child of the current branch
    * @param path the path of the child to retrieve
    * @return the retrieved child
    * @throws WfException in case of error
    */
   public ConfigBranch getChild(String path) throws WfException;
   
   public String getPath();
   public Integer GetInt32(String key) throws WfException;
   public Long GetInt64(String key) throws WfException;
   public String GetString(String key) throws WfException;
   
   /**
    * load wraps every write in Open and Close, calling Close in a finally block even when the
    * write throws.
    */
   public void Open();
   public void Close();
   public boolean isOpen();

   /**
    * Raw list; writeBranch casts each element to ConfigEntry2 and reads its key and data.
    */
   public ArrayList getEntries();

   public ConfigKeyListImpl getOrCreateList(String key) throws WfException;

   public ConfigKeyListImpl getList(String key) throws WfException;
   
}
