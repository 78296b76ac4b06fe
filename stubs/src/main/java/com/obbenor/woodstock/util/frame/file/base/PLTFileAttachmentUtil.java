// Stand-in for the platform's file attachment helpers.
package com.obbenor.woodstock.util.frame.file.base;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.servlet.http.HttpServletRequest;

public class PLTFileAttachmentUtil {

    public static String getParameter(HttpServletRequest request, String name) {
        return request.getParameter(name);
    }

    public static void writeToStream(InputStream in, OutputStream out) throws IOException {
        in.transferTo(out);
        out.flush();
    }

    public static PLTFileHandlerObj initializeFileHandler(String uploadDir, String quarantineDir,
            String virusScannerClass, String encoderClass, String fileKey) {
        File repository = null;
        if (uploadDir != null && !uploadDir.isEmpty()) {
            repository = new File(uploadDir);
            if (!repository.isDirectory()) {
                throw new PLTFileAttachmentException("PLTF001", uploadDir + " is not a directory");
            }
        }
        File quarantine = (quarantineDir == null || quarantineDir.isEmpty()) ? null : new File(quarantineDir);
        return new PLTFileHandlerObj(repository, quarantine, fileKey,
                (PLTVirusScanner) newInstance(virusScannerClass), (PLTFileEncoder) newInstance(encoderClass));
    }

    private static Object newInstance(String className) {
        if (className == null || className.isEmpty()) {
            return null;
        }
        try {
            return Class.forName(className, true, Thread.currentThread().getContextClassLoader())
                    .getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new PLTFileAttachmentException("PLTF001", "Cannot create " + className + ": " + e);
        }
    }
}
