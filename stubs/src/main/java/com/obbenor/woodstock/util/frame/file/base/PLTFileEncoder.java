// Stand-in for the platform's file encoder plug-in, a class named by sc.file.upload.encoder.
package com.obbenor.woodstock.util.frame.file.base;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface PLTFileEncoder {
    void decode(InputStream in, OutputStream out) throws IOException;
}
