/*
 * Implements FileMgrItf on top of java.io.File and streams. It hands out fresh reader, writer and
 * random-access objects, and does whole-file work such as copying, zipping the top level of a
 * folder, listing, testing, creating and recursively deleting folders. It keeps no state between
 * calls, so Open and Close do nothing and the other methods work only from the path strings they
 * are given. A missing path or a path of the wrong kind is mostly reported as an IOException.
 */
package com.bratenor.cross.factories.file;

import com.bratenor.file.DirEntryElement;
import com.bratenor.file.FileMgrItf;
import com.bratenor.file.RandomAccessFileItf;
import com.bratenor.file.ReadFileItf;
import com.bratenor.file.TCreateResult;
import com.bratenor.file.TDirEntryFilter;
import com.bratenor.file.TRemoveResult;
import com.bratenor.file.WriteFileItf;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import lombok.SneakyThrows;

/**
 * This class provides access to folder and file.
 */
public class FileMgr implements FileMgrItf {
	/**
	 * Chunk size for the copy and zip loops; it affects speed only, not the output.
	 */
	private static final int BUFFER_SIZE = 1024;

	public FileMgr() {
	}

	/**
	 * Allocate a random access file object
	 */
	@Override
	public RandomAccessFileItf AllocateRandomAccessFile() {
		return new WeFiRandomAccessFile();
	}

	/**
	 * Allocate a read file object
	 */
	@Override
	public ReadFileItf AllocateReadFile() {
		return new ReadFile();
	}

	/**
	 * Allocate a write file object
	 */
	@Override
	public WriteFileItf AllocateWriteFile() {
		return new WriteFile();
	}

	/**
	 * Close the FileMgr
	 */
	@Override
	public void Close() {
		// Nothing to do
	}

	/**
	 * Copy the file aSrcFileName to the file aDestFileName
	 */
	@Override
	@SneakyThrows
	public void CopyFile(String aSrcFileName, String aDestFileName) {
		// The source must be a regular file; a folder or a missing path fails here before the
		// destination is touched.
		if (!FileExists(aSrcFileName)) {
			throw new IOException("src file " + aSrcFileName
					+ " not a file or does not exist on disk");
		}

		final File destFile = new File(aDestFileName);
		// Canonical paths catch one file reached by two names, e.g. "a/../x.txt" and "x.txt";
		// without this check the delete below would erase the source before it is read.
		if (destFile.getCanonicalFile().equals(
				new File(aSrcFileName).getCanonicalFile())) {
			// Source and destination are the same file; nothing to copy
			return;
		}
		// An existing regular destination is deleted and then recreated by the output stream; a
		// folder at that path stops the copy.
		if (destFile.exists()) {
			if (destFile.isFile()) {
				destFile.delete();
			} else {
				throw new IOException("destination file " + aDestFileName
						+ " is not a file");
			}
		}
		// create the streams for copying
		final File srcFile = new File(aSrcFileName);
		final InputStream srcFileInputStream = new FileInputStream(srcFile);
		final OutputStream destFileOutputStream = new FileOutputStream(destFile);

		try {
			// copy data
			final byte[] buffer = new byte[BUFFER_SIZE];
			// Reads until end of stream (-1), and each chunk writes only the length actually read,
			// so the last partial buffer adds no extra bytes.
			for (;;) {
				final int length = srcFileInputStream.read(buffer);
				if (length == -1)
					break;
				destFileOutputStream.write(buffer, 0, length);
			}
		} catch (IOException ex) {
			// Something went wrong on the way
			throw ex;
		} finally {
			// close anyway
			srcFileInputStream.close();
			// Both streams are closed in the finally block whether or not the copy failed.
			destFileOutputStream.close();
		}
	}

