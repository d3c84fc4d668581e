package imageview.avatar.com.avatarimageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for AvatarImageView of the AvatarImageView library (imageview.avatar.com.avatarimageview),
 * which no registry serves. A round avatar: the UserAvatar's picture, loaded on a plain thread, or
 * until then (and when it does not load) the initials on a circle of the avatar's colour.
 */
public class AvatarImageView extends ImageView {

    private static final LruCache<String, Bitmap> loaded = new LruCache<>(40);

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path circle = new Path();
    private UserAvatar avatar;

    public AvatarImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setAvatar(UserAvatar avatar) {
        this.avatar = avatar;
        setImageDrawable(null);
        if (avatar.imageUrl == null || avatar.imageUrl.isEmpty()) {
            return;
        }
        Bitmap cached = avatar.useCache ? loaded.get(avatar.imageUrl) : null;
        if (cached != null) {
            setImageBitmap(cached);
        } else {
            Context context = getContext().getApplicationContext();
            new Thread(() -> {
                Bitmap bitmap = load(context, avatar.imageUrl);
                if (bitmap == null) {
                    return;
                }
                loaded.put(avatar.imageUrl, bitmap);
                post(() -> {
                    // A row recycled for another avatar meanwhile keeps the newer one.
                    if (this.avatar == avatar) {
                        setImageBitmap(bitmap);
                    }
                });
            }).start();
        }
    }

    private static Bitmap load(Context context, String url) {
        try {
            Uri uri = Uri.parse(url);
            if ("content".equals(uri.getScheme()) || "file".equals(uri.getScheme())) {
                try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                    return BitmapFactory.decodeStream(in);
                }
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try (InputStream in = connection.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f, radius = Math.min(cx, cy);
        if (getDrawable() != null) {
            circle.reset();
            circle.addCircle(cx, cy, radius, Path.Direction.CW);
            canvas.save();
            canvas.clipPath(circle);
            super.onDraw(canvas);
            canvas.restore();
        } else if (avatar != null) {
            paint.setColor(Color.parseColor(avatar.bgColor));
            canvas.drawCircle(cx, cy, radius, paint);
            paint.setColor(Color.WHITE);
            paint.setTextSize(radius * 0.8f);
            float baseline = cy - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(avatar.initials == null ? "" : avatar.initials, cx, baseline, paint);
        }
    }
}
