/*
 * Copies the body that an HTTP GET returns into a local file, up to 1 MiB per read. Failures are
 * printed and swallowed, so the method returns normally whether or not the file was written, and
 * the file may be written only in part.
 */
package com.selvania.cal.stockcalculation;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class FileDownloader
{
    public static void downloadToFile(String fileUrl, File localFile) {

        try {
            URL url = new URL(fileUrl);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.connect();
            // Both streams are closed and the connection released, also when a read or write fails.
            try (InputStream is = urlConnection.getInputStream();
                 FileOutputStream fos = new FileOutputStream(localFile)) {
                byte[] buffer = new byte[1024*1024];
                int bufferLength = 0;
                // For a non-empty buffer, read returns -1 at end of stream and never 0, so the
                // loop stops only at the end of the body or on an exception.
                while ( (bufferLength = is.read(buffer)) > 0 ) {
                    fos.write(buffer, 0, bufferLength);
                }
            } finally {
                urlConnection.disconnect();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
