/*
 * Holds a config tree backed by one text file, plain or encrypted: create opens the file, load
 * parses "[path]" headers and "key = T/value" lines into branches kept in the branches map, and
 * save writes every branch back through writeAll and writeBranch when any branch is dirty. The map
 * and the root observer are shared state that reset rebuilds, so lock and branches must exist
 * before reset runs. Every ConfigBranch method here forwards to the root observer. A missing file
 * yields an empty tree, while any other failure during reading deletes the file and also yields an
 * empty tree.
 */
package app.config;

import app.dotsindicator.StringFormatter;
import app.network.ConfigKeyListImpl;
import app.wifisuggestion.CandidateComparator;

import logging.AppLog;
import com.bratenor.ext.util.base.BaseUtilExt;
import com.bratenor.file.FileGlobals;
import com.bratenor.file.FileMgrItf;
import com.bratenor.file.TEncType;
import com.bratenor.file.WeFiFileUtils;
import com.bratenor.file.WfTextFileReader;
import com.bratenor.file.WfTextFileWriter;
import com.bratenor.lang.util.WfHashMapIterator;
import com.bratenor.logger.WfLog;
import com.bratenor.notifications.states.HashCombiner;
import com.bratenor.util.lang.lang.WfUnknownItf;
import com.bratenor.util.lang.xcpt.WfException;

import conf.TConfigValueType;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

import lombok.SneakyThrows;

/**
  * Root class of the object constructed by one or more branches, each can hold integers, strings or
  * branches, hence it is a tree by nature
  */
public final class ConfigBranchImpl implements ConfigBranch, WfUnknownItf
{
   /**
    * Holds the parent argument passed to create; the parentSupplier argument goes into the next
    * field instead.
    */
   public WfConfig             parentPath;
   /**
    * Copied into the supplier field of each new root observer by reset.
    */
   public WfConfig             parentSupplier;
   public String                     filePath;                                // file path for root of data tree (used for storage)
   /**
    * Key under which reset registers the root observer in branches; load requires the file's first
    * header to equal it exactly.
    */
   public String                     path;                                    // root path of current object
   /**
    * Selects the reader in create and the writer in save: PLAIN or AES_CBC_PKCS5, and any other
    * value makes both throw WfException.
    */
   public TEncType                   encType;
   /**
    * Replaced by every reset, so the delegating methods always act on the newest root observer.
    */
   public ExpiryObserver                    root;                                    // the hierarchy root
   /**
    * Set true just before load and back to false by closeFiles, so it is true only while create is
    * parsing the file.
    */
   public boolean                  loaded;
   public CandidateComparator comparator;                            // orders the branches when writing
   /**
    * lock, writeLock and each root observer's lock all take AppLog.configLock. save and writeAll take
    * writeLock before lock; clearDirty takes lock before a branch's own lock.
    */
   public AppLog                       lock;
   public AppLog                       writeLock;
   /**
    * Values are ExpiryObserver objects, cast as such by clearDirty and save and as ConfigBranch by
    * load, getBranch and writeAll; access is guarded by lock.
    */
   public Map      branches;                   // path to branch map
   public int                      state;
   
   /***********************************************************************************************/