	/**
	 * Create a zip archive from the given folder
	 */
	@Override
	public void CreateZip(String aZipFileName, String aFolderPath)
			throws IOException {
		// Creates or truncates the zip file before the folder is listed.
		final FileOutputStream fileOutputStream = new FileOutputStream(
				aZipFileName);
		final ZipOutputStream zipOutputStream = new ZipOutputStream(
				fileOutputStream);
		final File fdir = new File(aFolderPath);
		try {
			// Each direct child of the folder becomes one flat entry named by its bare file name,
			// in listFiles order, so the archive holds no folder structure.
			for (final File fileSingle : fdir.listFiles()) {
				final byte[] buffer = new byte[BUFFER_SIZE];
				final FileInputStream fileInputStream = new FileInputStream(
						fileSingle);
				try {
					final ZipEntry stateZipEntry = new ZipEntry(fileSingle.getName());
					zipOutputStream.putNextEntry(stateZipEntry);
					for (;;) {
						final int length = fileInputStream.read(buffer);
						if (length <= 0)
							break;
						zipOutputStream.write(buffer, 0, length);
					}
					// Closing each entry before the next putNextEntry finishes that entry's
					// compressed data.
					zipOutputStream.closeEntry();
				} finally {
					fileInputStream.close();
				}
			}
		} finally {
			// Closing the zip stream writes the archive's central directory and also closes
			// fileOutputStream underneath.
			zipOutputStream.close();
		}
	}

	/**
	 * Delete a file by name aFileName
	 */
	@Override
	public void DeleteFile(String aFileName) throws IOException {
		// A missing file is not an error, but a folder at the path is.
		final File file = new File(aFileName);
		if (file.exists()) {
			if (file.isFile()) {
				file.delete();
			} else {
				throw new IOException("Cannot delete \"" + aFileName
						+ "\", because it is not a file");
			}
		}
	}

	/**
	 * Enumerate folder contents
	 */
	@Override
	public ArrayList<DirEntryElement> EnumFolderContents(String aFolderName,
			TDirEntryFilter aFilter) throws IOException {

		final ArrayList<DirEntryElement> filesList;

		final File fdir = new File(aFolderName);
		if (!fdir.exists())
			throw new IOException("folder " + aFolderName
					+ " does not exist");
		if (!fdir.isDirectory())
			throw new IOException(aFolderName
					+ " is a not a directory object");
		filesList = new ArrayList<DirEntryElement>();
		final String[] fileStringArray = fdir.list();
		// ALLITEMS sets both flags, FILES_ONLY and DIRECTORIES_ONLY set one each, and any other
		// filter value sets neither, which gives an empty list.
		final boolean filterFiles = (aFilter == TDirEntryFilter.ALLITEMS) | (aFilter == TDirEntryFilter.FILES_ONLY);
		final boolean filterDirs = (aFilter == TDirEntryFilter.ALLITEMS) | (aFilter == TDirEntryFilter.DIRECTORIES_ONLY);
		// Entries keep fdir.list() order and their bare names; each is tested through aFolderName
		// + "/" + name, and one that is neither a regular file nor a folder, such as a broken
		// link, is dropped.
		for (final String entry : fileStringArray) {
			final String fileName = aFolderName + "/" + entry;
			final File file = new File(fileName);
			final boolean isDir = file.isDirectory();
			final boolean isFile = file.isFile();
			if ((filterFiles && isFile) || (filterDirs && isDir))
				filesList.add(DirEntryElement.Create(entry, isFile));
		}
		return filesList;
	}

	/**
	 * Is there a file with name aFileName
	 */
	@Override
	public boolean FileExists(String aFileName) {
		final File file = new File(aFileName);
		// True only for a regular file, so a folder of that name gives false; FolderExists tests
		// the opposite kind.
		return file.exists() && file.isFile();
	}

	/**
	 * Is there a folder with name aFolderName
	 */
	@Override
	public boolean FolderExists(String aFolderName) {
		final File file = new File(aFolderName);
		return file.exists() && file.isDirectory();
	}

	/**
	 * Return the time in milliseconds (since 1970 UTC) at which the file was
	 * last modified
	 */
	@Override
	public long GetLastModificationTimeInMillisSince1970UTC(String aFileName) {
		final File file = new File(aFileName);
		// File.lastModified returns 0 for a missing or unreadable file, so that case looks the
		// same as a real time of 0.
		return file.lastModified();
	}

