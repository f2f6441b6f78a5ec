/*
 * Lets the user pick part of an image and set it as the system wallpaper, or save it as a theme
 * result file. The image comes from a file path, a content URI, or the current system wallpaper.
 * onCreate reads the intent extras, then runs loadImage, showImage and startCropping. faceTask
 * builds the highlight rectangle (face squares or a screen-shaped default) and posts that work
 * through the handler. The footer button runs saveWallpaper or confirmThemeResult on a pooled
 * thread; either maps the highlight's crop rectangle back onto sourceBitmap for the current
 * rotation before cutting it out. Shared state such as sourceBitmap, scaledBitmap, imageScale,
 * mode and selectedHighlight ties these steps together, and onDestroy recycles the bitmaps and may
 * end the process.
 */
package com.nd.hilauncherdev.kitset.crop;

import com.bd.android.mobolauncher.R;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.FaceDetector;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.hilauncherdev.datamodel.DataConstants;
import com.nd.hilauncherdev.framework.activity.BaseActivity;
import com.nd.hilauncherdev.framework.view.HeaderBackListener;
import com.nd.hilauncherdev.framework.view.LoadingDialog;
import com.nd.hilauncherdev.framework.view.MaterialLinearLayout;
import com.nd.hilauncherdev.framework.view.OnMaterialClickListener;
import com.nd.hilauncherdev.framework.view.ViewFactory;
import com.nd.hilauncherdev.framework.view.commonview.HeaderView;
import com.nd.hilauncherdev.kitset.ActivityHelper;
import com.nd.hilauncherdev.kitset.util.BitmapColorUtil;
import com.nd.hilauncherdev.kitset.util.DeviceInfo;
import com.nd.hilauncherdev.kitset.util.DisplayUtils;
import com.nd.hilauncherdev.kitset.util.FileUtils;
import com.nd.hilauncherdev.kitset.util.PathUtils;
import com.nd.hilauncherdev.kitset.util.ThreadPools;
import com.nd.hilauncherdev.personalize.theme.model.ThemeDefaults;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.concurrent.CountDownLatch;

/**
 * 壁纸裁切界面.
 */
public class CropImageActivity extends BaseActivity {
    /**
     * Intent extra flag for a launch from theme DIY; when true the footer button writes the crop
     * to themeResultPath instead of setting the wallpaper, and onDestroy neither shows the success
     * toast nor exits the process.
     */
    public static final String P_FROM_THEME_DIY = "P_FROM_THEME_DIY";


    private static final String LOG_TAG = "CropImageActivity";
    /**
     * Intent extra keys read in onCreate; the rolling key also names the extra put into the result
     * intent after a successful save.
     */
    private static final String I_IS_ROLL = "isWallpaperRolling";
    private static final String I_IMAGE_PATH = "image_path";
    private static final String I_RETURN_RESULT = "set_result";
    private static final String I_ENTER_EDIT_MODE = "enter_editMode";
    private static final String I_FROM_ALBUM = "pick_pic_from_album";
    private static final String I_KILL_PROCESS = "is_kill_process";
    /**
     * Sentinel value of the image_path extra; when imagePath equals it, loadImage reads the cached
     * preview or the live system wallpaper instead of decoding a file.
     */
    private static final String CURRENT_WALLPAPER_PATH = "current_wallpaper_path";
    /**
     * JPEG in cacheDir holding the last wallpaper preview; saveWallpaper rewrites it and
     * clearTempCache deletes it.
     */
    private static final String CURRENT_WALLPAPER_FILE = "current_wallpaper_temp.jpg";
    /**
     * Used when the external cache directory cannot be resolved.
     */
    public static String fallbackDir = DataConstants.CACHE_PATH;
    /**
     * Set in onCreate; an empty string when there is no external storage, in which case
     * saveTempBitmap writes nothing because storageReady is false.
     */
    public static String cacheDir;

    CropImageView cropView;
    HeaderView header;
    View footer;
    CropHighlight selectedHighlight;
    private LoadingDialog progressDialog;

    private Bitmap sourceBitmap;
    Bitmap scaledBitmap;

