package app.core;

import app.config.ConfigBranch;
import app.config.ConfigBranchEntry;
import app.config.ConfigBranchImpl;
import app.config.ConfigNode;
import app.config.WfConfig;

import com.bratenor.file.TEncType;
import com.bratenor.util.lang.lang.WfUnknownItf;
import com.bratenor.util.lang.xcpt.WfException;

/**
 * The SDK configuration's loader (the role the core factory uses): each section of the config
 * tree ("/wefi/install_params", "/wefi/general", ...) is a branch kept in its own file under the
 * engine's root folder, loaded when present, else empty, and registered as a root of the config.
 * Written from its callers; the other roles the merged class stood for are not written.
 */
public final class SettingsStore implements WfUnknownItf
{
   public final char kind;
   public final int id;
   public WfConfig config;
   public ConfigNode configItf;
   /** The folder that holds the branches' files. */
   public String rootDir;

   public SettingsStore(char kind, int id)
   {
      this.kind = kind;
      this.id = id;
   }

   /**
    * Loads the branch at path from fileName under the root folder and registers it in the config,
    * so that getNodeByPath finds it. The branch is returned unopened.
    */
   public ConfigBranch createBranch(String path, String fileName, TEncType encType) throws WfException
   {
      ConfigBranchImpl branch = ConfigBranchImpl.create(config, config, rootDir, fileName, path, encType);
      ConfigBranchEntry entry = new ConfigBranchEntry();
      entry.path = path;
      entry.branch = branch;
      synchronized (config.branches)
      {
         config.branches.add(entry);
      }
      return branch;
   }

   /** Closes a branch left open by a failed step; a closed branch is left as it is. */
   public static void closeBranch(ConfigBranch branch)
   {
      if (branch != null && branch.isOpen())
         branch.Close();
   }

   public void initInstallParams() throws WfException
   {
      createBranch("/wefi/install_params", "install_params.bin", TEncType.PLAIN);
   }

   /** The general branch, with the default server's branch that the server talker reads. */
   public void initGeneral() throws WfException
   {
      ConfigBranch general = createBranch("/wefi/general", "general.bin", TEncType.PLAIN);
      general.Open();
      try
      {
         general.getChild("default_server");
      } finally
      {
         general.Close();
      }
   }

   public void initPremium() throws WfException
   {
      createBranch("/wefi/premium", "premium.bin", TEncType.PLAIN);
   }

   public void initPreference() throws WfException
   {
      createBranch("/wefi/preferences", "preferences.bin", TEncType.PLAIN);
   }

   /**
    * The runtime branch, seeded where a value is missing with the defaults that the engine was
    * given (telephony info collection), with the server talker's branch that the core factory and
    * the connect handler read (RuntimeConfig.getServerTalk). sslService (the defaults' protocol) is read by the server
    * talker from the defaults themselves, not from this branch.
    */
   public void initRuntime(boolean sslService) throws WfException
   {
      ConfigBranch runtime = createBranch("/wefi/runtime", "runtime.bin", TEncType.PLAIN);
      try
      {
         runtime.Open();
         if (runtime.GetInt32("collect_telephony_info") == null && config.settings != null)
            runtime.setInt32(config.settings.GetCollectTelephonyInfo(), "collect_telephony_info");
         runtime.getChild("server_talk");
      } catch (RuntimeException ex)
      {
         closeBranch(runtime);
         throw ex;
      } catch (WfException ex)
      {
         closeBranch(runtime);
         throw ex;
      }
      runtime.Close();
   }
}