   /**
    * Constructs a new branch tree and loads it from its config file
    *
    * @param parentSupplier          the parent config supplier
    * @param parent                  the direct parent in the supplier tree
    * @param configPath              the folder of the config file
    * @param fileName                the name of the config file
    * @param treePath                the root path of the tree
    * @param encType                 the encryption of the config file
    *
    * @throws WfException            in case the file manager cannot be opened
    */
   static public ConfigBranchImpl create(WfConfig parentSupplier, WfConfig parent, String configPath, String fileName, String treePath, TEncType encType) throws WfException
   {
      ConfigBranchImpl ret;
      WfTextFileReader reader;
      FileMgrItf fmg;
      boolean hasException;
      int lslashIndex;
      
      ret = new ConfigBranchImpl();
      
      ret.path = treePath;
      ret.parentSupplier = parentSupplier;
      ret.parentPath = parent;
      // lock and branches must be set before reset runs, because reset synchronizes on lock and
      // clears branches.
      ret.lock = AppLog.configLock;
      ret.filePath = StringFormatter.combinePath(configPath, fileName);
      ret.loaded = false;
      ret.encType = encType;
      ret.writeLock = AppLog.configLock;
      ret.comparator = new CandidateComparator(12);
      
      // create hash map
      ret.branches = BaseUtilExt.createMap();
      
      // init the object
      ret.reset();

      // A failure in the file manager's Open is rethrown as WfException before the try block, so
      // the caller gets an error rather than an empty tree.
      fmg = FileGlobals.GetFactory().CreateFileMgr();
      reader = null;
      hasException = false;
      
      try 
      {
         fmg.Open();
      }
      catch(RuntimeException e) 
      {
         throw new WfException(e.toString());
      }
      
      try
      {
         // A missing file becomes FileNotFoundException so it takes the quiet empty-tree path
         // below, not the error path that deletes the file.
         if (!fmg.FileExists(ret.filePath)) {
            throw new FileNotFoundException();
         }

         // Any other encType throws WfException, which the generic catch treats like a parse
         // error, so the file is deleted.
         if(encType == TEncType.PLAIN) {
            reader = WfTextFileReader.Create(fmg);
         } else if (encType == TEncType.AES_CBC_PKCS5) {
            reader = WfTextFileReader.CreateEncrypted(fmg);
         } else {
            throw new WfException("Encryption type " + encType + " not supported by config supplier");
         }
 
         reader.Open(ret.filePath);
         ret.loaded = true;
         ret.load(reader);
         // Resets every branch's dirty flag, so a save straight after create finds no dirty branch
         // and writes nothing.
         ret.clearDirty();
      }
      catch (FileNotFoundException e)
      {
         WfLog.Debug("WfConfig", new StringBuilder("Cannot find file ").append(ret.filePath).append(". Creating empty branch: ").append(treePath));
         // The finally block still runs before this return, with hasException false, so the file
         // is not deleted.
         ret.reset();
         return ret;
      }
      catch (Exception e)
      {
         WfLog.Err("WfConfig", new StringBuilder("Parsing error in file ").append(ret.filePath).append(": ").append(e.toString()).append(". Creating empty branch: ").append(treePath));
         // Any other exception lands here, including a NumberFormatException for a bad number in
         // load, and marks the file for deletion by closeFiles.
         hasException = true;
         // Drops any branches created before the failure, so the caller gets an empty tree rather
         // than a partial one.
         ret.reset();
         return ret;
      }
      finally{
         ret.closeFiles(fmg, reader, hasException);
      }
      
      // Logs only the file name: with separator "/" and filePath "cfg/main.conf", lastIndexOf
      // gives 3 and "main.conf" is logged; with no separator the whole path is logged.
      lslashIndex = ret.filePath.lastIndexOf(WeFiFileUtils.Slash());
      WfLog.Debug("WfConfig", new StringBuilder("Loaded config file: \"").append((lslashIndex>=0) ? ret.filePath.substring(lslashIndex+1, ret.filePath.length()) : ret.filePath).append("\""));
      
      return ret;
   }
   
   /***********************************************************************************************/
   
   public void closeFiles(FileMgrItf fmg, WfTextFileReader reader, boolean deleteFile){
      // Releases what create opened; close and delete errors are ignored so the manager is still
      // closed and released.
      if(reader!=null)
      {
         try{reader.Close();}catch(IOException e){}
      }
      
      // create passes true only after a read or parse failure, so a bad file is removed and a
      // later create takes the missing-file path once the delete succeeds.
      if(deleteFile)
      {
         try{fmg.DeleteFile(filePath);}catch(IOException e){}
      }
      
      fmg.Close();
      try{FileGlobals.GetFactory().ReleaseFileMgr(fmg);}catch(RuntimeException e){}
      loaded = false;
   }
   
   /***********************************************************************************************/

