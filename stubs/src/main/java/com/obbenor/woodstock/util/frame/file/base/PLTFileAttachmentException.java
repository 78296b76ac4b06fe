// Stand-in for the platform's file attachment error.
package com.obbenor.woodstock.util.frame.file.base;

public class PLTFileAttachmentException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public PLTFileAttachmentException(String errorCode, String message) {
        super(errorCode + ": " + message);
    }
}
