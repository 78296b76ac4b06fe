// Stand-in for the platform's virus scanner plug-in, a class named by sc.file.upload.virus.scanner.
package com.obbenor.woodstock.util.frame.file.base;

import java.io.InputStream;

public interface PLTVirusScanner {
    PLTVirusScanResponse scan(InputStream in, PLTFileHandlerObj fileHandler);
}
