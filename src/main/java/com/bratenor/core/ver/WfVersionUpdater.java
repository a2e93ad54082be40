/*
 * Tracks, downloads and persists a newer program version announced by the server, reporting each
 * stage to a ServerListener. Create builds the single instance and loads the saved key=value
 * params file; loading then either announces a newer version kept from a previous run or deletes
 * an older one. HandleVersionUpdate takes each server Update, validates its importance and either
 * re-checks the kept version or starts an HTTP download whose callbacks arrive through the
 * downloader observer methods; on success the params are saved and the observer told.
 * Market-importance updates skip the transfer. The mDownloading flag, guarded by this, allows one
 * download at a time.
 */
package com.bratenor.core.ver;

import com.bratenor.core.CoreFactory;
import com.bratenor.core.net.WfHttpUtils;
import com.bratenor.file.FileGlobals;
import com.bratenor.file.FileMgrItf;
import com.bratenor.file.WeFiFileUtils;
import com.bratenor.file.WfTextFileReader;
import com.bratenor.file.WfTextFileWriter;
import com.bratenor.logger.WfLog;
import com.bratenor.net.TWfHttpResult;
import com.bratenor.net.util.WfHttpDownloader;
import com.bratenor.net.util.WfHttpDownloaderObserverItf;
import com.bratenor.types.hes.TConnType;
import com.bratenor.types.hes.TUpdateImportance;
import com.bratenor.util.lang.lang.WfStringUtils;
import com.bratenor.util.lang.lang.WfUnknownItf;
import com.bratenor.util.lang.xcpt.WfException;

import wifi.reporting.ConnectController;
import wifi.reporting.ServerListener;

import java.io.IOException;

import wefi.cl.Update;

/**
 * WfVersionUpdater Singletone. 
 * Keeps track on new version on the server, downloads new versions and 
 * notifies its observer about new version availability. 
 */
public class WfVersionUpdater implements WfHttpDownloaderObserverItf
{
    /** Creates and initializes the singletone. */
    public static WfVersionUpdater  Create( final ServerListener inDravaNoObserver,
                                            final ConnectController inDravaNoDataSupplier )
    throws WfException
    {
        // Only one instance may exist; the static field is set only after Load succeeds, so a
        // failed Load leaves it null and Create can be called again.
        if ( mTheUpdater != null )
            throw new WfException( "WfVersionUpdater already created" );

        WfVersionUpdater    theUpdater = new WfVersionUpdater( inDravaNoObserver, inDravaNoDataSupplier );
        theUpdater.Load();
        mTheUpdater = theUpdater;

        return  theUpdater;
    }

    public static WfVersionUpdater  GetInstance()
    throws WfException
    {
        if ( mTheUpdater == null )
            throw new WfException( "WfVersionUpdater was not created" );

        return  mTheUpdater;
    }


    /** Called as a result of new server talk request that has an UPDATE section inside. */
    public void HandleVersionUpdate( Update      inUpdateRequest,
                                     TConnType   inConnectionType )
    throws WfException
    {
        // A server talk without an UPDATE section changes nothing.
        if ( inUpdateRequest == null )
            return;

        // check that the update carries a known importance value other than "no update"
        byte    importance = inUpdateRequest.getFlags();
        // Returning from this block leaves the previous mUpdateRequest and any kept download
        // untouched.
        try
        {
            TUpdateImportance   importanceEnum = TUpdateImportance.FromIntToEnum( importance );
            if ( importanceEnum == TUpdateImportance.UPI_NO_UPDATE )
            {
                WfLog.Warn( module, "Server sends an update, but says it is not an update" );
                return;
            }
        }
        catch ( WfException exc )
        {
            WfLog.Warn( module, "Version update importance not supported: " + importance );
            return;
        }

        // Stored before the branch below, because file naming, URL building and IsMarketVersion
        // all read this request.
        mUpdateRequest = inUpdateRequest;

        WfLog.Debug( module, "Server has a new version: " + inUpdateRequest.getWefiVer() );

        // A kept download is compared with this request before any new transfer starts; with
        // nothing kept, the download starts straight away.
        if ( VersionAlreadyDownloaded() )
            HandleDownloadedVersion( inConnectionType );
        else
            DownloadNewVersion( inConnectionType );
    }