	/**
	 * Make a folder with name aFolderName
	 */
	@Override
	public TCreateResult MkDir(String aFolderName) throws IOException {
		// Returns CREATED_NOW after mkdirs has built any missing ancestors as well,
		// ALREADY_EXISTED for an existing folder, and throws when a file holds the name or mkdirs
		// fails.
		TCreateResult result = TCreateResult.CREATED_NOW;
		final File f = new File(aFolderName);
		if (f.exists()) {
			if (f.isDirectory()) {
				result = TCreateResult.ALREADY_EXISTED;
			} else
				throw new IOException("Cannot create directory \""
						+ aFolderName
						+ "\", because a file by this name exists");
		} else {
			if (!f.mkdirs()) {
				throw new IOException("Failed to create directory \""
						+ aFolderName + "\"");
			}
		}
		return result;
	}

	/**
	 * Make the parent folder of the file whose name is aChildName
	 */
	@Override
	public TCreateResult MkParentDir(String aChildName) throws IOException {
		// Example: with '/' as the separator, "logs/a.txt" creates "logs", while a bare "a.txt"
		// resolves to "./", which already exists.
		return MkDir(parentName(aChildName));
	}

	/**
	 * Open the fileMgr instance
	 */
	@Override
	public void Open() {
		// Nothing to do
	}

	/**
	 * Remove folder aFolderName from file system
	 */
	@Override
	public TRemoveResult RmDir(String aFolderName) throws IOException {
		// Deletes the whole tree and returns REMOVED; a missing path gives DID_NOT_EXIST rather
		// than an error.
		TRemoveResult result = TRemoveResult.DID_NOT_EXIST;
		final File f = new File(aFolderName);
		if (f.exists()) {
			if (f.isDirectory()) {
				RecursiveRmDir(f);
				result = TRemoveResult.REMOVED;
			} else
				throw new IOException("Cannot RmDir \"" + aFolderName
						+ "\", because it is a file, not a directory");
		}
		return result;
	}

	/**
	 * Remove the parent folder of the file whose name is aChildName
	 */
	@Override
	public TRemoveResult RmParentDir(String aChildName) throws IOException {
		// Removes the whole folder holding aChildName, together with the child and its siblings; a
		// name without a separator targets "./", the current directory.
		return RmDir(parentName(aChildName));
	}

	/**
	 * Orders directories before files
	 */
	public class DirectoryBeforeFile implements Comparator<File> {
		@Override
		public int compare(final File aOne, final File aTwo) {
			// Returns -1 when only aOne is a folder, +1 when only aTwo is, and 0 when both or
			// neither are, so the stable object sort keeps the original relative order within each
			// group.
			if (aOne.isDirectory()) {
				if (!aTwo.isDirectory()) {
					return -1;
				}
			} else if (aTwo.isDirectory()) {
				return +1;
			}
			return 0;
		}
	}

	/**
	 * Deletes children depth-first before the folder itself, because File.delete removes only an
	 * empty folder; subfolders are sorted to the front, so they are emptied and removed before the
	 * plain files of this level.
	 */
	private void RecursiveRmDir(File aFile) {
		final File[] files = aFile.listFiles();
		Arrays.sort(files, new DirectoryBeforeFile());
		for (final File file : Arrays.asList(files)) {
			if (file.isDirectory())
				RecursiveRmDir(file);
			else {
				file.delete();
			}
		}
		aFile.delete();
	}

	/**
	 * Returns the text before the last File.separatorChar, e.g. "a/b/c.txt" gives "a/b" on a '/'
	 * system; a path with no separator gives "." plus the separator, and "/c.txt" gives an empty
	 * string.
	 */
	private static String parentName(String aPath) {
		final StringBuilder result = new StringBuilder();
		final char separator = File.separatorChar;
		final int indexOfLast = aPath.lastIndexOf(separator);
		if (indexOfLast >= 0)
			result.append(aPath.substring(0, indexOfLast));
		else {
			result.append('.');
			result.append(separator);
		}
		return result.toString();
	}
}
