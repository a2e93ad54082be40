/*
 * A cache built on SyncCommCache that manages either AppCategory files or OPN files, depending on
 * mode. Mode 0 selects the AppCategory file type for name matching, loading and the type name; any
 * other mode selects OPN. Lookups go through getFiles, which prefers the inherited goodFiles list
 * and falls back to a built-in file loaded by loadBuiltInAppCategory or loadBuiltInOpn. The OPN
 * accessors cast the first file to OpnFile, read only that file and warn when more exist. The
 * realm and name accessors return newly built copies of its records.
 */
package app.cache.builtin;

import app.wifi.cache.CacheFileHandle;
import app.wifi.cache.SyncCommCache;

import cache.CommCacheManager;
import cache.publicnet.CellRecordSet;
import cache.publicnet.OpnFile;
import cache.publicnet.OpnRealmRecord;
import cache.publicnet.OpnRecord;
import cache.type.TPidFileType;

import com.bratenor.ext.util.base.BaseUtilExt;
import com.bratenor.file.FileMgrItf;
import com.bratenor.lang.util.WfHashMapIterator;
import com.bratenor.logger.WfLog;
import com.bratenor.types.WfCellItf;
import com.bratenor.types.hes.TCellTech;
import com.bratenor.util.lang.xcpt.WfException;

import fileutil.FileNameUtil;

import java.util.ArrayList;
import java.util.Map;

public final class CommCache extends SyncCommCache {
    /**
     * Holds at most one file, set by a successful built-in load; it is used only when goodFiles is
     * null or empty.
     */
    public ArrayList builtInFiles;
    /**
     * 0 means AppCategory; every other value means OPN, because each switch below handles it with
     * default.
     */
    public final int mode;

    public CommCache(int id, CommCacheManager manager, int mode) {
        super(id, manager);
        this.mode = mode;
    }

    @Override
    public final boolean isCacheFileName(String fileName) {
        switch (this.mode) {
            case 0:
                return FileNameUtil.fileType(fileName) == TPidFileType.PFT_APP_CATEGORY;
            default:
                return FileNameUtil.fileType(fileName) == TPidFileType.PFT_OPN;
        }
    }

    @Override
    public final CacheFileHandle loadFile(FileMgrItf fileMgr, int fileId, String filePath) {
        switch (this.mode) {
            case 0:
                return AppCategoryFile.load(fileMgr, filePath);
            default:
                return OpnFile.load(fileMgr, filePath);
        }
    }

    @Override
    public final boolean isValid(CacheFileHandle file, int transTime) {
        switch (this.mode) {
            case 0:
                return true;
            default:
                return true;
        }
    }

    @Override
    public final String getTypeName() {
        switch (this.mode) {
            case 0:
                return FileNameUtil.typeName(TPidFileType.PFT_APP_CATEGORY);
            default:
                return FileNameUtil.typeName(TPidFileType.PFT_OPN);
        }
    }

    /**
     * Rebuilds each realm record through OpnRealmRecord.create, so callers get new objects rather
     * than the file's own. With no file or a null list, the result is empty.
     */
    public ArrayList getRealmRecords() {
        ArrayList records = new ArrayList();
        OpnFile file = getFirstFile();
        if (file != null) {
            ArrayList sourceRecords = file.realmRecords;
            int n = sourceRecords == null ? 0 : sourceRecords.size();
            for (int i=0; i<n; i++) {
                OpnRealmRecord rec = (OpnRealmRecord)sourceRecords.get(i);
                OpnRealmRecord newRec = OpnRealmRecord.create(
                        rec.networkId,
                        rec.canonicalName,
                        rec.realmId,
                        rec.wisprAutoLogin,
                        rec.autoConnect,
                        rec.displayName);
                records.add(newRec);
            }
        }
        return records;
    }

