package com.galtaria.common.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.galtaria.common.R;
import com.galtaria.common.data.api.RetrofitModule;
import com.galtaria.common.data.model.Image;
import com.galtaria.common.data.model.User;
import com.galtaria.common.ui.misc.CircleTransformation;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedOutput;

import timber.log.Timber;

/**
 * 图像转换工具类
 */
public class ImageUtils {
    /**
     * 通过路径获取image真实URL
     *
     * @param path 路径
     * @return String
     */
    public static String getImageUrl(String path) {
        if (TextUtils.isEmpty(path)) {
            path = "unknown";
        }
        if (!TextUtils.isEmpty(path)) {
            // A path starting with "upload" becomes apiUrl + "image/show?path=" + the URL-encoded
            // path. For example, "upload/a b.jpg" is sent as "upload%2Fa+b.jpg", because
            // URLEncoder encodes '/' and turns spaces into '+'.
            if (path.startsWith("upload")) {
                try {
                    Timber.d("apiURL:%s", RetrofitModule.apiUrl);
                    path = RetrofitModule.apiUrl + "image/show?path=" + URLEncoder.encode(path, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    Timber.d("图片URL转换失败！path:%s", path);
                    e.printStackTrace();
                }
            } else {
                path = "mock:///" + path;
            }
        }
        return path;
    }

    /**
     * 通过Image获取缩略图真实URL
     *
     * @param image Image
     * @return String
     */
    public static String getImageThumb(Image image) {
        if (image == null) {
            return "unknown";
        } else {
            return getImageUrl(image.thumbnail);
        }
    }

    /**
     * 通过Image获取图片真实URL
     *
     * @param image Image
     * @return String
     */
    public static String getImageUrl(Image image) {
        if (image == null) {
            return "unknown";
        } else {
            return getImageUrl(image.path);
        }
    }

    /**
     * 将String转化为圆形Drawable，并设置为ImageView的src
     *
     * @param imageView ImageView
     * @param picasso   Picasso
     * @param imgStr    图片URL
     */
    public static void showAvatar(Context context, ImageView imageView, Picasso picasso, String imgStr) {
        // The placeholder is decoded from the avatar resource and circle-cropped anew on every
        // call. The loaded image is then cropped to a circle by CircleTransformation.
        Drawable defaultAvatar = new BitmapDrawable(context.getResources(),
                getCircleBitmap(context.getResources(), R.drawable.ic_avatar));
        picasso.load(getImageUrl(imgStr)).
                placeholder(defaultAvatar).
                transform(new CircleTransformation()).
                into(imageView);
    }

    /**
     * 将Image的缩略图转化为圆形Drawable，并设置为ImageView的src
     *
     * @param imageView ImageView
     * @param picasso   Picasso
     * @param image     Image
     */
    public static void showAvatar(Context context, ImageView imageView, Picasso picasso, Image image) {
        String imageStr = null;
        if (image != null) {
            imageStr = image.thumbnail;
        }
        showAvatar(context, imageView, picasso, imageStr);
    }

    /**
     * 当传入的图片为空时，显示空图片
     *
     * @param imageView ImageView
     * @param picasso   Picasso
     * @param user      User
     */
    public static void showAvatar(Context context, ImageView imageView, Picasso picasso, User user) {
        if (user != null) {
            if (user.avatar != null) {
                showAvatar(context, imageView, picasso, user.avatar.thumbnail);
            } else {
                showAvatar(context, imageView, picasso, "");
            }
        } else {
            showAvatar(context, imageView, picasso, "");
        }
    }

    /**
     * 圆形图像处理(通过资源转化为Bitmap)
     *
     * @param resource Resources
     * @param id       R.drawable.xxx
     * @return Bitmap
     */
    public static Bitmap getCircleBitmap(Resources resource, int id) {
        return ImageUtils.getCircleBitmap(BitmapFactory.decodeResource(resource, id));
    }

    /**
     * 圆形图像处理(通过bitmapIn获得圆形的bitmap)
     *
     * @return Bitmap
     */
    public static Bitmap getCircleBitmap(Bitmap bitmapIn) {
        // Crops a centred square with the shorter side's length. A 300x200 input gives bitmapSize
        // 200, offset_h 50 and offset_v 0.
        int bitmapSize = Math.min(bitmapIn.getWidth(), bitmapIn.getHeight());
        int offset_h = (bitmapIn.getWidth() - bitmapSize) / 2;
        int offset_v = (bitmapIn.getHeight() - bitmapSize) / 2;
        // get square format
        Bitmap bitmap = Bitmap.createBitmap(bitmapIn, offset_h, offset_v, bitmapSize, bitmapSize);
        // createBitmap can return the input itself when the crop covers the whole bitmap, as with
        // a square input. Recycling only a distinct input keeps the crop usable. Either way the
        // caller's bitmap ends up recycled, here or after drawing.
        if (bitmap != bitmapIn) {
            bitmapIn.recycle();
        }

        // get bitmap
        int width = bitmapSize;
        int height = bitmapSize;
        Bitmap output = Bitmap.createBitmap(width, height, bitmap.getConfig());
        Canvas canvas = new Canvas(output);

        Paint paint = new Paint();
        // The shader paints the square's pixels, and drawCircle with centre and radius both at
        // half the width fills the largest circle that fits inside the square.
        Shader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setAntiAlias(true);
        float radius = width / 2.0f;
        canvas.drawCircle(radius, radius, radius, paint);
        // The cropped square can be recycled once it is drawn, because output holds its own
        // pixels.
        bitmap.recycle();

        return output;
    }

    /**
     * 创建一个TypedOutput输出压缩图片
     *
     * @param path 路径
     * @return TypedOutput
     */
    public static TypedOutput getResizedImage(final String path) {
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating pixel memory.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        // Calculate inSampleSize
        options.inSampleSize = 1;
        final int reqWidth = 1000;
        final int reqHeight = 1000;
        // The sample size is at most 2, applied once. A 4000x3000 photo decodes at about
        // 2000x1500, still above 1000, while anything up to 1000x1000 decodes at full size.
        if (options.outWidth > reqWidth || options.outHeight > reqHeight) {
            options.inSampleSize *= 2;
        }

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        // This returns null if the file cannot be decoded, and then there is no image to send.
        Bitmap bm = BitmapFactory.decodeFile(path, options);
        if (bm == null) {
            return null;
        }

        //Try default quality
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);

        //Min quality allowed
        int minQuality = 30;
        //Size in kb
        int maxSize = 100;

        // Recompresses at quality 100, 90 and so on down to 30 while the output is above 100 KB.
        // Integer division lets up to 100 KB plus 1023 bytes pass. If quality 30 is still too
        // large, that result is sent anyway.
        for (int quality = 100; baos.toByteArray().length / 1024 > maxSize && quality >= minQuality; quality -= 10) {
            baos.reset();
            bm.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }


        // The bytes go out as image/jpeg, and fileName reports the full source path given by the
        // caller.
        return new TypedByteArray("image/jpeg", baos.toByteArray()) {
            @Override
            public String fileName() {
                return path;
            }
        };
    }

    /**
     * 获取缩放后的Bitmap
     *
     * @param path 文件路径
     * @return Bitmap
     */
    public static Bitmap getResizedBitmap(final String path) {
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // Downsamples exactly as getResizedImage does; a null decode likewise returns null.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        // Calculate inSampleSize
        options.inSampleSize = 1;
        final int reqWidth = 1000;
        final int reqHeight = 1000;
        if (options.outWidth > reqWidth || options.outHeight > reqHeight) {
            options.inSampleSize *= 2;
        }

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        Bitmap bm = BitmapFactory.decodeFile(path, options);
        if (bm == null) {
            return null;
        }

        //Try default quality
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);

        //Min quality allowed
        int minQuality = 30;
        //Size in kb
        int maxSize = 100;

        // Uses the same 100-to-30 quality steps and 100 KB target as getResizedImage.
        for (int quality = 100; baos.toByteArray().length / 1024 > maxSize && quality >= minQuality; quality -= 10) {
            baos.reset();
            bm.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }

        // The compressed JPEG bytes are decoded back, so the returned Bitmap carries the artifacts
        // of the quality that was chosen.
        return BitmapFactory.decodeByteArray(baos.toByteArray(), 0, baos.size());
    }
}
