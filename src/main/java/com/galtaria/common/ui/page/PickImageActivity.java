/*
 * pickImage opens a chooser for any image content. onActivityResult takes the reply to that
 * request, copies the chosen content into a new file in the cache directory, stores its path in
 * mImagePath and passes it to onImagePicked. When the copy throws, the error is printed and
 * onImagePicked is not called.
 */
package com.galtaria.common.ui.page;

import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A page that lets the user pick an image. The picked image is copied to a file whose path is kept
 * in mImagePath and handed to onImagePicked.
 */
public abstract class PickImageActivity extends BaseActivity {
  private static final int REQUEST_PICK_IMAGE = 0x5e1;

  protected String mImagePath;

  protected abstract void onImagePicked(String path);

  public void pickImage() {
    // 0 means the chooser gets no title.
    pickImage(0);
  }

  public void pickImage(int titleRes) {
    Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
    startActivityForResult(
        Intent.createChooser(intent, titleRes == 0 ? null : getString(titleRes)), REQUEST_PICK_IMAGE);
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // A cancelled pick, or a reply without a content URI, is ignored.
    if (requestCode == REQUEST_PICK_IMAGE && resultCode == RESULT_OK && data != null
        && data.getData() != null) {
      try {
        mImagePath = copyToFile(data.getData());
        onImagePicked(mImagePath);
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }

  private String copyToFile(Uri uri) throws IOException {
    // Each pick gets a new file with a unique name, so an earlier pick's file is not overwritten.
    File file = File.createTempFile("picked", ".jpg", getCacheDir());
    try (InputStream in = getContentResolver().openInputStream(uri);
         OutputStream out = new FileOutputStream(file)) {
      byte[] buffer = new byte[8192];
      // Copies in 8 KB chunks until read returns no more bytes.
      for (int n; (n = in.read(buffer)) > 0; ) {
        out.write(buffer, 0, n);
      }
    }
    return file.getAbsolutePath();
  }
}