    /**
     * Returns a new map with the same keys as the file's recordsByName. Each key maps to a list of
     * newly created OpnRecord copies in source order.
     */
    public Map getRecordsByName() {
        Map records = BaseUtilExt.createMap();
        OpnFile file = getFirstFile();
        if (file != null) {
            Map sourceMap = file.recordsByName;
            WfHashMapIterator<String, ArrayList<OpnRecord>> itr = new WfHashMapIterator<String, ArrayList<OpnRecord>>(sourceMap);
            while (itr.hasNext()) {
                Map.Entry<String, ArrayList<OpnRecord>> elem = itr.next();
                ArrayList<OpnRecord> sourceRecords = elem.getValue();
                ArrayList<OpnRecord> targetRecords = new ArrayList<>();
                int n = sourceRecords == null ? 0 : sourceRecords.size();
                for (int i=0; i<n; i++) {
                    OpnRecord srcRec = sourceRecords.get(i);
                    OpnRecord tgtRec = OpnRecord.create(
                            srcRec.canonicalName,
                            srcRec.priority,
                            srcRec.autoSignInProtocol,
                            srcRec.autoConnect,
                            srcRec.realmId,
                            srcRec.operatorType,
                            srcRec.weight,
                            srcRec.acceptTermsRequired,
                            srcRec.wpaAuthType,
                            srcRec.wpaFallbackAuthType,
                            srcRec.wisprAutoLogin,
                            srcRec.opex,
                            srcRec.capex,
                            srcRec.realmFilter);

                    // Copy and sort other accepted realms
                    ArrayList otherAcceptedRealms = srcRec.otherAcceptedRealms;
                    int m = otherAcceptedRealms == null ? 0 : otherAcceptedRealms.size();
                    for (int j=0; j<m; j++) {
                        Integer realmId = (Integer)otherAcceptedRealms.get(j);
                        // Throws NullPointerException on a null list entry before it is unboxed.
                        realmId.getClass();
                        ArrayList newOtherAcceptedRealms = tgtRec.otherAcceptedRealms;
                        int rId = 0;
                        int nR = tgtRec.weight;
                        if (realmId != nR)
                        {
                            rId = realmId;
                            // Inserts rId so the list stays ascending and free of duplicates.
                            // Starting from [3, 7]: 5 is smaller than 7 and goes in at index 1,
                            // giving [3, 5, 7]; 9 passes every entry and is appended at the last
                            // index, giving [3, 7, 9]; 7 matches and is skipped.
                            int nRS = newOtherAcceptedRealms.size();
                            // An empty target list needs the else branch, because the loop would
                            // not run and nothing would be added.
                            if (nRS != 0) {
                                for (int k = 0; k < nRS; k++) {
                                    int targetRealm = (Integer)newOtherAcceptedRealms.get(k);
                                    if (rId == targetRealm) {
                                        break; // already exists
                                    }
                                    if (rId < targetRealm) {
                                        newOtherAcceptedRealms.add(k, realmId);
                                        break;
                                    } else if (k == nRS - 1) {
                                        newOtherAcceptedRealms.add(realmId);
                                    }
                                }
                            } else {
                                newOtherAcceptedRealms.add(realmId);
                            }
                        }

                    }

                    // networkId is not a create argument, so it is copied separately.
                    tgtRec.networkId = srcRec.networkId;
                    targetRecords.add(tgtRec);
                }
                records.put(elem.getKey(), targetRecords);
            }
        }
        return records;
    }

    /**
     * Only GSM and CDMA cells are looked up, in the matching record set of the first file. Other
     * technologies, a missing set or no files give null.
     */
    public OpnRecord getCellRecord(WfCellItf cellItf) {
        ArrayList<CacheFileHandle> files = getFiles();
        if (files == null) {
            return null;
        }
        int n = files.size();
        if (n == 0) {
            return null;
        }
        if (n > 1) {
            WfLog.Warn("CommCache", "Opn File Manager does not yet support more than one file. Results will be partial.");
        }
        OpnFile file = (OpnFile)files.get(0);
        file.getClass();
        TCellTech tech = cellItf.GetTech();
        switch(tech) {
            case CTC_GSM:
                CellRecordSet gsmRec = file.gsmRecords;
                if (gsmRec != null) {
                    return gsmRec.getRecord(cellItf);
                }
                break;
            case CTC_CDMA:
                CellRecordSet cdmaRec = file.cdmaRecords;
                if (cdmaRec != null) {
                    return cdmaRec.getRecord(cellItf);
                }
                break;
        }
        return null;
    }

