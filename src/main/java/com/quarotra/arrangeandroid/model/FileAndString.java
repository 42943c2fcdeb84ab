/*
 * Pairs a File with a string, both set only in the constructor; FilesUtils.createImageFile fills
 * it with a photo file and that file's absolute path.
 */
package com.quarotra.arrangeandroid.model;

import java.io.File;

public class FileAndString {
    private File file;
    private String string;

    public FileAndString(File file, String string) {
        this.file = file;
        this.string = string;
    }

    public File getFile() {
        return file;
    }

    public String getString() {
        return string;
    }
}
