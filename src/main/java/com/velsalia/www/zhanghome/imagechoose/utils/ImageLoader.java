/*
 * Loads local image files into ImageViews. loadImage records the wanted path on the view and
 * answers from the memory cache when it can; otherwise it queues a decode task and submits one
 * runner to the pool, which takes the next task in FIFO or LIFO order. The decoded, downsampled
 * bitmap is cached and posted to the main thread, where it is set only if the view still wants
 * that path.
 */
package com.velsalia.www.zhanghome.imagechoose.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.velsalia.www.zhanghome.R;

import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 本地图片加载：线程池按 FIFO / LIFO 顺序解码，按控件大小缩小，LruCache 缓存；
 * 控件被复用时只显示它最后一次请求的图片
 */
public class ImageLoader {
    public enum Type {
        FIFO, LIFO
    }

    private static ImageLoader mInstance;

    private final LruCache<String, Bitmap> mLruCache;
    private final ExecutorService mThreadPool;
    /**
     * Holds pending decode tasks and is locked on itself, because the UI thread adds to it while
     * pool threads take from it.
     */
    private final LinkedList<Runnable> mTasks = new LinkedList<Runnable>();
    private final Type mType;
    private final Handler mUIHandler = new Handler(Looper.getMainLooper());

    private ImageLoader(int threadCount, Type type) {
        mType = type;
        mThreadPool = Executors.newFixedThreadPool(threadCount);
        // The budget is one eighth of the heap in bytes, e.g. 32 MB on a 256 MB heap, and sizeOf
        // below measures entries in the same unit.
        int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
        mLruCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // Counts each entry in bytes, so the cache limit is a memory size rather than an
                // entry count.
                return value.getRowBytes() * value.getHeight();
            }
        };
    }

    /**
     * 单例，第一次调用的线程数和顺序生效
     */
    public static synchronized ImageLoader getInstance(int threadCount, Type type) {
        if (mInstance == null) {
            mInstance = new ImageLoader(threadCount, type);
        }
        return mInstance;
    }

    public void loadImage(final String path, final ImageView imageView) {
        // Set before the cache check, so even a cache hit replaces the path an earlier pending
        // load was waiting for.
        imageView.setTag(R.id.image_loader_path, path);
        Bitmap cached = mLruCache.get(path);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        final int reqWidth = targetSize(imageView.getWidth(), imageView.getLayoutParams() == null ? 0
                : imageView.getLayoutParams().width, imageView.getMaxWidth(), true, imageView);
        final int reqHeight = targetSize(imageView.getHeight(), imageView.getLayoutParams() == null ? 0
                : imageView.getLayoutParams().height, imageView.getMaxHeight(), false, imageView);
        // Each call queues one task and submits one runner, so every task runs. A runner takes
        // whichever task the order picks, and with LIFO the latest request, such as a row just
        // scrolled into view, is decoded first.
        synchronized (mTasks) {
            mTasks.add(new Runnable() {
                @Override
                public void run() {
                    final Bitmap bm = decode(path, reqWidth, reqHeight);
                    // A file that cannot be decoded caches nothing and leaves the view's image
                    // unchanged.
                    if (bm == null) {
                        return;
                    }
                    mLruCache.put(path, bm);
                    mUIHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The view may have been reused for another path in the meantime; the
                            // bitmap then stays cached but is not shown.
                            if (path.equals(imageView.getTag(R.id.image_loader_path))) {
                                imageView.setImageBitmap(bm);
                            }
                        }
                    });
                }
            });
        }
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                Runnable task;
                synchronized (mTasks) {
                    task = mType == Type.LIFO ? mTasks.pollLast() : mTasks.pollFirst();
                }
                if (task != null) {
                    task.run();
                }
            }
        });
    }

    /**
     * 依次取控件实际大小、布局参数、最大值，都没有时用屏幕大小
     */
    private static int targetSize(int actual, int param, int max, boolean width, ImageView imageView) {
        if (actual > 0) {
            return actual;
        }
        if (param > 0) {
            return param;
        }
        // An unset ImageView maximum is Integer.MAX_VALUE, which is why that value is excluded.
        if (max > 0 && max < Integer.MAX_VALUE) {
            return max;
        }
        return width ? imageView.getResources().getDisplayMetrics().widthPixels
                : imageView.getResources().getDisplayMetrics().heightPixels;
    }

    private static Bitmap decode(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Bounds-only pass: fills outWidth and outHeight without allocating pixels.
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample while both halved sides still cover the target. A 4000x3000 file for
        // 500x500 goes to 2, then 4, then stops because 3000/8 = 375 < 500, so it decodes at
        // 1000x750.
        while (options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight) {
            sample *= 2;
        }
        options.inSampleSize = sample;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}