    /**
     * WfHttpDownloaderObserverItf implementation. 
     */
    @Override
    public void HttpDownloader_OnDownloadComplete( String inUrl, TWfHttpResult inResult, WfUnknownItf inContext )
    {
        // Cleared first, under the same lock DownloadNewVersion uses, so a later update can start
        // a new download whatever this result was.
        synchronized( this ) 
        {
            mDownloading = false;
        }

        if ( inResult == TWfHttpResult.WF_HTTP_OK )
        {
            // When saving fails, SaveDownloadVersionParamsNoThrow has already reported the failure
            // to the observer, so no success is sent.
            if ( SaveDownloadVersionParamsNoThrow() )
            {
                mDravaNoObserver.DravaNo_OnVersionDownloadCompleted( true );
                NotifyVersionAvailable();
            }
        }
        else
        {
            WfLog.Warn( module, "Downloded failed with result: " + inResult );
            // Deletes any partial file and the params, then reports an unsuccessful completion.
            OnDownloadFailure();
        }
    }

    /**
     * WfHttpDownloaderObserverItf implementation.
     */
    @Override
    public void HttpDownloader_OnRedirect( String inRedirectUrl, WfUnknownItf inContext )
    {
        WfLog.Warn( module, "Got redirection: " + inRedirectUrl );
    }

    /**
     * WfHttpDownloaderObserverItf implementation.
     */
    @Override
    public void HttpDownloader_OnDownloadProgress( int              inBytesReceivedSoFar,
                                                   WfUnknownItf     inContext )
    {
        WfLog.Debug( module, "Downloded so far: " + inBytesReceivedSoFar );
        // The last reported count is what SaveParamsFile persists as the size, so the stored size
        // is the bytes received, not the size from OnSizeDetected.
        mDownloadedByteSize = inBytesReceivedSoFar;
        mDravaNoObserver.DravaNo_OnVersionDownloadProgress( inBytesReceivedSoFar );
    }

    @Override
    public void HttpDownloader_OnSizeDetected(int size, WfUnknownItf inContext) 
    {
        // The detected size is only passed on to the observer, not stored.
        WfLog.Debug( module, "Downloaded file size in bytes: " + size );
        mDravaNoObserver.DravaNo_OnVersionDownloadSizeFound( size );
    }

    /**
     * Closes the reader, ignoring IOException, then closes the file manager; the writer overload
     * below works the same way.
     */
    private static void Close( FileMgrItf inFileMgr, WfTextFileReader inReader )
    {
        if ( inReader != null )
            try { inReader.Close(); } catch ( IOException exc ) {}

            Close( inFileMgr );
    }

    private static void Close( FileMgrItf inFileMgr, WfTextFileWriter inWriter )
    {
        if ( inWriter != null )
            try { inWriter.Close(); } catch ( IOException exc ) {}

            Close( inFileMgr );
    }

    /**
     * Tolerates null so finally blocks can call it without checking.
     */
    private static void Close( FileMgrItf inFileMgr )
    {
        if ( inFileMgr != null )
            inFileMgr.Close();
    }

    private WfVersionUpdater( final ServerListener inDravaNoObserver, 
                              final ConnectController inDravaNoDataSupplier )
    {
        mDravaNoObserver = inDravaNoObserver;
        mDravaNoDataSupplier = inDravaNoDataSupplier;
    }

    /**
     * Builds the local path: the supplier's large-download directory, or the root directory when
     * that is null or empty, plus the last segment of the request path with any query removed. For
     * example, path "/dl/app.apk?v=2" gives "app.apk" appended to the normalized directory.
     */
    private String BuildDownloadedFileName()
    throws WfException
    {
        String  directory = mDravaNoDataSupplier.GetDirForLargeDownloads();
        if ( directory == null || directory.length() == 0 )
            directory = CoreFactory.GetWeFiRootDir();

        String  directoryNormalized = WeFiFileUtils.NormalizeDir( directory );

        // normalize requested path
        // Remove trailing arguments from path if they exist
        String  path = mUpdateRequest.getPath();
        int index = path.lastIndexOf('?');
        if ( index >= 0 )
            path = path.substring(0, index);

        // extract file name
        index = path.lastIndexOf('/');
        if ( index >= 0 )
            path = path.substring(index + 1);

        // add downloads folder prefix
        String fileName = directoryNormalized + path;

        return fileName;
    }