   public static void writeBranch (WfTextFileWriter writer, ConfigBranch branch) throws IOException
   {
      // Writes one branch as its header line and then one line per entry, in the order getEntries
      // returns them; each line is built by HashCombiner.join from the key, " = ", a type letter,
      // "/" and the value text, e.g. the pieces "timeout", " = ", "I", "/", "30" for an INT32
      // entry timeout holding 30.
      int ii;
      int size;
      String entries;
      ConfigEntry2 entry;
      ConfigValue value;
      String valText;
      String valPref;
      String key;
      
      // create a config branch indication directive
      entries = "[" + branch.getPath() + "]";
      writer.WriteLine(entries);
            
      // write entries to file
      ArrayList e = branch.getEntries();
      for (ii = 0, size = e.size(); ii < size; ++ii)
      {
         // Elements must be ConfigEntry2; anything else throws ClassCastException.
         entry = (ConfigEntry2)e.get(ii);
         key = entry.key;
         value = entry.data;

         // Stays null if the getter throws on a type mismatch or if the type is none of the three
         // handled.
         valText = null;
         try{
            switch(value.type)
            {
            case CVT_INT32:
               valText = value.getInteger().toString();
               break;
            case CVT_INT64:
               valText = value.getLong().toString();
               break;
            case CVT_STRING:
               valText = value.getString();
               // Quotes let load keep blanks inside a string; load ends the value at the line's last
               // '"', so a '"' inside it stays.
               valText = new StringBuilder(valText.length() + 2).append("\"").append(valText).append("\"").toString();
               break;
            }
         }
         catch(WfException wfe) {
            valText = null;
         }
         
         // The letters I, L and S are the ones load's parser accepts in the type position.
         valPref = null;
         switch(value.type)
         {
         case CVT_INT32:
            valPref = "I";
            break;
         case CVT_INT64:
            valPref = "L";
            break;
         case CVT_STRING:
            valPref = "S";
            break;
         }

         entries = HashCombiner.join(key, " = ", valPref, "/", valText);
         writer.WriteLine(entries);
      }
   }

   /***********************************************************************************************/

   public void Close(){
      // Like every ConfigBranch method in this class, this forwards to root, the observer created
      // by the latest reset.
      root.Close();
   }
   
   /***********************************************************************************************/

   public ConfigBranch openChild(String path) throws WfException{ 
      return root.openChild(path);
   }
   
   /***********************************************************************************************/

   public ConfigBranch getChild(String path) throws WfException{ 
      return root.getChild(path);
   }
   
   /***********************************************************************************************/

   public String getPath(){
      // Returns the root observer's path, which reset copies from this tree's path field.
      return root.path;
   }
   
   /***********************************************************************************************/

   public boolean hasValue(String key) throws WfException{ 
      return root.hasValue(key);
   }
   
   /***********************************************************************************************/

   public void removeValue(String key) throws WfException{ 
      root.removeValue(key);
   }

   /***********************************************************************************************/

   public Integer GetInt32(String key) throws WfException{ 
      return root.GetInt32(key);
   }

   /***********************************************************************************************/

   public Long GetInt64(String key) throws WfException{
      return root.GetInt64(key);
   }
   
   /***********************************************************************************************/

   public String GetString(String key) throws WfException{
      return root.GetString(key);
   }
   
   /***********************************************************************************************/

   public boolean isOpen(){
      return root.isOpen();
   }

   /***********************************************************************************************/

   public void Open(){
      root.Open();
   }

   /***********************************************************************************************/

   public ArrayList getEntries(){
      return root.getEntries();
   }

   /***********************************************************************************************/

   public ConfigKeyListImpl getOrCreateList(String key) throws WfException{
      return root.getOrCreateList(key);
   }

   /***********************************************************************************************/

   public ConfigKeyListImpl getList(String key) throws WfException{
      return root.getList(key);
   }
   
   /***********************************************************************************************/

   public void setInt64(long val, String key) throws WfException{
      // Argument order differs: setInt64 and setInt32 take the number first, while setString takes
      // the key first.
      root.setInt64(val, key);
   }
   
   /***********************************************************************************************/

   public void setString(String key, String value) throws WfException{
      root.setString(key, value);
   }

   /***********************************************************************************************/

   public void setInt32(int val, String key) throws WfException{ 
      root.setInt32(val, key);
   }
   
   /*--------------------------------------------------------------------------------*/

