package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.BooleanSupplier;

/**
 * The host's part (Robolectric, not app code): it plays the phone's system around the app. It
 * starts the activities and services the app asks for, keeps the activity stack (pause, stop,
 * results, destroy), runs the main looper on real time, makes TextureView surfaces available,
 * gives players media info and camera info, and records what comes to the front and each toast.
 */
public final class Host {
    public final Application app = RuntimeEnvironment.getApplication();
    /** What happened, in order: "front: X", "toast: ...", "start: ...". */
    public final List<String> events = new ArrayList<>();
    final ArrayList<Entry> stack = new ArrayList<>();
    final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    final Map<TextureView, TextureView.SurfaceTextureListener> surfaces = new WeakHashMap<>();
    final Map<DataSource, ShadowMediaPlayer.MediaInfo> media = new HashMap<>();
    final Map<VideoView, String> videoViews = new WeakHashMap<>();
    /** The video size a player of this source reports once prepared (others: PORTRAIT). */
    static final Map<DataSource, int[]> sizes = new HashMap<>();
    static final int[] PORTRAIT = {720, 1280};
    int[] clip;
    Bitmap frame;
    int toasts, startId;
    boolean print;
    /** The picture the gallery app hands back when the app asks to pick one (null: no gallery). */
    public File gallery;

    static final class Entry {
        ActivityController<? extends Activity> controller;
        Activity caller;
        int requestCode;
    }

    public Host(boolean print) {
        this.print = print;
        // Frames come as the looper's clock passes their time, so a looping animation can't hold it.
        ShadowChoreographer.setPaused(true);
        sizes.clear();
        ShadowMediaPlayer.setMediaInfoProvider(source -> media.getOrDefault(source, new ShadowMediaPlayer.MediaInfo(3000, 100)));
        for (int id = 0; id < 2; id++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = id == 0 ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
            ShadowCamera.addCameraInfo(id, info);
        }
        registerReceivers();
    }

