/*
 * The tests go through the SDK's file manager from FileGlobals. One writes two lines encrypted and
 * reads them back both decrypted and as plain text. Another writes a 2000-character UTF-8 string
 * and reads it through three readers. The last copies a file onto itself. Only the first installs
 * EncFactory in WfEncGlobals, and it does so before creating the encrypted writer.
 */
package com.bratenor.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.bratenor.cross.factories.enc.EncFactory;
import com.bratenor.enc.WfEncGlobals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The SDK's encrypted storage: text files written and read through the AES file buffers. */
@RunWith(RobolectricTestRunner.class)
public class EncryptedTextFileTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void linesComeBackAndTheFileHoldsNoPlainText() throws Exception {
        WfEncGlobals.SetFactory(new EncFactory()); // as the engine's Encryption installs it
        FileMgrItf fmg = FileGlobals.GetFactory().CreateFileMgr();
        String path = new File(tmp.getRoot(), "conf.enc").getPath();

        WfTextFileWriter writer = WfTextFileWriter.CreateEncrypted(fmg);
        writer.Replace(path);
        writer.WriteLine("server=alpha");
        writer.WriteLine("port=8080");
        writer.Close();

        // ISO-8859-1 maps every byte to one char, so any ciphertext decodes without loss, and the
        // plaintext search sees every byte.
        String raw = new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.ISO_8859_1);
        assertFalse(raw.contains("alpha"));

        WfTextFileReader reader = WfTextFileReader.CreateEncrypted(fmg);
        reader.Open(path);
        assertEquals("server=alpha", reader.ReadLine());
        assertEquals("port=8080", reader.ReadLine());
        reader.Close();

        // A plain reader on the same file must not yield the first line. This shows the bytes on
        // disk differ from the text.
        WfTextFileReader plain = WfTextFileReader.Create(fmg);
        plain.Open(path);
        assertFalse("server=alpha".equals(plain.ReadLine()));
        plain.Close();
    }

    @Test
    public void stringOverTheReadBufferComesBack() throws Exception {
        FileMgrItf fmg = FileGlobals.GetFactory().CreateFileMgr();
        String path = new File(tmp.getRoot(), "long.bin").getPath();
        // new char[2000] is all '\0'. Replacing it gives 2000 'x' characters, which are also 2000
        // UTF-8 bytes.
        String text = new String(new char[2000]).replace('\0', 'x');

        WfBinFileWriter writer = WfBinFileWriter.Create(fmg);
        writer.Replace(path);
        writer.WriteUTF8(text);
        writer.Close();

        WfBinFileReader reader = WfBinFileReader.Create(fmg);
        reader.Open(path);
        assertEquals(text, reader.ReadUTF8());
        reader.Close();

        // The same file is read through a random-access file. Seek(0) then rewinds it, and it is
        // read again through a buffer wrapping it. All readers must return the writer's exact
        // string.
        WfRandomAccessFile file = WfRandomAccessFile.Create(fmg);
        file.Open(path, TOpenMode.READ);
        assertEquals(text, file.ReadUTF8());
        file.Seek(0);
        assertEquals(text, WfRandomAccessFileReadBuffer.Create(file).ReadUTF8());
        file.Close();
    }

    @Test
    public void aFileCopiedOntoItselfKeepsItsContent() throws Exception {
        FileMgrItf fmg = FileGlobals.GetFactory().CreateFileMgr();
        File file = tmp.newFile("conf.txt");
        Files.write(file.toPath(), "server=alpha".getBytes(StandardCharsets.UTF_8));

        // Source and destination are one path. The content must survive, so the copy may not
        // truncate the destination before reading it.
        fmg.CopyFile(file.getPath(), file.getPath());

        assertEquals("server=alpha", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }
}