   /**
    * Reads the tree from a file. The file starts with the header of the root branch, followed by
    * headers of child branches ("[path]") and value lines ("key = T/value", T being I, L or S).
    */
   @SneakyThrows
   public final void load(WfTextFileReader inf) 
   {
      ConfigLineReader lreader;
      Map tree;
      String rootPath;
      String line;
      String header;
      String parent;
      ConfigBranch parentBranch;
      boolean valid;
      boolean opened;
      int len;
      int start;
      int state;
      int ii;
      char c;
      
      // Works on the shared branches map, where the branch named rootPath must already exist;
      // reset guarantees this.
      tree = branches;
      rootPath = path;
      lreader = new ConfigLineReader();
      lreader.valueType = TConfigValueType.CVT_INT32;
      lreader.reader = inf;
      lreader.rootPath = rootPath;

      // skip empty lines up to the first header
      do
      {
         lreader.lineNumber++;
         line = lreader.reader.ReadLine();
         // Reaching the end of input here means the file held only empty lines, which fails the
         // whole load.
         if (line == null)
         {
            WfLog.Err("WfConfig", "no appropriate header was found on input file");
            throw new WfException("no appropriate header was found on input file");
         }
      } while (line.length() == 0);

      // the first header has to be the root of the tree
      if (!lreader.parseHeader(line))
         throw new WfException("First line in not a valid header file");
      // parseHeader already rejected paths that do not start with rootPath; this also rejects
      // longer ones, such as a child header appearing first.
      if (lreader.currentPath.compareTo(rootPath) != 0)
         lreader.failWithError(new StringBuilder("Got illegal header ... it is expected that the first header will match against expected path [").append(rootPath).append("]"));
      lreader.branch = (ConfigBranch)tree.get(rootPath);
      if (lreader.branch == null)
      {
         WfLog.Err("WfConfig", "Internal error: It is expected that data tree will contain the supplier path upon creation; got null instead");
         throw new WfException("Internal error: It is expected that data tree will contain the supplier path upon creation; got null instead");
      }

      while (true)
      {
         lreader.lineNumber++;
         line = lreader.reader.ReadLine();
         if (line == null)
            return;
         if (line.length() == 0)
            continue;

         // parseHeader throws on a bracketed path outside rootPath and returns false for a
         // non-header line, which then goes on to value parsing.
         if (lreader.parseHeader(line))
         {
            // a header opens a child of the branch named by its parent path
            header = lreader.currentPath;
            parent = null;
            // Finds the last '/' at or after rootPath's length: with rootPath "/net", header
            // "/net/wifi/scan" gives parent "/net/wifi" and subPath "scan", while a repeated
            // "[/net]" header finds no slash in range and fails.
            for (ii = header.length() - 1; ii >= rootPath.length(); ii--)
            {
               if (header.charAt(ii) == '/')
               {
                  parent = header.substring(0, ii);
                  lreader.subPath = header.substring(ii + 1);
                  break;
               }
            }
            if (parent == null)
               lreader.failWithError(new StringBuilder("invalid header observed ").append(lreader.currentPath));
            // The parent path must already be a key in branches; otherwise the load fails here.
            parentBranch = (ConfigBranch)tree.get(parent);
            if (parentBranch == null)
               lreader.failWithError(new StringBuilder("Illegal key. no parent path exists on tree"));
            // Open and Close bracket getChild (which creates the child); Close runs even when it throws.
            parentBranch.Open();
            try
            {
               // Value lines that follow are stored in this child until the next header.
               lreader.branch = parentBranch.getChild(lreader.subPath);
            }
            finally
            {
               parentBranch.Close();
            }
            continue;
         }

         // parse a value line: key = T/value
         len = line.length();
         start = -1;
         state = 0;
         valid = true;
         for (ii = 0; valid && ii < len; ii++)
         {
            c = line.charAt(ii);
            switch (state)
            {
            case 0:
               if (!Character.isWhitespace(c))
               {
                  state = 1;
                  start = ii;
               }
               else if (c == '=')
                  valid = false;
               break;
            case 1:
               if (Character.isWhitespace(c) || c == '=')
               {
                  lreader.key = line.substring(start, ii);
                  // A key may end at a blank or directly at '=', so both "k=I/1" and "k = I/1"
                  // parse with key "k".
                  state = (c == '=') ? 3 : 2;
               }
               break;
            case 2:
               if (c == '=')
                  state = 3;
               else if (!Character.isWhitespace(c))
                  valid = false;
               break;
            case 3:
               if (!Character.isWhitespace(c))
               {
                  if (c == 'I')
                     lreader.valueType = TConfigValueType.CVT_INT32;
                  else if (c == 'L')
                     lreader.valueType = TConfigValueType.CVT_INT64;
                  else if (c == 'S')
                     lreader.valueType = TConfigValueType.CVT_STRING;
                  else
                  {
                     valid = false;
                     // This break leaves only the switch; valid being false is what ends the for
                     // loop.
                     break;
                  }
                  state = 4;
               }
               break;
            case 4:
               if (c == '/')
                  state = 5;
               else if (!Character.isWhitespace(c))
                  valid = false;
               break;
            case 5:
               if (!Character.isWhitespace(c))
               {
                  // Numbers start at the first non-blank; strings must open with '"' and run to
                  // the line's last '"', with no escapes.
                  if (lreader.valueType != TConfigValueType.CVT_STRING)
                  {
                     state = 6;
                     start = ii;
                  }
                  else if (c != '"')
                     valid = false;
                  else
                  {
                     state = 7;
                     start = ii + 1;
                  }
               }
               break;
            case 6:
               if (Character.isWhitespace(c))
               {
                  lreader.value = line.substring(start, ii);
                  state = 8;
               }
               break;
            case 7:
               if (c == '"' && ii == line.lastIndexOf('"'))
               {
                  lreader.value = line.substring(start, ii);
                  state = 8;
               }
               break;
            case 8:
               if (!Character.isWhitespace(c))
                  valid = false;
               break;
            default:
               WfLog.Err("WfConfig", "IsValue: Unknown parse state");
               valid = false;
               break;
            }
         }

         if (valid)
         {
            // State 0 means the line held only blanks: it sets hasValue, which lets the next
            // malformed line be skipped instead of failing the load.
            if (state == 0)
            {
               lreader.hasValue = true;
               continue;
            }
            else if (state == 6)
               lreader.value = line.substring(start, len);
            else if (state != 8)
               valid = false;
         }

         if (!valid)
         {
            // hasValue is used up by one skipped line, so a second malformed line in a row still
            // fails.
            if (!lreader.hasValue)
               lreader.failWithError(new StringBuilder("Illegal config file entry: not a header neither a valid value."));
            lreader.hasValue = false;
            continue;
         }

         // store the value in the current branch
         opened = false;
         // opened makes sure Close follows only an Open that succeeded.
         try
         {
            lreader.branch.Open();
            opened = true;
            switch (lreader.valueType)
            {
            case CVT_INT32:
               // parseInt and parseLong throw NumberFormatException, not WfException, so a bad
               // number escapes this catch and leaves load; create then handles it as a parse
               // error.
               lreader.branch.setInt32(Integer.parseInt(lreader.value), lreader.key);
               break;
            case CVT_INT64:
               lreader.branch.setInt64(Long.parseLong(lreader.value), lreader.key);
               break;
            case CVT_STRING:
               lreader.branch.setString(lreader.key, lreader.value);
               break;
            default:
               break;
            }
         }
         catch (WfException e)
         {
            // failWithError throws, so a failed set ends the load with the line number appended to
            // the message.
            lreader.failWithError(new StringBuilder(e.toString()));
         }
         finally
         {
            if (opened)
               lreader.branch.Close();
         }
      }
   }

