/*
 * Callback that receives the name of an uploaded UXT file.
 */
package app.uxt;

import com.bratenor.util.lang.lang.WfUnknownItf;

public interface UxtUploadListener extends WfUnknownItf {
    void UxtUploader_OnUxtFileUploaded(String uxtFileName);
}
