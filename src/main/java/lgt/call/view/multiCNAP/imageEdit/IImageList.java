package lgt.call.view.multiCNAP.imageEdit;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.Parcelable;

import java.io.IOException;
import java.util.HashMap;

/**
 * Extends Parcelable so a list can travel inside a Bundle or Intent.
 */
public interface IImageList extends Parcelable {
    public void open(ContentResolver resolver);
    
    public void close();
    
    public void deactivate();

    public int getCount();

    public IImage getImageAt(int i);

    public IImage getImageForUri(Uri uri);

    /**
     * The returned flag reports whether an image was removed at that index.
     */
    public boolean removeImageAt(int i);

    public boolean removeImage(IImage img);

    public void checkThumbnail(int i) throws IOException;

    /**
     * @return true if the image list is empty
     */
    public abstract boolean isEmpty();

    /**
     * @param img
     * @return the index of the image in the list
     */
    public abstract int getImageIndex(IImage img);
    
    public HashMap<String, String> getBucketIds();
}
