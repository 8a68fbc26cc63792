/*
 * Puts a sample PDF where a viewer can open it, and downloads a second PDF in the background.
 * onCreate copies Files/example.pdf from the assets into app-private files unless it is already
 * there. It then starts DownloadPdfTask, which creates a file in a folder on external storage and
 * hands it, with the web address, to FileDownloader. The previous button opens the private copy in
 * an installed PDF viewer through a FileProvider content URI. The next button opens a web page in
 * a browser.
 */
package com.selvania.cal.stockcalculation;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PDFActivity extends AppCompatActivity {

    private Button nextButton;
    private Button previousButton;

    /**
     * Runs off the main thread, with params[0] as the address and params[1] as the file name. The
     * folder is created if absent, and a file that already exists is kept. The download step runs
     * even when creating the file throws.
     */
    private class DownloadPdfTask extends
            AsyncTask<String, Void, Void> {
        @Override
        protected Void doInBackground(String... params) {
            String fileUrl = params[0];
            String filename = params[1];

            String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
            File folder = new File(extStorageDirectory, "testthreepdf");
            folder.mkdir();

            File pdfFile = new File(folder, filename);
            try {
                pdfFile.createNewFile();
                final TextView pdfviewer = (TextView) findViewById(R.id.textView6);
                // Views may only be changed on the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pdfviewer.setText("Download OK");
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
            }
            FileDownloader.downloadToFile(fileUrl, pdfFile);

            return null;
        }
    }

    /**
     * Takes a View so it fits a click handler's signature; the body never reads it, so onCreate
     * passes null.
     */
    public void download(View v) {
        new DownloadPdfTask().execute("https://www.downloads.example/setstock/download/20160711_gtwm.pdf",
                "Ghap_Stock.pdf");
    }


    /**
     * Copies only the asset Files/example.pdf into the app's private files.
     */
    private void copyExampleFromAssets() {
        String[] files = null;
        AssetManager mngr = getAssets();
        try {
            files = mngr.list("Files");
        } catch (IOException e) {
        }
        for (String filename : files) {
            if (filename.equals("example.pdf")) {
                showToast(filename);

                // Both streams close at the end of the inner try, even when copying fails; any
                // failure is logged and shown as "Error".
                try {
                    // The copy stays private; the viewer gets read access through the FileProvider.
                    try (InputStream in = mngr.open("Files/" + filename);
                         OutputStream out = openFileOutput(filename, MODE_PRIVATE)) {
                        copyStream(in, out);
                        out.flush();
                    }
                    showToast("OK ");
                } catch (Exception e) {
                    Log.e("tag", e.getMessage());
                    showToast("Error");
                }
            }
        }
    }

    /**
     * Copies in 1024-byte chunks until read returns -1, writing only the bytes read; a 2,500-byte
     * asset takes writes of 1024, 1024 and 452. Neither stream is closed here; the caller's
     * try-with-resources does that.
     */
    private void copyStream(InputStream input, OutputStream output) throws
            IOException {
        int DEFAULT_BUFFER_SIZE = 1024;
        byte[] buffer = new byte[DEFAULT_BUFFER_SIZE];
        int readBytes = 0;
        while ((readBytes = input.read(buffer)) != -1)
            output.write(buffer, 0, readBytes);
    }

    private void showToast(String message) {
        Toast.makeText(getApplication(), message, Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf);
        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Snackbar snackbar = Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG);
                snackbar.setAction("Action", null);
                snackbar.show();
            }
        });

        nextButton = (Button) findViewById(R.id.next);
        previousButton = (Button) findViewById(R.id.previous);

        TextView pdfviewer = (TextView) findViewById(R.id.textView6);

        // Checks for the copy made by copyExampleFromAssets, so the assets are copied only when
        // the app's files lack it.
        String baseUrl = getApplicationContext().getFilesDir() + "/example.pdf";
        File file = new File(baseUrl);
        if (file.exists()) {
            showToast("SAME : " + file.getName());

        } else {
            copyExampleFromAssets();
        }

        // ---- Download
        download(null);


        previousButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Code here executes on main thread after user presses button

                // Points at the copy in app-private files through a content URI that the viewer is
                // granted to read. The catch below covers devices with no PDF viewer.
                Uri path = FileProvider.getUriForFile(PDFActivity.this, getPackageName() + ".fileprovider",
                        new File(getFilesDir(), "example.pdf"));

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(path, "application/pdf");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_GRANT_READ_URI_PERMISSION);

                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(PDFActivity.this,
                            "No Application Available to View PDF",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });


        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any failure to start a browser is ignored.
                try {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/user/examplechannel/videos"));
                    PDFActivity.this.startActivity(browserIntent);

                } catch (Exception e) {
                }

            }


        });


    }

}