    /**
     * Requires a non-empty host and a positive port, treats a null path as empty, and leaves
     * assembling the URL to WfHttpUtils.BuildUrlBySecurity.
     */
    private String BuildUrl()
    throws WfException
    {
        final String    host    = mUpdateRequest.getHost();
        String          path    = mUpdateRequest.getPath();
        final short     port    = mUpdateRequest.getPort();

        if ( host == null || host.length() == 0 )
            throw new WfException( "Host if missing from version update request" );

        if ( path == null )
            path = "";

        if ( port <= 0 )
            throw new WfException( "None positive value for port in Update request" );

        return WfHttpUtils.BuildUrlBySecurity( host, path, port );
    }

    /**
     * Resets the in-memory record to the field defaults, which makes VersionAlreadyDownloaded
     * false, and removes the params file through the caller's already opened file manager.
     */
    private void ClearDownloadedVersionParams( FileMgrItf inFileMgr )
    {
        mDownloadedFile         = WfStringUtils.NullString();
        mDownloadedVersion      = -1;
        mDownloadedTitle        = "";
        mDownloadedDescription  = "";
        mDownloadedImportance   = TUpdateImportance.UPI_NO_UPDATE;

        DeleteParamFile( inFileMgr );
    }

    /**
     * Market versions have no local file, so nothing is removed or cleared for them.
     */
    private void DeleteDownloadedVersion() throws WfException
    {
        if ( IsMarketVersion() )
            return;

        // delete downloaded file
        FileMgrItf  fileMgr = FileGlobals.GetFactory().CreateFileMgr();
        try
        {
            fileMgr.Open();

            if ( mDownloadedFile != null && fileMgr.FileExists( mDownloadedFile ) )
                fileMgr.DeleteFile( mDownloadedFile );
        }
        catch ( IOException exc )
        {
            WfLog.Warn( module, "IOException while trying to delete old file version: " + exc.toString() );
        }
        finally
        {
            // Runs even after an IOException, so the params are dropped either way; it comes
            // before Close because DeleteParamFile uses the open manager.
            ClearDownloadedVersionParams( fileMgr );
            Close ( fileMgr );
        }
    }

    /**
     * A failed deletion is only logged, so callers carry on.
     */
    private void DeleteParamFile( FileMgrItf inFileMgr )
    {
        if ( inFileMgr == null )
            return;

        String  path = ParamFileName();

        try
        {
            if ( inFileMgr.FileExists( path ) )
                inFileMgr.DeleteFile( ParamFileName() );
        }
        catch ( IOException exc )
        {
            WfLog.Warn( module, "Failed to delete param file \"" + path + "\": " + exc.toString() );
        }
    }

    private void    DownloadNewVersion( TConnType   inConnectionType )
    throws WfException
    {
        boolean isMarket;
        // Testing and setting mDownloading inside one lock lets concurrent calls start at most one
        // transfer.
        synchronized ( this ) 
        {
            if ( mDownloading )
            {
                WfLog.Warn( module, "Already downloading" );
                return;
            }

            mDownloading = true;
            isMarket = IsMarketVersion();
            if ( !isMarket )
            {
                try
                {
                    mDownloadedFile = BuildDownloadedFileName();
                    String url = BuildUrl();
                    mDownloader = WfHttpDownloader.Create();
                    // This object is the observer, so completion, progress and size arrive at the
                    // HttpDownloader_ methods; the timeout is five minutes.
                    mDownloader.Start( url, mDownloadedFile, this, DOWNLOAD_TIMEOUT, inConnectionType, null );	
                }
                catch ( Throwable exc )
                {
                    // Any failure while preparing or starting the transfer resets the flag so a
                    // later request can retry, and reaches the caller as WfException.
                    mDownloading = false;
                    throw new WfException( exc.toString() );
                }
            }
        }
        // Observer notifications run after the lock is released.
        if ( isMarket ) 
        {
            PseudoDownloadMarketVersion();
        }
        else
        {
            mDravaNoObserver.DravaNo_OnVersionDownloadStart();
        }
    }

    /**
     * Keeps the download only when its file still exists and its version equals the requested one.
     * For example, a kept version 105 against a request for 106 tells the observer the old one is
     * gone, deletes it and downloads 106.
     */
    private void    HandleDownloadedVersion( final TConnType    inConnectionType )
    throws WfException
    {
        // first check if this version already exists
        boolean fileExists = IsDownloadedFileExist();
        if ( fileExists )
        {
            if ( mDownloadedVersion == mUpdateRequest.getWefiVer() )
            {
                WfLog.Debug( module, "New version already downloaded" );
                return;
            }

            WfLog.Debug( module, "New version is different than a one already downloaded. Tossing the old one." );
        }
        else
            WfLog.Warn( module, "Downloaded file deleted" );

        mDravaNoObserver.DravaNo_OnDownloadedVersionNoLongerAvailable();
        DeleteDownloadedVersion();
        DownloadNewVersion( inConnectionType );
    }