    /** Registers the manifest's receivers for their intent filters, as the system delivers to them. */
    void registerReceivers() {
        try {
            for (ActivityInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_RECEIVERS).receivers) {
                for (IntentFilter filter : shadowOf(app.getPackageManager()).getIntentFiltersForReceiver(new ComponentName(app, info.name))) {
                    app.registerReceiver((BroadcastReceiver) Class.forName(info.name).newInstance(), filter);
                }
            }
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The clip the camera gives the recorder stand-in (recorder.clip), as the decoder reads it and
     * each new file in the app's video folder: metadata and a frame each 10 ms; for players, the
     * duration, the turned video size once prepared, and rendering start.
     */
    public void clip(File file, int millis, int width, int height, int rotation, Bitmap frame) {
        System.setProperty("recorder.clip", file.getAbsolutePath());
        clip = new int[] {millis, width, height, rotation};
        this.frame = frame;
        decode(file);
    }

    void decode(File file) {
        String path = file.getAbsolutePath();
        int[] c = clip;
        for (int i = 0; i < 4; i++) { // duration, width, height, rotation
            ShadowMediaMetadataRetriever.addMetadata(path, new int[] {9, 18, 19, 24}[i], String.valueOf(c[i]));
        }
        for (long us = 0; us <= c[0] * 1000L; us += 10000) {
            ShadowMediaMetadataRetriever.addFrame(path, us, frame);
        }
        boolean turned = c[3] % 180 != 0;
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(c[0], 100);
        info.scheduleInfoAtOffset(1, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        media.put(DataSource.toDataSource(path), info);
        sizes.put(DataSource.toDataSource(path), new int[] {c[turned ? 2 : 1], c[turned ? 1 : 2]});
    }

    /** The phone's network goes down or comes back, and CONNECTIVITY_CHANGE is sent. */
    public void network(boolean up) {
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(up ? ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        pump();
    }

    /** Ends every activity and service the host started. */
    public void close() {
        while (!stack.isEmpty()) {
            top().controller.get().finish();
            finish(top());
        }
        for (ServiceController<? extends Service> c : services.values()) {
            c.destroy();
        }
        services.clear();
    }

    /**
     * Each test gets a new Application, but the sandbox keeps the app's static fields: drop the
     * ones that hold the last test's context (database helper, activity list, toast).
     */
    public static void resetApp() throws Exception {
        setStatic(com.beltaren.qualitylife.App.class, "dbHelper", null);
        setStatic(com.beltaren.qualitylife.util.AppUtils.class, "toast", null);
        java.lang.reflect.Field list = com.beltaren.qualitylife.App.class.getDeclaredField("activities");
        list.setAccessible(true);
        ((List<?>) list.get(null)).clear();
        com.beltaren.qualitylife.AppConfig.refreshConfig();
    }

    static void setStatic(Class<?> cls, String name, Object value) throws Exception {
        java.lang.reflect.Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    void say(String line) {
        events.add(line);
        if (print) {
            System.out.println("[host] " + line);
        }
    }

    /** Taps the app's icon: the launcher activity of the package. */
    public Activity launch() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        start(intent, null, -1);
        pump();
        return front();
    }

    public Activity front() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
    }

    @SuppressWarnings("unchecked")
    public <T extends Service> T service(Class<T> cls) {
        ServiceController<? extends Service> c = services.get(cls.getName());
        return c == null ? null : (T) c.get();
    }

    void start(Intent intent, Activity caller, int requestCode) {
        String name = intent.getComponent() == null ? null : intent.getComponent().getClassName();
        if (name == null && Intent.ACTION_PICK.equals(intent.getAction()) && gallery != null) {
            pick(intent, caller);
            return;
        }
        if (name == null) {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            if (info == null || !info.activityInfo.packageName.equals(app.getPackageName())) {
                say("start: " + intent + " (no activity of the app)");
                return;
            }
            name = info.activityInfo.name;
        }
        try {
            Activity below = front();
            if (below != null) {
                top().controller.pause();
            }
            Entry entry = new Entry();
            entry.caller = caller;
            entry.requestCode = requestCode;
            entry.controller = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent);
            stack.add(entry);
            entry.controller.setup();
            say("front: " + front().getClass().getSimpleName());
            if (below != null) {
                stack.get(stack.size() - 2).controller.stop();
            }
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The gallery app: answers the pick with a MediaStore Uri whose DATA column names the picture. */
    void pick(Intent intent, Activity caller) {
        Gallery.picture = gallery;
        Robolectric.buildContentProvider(Gallery.class).create(MediaStore.AUTHORITY);
        say("gallery: picked " + gallery.getName());
        shadowOf(caller).receiveResult(intent, Activity.RESULT_OK,
                new Intent().setData(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1)));
    }

    /** The phone's media store, as far as the gallery's answer needs it. */
    public static final class Gallery extends ContentProvider {
        static File picture;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[] {picture.getAbsolutePath()});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * The phone's camera when a picture is taken: it hands the JPEG callback a real (small) JPEG.
     * Tests that take pictures name it in @Config(shadows = Host.HostCamera.class).
     */
    @Implements(Camera.class)
    public static class HostCamera extends ShadowCamera {
        @RealObject
        Camera camera;

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            Bitmap.createBitmap(64, 48, Bitmap.Config.RGB_565).compress(Bitmap.CompressFormat.JPEG, 90, out);
            jpeg.onPictureTaken(out.toByteArray(), camera);
        }
    }

    /**
     * The phone's media player (robolectric.properties names it for every run): as Robolectric's,
     * but it knows the video's width and height once prepared.
     */
    @Implements(MediaPlayer.class)
    public static class HostPlayer extends ShadowMediaPlayer {
        @Override
        public void invokePreparedListener() {
            int[] size = sizes.getOrDefault(getDataSource(), PORTRAIT);
            ReflectionHelpers.setField(ShadowMediaPlayer.class, this, "videoWidth", size[0]);
            ReflectionHelpers.setField(ShadowMediaPlayer.class, this, "videoHeight", size[1]);
            super.invokePreparedListener();
        }
    }

    Entry top() {
        return stack.get(stack.size() - 1);
    }

    void finish(Entry entry) {
        boolean wasFront = entry == top();
        if (wasFront) {
            entry.controller.pause();
        }
        stack.remove(entry);
        if (wasFront && !stack.isEmpty()) {
            Activity below = front();
            ShadowActivity shadow = shadowOf(entry.controller.get());
            if (entry.requestCode >= 0 && entry.caller == below) {
                shadowOf(below).receiveResult(entry.controller.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
            }
            top().controller.start().resume();
            say("front: " + below.getClass().getSimpleName());
        }
        entry.controller.stop().destroy();
    }

    /** Runs what is due now: looper tasks, started activities and services, finished activities. */
    public void pump() {
        for (int round = 0; round < 20; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean changed = false;
            Intent service;
            while ((service = shadowOf(app).getNextStartedService()) != null) {
                startService(service);
                changed = true;
            }
            ShadowActivity.IntentForResult next;
            while ((next = nextStarted()) != null) {
                start(next.intent, front(), next.requestCode);
                changed = true;
            }
            for (Entry entry : new ArrayList<>(stack)) {
                if (entry.controller.get().isFinishing()) {
                    finish(entry);
                    changed = true;
                }
            }
            File[] recorded = new File(Environment.getExternalStorageDirectory(),
                    app.getString(com.beltaren.qualitylife.R.string.app_name) + "/video").listFiles();
            for (File file : clip == null || recorded == null ? new File[0] : recorded) {
                if (!media.containsKey(DataSource.toDataSource(file.getAbsolutePath()))) {
                    decode(file);
                }
            }
            giveSurfaces();
            if (ShadowToast.shownToastCount() > toasts) {
                toasts = ShadowToast.shownToastCount();
                say("toast: " + ShadowToast.getTextOfLatestToast());
            }
            if (!changed) {
                return;
            }
        }
    }

    /**
     * The next start the app asked for. Robolectric records each start in two lists (with and
     * without its request code): both are drained, so each start is made once.
     */
    ShadowActivity.IntentForResult nextStarted() {
        if (shadowOf(app).getNextStartedActivity() == null) {
            return null;
        }
        return ReflectionHelpers.callInstanceMethod(Shadow.extract(ShadowInstrumentation.getInstrumentation()), "getNextStartedActivityForResult");
    }

    void startService(Intent intent) {
        String name = intent.getComponent().getClassName();
        ServiceController<? extends Service> c = services.get(name);
        try {
            if (c == null) {
                c = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create();
                services.put(name, c);
                say("service: " + name.substring(name.lastIndexOf('.') + 1));
            }
            c.withIntent(intent).startCommand(0, ++startId);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    void giveSurfaces() {
        Activity front = front();
        if (front != null) {
            giveSurfaces(front.getWindow().getDecorView());
        }
    }

    void giveSurfaces(View view) {
        if (view instanceof TextureView) {
            TextureView texture = (TextureView) view;
            TextureView.SurfaceTextureListener listener = texture.getSurfaceTextureListener();
            if (listener != null && texture.isShown() && surfaces.get(texture) != listener) {
                surfaces.put(texture, listener);
                listener.onSurfaceTextureAvailable(new SurfaceTexture(false),
                        Math.max(1, texture.getWidth()), Math.max(1, texture.getHeight()));
            }
        } else if (view instanceof VideoView) {
            // The VideoView's player (its shadow has none) prepares the path once shown.
            String path = shadowOf((VideoView) view).getVideoPath();
            if (!view.isShown()) {
                videoViews.remove(view);
            } else if (path != null && !path.equals(videoViews.put((VideoView) view, path))) {
                MediaPlayer player = new MediaPlayer();
                try {
                    player.setDataSource(path);
                } catch (java.io.IOException e) {
                    throw new IllegalStateException(e);
                }
                player.setOnPreparedListener(shadowOf((VideoView) view).getOnPreparedListener());
                player.setOnCompletionListener(shadowOf((VideoView) view).getOnCompletionListener());
                player.prepareAsync();
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                giveSurfaces(group.getChildAt(i));
            }
        }
    }

    /** Lets the app run for a while on real time: the main looper's clock moves with it. */
    public void run(long millis) {
        until(() -> false, millis);
    }

    /** Runs the app until the condition holds or the time is up; returns the condition. */
    public boolean until(BooleanSupplier condition, long millis) {
        long end = System.nanoTime() + millis * 1_000_000L;
        pump();
        while (!condition.getAsBoolean()) {
            if (System.nanoTime() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            pump();
        }
        return true;
    }

    /** Presses the Back key on the front activity. */
    public void back() {
        Activity front = front();
        front.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        front.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        pump();
    }

    /** Writes a PNG of the front window. */
    public void screenshot(File file) throws Exception {
        View decor = front().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
