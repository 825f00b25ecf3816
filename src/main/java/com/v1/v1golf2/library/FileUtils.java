/*
 * Copies a whole file between an open input and output stream through their NIO channels.
 */
package com.v1.v1golf2.library;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class FileUtils {


    public static void copyFile(FileInputStream is, FileOutputStream os) throws IOException {
        FileChannel src = null;
        FileChannel dst = null;
        try
        {
            src = is.getChannel();
            dst = os.getChannel();
            // Transfers from position 0 through the source's current size into the destination
            // channel.
            src.transferTo(0, src.size(), dst);
        }
        finally
        {
            // Nested finally blocks still close the destination even if closing the source throws.
            try
            {
                if(src != null)
                    src.close();
            }
            finally
            {
                if(dst != null)
                    dst.close();
            }
        }
    }

}