    /**
     * Called from Load's finally block, so it also runs after a failed load, when the cleared
     * record makes it return at once. A kept version newer than the running one is announced
     * again, otherwise deleted: kept 120 against running 118 is announced, kept 118 against 118 is
     * deleted.
     */
    private void HandleWeFiStart()
    {
        if ( !VersionAlreadyDownloaded() )
            return;

        final long  currentVer = CoreFactory.GetWeFiVer();
        if ( mDownloadedVersion > currentVer )
        {
            WfLog.Debug( module, "Newer version downloaded on previous run" );
            mDravaNoObserver.DravaNo_OnNewVersionAvailable( mDownloadedFile, mDownloadedVersion, 
                    mDownloadedImportance, mDownloadedTitle, mDownloadedDescription, mDownloadedByteSize );
            return;
        }

        // the file is older than the version that we have, so delete it
        try
        {
            // mUpdateRequest is still null at startup, so IsMarketVersion is false and the file
            // really is removed.
            DeleteDownloadedVersion();
        }
        catch ( WfException exc )
        {
            WfLog.Warn( module, "Failed to delete old version file: " + exc.toString() );
        }
    }

    /**
     * Unlike HandleVersionUpdate, this does not reject unknown values but treats them as
     * non-critical.
     */
    private static TUpdateImportance ImportanceFromInt( int  inImportanceNum )
    {
        TUpdateImportance   importanceEnum;
        try
        {
            importanceEnum = TUpdateImportance.FromIntToEnum( inImportanceNum );
        }
        catch ( WfException exc )
        {
            WfLog.Warn( module, "Unknown importance value: " + inImportanceNum );
            importanceEnum = TUpdateImportance.UPI_NON_CRITICAL;
        }

        return importanceEnum;
    }

    private boolean IsDownloadedFileExist()
    throws WfException
    {
        // A market version counts as present because it has no local file.
        if ( IsMarketVersion() )
            return true;

        FileMgrItf  fileMgr = FileGlobals.GetFactory().CreateFileMgr();
        try
        {
            fileMgr.Open();
            return fileMgr.FileExists( mDownloadedFile );
        }
        catch ( RuntimeException exc )
        {
            // Runtime failures from the file manager are rethrown as WfException; the manager is
            // closed in every case.
            throw new WfException( exc.toString() );
        }
        finally
        {
            Close( fileMgr );
        }
    }

    /**
     * False until a server request has arrived, because the market check reads that request's
     * flags.
     */
    private boolean IsMarketVersion()
    {
        return mUpdateRequest != null && ImportanceFromInt( mUpdateRequest.getFlags() ) == TUpdateImportance.UPI_MARKET;
    }

    /**
     * With no params file the defaults stay and nothing counts as downloaded. A params file that
     * is corrupt or names a missing version file causes the kept version to be deleted and the
     * failure rethrown, which makes Create fail.
     */
    private void Load()
    throws WfException
    {
        FileMgrItf          fileMgr = FileGlobals.GetFactory().CreateFileMgr();
        WfTextFileReader    reader  = null;

        try
        {
            fileMgr.Open();
            // read all params
            String  paramsFileName = ParamFileName();
            if ( fileMgr.FileExists( paramsFileName ) )
            {
                reader = WfTextFileReader.Create( fileMgr );
                reader.Open( paramsFileName );
                ReadParamsFile( reader );

                // check the new version file exists
                if ( !fileMgr.FileExists( mDownloadedFile ) )
                    throw new IOException( "Downloaded version file not found" );
            }
        }
        catch ( IOException exc )
        {
            DeleteDownloadedVersion();
            throw new WfException( exc.toString() );
        }
        finally
        {
            Close( fileMgr, reader );
            HandleWeFiStart();
        }
    }

    /**
     * Sends the current in-memory record, as filled by SaveParamsFile or ReadParamsFile.
     */
    private void NotifyVersionAvailable()
    {
        mDravaNoObserver.DravaNo_OnNewVersionAvailable( mDownloadedFile, mDownloadedVersion,
                mDownloadedImportance, mDownloadedTitle, mDownloadedDescription, mDownloadedByteSize );
    }

