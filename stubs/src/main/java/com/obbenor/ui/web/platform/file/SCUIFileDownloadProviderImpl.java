// Stand-in for the platform's file download provider base: input parsing, file handlers and copying.
package com.obbenor.ui.web.platform.file;

import com.obbenor.baseutil.SCXmlUtil;
import com.obbenor.woodstock.util.frame.file.base.PLTFileAttachmentUtil;
import com.obbenor.woodstock.util.frame.file.base.PLTFileHandlerObj;
import com.yantra.yfc.dom.YFCDocument;
import com.yantra.yfc.util.YFCException;
import com.yantra.yfs.core.YFSSystem;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public abstract class SCUIFileDownloadProviderImpl {

    public abstract void preDownload(HttpServletRequest request, HttpServletResponse response) throws Exception;

    public abstract void download(HttpServletRequest request, HttpServletResponse response) throws Exception;

    protected YFCDocument getFileDownloadInput(String input, HttpServletRequest request, HttpServletResponse response) {
        return YFCDocument.getDocumentFor(SCXmlUtil.createFromString(input));
    }

    /** A download needs a signed-in user. */
    protected boolean isRequestValid(HttpServletRequest request) {
        HttpSession session = request.getSession(false);
        if (session == null || session.getAttribute("UserId") == null) {
            throw new YFCException("PLTF003", "No user is signed in");
        }
        return true;
    }

    protected PLTFileHandlerObj getFileHandler(String fileKey) {
        return PLTFileAttachmentUtil.initializeFileHandler(YFSSystem.getProperty("sc.file.upload.dir"),
                YFSSystem.getProperty("sc.file.upload.quarantine.dir"), YFSSystem.getProperty("sc.file.upload.virus.scanner"),
                YFSSystem.getProperty("sc.file.upload.encoder"), fileKey);
    }

    protected void writeToStream(String fileKey, InputStream in, OutputStream out) throws IOException {
        writeToStream(fileKey, in, out, getFileHandler(fileKey));
    }

    /** Copies the data, decoding it when the handler has an encoder. */
    protected void writeToStream(String fileKey, InputStream in, OutputStream out, PLTFileHandlerObj fileHandler)
            throws IOException {
        if (fileHandler.isEncoderAvbl()) {
            fileHandler.getEncoderImpl().decode(in, out);
        } else {
            PLTFileAttachmentUtil.writeToStream(in, out);
        }
    }
}
