/*
 * Overrides configuration values from two optional CSV files in a qaConfig subdirectory. Create
 * first loads a mapping file whose records give a parameter name followed by branch, key and type.
 * Handle then reads a values file of name and value records and writes each value into the
 * configuration at the mapped branch and key, converted according to the type. If the mapping file
 * is absent, the map stays null and Handle does nothing. Invalid records are logged and skipped
 * instead of stopping the run.
 */
package com.bratenor.core.impl;

import com.bratenor.ext.util.base.BaseUtilExt;
import com.bratenor.file.FileMgrItf;
import com.bratenor.file.WeFiFileUtils;
import com.bratenor.file.WfCsvReader;
import com.bratenor.logger.WfLog;
import com.bratenor.util.lang.xcpt.WfException;

import app.config.WfConfig;
import app.config.ConfigNode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

public class WfSpecialConfParamsHandler {

	private static final String		SPECIAL_CONF_DIR = "qaConfig";
	private static final String 	CONF_PATH_FILE_NAME = "specialparamsConfPath.csv";
	private static final String		VALUES_FILE_NAME = "specialparamsVals.csv";
	
	private static final String 	module = "CoreFactory";
	
	// map: key = wanted param name, value: [branch, key, type]
	private 	Map<String, ArrayList<String>>		mConfPath;
	/**
	 * Used for both the mapping file and the values file; the caller owns it, and this class never
	 * closes it.
	 */
	private		FileMgrItf		mFileMgr;
	private 	ConfigNode 		mConf;
	
	private WfSpecialConfParamsHandler(FileMgrItf fileMgr, ConfigNode conf) {
		mFileMgr = fileMgr;
		mConf = conf;
	}
	
	public static WfSpecialConfParamsHandler Create(FileMgrItf fileMgr, String path, ConfigNode conf)throws IOException{
		WfSpecialConfParamsHandler ret = new WfSpecialConfParamsHandler(fileMgr, conf);
		ret.LoadConfPath(path);
		return ret;
	}

	/**
	 * Adds a separator only when the path lacks a trailing one. With '/' as the separator, "/data"
	 * and "/data/" both give "/data/qaConfig/" followed by the file name.
	 */
	private static String	Fullname(String path, String filename){
		StringBuilder sb = new StringBuilder(path);
		if (path.charAt(path.length() -1) != WeFiFileUtils.Slash())
			sb.append(WeFiFileUtils.Slash());
		sb.append(SPECIAL_CONF_DIR).append(WeFiFileUtils.Slash()).append(filename);
		return sb.toString();
	}
	
	// Load the file containing the mapping between the String file parameters and the
	// configuration parameters
	private void LoadConfPath(String path)throws IOException {
		String filename = Fullname(path, CONF_PATH_FILE_NAME);
		WfCsvReader csvReader = null;
		try{	
			if (mFileMgr.FileExists(filename)){
				// Created only when the file exists, so a null map later means no mapping was
				// loaded.
				mConfPath = BaseUtilExt.createMap();
				csvReader = WfCsvReader.Create(mFileMgr);
				csvReader.Open(filename);
	
				for (;;) {
					ArrayList<String> line = csvReader.ReadRecord();
					if (line == null)
						break;
					// The remaining columns, normally branch, key and type, are stored as they
					// are. A repeated name replaces the earlier entry, and the column count is
					// only checked in Handle.
					String name = line.remove(0);
					mConfPath.put(name, line);
				}
			}else
				WfLog.Err(module, "SpecialConfParams: The file " + CONF_PATH_FILE_NAME + " is not exist, you have to put it in the same location as " + VALUES_FILE_NAME + ". If you don't have this file, please contact client team for more details");
		}finally{
			// Closing in finally runs even when reading throws, and the exception still reaches
			// the caller of Create.
			if (csvReader != null)
				csvReader.Close();
		}
	}
	
	public static String	valuesFilePath(String path){
		return Fullname(path, VALUES_FILE_NAME);
	}
	