   /*--------------------------------------------------------------------------------*/

   public void reset()
   {
      ExpiryObserver prnt;
      // Discards the whole tree: all branches are removed and a new, clean root observer for path
      // is registered, so the map always holds the root key after reset.
      synchronized(lock)
      {
         branches.clear();
         prnt =  new ExpiryObserver();
         prnt.openCount = 0;
         prnt.owner = this;
         prnt.dirty = false;
         prnt.supplier = parentSupplier;
         prnt.path = path;
         // Same monitor as the tree's lock set in create, so clearDirty's nested synchronized
         // blocks re-enter one lock.
         prnt.lock = AppLog.configLock;
         prnt.children = BaseUtilExt.createMap();
         
         root = prnt;
         branches.put(path, prnt);
         state = 0;
      }
   }
   
   /***********************************************************************************************/
   
   public void clearDirty()
   {
      WfHashMapIterator it;
      ExpiryObserver b;
      // Runs after a successful load in create and at the end of save, whether or not save wrote
      // anything.
      synchronized(lock)
      {
         it = new WfHashMapIterator(branches);
         while (it.hasNext())
         {
            b = (ExpiryObserver)it.next().getValue();
            synchronized(b.lock)
            {
               b.dirty = false;
            }
         }
      }   
   }
   
   /***********************************************************************************************/

