package app.uxt

import android.content.Context
import android.provider.Settings
import android.util.Log

import com.bratenor.behave.TReportedNetworksType
import com.bratenor.behave.ThroughputCalculator
import com.bratenor.engine.device.register.DeviceRegisterFetcher
import com.bratenor.engine.encyption.StableEnc
import com.bratenor.ext.util.base.BaseUtilExt
import com.bratenor.file.FileGlobals
import com.bratenor.file.FileMgrItf
import com.bratenor.file.WfBinFileWriter
import com.bratenor.file.WfFileFormat
import com.bratenor.infra.SingleWeFiApp
import com.bratenor.infra.prefs.WeFiConfig
import com.bratenor.lang.util.WfCrc32
import com.bratenor.lang.util.WfHashMapIterator
import com.bratenor.logger.WfLog
import com.bratenor.types.hes.TConnType
import com.bratenor.types.uxt.TAppRecordReason
import com.bratenor.types.uxt.TUxtOs
import com.bratenor.util.lang.lang.WfByteArray

import java.io.IOException
import java.security.GeneralSecurityException
import java.util.ArrayList
import java.util.UUID

import app.dotsindicator.StringFormatter

import welbefen.database.entity.uxt.UxtDevice
import welbefen.database.entity.uxt.UxtDomain
import welbefen.database.entity.uxt.UxtDomains
import welbefen.database.entity.uxt.UxtExtraObjects
import welbefen.database.entity.uxt.UxtHeader
import welbefen.database.entity.uxt.UxtHostedApp
import welbefen.database.entity.uxt.UxtHostedApps
import welbefen.database.entity.uxt.UxtNew
import welbefen.database.entity.uxt.UxtStringHash
import welbefen.database.entity.uxt.UxtTags
import welbefen.database.enums.UxtProcessedStatus
import welbefen.viewModels.uxt.UxtViewModels

import uxt.WfUxtDomain

/**
 * Writes one UXT snapshot either as a checksummed binary file through createFile or as a database
 * entity through dumpToDatabase.
 */