	public void Handle(String valuesFilePath) throws WfException, IOException {
		WfCsvReader csvReader = null; 
		try{
			// if the file to use to override the parameters exists
			if (mConfPath != null && mFileMgr.FileExists(valuesFilePath)){
				csvReader = WfCsvReader.Create(mFileMgr);
				csvReader.Open(valuesFilePath);
				
				for (;;) {
					ArrayList<String> line = csvReader.ReadRecord();
					if (line == null)
						break;
					// Each record must hold exactly a name and a new value.
					if (line.size() != 2){
						WfLog.Err(module, new StringBuilder("SpecialConfParams: Got new val array length different than 2. The columns should be provided in ").append(VALUES_FILE_NAME).append(": name, newVal"));
						continue;
					}
					String name = line.get(0);
					String value = line.get(1);
				
					ArrayList<String> confPathArr = mConfPath.get(name);
					if (confPathArr != null){
						if (confPathArr.size() != 3){
							WfLog.Err(module, new StringBuilder("SpecialConfParams: Got Conf path array length different than 3. The columns should be provided in ").append(CONF_PATH_FILE_NAME).append(": name, branch, key, type"));
							continue;
						}
						String branch = confPathArr.get(0);
						String key = confPathArr.get(1);
						String type = confPathArr.get(2);
						WfLog.Debug(module, new StringBuilder("SpecialConfParams: Set WfConf param: branch=").append(branch).append(", key=").append(key).append(", type=").append(type).append(", newVal=").append(value));
						// Type names compare case-insensitively, and mConf must actually be a
						// WfConfig for these casts to succeed.
						if (type.equalsIgnoreCase("string")){
							((WfConfig)mConf).setString(branch, key, value);
						}else if (type.equalsIgnoreCase("boolean")) {
							// Booleans are stored as 32-bit integers: "1" or "true" gives 1, "0"
							// or "false" gives 0, and anything else, such as "yes", is logged and
							// not stored.
							int intValueToStore = 0;
							// possible values for boolean type: 0/1/true/false
							boolean verified = false;
							if (value.equalsIgnoreCase("1") || value.equalsIgnoreCase("true")){
								verified = true;
								intValueToStore = 1;
							}else if (value.equalsIgnoreCase("0") || value.equalsIgnoreCase("false")){
								verified = true;
								intValueToStore = 0;
							}else WfLog.Err(module, new StringBuilder("SpecialConfParams: invalid boolean value: name=").append(name).append(", value=").append(value).append(", Skip this parameter"));
							if (verified)
								((WfConfig) mConf).setInt32(intValueToStore, branch, key);							
						} else if (type.equalsIgnoreCase("int32")){
							int intValue;
							try{
								// A value outside int range, such as "3000000000", also throws
								// NumberFormatException and is skipped.
								intValue = Integer.valueOf(value);
								((WfConfig)mConf).setInt32(intValue, branch, key);
							}catch(NumberFormatException nfe){
								WfLog.Err(module, new StringBuilder("SpecialConfParams: invalid Int32 value: name=").append(name).append(", value=").append(value).append(", Skip this parameter"));
							}
						}else if (type.equalsIgnoreCase("int64")){
							long longValue;
							try{
								longValue = Long.valueOf(value);
								((WfConfig)mConf).setInt64(longValue, branch, key);
							}catch(NumberFormatException nfe){
								WfLog.Err(module, new StringBuilder("SpecialConfParams: invalid Int64 value: name=").append(name).append(", value=").append(value).append(", Skip this parameter"));
							}
						}else{
							WfLog.Err(module, new StringBuilder("SpecialConfParams: invalid conf parameter type: ").append(type).append(" for parameter ").append(name).append(", skip this parameter"));
						}
					}else{
						WfLog.Err(module, new StringBuilder("SpecialConfParams: The file ").append(CONF_PATH_FILE_NAME).append(" not cointaining the name ").append(name));
						continue;
					}
				}
			}
		}finally{
			if (csvReader != null)
				csvReader.Close();
		}
	}
}