   public ConfigBranch getBranch(String path)
   {
      ConfigBranch br;
      
      // Returns null when no branch has exactly this path.
      synchronized(lock)
      {      
         br = (ConfigBranch)branches.get(path);
         return br; 
      }
   }
   
   /***********************************************************************************************/

   public void writeAll(final WfTextFileWriter outf) throws IOException
   {
      WfHashMapIterator it;
      ConfigBranch b;
      ArrayList lst;
      int ii;
      int size;

      // Branches are copied and sorted under lock, then written from that snapshot; create sets
      // writeLock and lock to the same AppLog.configLock, so the nesting re-enters one monitor.
      synchronized(writeLock)
      {
         // This size serves only as the initial capacity; the count is taken again after copying.
         size = branches.size();
         lst = new ArrayList(size);
         synchronized(lock)
         {
            it = new WfHashMapIterator(branches);
            while (it.hasNext()) {
               lst.add(ConfigBranch.class.cast(it.next().getValue()));
            }
            Collections.sort(lst, comparator);
         }
         size = lst.size();
         for (ii = 0; ii < size; ii++) 
         {
            b = ConfigBranch.class.cast(lst.get(ii));
            ConfigBranchImpl.writeBranch(outf, b);
   
            // A blank line separates branches, with none after the last, and load skips such empty
            // lines.
            if (ii < size - 1)
               outf.WriteLine("");
         }
      }
   }

   /*--------------------------------------------------------------------------------*/

   public void save() throws WfException, IOException
   {
      FileMgrItf fmg;
      WfTextFileWriter writer;
      ExpiryObserver obs;
      WfHashMapIterator it;
      boolean saveRequired = false;
      
      // writeLock is taken before lock, as in writeAll, and writeAll's own synchronized blocks
      // re-enter on this thread.
      synchronized(writeLock)
      {
         synchronized(lock)
         {
            it = new WfHashMapIterator(branches);
            while (it.hasNext())
            {
               obs = ExpiryObserver.class.cast(it.next().getValue());
               // One dirty branch is enough to rewrite the file, and a tree with no dirty branch
               // skips file access entirely.
               if (obs.dirty) {
                  saveRequired = true;
                  break;
               }
            }
         }
   
         if (saveRequired)
         {
            fmg = FileGlobals.GetFactory().CreateFileMgr();
            writer = null;
            try 
            {
               fmg.Open();
            }
            catch(RuntimeException e) 
            {
               throw new WfException(e.toString());
            }
            
            try 
            {
               if(encType == TEncType.PLAIN) {
                  writer = WfTextFileWriter.Create(fmg);
               } else if(encType == TEncType.AES_CBC_PKCS5) {
                  writer = WfTextFileWriter.CreateEncrypted(fmg);
               } else {
                  throw new WfException("Encryption type " + encType + " not supported by config supplier");
               }
               writer.Replace(filePath);
               // writeAll writes every branch, not only the dirty ones.
               writeAll(writer);
            }
            finally
            {
               // Close errors are ignored so the manager is still closed and released; an
               // exception from writing still propagates after this block.
               if(writer!=null)
                  try{writer.Close();}catch(IOException e){}
               fmg.Close();
               try{FileGlobals.GetFactory().ReleaseFileMgr(fmg);}catch(RuntimeException e){}
            }
         }

         // Reached only when no exception escaped, so a failed write leaves the dirty flags set
         // and the next save writes again.
         clearDirty();
      }
   }
}
