/*
 * A single Robolectric test of ImageLoaderHelper. init(app) empties CommonConfig.Dirs.CACHE_DIR;
 * after that, Universal Image Loader, using getDisplayOptions, decodes local PNG files and writes
 * its disk-cache files into that directory. Cache file names start with the URI string's hashCode.
 */
package com.obraren.sceneadsdk.base.net.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.net.Uri;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obraren.sceneadsdk.base.common.CommonConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderHelperTest {

    @Test
    public void initClearsTheCacheDirThenImagesLoadAndAreCachedThere() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File cacheDir = new File(CommonConfig.Dirs.CACHE_DIR);
        File stale = new File(cacheDir, "stale");
        // Both calls must report creation, so the test fails if the cache directory already exists
        // beforehand.
        assertTrue(cacheDir.mkdirs() && stale.createNewFile());
        File image = new File(app.getFilesDir(), "picture.png");
        ImageIO.write(new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), "png", image);

        ImageLoaderHelper.init(app);
        assertFalse(stale.exists());

        String uri = Uri.fromFile(image).toString();
        // The file URI resolves to the 8x6 PNG written by ImageIO above, and the returned bitmap
        // keeps those dimensions.
        Bitmap bitmap = ImageLoader.getInstance().loadImageSync(uri, ImageLoaderHelper.getDisplayOptions());
        assertEquals(8, bitmap.getWidth());
        assertEquals(6, bitmap.getHeight());
        // For a plain file name, the cache file is named by the URI's hashCode alone.
        assertTrue(new File(cacheDir, String.valueOf(uri.hashCode())).exists());

        File odd = new File(app.getFilesDir(), "pic*ture.png");
        ImageIO.write(new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), "png", odd);
        String oddUri = Uri.fromFile(odd).toString();
        ImageLoader.getInstance().loadImageSync(oddUri, ImageLoaderHelper.getDisplayOptions());
        // For a name containing "*", the hash is followed by the file name with "*" replaced by
        // "_"; for example, "pic*ture.png" gives the hash plus "pic_ture.png".
        assertTrue(new File(cacheDir, oddUri.hashCode() + "pic_ture.png").exists());
    }
}