    /**
     * Deletion errors are ignored so the observer is told of the failure in every case.
     */
    private void    OnDownloadFailure()
    {
        try
        {
            DeleteDownloadedVersion();
        }
        catch ( WfException exc )
        {
            //... ignored
        }

        mDravaNoObserver.DravaNo_OnVersionDownloadCompleted( false );
    }

    /**
     * The file name is appended to the root directory as is, with no separator added here.
     */
    private static String ParamFileName()
    {
        return CoreFactory.GetWeFiRootDir() + NEW_VER_PARAMS_FILENAME;
    }

    /**
     * No transfer happens: the flag is cleared and the params are saved straight from the request,
     * then availability is announced as after a real download.
     */
    private void PseudoDownloadMarketVersion() 
    {
        // pseudo download of market version 
        synchronized ( this ) 
        {
            mDownloading = false;
        }
        // push a notification
        if (SaveDownloadVersionParamsNoThrow())
            NotifyVersionAvailable();
    }

    /**
     * Each line is split at its first '=', so "title=a=b" sets the title to "a=b"; names match
     * case-insensitively, and lines without '=', with '=' first, or with unknown names are
     * skipped. A bad version or size is logged and keeps the earlier value; a bad importance falls
     * back to non-critical.
     */
    private void  ReadParamsFile( WfTextFileReader inReader )
    throws IOException
    {
        // read params line by line (if there're errors - ignore them, do not revert to defaults)
        String  line;
        while ( ( line = inReader.ReadLine() ) != null )
        {
            int eqBalPos = line.indexOf('=');
            if ( eqBalPos > 0 )
            {
                String  name = line.substring( 0, eqBalPos );
                String value = line.substring( eqBalPos + 1 );
                if ( name.equalsIgnoreCase(TOKEN_FILE) )
                    mDownloadedFile = value;
                else
                    if ( name.equalsIgnoreCase(TOKEN_VERSION) )
                    {
                        try
                        {
                            mDownloadedVersion = Long.parseLong( value );
                        }
                        catch ( Throwable exc )
                        {
                            WfLog.Warn( module, "Bad version in params file: \"" + value + '"' );
                        }
                    }
                    else
                        if ( name.equalsIgnoreCase(TOKEN_TITLE) )
                            mDownloadedTitle = value;
                        else
                            if ( name.equalsIgnoreCase(TOKEN_DESCRIPTION) )
                                mDownloadedDescription  = value;
                            else
                                if ( name.equalsIgnoreCase(TOKEN_IMPORTANCE) )
                                {
                                    try
                                    {
                                        mDownloadedImportance = TUpdateImportance.FromIntToEnum( Integer.parseInt( value ) );
                                    }
                                    catch ( Throwable exc )
                                    {
                                        // fail safe - assume something is better than nothing
                                        mDownloadedImportance = TUpdateImportance.UPI_NON_CRITICAL;
                                        WfLog.Warn( module, "Corrupted version params file: Bad version number" );
                                    }
                                }
                                else
                                    if ( name.equalsIgnoreCase(TOKEN_SIZE) )
                                    {
                                        try
                                        {
                                            mDownloadedByteSize = Integer.parseInt( value );
                                        }
                                        catch ( Throwable exc )
                                        {
                                            WfLog.Warn( module, "Bad size in params file: \"" + value + '"' );
                                        }
                                    }
            }
        }

        // A file name and a non-negative version are the minimum needed to use a kept download;
        // without them the load fails.
        if (mDownloadedFile == null || mDownloadedVersion < 0)
            throw new IOException( "Corrupted version params file: Param is missing" );
    }

    private static String SafeString( String inStr )
    {
        return inStr == null ? "" : inStr;
    }

    /**
     * On failure it also runs OnDownloadFailure, so the observer hears of it and callers must not
     * announce the version.
     */
    private boolean  SaveDownloadVersionParamsNoThrow()
    {
        try
        {
            SaveDownloadedVersionParams();
            return true;
        }
        catch ( WfException exc )
        {
            WfLog.Err( module, "Got exception saving version params: " + exc.toString() );
            OnDownloadFailure();
            return false;
        }
    }