class UxtFileCreator (
    shouldCreateFile: Boolean,
    domains:   ArrayList<WfUxtDomain>?,
    private val timestamp: Long,
    private val counter: Long,
    manufacturer:      String?,
    model:             String?,
    sdkVersion:        String?,
    carrier:           String?,
    osType:            TUxtOs,
    hardware:          String?,
    private val version:           Int,
    networkType:        TReportedNetworksType,
    private val networks: Map<String, UxtPixelReporter>?,
    private val hostNames: ArrayList<UxtStringHash>,
    private val domainNames: ArrayList<UxtStringHash>,
    private val tagNames : ArrayList<UxtStringHash>,
    private val mInstalledAppsListProvider: NameList?,
    private val mOtherAppsListProvider:  NameList?,
    wifiEnabled:  Boolean,
    locationEnabled: Boolean,
    sourceType : Int,
    private val packageName:String?

) {
    // Not taken from the constructor; assigned by the owner before dumping
    var domains: ArrayList<WfUxtDomain>? = null
    private var fileWriter: WfBinFileWriter? = null
    var crc: WfCrc32? = null

    private var manufacturer: String
    private var model: String
    private var sdkVersion: String
    private var carrier: String
    private var hardware: String
    private var osType: Byte
    private var networkType: Byte
    /**
     * sid is always -1 and is written both to the file header and to the database header.
     */
    private val sid: Long = -1L
    private var wifiEnabled: Byte
    private var locationEnabled: Byte
    private var sourceType: Byte

    init {
        this.manufacturer = UxtHelpers.nullToEmpty(manufacturer)
        this.model = UxtHelpers.nullToEmpty(model)
        this.sdkVersion = UxtHelpers.nullToEmpty(sdkVersion)
        this.carrier = UxtHelpers.nullToEmpty(carrier)
        this.osType = osType.FromEnumToInt().toByte()
        this.hardware = UxtHelpers.nullToEmpty(hardware)
        this.networkType = networkType.FromEnumToInt().toByte()

        // The flags are stored as single bytes, 1 or 0.
        this.wifiEnabled=if (wifiEnabled) 1 else 0
        this.locationEnabled=if (locationEnabled) 1 else 0
        // toByte keeps the low 8 bits, so values above 127 wrap.
        this.sourceType=sourceType.toByte()

    }

    companion object {
        private const val TAG = "WfUxtFileCreator"

        /**
         * A null provider gives an empty list and null entries give "", matching what
         * writeInstalledApps puts in the file.
         */
        private fun nonNullNames(u: NameList?): List<String> {
            return u?.names?.map { it ?: "" } ?: emptyList()
        }
    }

    @Throws(IOException::class)
    private fun writeChunk(size: Int, buffer: ByteArray) {
        // Every byte of the file except the trailing CRC must pass through here, so the checksum
        // covers exactly the written bytes in the order they were written.
        crc!!.update(buffer, 0, size)
        fileWriter!!.Write(buffer, 0, size)
    }

    @Throws(IOException::class)
    private fun writeNullableString(str: String?, buffer: ByteArray) {
        val safeStr = str ?: ""
        writeString(safeStr, buffer)
    }

    @Throws(IOException::class)
    private fun writeString(str: String?, buffer: ByteArray) {
        // A null writes nothing at all, which would shift every later field. Callers that need a
        // placeholder use writeNullableString, which writes an empty entry with prefix 0.
        if (str == null) return
        // Layout is a 2-byte length prefix followed by UTF-8 bytes starting at offset 2. The 510
        // cap keeps prefix plus text inside the 512-byte buffer. For example, "abc" gives size 5,
        // a prefix of 3 and a 5-byte chunk.
        val size = WfFileFormat.SerializeUTF8(str, buffer, Short.SIZE_BYTES, 510)
        val stringSize: Short = (size - Short.SIZE_BYTES).toShort()
        WfFileFormat.SerializeInt16(stringSize, buffer, 0)
        writeChunk(size, buffer)
    }

    fun closeFiles(
        fileMgr: FileMgrItf,
        fileMgrOpen: Boolean,
        fileWriter: WfBinFileWriter?,
        fileWriterOpen: Boolean,
        fileName: String,
        createdOK: Boolean
    ) {
        //FileWriter
        if (fileWriterOpen) {
            try {
                // Close errors are ignored so the file manager below is still closed.
                fileWriter!!.Close()
            } catch (ex: IOException) {
            }
        }

        //FileMgr
        if (fileMgrOpen) {
            // The partial file is deleted only when dumpToFile did not finish.
            if (!createdOK) {
                try {
                    fileMgr.DeleteFile(fileName)
                } catch (ex: IOException) {
                }
            }
            fileMgr.Close()
        }

        // Clearing the field makes any later writeChunk outside createFile fail instead of writing
        // to a closed writer.
        this.fileWriter = null
    }

    @Throws(IOException::class, GeneralSecurityException::class)
    private fun dumpToFile() {
        Log.d(TAG, "doDumpToFile")
        //
        //Header section
        //
        val BUF_SIZE: Int = 512
        // One 512-byte buffer is reused for every chunk. Each chunk is rebuilt from offset 0 and
        // written before the next one overwrites it, so no single record may exceed 512 bytes.
        val buffer = WfByteArray.Create(BUF_SIZE).GetArray()

        val manufacturerId = UxtHelpers.stringHash(manufacturer)
        val modelId = UxtHelpers.stringHash(model)
        val sdkVersionId = UxtHelpers.stringHash(sdkVersion)
        val carrierId = UxtHelpers.stringHash(carrier)
        val hardwareId = UxtHelpers.stringHash(hardware)

        val context: Context = SingleWeFiApp.getInstance().App()

        val enc = StableEnc(context)
        // A null result from encryptAES is written as an empty string.
        val privId = enc.encryptAES(enc.getAndroidID(SingleWeFiApp.getInstance().App()))?:""

        // Any failure while reading the config, as well as a missing entry, leaves serverGroup as
        // "".
        val serverGroup = runCatching {
            WeFiConfig.wefiConfigsList.firstOrNull { it.packageName == SingleWeFiApp.getInstance().App().packageName }?.serverGroup ?:""
        }.getOrDefault("")

        val androidIdSerial = Settings.Secure.getString(
            SingleWeFiApp.getInstance().App().contentResolver,
            Settings.Secure.ANDROID_ID
        )

        val androidIdHash = StringFormatter.concat(androidIdSerial, SingleWeFiApp.getInstance().App().packageName,serverGroup).toByteArray(Charsets.UTF_8)


        // This is a name-based UUID from ANDROID_ID + package name + server group. The same inputs
        // always give the same ID, and changing any one of them gives a different ID.
        val externalId = UUID.nameUUIDFromBytes(androidIdHash).toString()

        val sharedPreferences = SingleWeFiApp.getInstance().App().getSharedPreferences("KEY_KEEPER_TOkEN", Context.MODE_PRIVATE)
        // Missing preferences give empty strings, which are passed on to the registration lookup
        // unchanged.
        val deviceId: String = sharedPreferences.getString("DEVICE_ID1", "") ?: ""
        val pass: String = sharedPreferences.getString("password", "") ?: ""

        val (name) = DeviceRegisterFetcher.DeviceRegistered(deviceId, pass)

        var writeIndex: Int = 0

        // The order of these fields is the header layout. The constant 19 is also passed to
        // UxtHeader in dumpToDatabase, so both places must change together.
        writeIndex =    WfFileFormat.SerializeInt32(19,buffer,writeIndex)
        writeIndex = WfFileFormat.SerializeInt64(timestamp,buffer,writeIndex)
        writeIndex = WfFileFormat.SerializeInt64(counter,buffer,writeIndex)
        writeIndex = WfFileFormat.SerializeInt32(manufacturerId,buffer,writeIndex)
        writeIndex = WfFileFormat.SerializeInt32(version,buffer,writeIndex)
        writeIndex = WfFileFormat.SerializeInt64(sid,buffer,writeIndex)
        writeIndex = WfFileFormat.SerializeInt32(modelId,buffer,writeIndex)
        writeIndex = WfFileFormat.SerializeInt32(sdkVersionId,buffer,writeIndex)
        writeIndex = WfFileFormat.SerializeInt32(carrierId,buffer,writeIndex)
        val hasmmWave = SingleWeFiApp.getInstance().isDeviceSupports5G()
        writeIndex = WfFileFormat.SerializeBoolean(hasmmWave, buffer,writeIndex);
        writeIndex = WfFileFormat.SerializeUTF8InclSize(privId,buffer,writeIndex,256);
        writeIndex = WfFileFormat.SerializeUTF8InclSize(name,buffer,writeIndex, 256);
        writeIndex = WfFileFormat.SerializeUTF8InclSize(externalId,buffer,writeIndex, 256);
        writeIndex = WfFileFormat.SerializeInt8(osType,buffer,writeIndex)
        writeIndex = WfFileFormat.SerializeInt32(hardwareId,buffer,writeIndex)
        writeIndex = WfFileFormat.SerializeInt8(networkType,buffer,writeIndex)
        writeIndex = WfFileFormat.SerializeInt8(wifiEnabled,buffer,writeIndex)
        writeIndex = WfFileFormat.SerializeInt8(locationEnabled,buffer,writeIndex)
        writeIndex = WfFileFormat.SerializeInt8(sourceType,buffer,writeIndex)

        writeChunk(writeIndex, buffer)

        // Same layout as writeString, done inline so a too-long name is logged instead of thrown.
        val maxStrLenBuf =  packageName
        var size = 0
        try {
            size = WfFileFormat.SerializeUTF8(maxStrLenBuf, buffer, Short.SIZE_BYTES, 510)
            val stringSize: Short = (size - Short.SIZE_BYTES).toShort()
            WfFileFormat.SerializeInt16(stringSize, buffer, 0)
        } catch (ex: IOException) {
            WfLog.Warn("UXT", "SerializeUTF8: buffer too small")
        }
        writeChunk(size, buffer)
        //
        //Domains section
        //

        //header.domainsCount is byte

        val domainsSize = domains!!.size
        UxtHelpers.warnIfNotOneByte(domainsSize)
        // The count is stored in one byte, and toByte keeps only the low 8 bits. For example, 300
        // becomes 44.
        val domainsCount = domainsSize.toByte();
        writeIndex = 0;
        writeIndex = WfFileFormat.SerializeInt8(domainsCount,buffer,writeIndex)
        writeChunk(writeIndex, buffer)

        val stringIds = UxtStringIds.getInstance()
        for (i in 0 until domainsSize) {
            val domain = domains!![i]
            val domainId = UxtStringIds.idOf(stringIds.domainIds, domain.getName(), domainNames)
            var writeIndex = 0;
            writeIndex = WfFileFormat.SerializeInt32(domainId,buffer,writeIndex)
            writeChunk(writeIndex, buffer)


            val tags = domain.getInstallationTags()
            //header.tagsCount is byte
            val tagsSize = tags.size
            UxtHelpers.warnIfNotOneByte(tagsSize)
            val tagsCount = tagsSize.toByte()
            var writeIndexTags = 0;
            writeIndexTags = WfFileFormat.SerializeInt8(tagsCount,buffer,writeIndexTags)
            writeChunk(writeIndexTags, buffer)

            for (count in 0 until tagsSize) {
                val tag = tags[count]
                val tagId = UxtStringIds.idOf(stringIds.tagIds,tag,tagNames)
                var writeIndexTagsId = 0;
                writeIndexTagsId = WfFileFormat.SerializeInt32(tagId,buffer,writeIndexTagsId)
                writeChunk(writeIndexTagsId, buffer)
            }

            val apps = domain.getHostedApps()
            val appsSize = apps.size
            UxtHelpers.warnIfNotOneByte(appsSize)

            writeIndex = 0
            // The hosted app count is also a single byte, narrowed the same way as the domain
            // count.
            writeIndex =  WfFileFormat.SerializeInt8(appsSize.toByte(),buffer,writeIndex)
            writeChunk(writeIndex, buffer)

            for (at in 0 until appsSize)  {
                val app = apps[at]
                val appName = app.getName()
                // A null name is written as an empty entry, so hits and duration stay at their
                // expected offsets.
                writeNullableString(appName, buffer)
                writeIndex = 0
                writeIndex =  WfFileFormat.SerializeInt64(app.getHostedAppVersion(),buffer,writeIndex)
                writeIndex =  WfFileFormat.SerializeInt64(app.getWefiVersion(),buffer,writeIndex)
                writeChunk(writeIndex, buffer)
            }
        }

        // Serialize UxtNetwork records
        writeIndex = 0
        // The network count takes four bytes, unlike the one-byte domain count.
        writeIndex =  WfFileFormat.SerializeInt32(networks!!.size,buffer,writeIndex)
        writeChunk(writeIndex, buffer)

        val num = WfHashMapIterator<String, UxtPixelReporter>(networks)

        //UxtPixelReporter
        while (num.hasNext()) {
            val entry = num.next()
            val uxtPixelReporter = entry.value
            // The size of a zero-valued record is measured once into a scratch buffer, so the
            // shared buffer is left untouched. The result is cached in the static reportCount for
            // later calls.
            if (UxtPixelReporter.reportCount == 0) {
                val rec = com.bumptech.glide.d_2.a(0, 0, 0.toByte())
                rec.setLocalBinNumber(0)
                val array = WfByteArray.Create(512)
                val buf = array.GetArray()
                array.GetLength()
                UxtPixelReporter.reportCount = rec.serialize(buf)
            }

            // An oversized record aborts the whole dump. createFile catches the IOException and
            // deletes the partial file.
            if (512 < UxtPixelReporter.reportCount) {
                throw IOException(
                    "${UxtPixelReporter::class.java.simpleName}: Serialization buffer is too small"
                );
            }

            //Serialization
            val event = uxtPixelReporter.serialize(buffer)
            writeChunk(event,buffer)

            val keyValueRecords = ArrayList<KeyValueRecord>()

            val keyValueRecordsIter = WfHashMapIterator(uxtPixelReporter.counterMap)
            while (keyValueRecordsIter.hasNext()) {
                val kvrEntry = keyValueRecordsIter.next()
                val keyValueRecord: KeyValueRecord = kvrEntry.value
                // The probe mirrors the layout written below, Int32 + Int32 + Int64, so
                // instanceCount becomes 16.
                if (KeyValueRecord.instanceCount == 0) {
                    val nameHash = UxtHelpers.stringHash("")
                    val valueHash = UxtHelpers.stringHash("")
                    val probeArray = WfByteArray.Create(512)
                    val probeBytes = probeArray.GetArray()
                    probeArray.GetLength()
                    var probeOffset = 0
                    probeOffset = WfFileFormat.SerializeInt32(nameHash, probeBytes, probeOffset)
                    probeOffset = WfFileFormat.SerializeInt32(valueHash, probeBytes, probeOffset)
                    probeOffset = WfFileFormat.SerializeInt64(0, probeBytes, probeOffset)
                    KeyValueRecord.instanceCount = probeOffset
                }
                if (512 < KeyValueRecord.instanceCount) {
                    throw IOException(
                        "${KeyValueRecord::class.java.simpleName}: Serialization buffer is too small"
                    )
                }

                var recordOffset = 0
                recordOffset = WfFileFormat.SerializeInt32(keyValueRecord.nameHash, buffer, recordOffset)
                recordOffset = WfFileFormat.SerializeInt32(keyValueRecord.valueHash, buffer, recordOffset)
                recordOffset = WfFileFormat.SerializeInt64(keyValueRecord.value,buffer,
                    recordOffset)
                writeChunk(recordOffset,buffer)
                keyValueRecords.add(keyValueRecord);

            }

            val networkMapIter = WfHashMapIterator(uxtPixelReporter.networkMap)
            while (networkMapIter.hasNext()) {
                val nEntry = networkMapIter.next()
                val uxtNetwork: UxtNetwork = nEntry.value
                if (UxtNetwork.instanceCounter == 0) {
                    val net = com.google.crypto.tink.internal.i.c(TConnType.CNT_NONE,
                        0.toByte(),0.toByte(),0,0,0L,0.toByte(),0.toByte(),0.toByte(),0.toByte(),0.toByte(),
                        0.toByte(),0.toByte(),0, ""
                    )
                    val probeArray = WfByteArray.Create(512)
                    val probeBytes = probeArray.GetArray()
                    probeArray.GetLength()
                    UxtNetwork.instanceCounter = net.serialize(probeBytes)
                }

                if (512 < UxtNetwork.instanceCounter) {
                    throw IOException(
                        "${UxtNetwork::class.java.simpleName}: Serialization buffer is too small"
                    )
                }

                val networkOffset = uxtNetwork.serialize(buffer)
                writeChunk(networkOffset,buffer)

                // First Iterate UXT App
                val appMapIter = WfHashMapIterator(uxtNetwork.appMap)
                // When the flag is false, app records are written one by one. Otherwise they are
                // merged by category into newMap, and only the merged records are written.
                if (!UxtHelpers.partialCollection) {
                    while (appMapIter.hasNext()) {
                        val appEntry = appMapIter.next()
                        val appRecord: AppUsageRecord = appEntry.value

                            writeChunk(appRecord.serialize(buffer), buffer);
                    }
                } else /* group by App Category when the flag is set */ {
                    val oldSize: Int = uxtNetwork.appMap.size

                    WfLog.Debug("UXT", "WriteNetworkApps, oldSize=${oldSize}")

                    val newMap = BaseUtilExt.createMap<AppUsageRecord, AppUsageRecord>()

                    while (appMapIter.hasNext()) {
                        var catExist = false

                        val appEntry = appMapIter.next()

                        val uxtApp: AppUsageRecord = appEntry.value

                        // appId holds the record's appName, and appName holds its hashId, which is
                        // why the warning below prints the hash.
                        val appId = uxtApp.appName
                        val appName = uxtApp.hashId
                    if (appId == "") {
                        WfLog.Warn("UXT","WriteNetworkApps, appName is null or empty, appHashId=${appName}")
                    }

                    val appCat = UxtHelpers.C(appId);
                    // Obtain Application Category Id using Application Category
                    val idRegistry = UxtStringIds.getInstance()
                    val cat = UxtStringIds.idOf(idRegistry.appCategoryIds, appCat, null)

                    val entryBins: AppUsageRecord = AppUsageRecord()

                    entryBins.hashId = cat// Application Category number
                    entryBins.appName = appCat // Application Name
                    entryBins.throughput = ThroughputCalculator.Create("UxtApp")

                    // The lookup uses a probe record that holds only the category number and name.
                    // An existing category is found only if AppUsageRecord equality matches such
                    // records.
                    val newRecord: AppUsageRecord? = newMap!![entryBins]

                    if (newRecord == null) {
                        val entry: AppUsageRecord = AppUsageRecord()
                        entry.hashId = cat // Application Category number
                        entry.appName = appCat // Application Name

                        val calculator = ThroughputCalculator.Create("UxtApp")
                        entry.throughput = calculator
                        entry.txSamples = uxtApp.txSamples
                        entry.rxSamples = uxtApp.rxSamples
                        calculator.Copy(uxtApp.throughput)
                        entry.hits = uxtApp.hits
                        entry.firstSeen = uxtApp.firstSeen
                        entry.duration = uxtApp.duration
                        entry.foregroundDuration = uxtApp.foregroundDuration
                        entry.backgroundDuration = uxtApp.backgroundDuration
                        entry.launchCount = uxtApp.launchCount
                        // These calls must follow Copy, because the weighted averages are read
                        // from the copied calculator. The sum stores samples × average so later
                        // apps in the same category can be added to it. For example, 10 rx samples
                        // at 200 gives 2000.
                        calculator.SetSumAppCatAvgRxThrpt(entry.rxSamples * calculator.WAvgRxThrpt())
                        calculator.SetSumAppCatAvgTxThrpt(entry.txSamples * calculator.WAvgTxThrpt())
                        entry.lastSeen = uxtApp.lastSeen
                        entry.wasForeground = uxtApp.wasForeground
                        entry.wasBackground = uxtApp.wasBackground
                        newMap.put(entry, entry)
                    } else {
                        catExist = true
                        val preMergeStr: String = newRecord.describe()
                        WfLog.Debug("UXT", "mergeAppToExistCategory - uxtApp: ${uxtApp.describe()}")
                        WfLog.Debug("UXT", "mergeAppToExistCategory - beforeMerge: $preMergeStr")

                        // Counters and durations are summed. firstSeen, lastSeen and the
                        // foreground/background flags keep the values of the first app seen in
                        // this category.
                        newRecord.rxSamples += uxtApp.rxSamples
                        newRecord.txSamples += uxtApp.txSamples
                        newRecord.duration += uxtApp.duration
                        newRecord.foregroundDuration += uxtApp.foregroundDuration
                        newRecord.backgroundDuration += uxtApp.backgroundDuration
                        newRecord.hits += uxtApp.hits
                        newRecord.launchCount += uxtApp.launchCount

                        // CalculateMaxDataSpeeds, Max Rx Speed
                        val currMaxRxSpeed: Long = newRecord.throughput!!.MaxRxThrpt()
                        val appMaxRxSpeed: Long = uxtApp.throughput!!.MaxRxThrpt()
                        // The category keeps the higher of the two peak speeds rather than summing
                        // them.
                        if (appMaxRxSpeed > currMaxRxSpeed) {
                            newRecord.throughput!!.SetMaxRxThrpt(appMaxRxSpeed)
                        }
                        // CalculateMaxDataSpeeds, Max Tx Speed
                        val currMaxTxSpeed: Long = newRecord.throughput!!.MaxTxThrpt()
                        val appMaxTxSpeed: Long = uxtApp.throughput!!.MaxTxThrpt()
                        if (appMaxTxSpeed > currMaxTxSpeed) {
                            newRecord.throughput!!.SetMaxTxThrpt(appMaxTxSpeed)
                        }
                        // CalculateWeightedAverageDataSpeeds, Rx Speed, SumAppCatAvgRxThrpt
                        var sumAppCatAvgRxThrpt =
                            newRecord.throughput!!.SumAppCatAvgRxThrpt()
                        // Adds this app's samples × average to the category sum. For example, a
                        // sum of 2000 plus 5 samples at 400 gives 4000 over 15 samples.
                        sumAppCatAvgRxThrpt += uxtApp.rxSamples * uxtApp.throughput!!.WAvgRxThrpt()
                        newRecord.throughput!!.SetSumAppCatAvgRxThrpt(sumAppCatAvgRxThrpt)
                        // CalculateWeightedAverageDataSpeeds, Tx Speed, SumAppCatAvgTxThrpt
                        var sumAppCatAvgTxThrpt =
                            newRecord.throughput!!.SumAppCatAvgTxThrpt()
                        sumAppCatAvgTxThrpt += uxtApp.txSamples * uxtApp.throughput!!.WAvgTxThrpt()
                        newRecord.throughput!!.SetSumAppCatAvgTxThrpt(sumAppCatAvgTxThrpt)

                        StringFormatter.logDebug("mergeAppToExistCategory - afterMerge: ", newRecord.describe(), "UXT")
                    }

                    WfLog.Debug(
                        "UXT",
                        StringFormatter.startBuilder("WriteNetworkApps, appName=", appId, ",appCat=", appCat, appCat)
                            .append(",catExist=").append(catExist)
                    )

                }

                // newSize is smaller than oldSize whenever several apps fall into the same
                // category.
                val newSize: Int = newMap?.size ?: 0
                WfLog.Debug("UXT", "WriteNetworkApps, newSize=${newSize}")

                val appRecIter = WfHashMapIterator(newMap)

                while (appRecIter.hasNext()) {
                    val appEntry = appRecIter.next()

                    val appCatRec: AppUsageRecord = appEntry.value
                    writeChunk(appCatRec.serialize(buffer), buffer);
                }
                }

                val records = uxtNetwork.records
                val recordsLength = records.size
                for (i in 0 until recordsLength) {
                    val appRecord = records.get(i)
                    if (AppRecord.instanceCount == 0) {
                        val appRecordCalc = AppRecord(
                            "", 0, TAppRecordReason.NOT_VALID,
                            -1
                        )
                        val array = WfByteArray.Create(512)
                        val buf = array.GetArray()
                        array.GetLength()
                        AppRecord.instanceCount = appRecordCalc.serialize(buf)
                    }

                    if (512 < AppRecord.instanceCount) {
                        throw IOException(
                            "${AppRecord::class.java.simpleName}: Serialization buffer is too small"
                        )
                    }

                    writeChunk(appRecord.serialize(buffer), buffer);
                }
            }


            //write eventRecord
            val eventRecords = uxtPixelReporter.appEvents
            // A null appEvents list writes no event records.
            val eventRecordsLength = eventRecords?.size ?: 0
            for (i in 0 until eventRecordsLength) {
                val eventRecord: UxtEventRecord = eventRecords!!.get(i)

                val appEventNameSize: Int =
                    UxtHelpers.prefixedStringSize(eventRecord.firstValue?.value)
                val appEventValueSize: Int =
                    UxtHelpers.prefixedStringSize(eventRecord.secondValue?.value)
                val appEventTagIdSize: Int = UxtHelpers.prefixedStringSize(eventRecord.thirdValue?.value)
                val appEventPropertiesSize: Int = UxtHelpers.prefixedStringSize(null)
                // The 4 bytes are the Int32 event type. The other five terms use the same inputs
                // as the five writes below, so the check covers the whole record.
                var byte_count = 4 + appEventNameSize + appEventValueSize + appEventTagIdSize + appEventPropertiesSize +
                    UxtHelpers.prefixedStringSize(null)
                if (512 < byte_count) {
                    throw IOException(
                        UxtEventRecord::class.java.simpleName + ": Serialization buffer is too small"
                    )
                }

                var writeIndex = 0
                writeIndex = WfFileFormat.SerializeInt32(
                    eventRecord.eventId.FromEnumToInt(),  /*appEventType*/
                    buffer,
                    writeIndex
                )

                writeIndex = UxtHelpers.writePrefixedString(eventRecord.firstValue?.value, buffer, writeIndex)
                writeIndex = UxtHelpers.writePrefixedString(eventRecord.secondValue?.value, buffer, writeIndex)
                writeIndex = UxtHelpers.writePrefixedString(eventRecord.thirdValue?.value, buffer, writeIndex)
                writeIndex = UxtHelpers.writePrefixedString(null, buffer, writeIndex)
                writeIndex = UxtHelpers.writePrefixedString(null, buffer, writeIndex)
                writeChunk(writeIndex, buffer)
            }
            //write secondaryLocationRecord
            val secondaryLocationRecords = uxtPixelReporter.secondaryLocations
            // A null secondaryLocations list writes no location records.
            val secondaryRecordsLength = secondaryLocationRecords?.size ?: 0
            for (i in 0 until secondaryRecordsLength) {
                val secondaryLocationRecord: PreciseLocation =
                    secondaryLocationRecords!!.get(i)


                // The probe mirrors the record below, Int64 timestamp + Int64 latitude + Int64
                // longitude + Int32 accuracy, which comes to 28 bytes.
                if (PreciseLocation.instanceCount == 0) {
                    val writeBuffer = WfByteArray.Create(512)
                    val buf2 = writeBuffer.GetArray()
                    writeBuffer.GetLength()
                    var slrWriteIndex = 0

                    slrWriteIndex = WfFileFormat.SerializeInt64(
                        0,  /*timestamp*/
                        buf2,
                        slrWriteIndex
                    )
                    slrWriteIndex = WfFileFormat.SerializeInt64(
                        (0.0 * 1000000000000L).toLong(),  /*latitude*/
                        buf2,
                        slrWriteIndex
                    )
                    slrWriteIndex = WfFileFormat.SerializeInt64(
                        (1000000000000L * 0.0).toLong(),  /*longitude*/
                        buf2,
                        slrWriteIndex
                    )
                    slrWriteIndex = WfFileFormat.SerializeInt32(0 /*accuracy*/, buf2, slrWriteIndex)
                    PreciseLocation.instanceCount = slrWriteIndex
                }

                if (512 < PreciseLocation.instanceCount) {
                    throw IOException(
                        PreciseLocation::class.java.simpleName + ": Serialization buffer is too small"
                    )
                }
                var writeIndex = 0
                writeIndex = WfFileFormat.SerializeInt64(
                    secondaryLocationRecord.timestamp,  /*timestamp*/
                    buffer,
                    writeIndex
                )
                // Degrees are scaled by 10^12 and truncated toward zero when converted to Long.
                // For example, 51.5 becomes 51500000000000.
                writeIndex = WfFileFormat.SerializeInt64(
                    (secondaryLocationRecord.latitude * 1000000000000L).toLong(),  /*latitude*/
                    buffer,
                    writeIndex
                )
                writeIndex = WfFileFormat.SerializeInt64(
                    (secondaryLocationRecord.longitude * 1000000000000L).toLong(),  /*longitude*/
                    buffer,
                    writeIndex
                )
                writeIndex = WfFileFormat.SerializeInt32(secondaryLocationRecord.accuracy,buffer,writeIndex/*accuracy*/)
                writeChunk(writeIndex, buffer)
            }
        }

        //End Serialize UxtNetwork records

        writeInstalledApps(buffer, mInstalledAppsListProvider)
        writeInstalledApps(buffer, mOtherAppsListProvider)
        // These fixed values occupy the same position in every file, between the app lists and the
        // device strings.
        writeChunk(WfFileFormat.SerializeInt32(0, buffer, 0), buffer);
        writeChunk(WfFileFormat.SerializeInt8(1, buffer, 0), buffer);

        // The device strings follow as length-prefixed text. Null packageName is written as an
        // empty entry.
        writeNullableString(manufacturer, buffer);
        writeNullableString(model, buffer);
        writeNullableString(sdkVersion, buffer);
        writeNullableString(carrier, buffer);
        writeNullableString(hardware, buffer);
        writeNullableString(packageName, buffer);

        writeStringHashes(hostNames, buffer, true);
        // A null list here writes only the Int32 count 0, which keeps the slot in the layout.
        writeStringHashes(null, buffer, true);
        writeStringHashes(domainNames, buffer, false);
        writeStringHashes(tagNames, buffer, false);

        // The trailer goes straight to the writer and not through writeChunk, so the CRC is not
        // folded into itself. crc must be assigned before createFile; otherwise the NPE is caught
        // there and the partial file is deleted.
        fileWriter!!.WriteInt64(crc!!.getValue());

        Log.d(TAG, "doDumpToFile - end");
    }

    fun writeInstalledApps(buffer: ByteArray, u : NameList?){
        val arr = u?.names
        val size = arr?.size?:0
        WfLog.Debug("UXT", "installedAppsListSize=$size");
        writeChunk(WfFileFormat.SerializeInt32(size, buffer, 0), buffer);
        for (i in 0 until size)
        {
            var str = arr!![i];
            if (str == null)
            {
                str = "";
            }
            writeString(str, buffer);
        }

    }

    @Throws(IOException::class)
    private fun writeStringHashes(
        arr: ArrayList<UxtStringHash>?,
        buffer: ByteArray,
        bLongNumHashes: Boolean
    ) {
        var arrLen = arr?.size?:0
        var writeIndex = 0;
        if (bLongNumHashes)
        {
            // The long form stores the count as Int32, with no cap.
            writeIndex = WfFileFormat.SerializeInt32(arrLen, buffer, writeIndex);
        }
        else
        {
            // The short form stores the count in one signed byte, so only the first 127 entries
            // are written. For example, 200 tags give a count of 127, and tags 128 to 200 are
            // dropped.
            if (arrLen > 127)
            {
                arrLen = 127;
            }
            writeIndex = WfFileFormat.SerializeInt8(arrLen.toByte(), buffer, writeIndex);
        }
        writeChunk(writeIndex, buffer);
        for (i in 0 until arrLen)
        {
            val sh: UxtStringHash = arr!![i];
            val hh: Int = sh.mHash;
            val s: String = sh.mString ?: "";

            // Each entry is written as an Int32 hash followed by its length-prefixed string.
            writeIndex = WfFileFormat.SerializeInt32(hh, buffer, 0);
            writeChunk(writeIndex, buffer);
            writeString(s, buffer);
        }
    }

    /**
     * The file is written only while this call runs. domains, networks and crc must already be
     * set, because a null in any of them aborts the dump.
     */
    fun createFile(fileName: String) {
        Log.d(TAG, "doDump");
        val fileFactory = FileGlobals.GetFactory()
        val fileMgr = fileFactory.CreateFileMgr()
        var fileMgrOpen = false
        var fileWriter: WfBinFileWriter? = null
        var fileWriterOpen = false
        var createdOK = false

        try {
            fileMgr.Open()
            fileMgrOpen = true

            // Create the Binary File Writer
            fileWriter = WfBinFileWriter.Create(fileMgr)
            // Replace overwrites an existing file with the same name. fileWriterOpen is set only
            // after it succeeds, so a writer that never opened is not closed.
            fileWriter.Replace(fileName)
            fileWriterOpen = true

            this.fileWriter = fileWriter

            //dump to File
            dumpToFile()
            createdOK = true
            Log.d(TAG, "Created file $fileName")
        } catch (ex: Exception) {
            // All exceptions end here and are logged, not rethrown. Callers learn of failure only
            // through the missing file.
            Log.e(TAG,"Failed to create file $fileName " + " exception = ${ex.message}")
        } finally {
            // Close the file writer first, then the file manager
            closeFiles(
                fileMgr!!,
                fileMgrOpen,
                fileWriter,
                fileWriterOpen,
                fileName,
                createdOK
            )
        }
    }


    fun dumpToDatabase(filepath: String){
        Log.d(TAG, "doDumpToEntity")

        var i = filepath.indexOf("/")
        // The filename is everything from the first "/" onward, and the slash is removed below.
        // For example, "a/b/c.bin" becomes "b/c.bin".
        val filename: String = if ( i != -1) filepath.subSequence(i,filepath.length).toString() else filepath

        // remove the first character from the filename string
        val filenameWithoutSlash = filename.substring(1)
        //
        //Header section
        //
        val timestampInSec = System.currentTimeMillis();

        val manufacturerId = UxtHelpers.stringHash(manufacturer)
        val modelId = UxtHelpers.stringHash(model)
        val sdkVersionId = UxtHelpers.stringHash(sdkVersion)
        val carrierId = UxtHelpers.stringHash(carrier)
        val isDeviceSupports5G = SingleWeFiApp.getInstance().isDeviceSupports5G()
        val hardwareId = UxtHelpers.stringHash(hardware)

        val header = UxtHeader(
            19,
            timestamp, counter, manufacturerId, version,
            sid,
            modelId, sdkVersionId, carrierId,
            isDeviceSupports5G,
            osType, hardwareId, networkType, wifiEnabled, locationEnabled, sourceType, packageName ?: "")
        //
        //Domains section
        //

        val domainsDb = domains?.map { domain ->

            val stringIds = UxtStringIds.getInstance()

            // Domain ID
            val domainId = UxtStringIds.idOf(stringIds.domainIds, domain.getName(), domainNames)

            // Tags
            val tagsDb = domain.getInstallationTags().map { tag ->
                UxtStringIds.idOf(stringIds.tagIds, tag, tagNames)
            }
            val tags = UxtTags(tagsDb)

            // Apps
            val hostedAppsDb = domain.getHostedApps().map { hostedApp ->
                UxtHostedApp(
                    hostedApp.getName(), hostedApp.getHostedAppVersion(), hostedApp.getWefiVersion())
            }
            val hostedApps = UxtHostedApps(hostedAppsDb)

            // Return mapped domain
            UxtDomain(domainId, tags, hostedApps)

        } ?: ArrayList() // return empty array list if domains == null

        val domains = UxtDomains(domainsDb)

        val installedApps = nonNullNames(mInstalledAppsListProvider)
        val otherApps = nonNullNames(mOtherAppsListProvider)
        val ssl = listOf<String>()


        val uxtEnc = UxtDevice(manufacturer,
            model,
            sdkVersion,
            carrier,
            hardware,
            packageName ?: "")

        val hostNamesDb = hostNames.map { hostNameHash -> UxtStringHash( hostNameHash.mString,hostNameHash.mHash ) }

        val hostNamesFinal = hostNamesDb

        val domainNamesDb = domainNames.map { domainNameHash ->
            UxtStringHash(domainNameHash.mString,
                              domainNameHash.mHash) }

        val domainNamesFinal = domainNamesDb

        val tagsNamesDb = tagNames.map { tagNameHash ->
            UxtStringHash(tagNameHash.mString,
                              tagNameHash.mHash) }

        val tagNamesFinal = tagsNamesDb


        val extraObject = UxtExtraObjects(uxtEnc, hostNamesFinal, domainNamesFinal, tagNamesFinal)

        // crcPort is null when crc was never assigned. Otherwise it holds the checksum accumulated
        // by earlier writes.
        val crcPort = crc?.getValue()

        val uxtNew = UxtNew(filenameWithoutSlash, timestampInSec, header, domains, otherApps,installedApps,ssl,extraObject, crcPort, UxtProcessedStatus.WAITING)

        //Post data from uxt to db
        // save the UxtNew file to DB
        uxtNew.timestamp = System.currentTimeMillis()

        val isDataless: Boolean = WeFiConfig.isDataless(SingleWeFiApp.getInstance().App().applicationContext)
        if (isDataless) {
            Log.d("UxtStorageRoom", "toDatabase - isDataless so not saved");
            return
        }
        // The name is normalized before both the insert and the history entry, so the two records
        // match.
        uxtNew.filename = UxtStorageRoom.normalizeFilename(uxtNew.filename);
        // Insert and history failures are logged and not rethrown.
        try {
            UxtViewModels.instance.insert(uxtNew);

            UxtStorageRoom.saveToHistory(uxtNew.filename, uxtNew.processed, uxtNew.timestamp, uxtNew.tWfHttpResult, uxtNew.errorMessage);

        }  catch (e: Exception){
            Log.e("UxtStorageRoom", "toDatabase error: ${e.message}");
        }

    }
}
