/*
 * Copies everything from a given input stream into the file at a destination path, creating or
 * overwriting that file.
 */
package com.v1.v1golf2.library;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileMover {

    InputStream inputStream;
    String destination;

    public FileMover(InputStream _inputstream, String _destination){
        inputStream=_inputstream;
        destination=_destination;
    }

    public void moveIt() throws IOException {
        File destinationFile = new File(destination);
        OutputStream outputStream = new BufferedOutputStream(new FileOutputStream(destinationFile));

        byte[] buffer = new byte[1024];
        int lengthRead;  // This will hold the byte count
        // read returns -1 only at end of stream, so each chunk of up to 1024 bytes is written
        // until then.
        while ((lengthRead = this.inputStream.read(buffer)) >= 0) {
            outputStream.write(buffer, 0, lengthRead);
        }

        // Closing writes out the buffered tail; the input stream is left open for the caller.
        outputStream.flush();
        outputStream.close();
    }

}
