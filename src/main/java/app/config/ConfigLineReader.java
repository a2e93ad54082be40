/*
 * Carries the state of one parse for load: the reader, the line number, the current branch, and
 * the key, type and value of the last value line. It also recognizes header lines and raises
 * errors tagged with the line number.
 */
package app.config;

import com.bratenor.file.WfTextFileReader;
import com.bratenor.logger.WfLog;
import com.bratenor.util.lang.xcpt.WfException;

import conf.TConfigValueType;

import lombok.SneakyThrows;

public final class ConfigLineReader
{
   public WfTextFileReader    reader;
   public String      key;
   public String      value;
   public String      subPath;
   public TConfigValueType    valueType;
   /**
    * Set by a blank-only line; lets load skip one malformed line after it.
    */
   public boolean     hasValue;
   public ConfigBranch    branch;

   public String rootPath;
   public String currentPath;
   
   /**
    * Incremented by load before each read, so it names the line just read.
    */
   public int             lineNumber;

   /***********************************************************************/

   /** parses a "[path]" header line; leading and trailing blanks are allowed around the brackets */
   public final boolean parseHeader(String line)
   {
      String root = rootPath;
      int len = line.length();
      int start = 0;
      int end = -1;
      int ii;
      char c;
      String path;

      // Only ' ' counts as a leading or trailing blank: "  [/net/wifi] " yields "/net/wifi", while
      // a tab before '[' makes the line not a header.
      while (true)
      {
         if (start >= len)
         {
            start = -1;
            break;
         }
         c = line.charAt(start);
         if (c == ' ')
         {
            start++;
            continue;
         }
         if (c != '[')
            return false;
         break;
      }
      for (ii = len - 1; ii > start; ii--)
      {
         c = line.charAt(ii);
         if (c == ' ')
            continue;
         if (c != ']')
            return false;
         end = ii;
         break;
      }
      if (end < 0)
         return false;
      path = line.substring(start + 1, end);
      // A bracketed path outside rootPath is an error rather than a non-header, because
      // failWithError throws.
      if (!path.startsWith(root))
         failWithError(new StringBuilder("Got illegal path: ").append(root));
      currentPath = path;
      return true;
   }

   /***********************************************************************/

   @SneakyThrows
   public final void failWithError(StringBuilder errStr)
   {
      // Never returns normally: it logs the message with " line: N" appended and throws
      // WfException.
      errStr.append(" line: ");
      errStr.append(lineNumber);
      String msg = errStr.toString();
      WfLog.Err("WfConfig", msg);
      throw new WfException(msg);
   }
}
