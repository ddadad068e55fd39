package lanririo.ganeshalltimebest;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.File;

/**
 * Has the system media scanner scan the given path, so saved images show in the gallery.
 */
public class SingleMediaScanner {

    public SingleMediaScanner(Context context, File f) {
        // Null MIME types let the scanner go by the file extension; no completion callback is
        // given.
        MediaScannerConnection.scanFile(context, new String[]{f.getAbsolutePath()}, null, null);
    }
}
