// Stand-in for the platform's file handler: the folders, plug-ins and flags of one file transfer.
package com.obbenor.woodstock.util.frame.file.base;

import java.io.File;

public class PLTFileHandlerObj {
    private final File fileRepository;
    private final File quarantineDir;
    private final String fileKey;
    private final PLTVirusScanner virusScanner;
    private final PLTFileEncoder encoder;
    private boolean encoded;
    private String fileAction;

    PLTFileHandlerObj(File fileRepository, File quarantineDir, String fileKey,
            PLTVirusScanner virusScanner, PLTFileEncoder encoder) {
        this.fileRepository = fileRepository;
        this.quarantineDir = quarantineDir;
        this.fileKey = fileKey;
        this.virusScanner = virusScanner;
        this.encoder = encoder;
    }

    public File getFileRepository() {
        return fileRepository;
    }

    public File getTempDir() {
        return new File(System.getProperty("java.io.tmpdir"));
    }

    /** Where a scanner leaves the file it scanned: the quarantine folder. */
    public File getScannedFile() {
        return quarantineDir == null ? null : new File(quarantineDir, fileKey);
    }

    public boolean isVirusScannerAvbl() {
        return virusScanner != null;
    }

    public PLTVirusScanner getVirusScannerImpl() {
        return virusScanner;
    }

    public boolean isEncoderAvbl() {
        return encoder != null;
    }

    public PLTFileEncoder getEncoderImpl() {
        return encoder;
    }

    public boolean isEncoded() {
        return encoded;
    }

    public void setEncoded(boolean encoded) {
        this.encoded = encoded;
    }

    public void setFileAction(String fileAction) {
        this.fileAction = fileAction;
    }
}