    /**
     * Returns null when there are no files. Because of the cast, this is for OPN mode; an
     * AppCategoryFile in the list would throw ClassCastException.
     */
    public OpnFile getFirstFile() {
        ArrayList<CacheFileHandle> files = getFiles();
        if (files == null) {
            return null;
        }
        int n = files.size();
        if (n == 0) {
            return null;
        }
        if (n > 1) {
            WfLog.Warn("CommCache", "Opn File Manager does not yet support more than one file. Results will be partial.");
        }
        return (OpnFile)files.get(0);
    }

    /**
     * goodFiles is inherited from SyncCommCache. A null or empty list there falls back to
     * builtInFiles, which may itself be null.
     */
    public ArrayList getFiles() {
        ArrayList files;
        files = this.goodFiles;
        if (files == null || files.size() == 0) {
            files = this.builtInFiles;
        }
        return files;
    }

    /**
     * An index outside the realm list marks the first file failed and returns null instead of
     * throwing. A valid index returns the file's own record, not a copy.
     */
    public OpnRealmRecord getRealmRecord(int realmIndex) {
        ArrayList<CacheFileHandle> files = this.getFiles();
        if (files == null) {
            return null;
        }
        int n = files.size();
        if (n == 0) {
            return null;
        }
        if (n > 1) {
            WfLog.Warn("CommCache", "Opn File Manager does not yet support more than one file. Results will be partial.");
        }
        OpnFile file = (OpnFile)files.get(0);
        if (realmIndex < 0 || realmIndex >= file.realmRecords.size()) {
            file.getClass();
            WfLog.Warn("OpnFile", "Got request for realm record, which does not exist: index=" + realmIndex + ". Assuming file is corrupted");
            file.failed = true;
            return null;
        }
        return (OpnRealmRecord)file.realmRecords.get(realmIndex);
    }

    /**
     * A missing file is not an error: builtInFiles is left as it was and only a debug line is
     * logged. A file that exists but fails to load throws, and builtInFiles again stays unchanged.
     */
    public void loadBuiltInAppCategory(FileMgrItf fileMgr, String builtInAppCategoryPath) throws WfException {
        if (fileMgr.FileExists(builtInAppCategoryPath)) {
            AppCategoryFile appCategoryFile = AppCategoryFile.load(fileMgr, builtInAppCategoryPath);
            if (appCategoryFile.failed) {
                throw new WfException("Got error while loading built-in AppCategory file");
            }
            // Replaces any earlier built-in list, so only the most recently loaded built-in file
            // is kept.
            this.builtInFiles = new ArrayList<AppCategoryFile>();
            this.builtInFiles.add(appCategoryFile);
            WfLog.Debug("CommCache",new StringBuilder().append("Loaded AppCategory built-in file: ").append("AppCat_built_in.bin").toString());
            return;
        }
        WfLog.Debug("CommCache","No built-in AppCategory file");
    }

    /**
     * Follows the same rules as loadBuiltInAppCategory, but for the OPN file.
     */
    public void loadBuiltInOpn(FileMgrItf fileMgr, String builtInOpnPath) throws WfException {
        if (fileMgr.FileExists(builtInOpnPath)) {
            OpnFile opnFile = OpnFile.load(fileMgr, builtInOpnPath);
            if (opnFile.failed) {
                throw new WfException("Got error while loading built-in OPN file");
            }
            this.builtInFiles = new ArrayList<OpnFile>();
            this.builtInFiles.add(opnFile);
            WfLog.Debug("CommCache",new StringBuilder().append("Loaded OPN built-in file: ").append("OPN_built_in.bin").toString());
            return;
        }
        WfLog.Debug("CommCache","No built-in OPN file");
    }
}