    /**
     * Created while the activity is constructed on the main thread, so runnables posted here from
     * pool threads run on the UI thread; message what == 1 hides header and footer, any other
     * value shows them.
     */
    protected final Handler handler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            if (msg.what == 1) {
                header.setVisibility(View.INVISIBLE);
                footer.setVisibility(View.INVISIBLE);
            } else {
                header.setVisibility(View.VISIBLE);
                footer.setVisibility(View.VISIBLE);
            }
        }
    };

    private String imagePath;

    /**
     * Size of sourceBitmap after any sampling in decodeImage, not of the displayed scaledBitmap.
     */
    int imageWidth;
    int imageHeight;
    int screenWidth;
    int screenHeight;
    boolean detectFaces = false;
    /**
     * Size of scaledBitmap, the copy shown in cropView; configureCropRegion builds its image
     * rectangle from these.
     */
    int scaledWidth;
    int scaledHeight;
    /**
     * When non-null, showImage asks it for a bitmap capped at 1024 * 1024 and swaps that in as
     * scaledBitmap.
     */
    BitmapSource bitmapSource;

    /**
     * Touched from the UI thread and pool threads, so it is accessed only through the synchronized
     * isProcessing and setProcessing.
     */
    private boolean processing = false;
    /**
     * Becomes 2 when decodeImage halves the image; configureCropRegion then enlarges the measured
     * image size by 1.2.
     */
    int sampleSize = 1;

    /**
     * 是否为滚动壁纸
     */
    boolean wallpaperRolling = true;

    /**
     * 是否把结果返回给调用此activity的一方
     */
    boolean returnResult = false;
    private boolean killProcess = true;

    /**
     * 0 saves the whole image in saveWallpaper; CROP_MODE saves only the selected highlight's
     * rectangle.
     */
    private int mode = 0;
    private static final int CROP_MODE = 1;

    /**
     * 源图片的方向（顺时針，0，90，180...）
     */
    int rotation = 0;

    /**
     * Factor from sourceBitmap to scaledBitmap, e.g. a 4000 px wide source on a 1080 px wide
     * screen gives 0.27; the default highlight scales screen sizes by it.
     */
    float imageScale = 1f;

    /**
     * 是否已经保存图片
     */
    private boolean saved = false;

    private boolean storageReady = true;

    /**
     * Volatile because saveWallpaper writes it on a pool thread while the result code and
     * onDestroy read it elsewhere.
     */
    private volatile boolean wallpaperSetFailed = false;

    private final float widthRatio = 1.8f;
    private final float heightRatio = 1.8f;

    /**
     * Cleared in onCreate on devices where rolling wallpapers are disabled.
     */
    private boolean rollingAllowed = true;
    private boolean enterEditMode = false;
    boolean pickFromAlbum = false;
    /**
     * When true, onKeyDown no longer leaves crop mode and the back key goes to the default
     * handling.
     */
    private boolean backLocked = false;

    boolean fromTheme = false;
    /**
     * Full file path of the theme result; the directory part also receives the localWallpaper flag
     * file.
     */
    String themeResultPath;
    /**
     * Once set, further saveWallpaper calls return at once, so a second tap cannot set the
     * wallpaper twice.
     */
    boolean saveStarted;
    /**
     * Default highlight from configureCropRegion; selectedHighlight is whichever highlight got
     * focus, which may be this one or a face square.
     */
    CropHighlight cropHighlight;

    @Override
    public void onCreate(final Bundle state) {
        super.onCreate(state);

        // Must be called before setContentView, or Android throws when the window feature is
        // requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.phone_wallpaper_crop);

        header = (HeaderView) findViewById(R.id.hilauncher_title);
        header.setTitle(getString(R.string.wallpaper_crop_default_title));
        // Back from the header reopens the album picker with request code 13, which
        // onActivityResult handles, or closes the screen.
        header.setBackListener(new HeaderBackListener() {
            @Override
            public void onBack() {
                if (pickFromAlbum){
                    CropResultHelper.pickImage(CropImageActivity.this, 13);
                }else{
                    finish();
                }
            }
        });

        // Without external storage the cache path stays empty and preview files are skipped.
        storageReady = DeviceInfo.hasExternalStorage();
        cacheDir = storageReady ? getCacheDirPath(this) : "";

        cropView = (CropImageView) findViewById(R.id.cropImageView);
        ActivityHelper.configureView(cropView);

        // Screen size drives the preset checks, the sampling thresholds and every default crop
        // rectangle.
        final int[] screenSize = DisplayUtils.getScreenSize();
        screenWidth = screenSize[0];
        screenHeight = screenSize[1];

        saved = false;
        final Intent myIntent = getIntent();
        final Bundle extras = myIntent.getExtras();
        if (extras != null) {
            imagePath = extras.getString(I_IMAGE_PATH);
            wallpaperRolling = extras.getBoolean(I_IS_ROLL, true);
            returnResult = extras.getBoolean(I_RETURN_RESULT, false);
            enterEditMode = extras.getBoolean(I_ENTER_EDIT_MODE, false);
            pickFromAlbum = extras.getBoolean(I_FROM_ALBUM, false);
            killProcess = extras.getBoolean(I_KILL_PROCESS, true);
            fromTheme = extras.getBoolean(P_FROM_THEME_DIY);
            if (fromTheme){
                // Read only for theme launches; confirmThemeResult does nothing while it is null.
                themeResultPath = extras.getString("P_THEME_DIY_RESULT_PATH");
            }
        }

        // Forces single-screen cropping regardless of the intent extra.
        if (DeviceInfo.isRollingDisabled()) {
            rollingAllowed = false;
            wallpaperRolling = false;
        }

        // If nothing decodes, loadImage calls finish, and showImage below then does nothing
        // because isFinishing is true.
        loadImage(myIntent);

        if (fromTheme){
            ((TextView)findViewById(R.id.activity_btn_txt)).setText(getResources().getString(R.string.theme_diy_btn_use));
        }
        footer = findViewById(R.id.footer_view);

        MaterialLinearLayout footerButton = (MaterialLinearLayout) findViewById(R.id.footer_btn);
        footerButton.setBackgroundColor(Color.parseColor(ThemeDefaults.getThemeMainColor()));
        // Theme launches save the crop through confirmThemeResult; otherwise saveWallpaper runs on
        // a pooled thread and finish is called from that thread, with the progress dialog making
        // onDestroy show the result toast.
        footerButton.setClickListener(new OnMaterialClickListener() {
            @Override
            public void onMaterialClick(View view) {
                if (fromTheme){
                    confirmThemeResult();
                }else{
                    if (!isProcessing()) {
                        showProgress();
                        ThreadPools.executeCached(new Runnable() {
                            @Override
                            public void run() {
                                saveWallpaper();
                                // RESULT_OK with the rolling flag is returned only if the caller
                                // asked for it and setting the wallpaper did not throw.
                                if (CropImageActivity.this.returnResult && !wallpaperSetFailed) {
                                    Intent result = new Intent();
                                    result.putExtra(I_IS_ROLL, wallpaperRolling);
                                    setResult(Activity.RESULT_OK, result);
                                }
                                finish();
                            }
                        });
                    }
                }
            }
        });

        // Shows the image without highlights; startCropping then adds the default highlight for
        // the chosen rolling state.
        showImage(false);
        startCropping(wallpaperRolling);

        // Crop mode is used for the current wallpaper, an explicit edit request, or an image
        // larger than two screens wide or one screen tall: on a 1080x1920 screen a 4000x3000 image
        // qualifies because 2160 < 4000.
        if (isFromCurrentWallpaper() || enterEditMode) {
            enableCropMode();
        }

        if (mode != CROP_MODE) {
            if (screenWidth * 2 < imageWidth || screenHeight < imageHeight) {
                enableCropMode();
            }
        }

        // Both branches switch to single-screen cropping, rebuild the highlight and lock the back
        // key so crop mode cannot be left.
        if(mode == CROP_MODE)
        {
            if(imageWidth < imageHeight)
            {
                wallpaperRolling = false;
                restartCrop();
                backLocked = true;
            } else
            {
                wallpaperRolling = false;
                restartCrop();
                backLocked = true;
            }
        }
    }

    /**
     * Runs only with a highlight, a result path and no work in progress; it crops on a pooled
     * thread, saves the image beside a localWallpaper file holding "1" or "0", then finishes. The
     * return value is always false, and the path needs a '/' or substring(0, -1) throws.
     */
    final boolean confirmThemeResult() {
        if (selectedHighlight != null && themeResultPath != null && !isProcessing()) {
            setProcessing(true);
            showProgress();
            ThreadPools.executeCached(new Runnable() {
                @Override
                public void run() {
                    Bitmap bitmap = cropBitmap();
                    int idx = themeResultPath.lastIndexOf('/');
                    String saveDir = themeResultPath.substring(0, idx);
                    FileUtils.saveBitmap(saveDir, themeResultPath.substring(idx+1), bitmap);
                    FileUtils.writeText(new StringBuilder(saveDir).append("/localWallpaper").toString(),
                            wallpaperRolling ? "1" : "0", false);
                    finish();
                }
            });
        }
        return false;
    }

    /**
     * Cuts the selected highlight out of sourceBitmap. For 90 degrees, on a 3000x2000 image a crop
     * (100, 200, 600, 1000) becomes (200, 1400, 1000, 1900): top becomes left, the far edge is
     * measured from imageHeight, and width and height swap.
     */
    final Bitmap cropBitmap(){
        final int rotation = this.rotation % 360;

        Rect crop = selectedHighlight.getCropRect();
        int height = crop.height();
        int width = crop.width();
        int left = crop.left;
        int top = crop.top;
        switch (rotation) {
            case 90:
                crop = new Rect(crop.top, imageHeight - (crop.left + crop.width()),
                        crop.top + height, imageHeight - (crop.left + crop.width()) + width);
                break;

            case 180:
                crop = new Rect(imageWidth - (crop.left + crop.width()),
                        imageHeight - (crop.top + crop.height()),
                        imageWidth - (crop.left + crop.width()) + width,
                        imageHeight - (crop.top + crop.height()) + height);
                break;

            case 270:
                crop = new Rect(imageWidth - (crop.top + crop.height()), crop.left,
                        imageWidth - (crop.top + crop.height()) + height, crop.left + width);
                break;
        }
        // Only left and top are clamped here; the Math.min calls below clamp width and height to
        // the bitmap edges.
        crop.left = Math.max(0, crop.left);
        crop.top = Math.max(0, crop.top);


        // only one highlight
        float ratio = 1f;
        // Presets are never scaled; otherwise the crop side that ends up vertical is fitted to
        // screenHeight, e.g. 1920 / 2400 gives 0.8. The ratio is applied only when below 1, so
        // crops are shrunk but never enlarged.
        if (!isPresetSize()) {
            final int cropDim = rotation % 180 == 0 ? crop.height() : crop.width();
            final int screenDim = screenHeight;
            ratio = (float) screenDim / (float) cropDim;
        }

        Bitmap result;
        // Rotation is applied before the optional scale, with filtering on for smoother
        // resampling.
        if (rotation != 0) {
            final Matrix matrix = new Matrix();
            matrix.postRotate(rotation);
            if (ratio < 1f) {
                matrix.postScale(ratio, ratio);
            }
            result = Bitmap.createBitmap(sourceBitmap, crop.left, crop.top,
                    Math.min(crop.width(), imageWidth - crop.left),
                    Math.min(crop.height(), imageHeight - crop.top), matrix, true);
        } else if (ratio < 1f) {
            final Matrix matrix = new Matrix();
            matrix.postScale(ratio, ratio);
            result = Bitmap.createBitmap(sourceBitmap, crop.left, crop.top,
                    Math.min(crop.width(), imageWidth - crop.left),
                    Math.min(crop.height(), imageHeight - crop.top), matrix, true);
        } else {
            // Unrotated and unscaled: a plain pixel copy with no matrix and no filtering.
            result = Bitmap.createBitmap(sourceBitmap, crop.left, crop.top,
                    Math.min(crop.width(), imageWidth - crop.left),
                    Math.min(crop.height(), imageHeight - crop.top),
                    null, false);
        }
        return result;
    }

    /**
     * Rebuilds the highlight only for single-screen mode; startCropping itself skips the work once
     * a highlight is selected.
     */
    private void restartCrop() {
        if (!wallpaperRolling) {
            startCropping(false);
        }
    }

    /**
     * Fills sourceBitmap, then builds scaledBitmap and the size fields; every later step depends
     * on these being set.
     */
    private void loadImage(final Intent data) {
        if (isFromCurrentWallpaper()) {
            // A cached preview JPEG wins over the live wallpaper; if it fails to decode, the live
            // wallpaper is used instead.
            boolean useCachedImage = FileUtils.exists(cacheDir, CURRENT_WALLPAPER_FILE);
            if (useCachedImage) {
                sourceBitmap = decodeImage(cacheDir + "/" + CURRENT_WALLPAPER_FILE);
            }
            if (!useCachedImage || sourceBitmap == null) {
                final Drawable wallpaperDrawable = WallpaperManager.getInstance(this).peekDrawable();
                if (wallpaperDrawable != null) {
                    // Assumes the wallpaper drawable is a BitmapDrawable.
                    sourceBitmap = ((BitmapDrawable) wallpaperDrawable).getBitmap();
                    // Rolling keeps the full wallpaper and caches it on a pooled thread;
                    // single-screen keeps the middle half, e.g. 2160 wide gives x 540, width 1080.
                    if (wallpaperRolling) {
                        final Bitmap fullWallpaper = sourceBitmap;
                        ThreadPools.executeCached(new Runnable() {

                            @Override
                            public void run() {
                                saveTempBitmap(fullWallpaper);
                            }
                        });
                    } else {
                        sourceBitmap = Bitmap.createBitmap(sourceBitmap, sourceBitmap.getWidth() / 4, 0,
                                sourceBitmap.getWidth() / 2, sourceBitmap.getHeight(), null, false);
                    }
                }
            }
        } else {
            // Without an image_path extra, the intent's data URI string is decoded instead.
            if (imagePath == null) {
                imagePath = data.getDataString();
            }

            sourceBitmap = decodeImage(imagePath);
        }
        // A failed load closes the screen and leaves the size fields untouched.
        if (sourceBitmap == null) {
            finish();
        } else {
            imageWidth = sourceBitmap.getWidth();
            imageHeight = sourceBitmap.getHeight();

            imageScale = 1f;
            // Large non-preset images are shrunk for display to the screen width: 4000x3000 on
            // 1080x1920 gives 0.27 and a 1080x810 copy; presets stay full size, so their scaled
            // and source sizes match.
            if (!isPresetSize() && imageWidth > screenWidth && imageHeight > screenHeight) {
                imageScale = (float) screenWidth / sourceBitmap.getWidth();
                final Matrix matrix = new Matrix();
                matrix.postScale(imageScale, imageScale);
                scaledBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0,
                        imageWidth, imageHeight, matrix, true);
            } else {
                // With no transform, createBitmap may return the immutable source object itself,
                // so scaledBitmap and sourceBitmap can be one instance.
                scaledBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0,
                        imageWidth, imageHeight, null, true);
            }
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            scaledWidth = scaledBitmap.getWidth();
            scaledHeight = scaledBitmap.getHeight();
        }
    }

    /**
     * True for 960x800, exactly two screens by one, or the doubled surface size; such images skip
     * the display downscale, the crop scaling and the non-preset default highlights.
     */
    final boolean isPresetSize() {
        // QHD
        return (960 == imageWidth && 800 == imageHeight)
                // full
                || (screenWidth * 2 == imageWidth && screenHeight == imageHeight)
                ||fitsScreenRatio(imageWidth, imageHeight);

    }

    /**
     * Same test on arbitrary sizes, so decodeImage can check bounds before sourceBitmap exists.
     */
    private boolean isPresetDimension(int width, int height) {
        // QHD
        return (960 == width && 800 == height)
                // full
                || (screenWidth * 2 == width && screenHeight == height)
                || fitsScreenRatio(width, height);
    }

    /**
     * Compares against twice the width and the same height as PathUtils.getSurfaceSize returns for
     * the screen.
     */
    private boolean fitsScreenRatio(int width, int height){
        //另一种状态 比例： 屏幕宽度/2 :  屏幕高度
        int[] imageSurface = PathUtils.getSurfaceSize(screenWidth, screenHeight);
        return imageSurface[0] * 2 == width && imageSurface[1] == height;
    }

    private boolean isFromCurrentWallpaper() {
        return imagePath != null && CURRENT_WALLPAPER_PATH.equals(imagePath);
    }

    private void enableCropMode() {
        mode = CROP_MODE;
    }

    /**
     * Drops the default highlight and returns to whole-image saving; selectedHighlight is left as
     * it is.
     */
    private void resetCropMode() {
        mode = 0;
        cropView.removeHighlight(cropHighlight);
    }

    /**
     * Called directly with run(), so detection runs on the calling thread; the highlight setup is
     * posted to the handler.
     */
    Runnable faceTask = new Runnable() {

        // First holds the detection downscale, then run inverts it so face coordinates map back to
        // scaledBitmap, e.g. 1024 px wide gives 0.25, then 4.
        private float scale = 1f;
        private Matrix imageMatrix = null;
        // At most three faces are reported.
        private FaceDetector.Face[] faces = new FaceDetector.Face[3];
        int faceCount;

        // Detection works on a copy at most 256 px wide; narrower images keep the current scale.
        private Bitmap scaleForDetection() {
            if (scaledBitmap == null) {
                return null;
            }
            if (scaledBitmap.getWidth() > 256) {
                scale = 256f / scaledBitmap.getWidth();
            }
            final Matrix matrix = new Matrix();
            matrix.setScale(scale, scale);
            return Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(),
                    scaledBitmap.getHeight(), matrix, true);
        }

        // Builds a square of side four eye-distances around the face midpoint. If it crosses an
        // edge it shrinks evenly on all sides: a left of -30 becomes inset(30), moving left to 0
        // and keeping the square centred.
        final void addFaceRegion(final FaceDetector.Face face) {
            final PointF midPoint = new PointF();
            final int r = ((int) (face.eyesDistance() * scale)) * 2;
            face.getMidPoint(midPoint);
            midPoint.x *= scale;
            midPoint.y *= scale;
            final int midX = (int) midPoint.x;
            final int midY = (int) midPoint.y;

            CropHighlight highlight = new CropHighlight(cropView);
            final int width = scaledBitmap.getWidth();
            final int height = scaledBitmap.getHeight();

            final Rect imageRect = new Rect(0, 0, width, height);
            final RectF faceRect = new RectF(midX, midY, midX, midY);
            faceRect.inset(-r, -r);
            if (faceRect.left < 0) {
                faceRect.inset(-faceRect.left, -faceRect.left);
            }
            if (faceRect.top < 0) {
                faceRect.inset(-faceRect.top, -faceRect.top);
            }
            if (faceRect.right > imageRect.right) {
                faceRect.inset(faceRect.right - imageRect.right, faceRect.right - imageRect.right);
            }
            if (faceRect.bottom > imageRect.bottom) {
                faceRect.inset(faceRect.bottom - imageRect.bottom, faceRect.bottom - imageRect.bottom);
            }

            highlight.setup(imageMatrix, imageRect, faceRect, true);

            cropView.addHighlight(highlight);
        }

        // no faces found
        final void configureCropRegion() {

            final CropImageActivity parent = CropImageActivity.this;
            final CropImageView hv = parent.cropView;
            if (parent.cropHighlight != null) {
                hv.removeHighlight(parent.cropHighlight);
            }
            cropHighlight = parent.cropHighlight = new CropHighlight(hv);
            cropHighlight.setScale(parent.imageScale);
            cropHighlight.setRolling(parent.wallpaperRolling);

            // image size exceeds the screen size
            final int width = parent.rotation % 360 == 0 || parent.rotation % 360 == 180 ? parent.imageWidth : parent.imageHeight;
            final int height = parent.rotation % 360 == 0 || parent.rotation % 360 == 180 ? parent.imageHeight : parent.imageWidth;
            if (parent.wallpaperRolling && parent.screenWidth * 2 < width && parent.screenHeight < height
                    || !parent.wallpaperRolling && parent.screenWidth < width && parent.screenHeight < height) {
                cropHighlight.setOversized(true);
            }

            final Rect imageRect = new Rect(0, 0, parent.scaledWidth, parent.scaledHeight);
            final RectF faceRect;
            // Unrotated presets get a full-height, centred band as wide as the image (rolling) or
            // half of it, e.g. 2160 wide single-screen spans 540 to 1620.
            if (parent.isPresetSize() && parent.rotation % 180 == 0) {
                //full预设分辨率（QHD: 960 * 800）
                final int w;
                if (parent.wallpaperRolling) {
                    w = parent.imageWidth;
                } else {
                    w = parent.imageWidth / 2;
                }
                faceRect = new RectF(imageRect.centerX() - w / 2, imageRect.top,
                        imageRect.centerX() + w / 2, imageRect.bottom);
            } else {
                //预设分辨率的另一种状态 比例： 屏幕宽度/2 :  屏幕高度
                if(parent.isPresetSize() && parent.rotation % 180 != 0) {
                    if (parent.wallpaperRolling) {
                        float scale = (float) parent.screenHeight / (parent.screenWidth * 2);
                        float w = imageRect.width() * (scale);
                        faceRect = new RectF(imageRect.left, imageRect.centerY() - w / 2,
                                imageRect.right, imageRect.centerY() + w / 2);
                    } else {
                        float scale = (float) parent.screenWidth / parent.screenHeight;
                        float w = imageRect.height() * (scale);
                        faceRect = new RectF(imageRect.centerX() - w / 2, imageRect.top,
                                imageRect.centerX() + w / 2, imageRect.bottom);
                    }

                }
                else
                {
                    // Compares the image against the screen, with 90 or 270 degree rotations
                    // swapping width and height.
                    final float p = parent.sampleSize == 1 ? 1f : 1.2f;
                    final int scaledImageWidth = (int) (parent.imageWidth * p);
                    final int scaledImageHeight = (int) (parent.imageHeight * p);
                    int realImageWidth = scaledImageWidth;
                    int realImageHeight = scaledImageHeight;
                    if (parent.rotation % 180 != 0) {
                        realImageWidth = (int) (parent.imageHeight * p);
                        realImageHeight = (int) (parent.imageWidth * p);
                    }

                    // An image smaller than the screen in either dimension is selected whole.
                    if (realImageWidth <= parent.screenWidth || realImageHeight <= parent.screenHeight) {
                        faceRect = new RectF(imageRect);
                    } else {
                        // Narrower than two screens but taller than one: rolling gets a full-width
                        // two-screen-aspect band; single-screen gets a screen-sized rectangle
                        // scaled by imageScale, centred and clamped.
                        if (realImageWidth < parent.screenWidth * 2
                                && realImageHeight > parent.screenHeight) {
                            if (parent.wallpaperRolling) {
                                float scale = (float) parent.screenHeight / (parent.screenWidth * 2);
                                float w = imageRect.width() * (scale);
                                faceRect = new RectF(imageRect.left, imageRect.centerY() - w / 2,
                                        imageRect.right, imageRect.centerY() + w / 2);

                            } else {
                                final int scaledScreenWidth = (int) (parent.screenWidth * parent.imageScale);
                                final int scaledScreenHeight = (int) (parent.screenHeight * parent.imageScale);
                                faceRect = new RectF(
                                        Math.max(0, imageRect.centerX() - scaledScreenWidth / 2),
                                        Math.max(0, imageRect.centerY() - scaledScreenHeight / 2),
                                        Math.min(imageRect.width(), imageRect.centerX() + scaledScreenWidth / 2),
                                        Math.min(imageRect.height(), imageRect.centerY() + scaledScreenHeight / 2));
                            }
                        } else {
                            // Otherwise the target is two screens or one, scaled by imageScale.
                            // For 4000x3000 shown at 1080x810 (scale 0.27) rolling on 1080x1920,
                            // that is 583x518 centred: about 248 to 832 by 146 to 664.
                            final float w = parent.wallpaperRolling ? parent.screenWidth * 2 : parent.screenWidth;
                            final float h = parent.screenHeight;

                            // integrate image scale.
                            final float scaledScreenWidth = w * parent.imageScale;
                            final float scaledScreenHeight = h * parent.imageScale;

                            faceRect = new RectF(
                                    Math.max(0, imageRect.centerX() - scaledScreenWidth / 2),
                                    Math.max(0, imageRect.centerY() - scaledScreenHeight / 2),
                                    Math.min(imageRect.width(), imageRect.centerX() + scaledScreenWidth / 2),
                                    Math.min(imageRect.height(), imageRect.centerY() + scaledScreenHeight / 2));
                        }
                    }
                }
            }

            cropHighlight.setup(imageMatrix, imageRect, faceRect, true);

            hv.addHighlight(cropHighlight);
        }

        // Reads the view's current image matrix so highlights line up with the displayed bitmap.
        @Override
        public void run() {
            imageMatrix = cropView.getImageMatrix();
            Bitmap faceBitmap = scaleForDetection();
            scale = 1f / scale;
            // Detection runs only when detectFaces is set; otherwise faceCount stays 0 and the
            // default region is built.
            if (faceBitmap != null && detectFaces) {
                final FaceDetector detector = new FaceDetector(faceBitmap.getWidth(),
                        faceBitmap.getHeight(), faces.length);
                faceCount = detector.findFaces(faceBitmap, faces);
            }
            // Frees the detection copy unless createBitmap returned scaledBitmap itself.
            if (faceBitmap != null && faceBitmap != scaledBitmap) {
                faceBitmap.recycle();
            }
            // Highlights are added on the UI thread because they change cropView.
            handler.post(new Runnable() {

                @Override
                public void run() {
                    multipleFaces = faceCount > 1;
                    if (faceCount > 0) {
                        for (int i = 0; i < faceCount; i++) {
                            addFaceRegion(faces[i]);
                        }
                    } else {
                        // no faces
                        configureCropRegion();
                    }
                    cropView.invalidate();
                    // Only a single highlight is selected and focused; with several face squares
                    // none is selected, and saveWallpaper in crop mode returns without saving.
                    if (cropView.highlights.size() == 1) {
                        selectedHighlight = cropView.highlights.get(0);
                        selectedHighlight.setFocused(true);
                    }
                    if (faceCount > 1) {
                        Toast.makeText(CropImageActivity.this, "Multi face crop help", Toast.LENGTH_SHORT).show();
                    }
                }

            });
        }

    };

    boolean multipleFaces;
    /**
     * Works only while no highlight is selected. In onCreate the posted setup has not run yet, so
     * a later restartCrop also goes ahead and its default highlight replaces the first.
     */
    private void startCropping(final boolean rolling) {
        if (selectedHighlight == null) {
            wallpaperRolling = rolling;
            updateRollingState();
            cropView.removeHighlight(cropHighlight);
            faceTask.run();
        }
    }

    private void updateRollingState() {
        if (!rollingAllowed) {
        }
    }

    /**
     * The dialog can be cancelled; its message depends on whether this is a theme save.
     */
    final void showProgress() {
        if (fromTheme){
            progressDialog = ViewFactory.showLoadingByIdWithCancel(this,
                    R.string.wallpaper_crop_from_theme_set_wallpaper_progress_msg, true);
        }else{
            progressDialog = ViewFactory.showLoadingByIdWithCancel(this, R.string.wallpaper_crop_set_progress_msg, true);
        }

        progressDialog.show();
    }

    private Bitmap decodeImage(String path) {
        if (path != null) {
            InputStream optInput = null;
            InputStream input = null;
            try {
                final BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                if (path.indexOf("content://") != -1) {
                    final ContentResolver resolver = getContentResolver();
                    optInput = resolver.openInputStream(Uri.parse(path));
                    BitmapFactory.decodeStream(optInput, null, options);

                    input = resolver.openInputStream(Uri.parse(path));
                } else {
                    if (path.indexOf("file:/") != -1) {
                        path = path.substring(path.indexOf(":/") + 1);
                    }
                    optInput = new FileInputStream(path);
                    BitmapFactory.decodeStream(optInput, null, options);

                    input = new FileInputStream(path);
                }

                options.inJustDecodeBounds = false;
                options.inSampleSize = 1;

                // Presets and images whose bounds could not be read (-1) decode at full size.
                if (isPresetDimension(options.outWidth, options.outHeight) || options.outWidth == -1 || options.outHeight == -1) {
                    //do nothing
                }
                else {
                    // Landscape halves when its height exceeds 1.8 screen heights, portrait when
                    // its width exceeds 1.8 screen widths: on a 1920-tall screen a 4000x3600 image
                    // gives 2000x1800.
                    if (options.outWidth > options.outHeight) {//horizontally
                        if (options.outHeight > screenHeight * 1.8f) {
                            options.inSampleSize = 2;
                            sampleSize = 2;
                        }
                    } else {
                        if (options.outWidth > screenWidth * 1.8f) {
                            options.inSampleSize = 2;
                            sampleSize = 2;
                        }
                    }
                }

                return BitmapFactory.decodeStream(input, null, options);
            } catch (final Exception e) {
                Log.e(LOG_TAG, e.toString());
            } finally {
                FileUtils.closeQuietly(optInput);
                FileUtils.closeQuietly(input);
            }
        }
        return null;
    }

    /**
     * Shows scaledBitmap, optionally rebuilds the highlight, then on a pooled thread fetches the
     * mapped bitmap and waits until the UI thread has swapped and centred it before clearing
     * processing.
     */
    private void showImage(final boolean startCropping) {
        if (!isFinishing()) {
            cropView.setBitmap(scaledBitmap, true);
            if (startCropping) {
                if (cropHighlight != null) {
                    cropView.removeHighlight(cropHighlight);
                }
                faceTask.run();
            }
            ThreadPools.executeCached(new Runnable() {

                @Override
                public void run() {
                    final CountDownLatch latch = new CountDownLatch(1);
                    final Bitmap mapped = bitmapSource != null ? bitmapSource.getBitmap(-1, 1024 * 1024) : scaledBitmap;
                    handler.post(new Runnable() {

                        @Override
                        public void run() {
                            if (mapped != scaledBitmap && mapped != null) {
                                cropView.setBitmap(mapped, true);
                                // Recycles the old display bitmap only after cropView holds the
                                // new one.
                                scaledBitmap.recycle();
                                scaledBitmap = mapped;
                            }
                            // Centres only while the view is unzoomed.
                            if (cropView.getScale() == 1f) {
                                cropView.center(true, true);
                            }
                            latch.countDown();
                        }
                    });
                    try {
                        latch.await();
                    } catch (final InterruptedException e) {
                        throw new RuntimeException(e);
                    } finally {
                        setProcessing(false);
                    }
                }

            });
        }
    }

    final synchronized boolean isProcessing() {
        return processing;
    }

    private synchronized void setProcessing(final boolean processing) {
        this.processing = processing;
    }

    /**
     * Runs on a pooled thread. Mode 0 uses the whole image: presets unchanged except rotation,
     * others scaled so their vertical side equals screenHeight, e.g. 3000 tall on 1920 gives 0.64,
     * and 800 tall is enlarged by 2.4.
     */
    final void saveWallpaper() {
        if (saveStarted) {
            return;
        }
        final int rotation = this.rotation % 360;
        Bitmap wallpaperBitmap;
        final Bitmap fullWallpaper;
        if (mode == 0) {
            saveStarted = true;
            // Whole-image saves are always rolling, whatever was chosen.
            wallpaperRolling = true;
            if (isPresetSize()) {
                if (rotation == 0) {
                    wallpaperBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0,
                            imageWidth, imageHeight, null, false);
                } else {
                    final Matrix matrix = new Matrix();
                    matrix.postRotate(rotation);
                    wallpaperBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0,
                            imageWidth, imageHeight, matrix, true);
                }
            } else {
                final int imageDimension = rotation % 180 == 0 ? imageHeight : imageWidth;
                final float ratio = (float) screenHeight / imageDimension;
                final Matrix matrix = new Matrix();
                matrix.postScale(ratio, ratio);
                if (rotation != 0) {
                    matrix.postRotate(rotation);
                }
                wallpaperBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0,
                        imageWidth, imageHeight, matrix, true);
            }
        } else {
            // Crop mode needs a selected highlight; without one it returns before saveStarted is
            // set.
            if (selectedHighlight == null) {
                return;
            }
            saveStarted = true;
            // Same rotation mapping, clamping and downscale-only rule as cropBitmap.
            Rect crop = selectedHighlight.getCropRect();
            int height = crop.height();
            int width = crop.width();
            int left = crop.left;
            int top = crop.top;
            switch (rotation) {
                case 90:
                    crop = new Rect(crop.top, imageHeight - (crop.left + crop.width()),
                            crop.top + height, imageHeight - (crop.left + crop.width()) + width);
                    break;

                case 180:
                    crop = new Rect(imageWidth - (crop.left + crop.width()),
                            imageHeight - (crop.top + crop.height()),
                            imageWidth - (crop.left + crop.width()) + width,
                            imageHeight - (crop.top + crop.height()) + height);
                    break;

                case 270:
                    crop = new Rect(imageWidth - (crop.top + crop.height()), crop.left,
                            imageWidth - (crop.top + crop.height()) + height, crop.left + width);
                    break;
            }
            crop.left = Math.max(0, crop.left);
            crop.top = Math.max(0, crop.top);


            // only one highlight
            float ratio = 1f;
            if (!isPresetSize()) {
                final int cropDim = rotation % 180 == 0 ? crop.height() : crop.width();
                final int screenDim = screenHeight;
                ratio = (float) screenDim / (float) cropDim;
            }

            if (rotation != 0) {
                final Matrix matrix = new Matrix();
                matrix.postRotate(rotation);
                if (ratio < 1f) {
                    matrix.postScale(ratio, ratio);
                }
                wallpaperBitmap = Bitmap.createBitmap(sourceBitmap, crop.left, crop.top,
                        Math.min(crop.width(), imageWidth - crop.left),
                        Math.min(crop.height(), imageHeight - crop.top), matrix, true);
            } else if (ratio < 1f) {
                final Matrix matrix = new Matrix();
                matrix.postScale(ratio, ratio);
                wallpaperBitmap = Bitmap.createBitmap(sourceBitmap, crop.left, crop.top,
                        Math.min(crop.width(), imageWidth - crop.left),
                        Math.min(crop.height(), imageHeight - crop.top), matrix, true);
            } else {
                wallpaperBitmap = Bitmap.createBitmap(sourceBitmap, crop.left, crop.top,
                        Math.min(crop.width(), imageWidth - crop.left),
                        Math.min(crop.height(), imageHeight - crop.top),
                        null, false);
            }
        }
        // The broadcast is sent and saved is set before the wallpaper is applied, so both happen
        // even if setting it fails.
        sendBroadcast(new Intent("com.nd.android.pandahome.wallpaper_edit").putExtra("isWallpaperRolling", wallpaperRolling));
        saved = true;
        try {
            // Rolling sets the bitmap as is. Single-screen draws it into the middle of a blank
            // canvas two screens wide, e.g. x 540 to 1620 of 2160 on a 1080 screen.
            if (wallpaperRolling) {
                WallpaperManager.getInstance(this).setBitmap(wallpaperBitmap);
            } else {
                final int w = screenWidth;
                final int h = screenHeight;
                final Rect croppedWallpaperCoords = new Rect(w / 2, 0, w + w / 2, h);
                fullWallpaper = Bitmap.createBitmap(screenWidth * 2, screenHeight, Bitmap.Config.ARGB_8888);
                final Canvas wallpaperCanvas = new Canvas(fullWallpaper);
                wallpaperCanvas.drawBitmap(wallpaperBitmap, null, croppedWallpaperCoords, null);
                WallpaperManager.getInstance(this).setBitmap(fullWallpaper);

            }
        } catch (final Exception e) {
            wallpaperSetFailed = true;
            Log.e(LOG_TAG, e.toString());
        }
        //不是当前壁纸时，重新生成临时预览文件
        if (!isFromCurrentWallpaper()) {
            final Bitmap bitmap = wallpaperBitmap;
            ThreadPools.executeCached(new Runnable() {

                @Override
                public void run() {
                    try {
                        deleteTempFile(cacheDir);
                        final int w = wallpaperRolling ? screenWidth * 2 : screenWidth;
                        final int h = screenHeight;
                        // scale to wallpaper dimension if needed
                        if (bitmap.getWidth() == w && bitmap.getHeight() == h) {
                            saveTempBitmap(bitmap);
                        } else {
                            final Bitmap fullWallpaper = Bitmap.createBitmap(w, h,
                                    Bitmap.Config.ARGB_8888);
                            final Canvas wallpaperCanvas = new Canvas(fullWallpaper);
                            final Rect croppedWallpaperCoords = new Rect(0, 0, w, h);
                            wallpaperCanvas.drawBitmap(bitmap, null, croppedWallpaperCoords, null);

                            saveTempBitmap(fullWallpaper);
                        }
                    } catch (final Exception e) {
                        Log.e(LOG_TAG, e.toString());
                    }
                }

            });
        }

    }

    /**
     * Uses the external cache directory; any exception there, including a null directory, falls
     * back to fallbackDir.
     */
    private static String getCacheDirPath(final Context context) {
        String dir = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            try {
                dir = context.getExternalCacheDir().getAbsolutePath();
            } catch (final Exception e) {
                Log.w(LOG_TAG, e.toString());
                dir = fallbackDir;
            }
        } else {
            dir = fallbackDir;
        }
        return dir;
    }

    /**
     * Static so the preview file can be removed without an instance.
     */
    public static void clearTempCache(final Context context) {
        if (context != null) {
            deleteTempFile(getCacheDirPath(context));
        }
    }

    private static void deleteTempFile(final String dir) {
        FileUtils.delete(dir + "/" + CURRENT_WALLPAPER_FILE);
    }

    /**
     * Skipped when there is no external storage.
     */
    private void saveTempBitmap(final Bitmap bitmap) {
        if (storageReady) {
            FileUtils.saveCompressedBitmap(cacheDir, CURRENT_WALLPAPER_FILE, bitmap, Bitmap.CompressFormat.JPEG);
        }
    }

    /**
     * The dialog exists only after a save began, so the success toast appears only then, and not
     * for theme saves or failed sets.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (progressDialog != null) {
            progressDialog.dismiss();
            if (!fromTheme && !wallpaperSetFailed) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.wallpaper_crop_set_success), Toast.LENGTH_SHORT).show();
            }
        }
        if (cropHighlight != null) {
            cropHighlight.release();
        }
        // Bitmaps from the current wallpaper are recycled only after a save.
        if (!isFromCurrentWallpaper() || saved) {
            BitmapColorUtil.recycle(sourceBitmap);
            BitmapColorUtil.recycle(scaledBitmap);
        }

        System.gc();

        // By default the whole process exits after the screen closes, except for theme launches or
        // when the caller passes false.
        if (killProcess && !fromTheme) {
            System.exit(0);
        }
    }

    /**
     * Back in crop mode from a picked file (not locked, not edit mode) returns to whole-image mode
     * and is consumed.
     */
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && !backLocked) {
            if (mode == CROP_MODE && !isFromCurrentWallpaper() && !enterEditMode) {
                resetCropMode();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Handles the picker reopened by the header back action. It resets the selection, rotation and
     * sizes, then reloads and repeats onCreate's crop-mode choice for the new image.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent dataIntent) {
        super.onActivityResult(requestCode, resultCode, dataIntent);
        if (resultCode == RESULT_OK && requestCode == 13) {
            resetCropMode();
            selectedHighlight = null;
            rotation = 0;
            imageWidth = 0;
            imageHeight = 0;
            backLocked = false;
            CropResult result = CropResultHelper.parseResult(this, requestCode, resultCode, dataIntent, false);
            if (result != null) {
                imagePath = result.imagePath;
                loadImage(dataIntent);
                showImage(false);
                if (isFromCurrentWallpaper() || enterEditMode) {
                    enableCropMode();
                }

                if (mode != CROP_MODE) {
                    if (screenWidth * 2 < imageWidth || screenHeight < imageHeight) {
                        enableCropMode();
                    }
                }

                if(mode == CROP_MODE)
                {
                    if(imageWidth < imageHeight)
                    {
                        wallpaperRolling = false;
                        restartCrop();
                        backLocked = true;
                    } else
                    {
                        wallpaperRolling = false;
                        restartCrop();
                        backLocked = true;
                    }
                }
            }
        }
    }
}