    private void    SaveDownloadedVersionParams()
    throws WfException
    {
        FileMgrItf  fileMgr = FileGlobals.GetFactory().CreateFileMgr();
        WfTextFileWriter    writer = null;
        try
        {
            fileMgr.Open();
            String  paramsFileName = ParamFileName();
            writer = WfTextFileWriter.Create( fileMgr );
            // Writes the params file through Replace on the open manager.
            writer.Replace( paramsFileName );
            SaveParamsFile( writer );
        }
        catch ( IOException exc )
        {
            // The file name and version are reset before the error is rethrown; OnDownloadFailure,
            // reached through the NoThrow wrapper, clears the rest.
            mDownloadedFile    = WfStringUtils.NullString();
            mDownloadedVersion = -1;

            throw new WfException( exc.toString() );
        }
        finally
        {
            // Closes the writer before the file manager, whether or not writing succeeded.
            Close( fileMgr, writer );
        }
    }

    /**
     * Copies version, title, description and importance from the request into the fields before
     * writing, so the in-memory record matches the file; the size is the last progress count.
     * Importance is written as the raw flags number but kept in memory mapped through
     * ImportanceFromInt.
     */
    private void SaveParamsFile( WfTextFileWriter   inWriter )
    throws IOException
    {
        // write all params one by one
        mDownloadedVersion    = mUpdateRequest.getWefiVer();
        final String  version     = Long.toString( mDownloadedVersion );
        final String  byteSize    = Integer.toString(mDownloadedByteSize);
        mDownloadedTitle       = SafeString( mUpdateRequest.getTitle() );
        mDownloadedDescription = SafeString( mUpdateRequest.getDescr() );
        byte                importance = mUpdateRequest.getFlags();
        final String        importanceStr = Integer.toString(importance);
        mDownloadedImportance = ImportanceFromInt(importance);

        // Lines go out in a fixed order, but ReadParamsFile matches by name, so order does not
        // matter when reading back.
        WriteParamLine( inWriter, TOKEN_FILE, mDownloadedFile );
        WriteParamLine( inWriter, TOKEN_VERSION, version );
        WriteParamLine( inWriter, TOKEN_TITLE, mDownloadedTitle );
        WriteParamLine( inWriter, TOKEN_DESCRIPTION, mDownloadedDescription );
        WriteParamLine( inWriter, TOKEN_IMPORTANCE, importanceStr );
        WriteParamLine( inWriter, TOKEN_SIZE, byteSize );
    }

    /**
     * The importance field doubles as the marker of a kept download: UPI_NO_UPDATE is both its
     * default and the value ClearDownloadedVersionParams restores.
     */
    private boolean VersionAlreadyDownloaded()
    {
        return mDownloadedImportance != TUpdateImportance.UPI_NO_UPDATE;
    }

    /**
     * Writes name=value, the form ReadParamsFile splits at the first '='.
     */
    private static void WriteParamLine( WfTextFileWriter  inWriter, String inTag, String  inValue )
    throws IOException
    {
        inWriter.WriteLine( inTag + '=' + inValue );
    }

    private static final String 	NEW_VER_PARAMS_FILENAME = "new_ver_params.txt";
    private static final String     TOKEN_FILE          = "file";
    private static final String     TOKEN_VERSION       = "version";
    private static final String     TOKEN_TITLE         = "title";
    private static final String     TOKEN_DESCRIPTION	= "description";
    private static final String     TOKEN_IMPORTANCE    = "importance";
    private static final String     TOKEN_SIZE          = "size";

    private static final String 	module = "WfVersionUpdater";

    /**
     * Five minutes in milliseconds, 300000.
     */
    private static final int 		DOWNLOAD_TIMEOUT = 5*60*1000; // in mill
    private static WfVersionUpdater mTheUpdater;

    private Update                     mUpdateRequest;
    private WfHttpDownloader mDownloader;
    private ServerListener         mDravaNoObserver;
    private ConnectController    mDravaNoDataSupplier;
    /**
     * Read and written only inside synchronized(this) blocks.
     */
    private boolean                 mDownloading;
    private String                  mDownloadedFile;
    /**
     * -1 means no kept version; ReadParamsFile rejects a negative value.
     */
    private long                    mDownloadedVersion = -1;
    private String                  mDownloadedTitle = "";
    private TUpdateImportance       mDownloadedImportance = TUpdateImportance.UPI_NO_UPDATE;
    private String                  mDownloadedDescription = "";
    private int                     mDownloadedByteSize = 0;
}
