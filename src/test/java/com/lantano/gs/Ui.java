package com.lantano.gs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Drives the real screens as a user does: opens, types, taps, follows started screens, reads texts and toasts. */
public final class Ui {
    private static final Map<Activity, ActivityController<?>> controllers = new HashMap<>();

    private Ui() {
    }

    private static <T extends Activity> T setUp(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        controllers.put(controller.get(), controller);
        return controller.get();
    }

    public static <T extends Activity> T open(Class<T> screen) {
        return open(screen, new Intent());
    }

    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        intent.setClass(org.robolectric.RuntimeEnvironment.getApplication(), screen);
        return setUp(screen, intent);
    }

    /** The screen that `from` started last, opened as the system would, with `from` stopped behind it. */
    public static <T extends Activity> T follow(Activity from, Class<T> screen) {
        Intent started = started(from);
        assertEquals(screen.getName(), started.getComponent().getClassName());
        ActivityController<?> behind = controllers.get(from);
        if (behind != null) {
            behind.pause().stop();
        }
        return setUp(screen, started);
    }

    /**
     * Answers the open "picture" dialog with its first item (the gallery), picks a picture there
     * and confirms the crop; the cropped file comes back to the screen.
     */
    public static void pickPicture(Activity screen) throws java.io.IOException {
        shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent pick = started(screen);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        java.io.File picture = new java.io.File(screen.getCacheDir(), "picked" + System.nanoTime() + ".png");
        java.nio.file.Files.write(picture.toPath(), TestSupport.fetch("img/picked.png"));
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(picture)));
        com.lantano.gs.activity.CropActivity crop = follow(screen, com.lantano.gs.activity.CropActivity.class);
        tap(crop, R.id.nav_right_btn);
        back(crop, screen);
    }

    /**
     * Taps a screen's address control, waits for the address book to list its rows, taps the one
     * at the position and comes back to the screen with it.
     */
    public static void pickAddress(Activity screen, int control, int listed, int position) throws InterruptedException {
        tap(screen, control);
        com.lantano.gs.activity.PlaceManageActivity book = follow(screen, com.lantano.gs.activity.PlaceManageActivity.class);
        View list = book.findViewById(R.id.address_list);
        TestSupport.waitFor(() -> rows(list) == listed);
        tap(row(list, position).findViewById(R.id.address_layout));
        back(book, screen);
    }

    /** The intent that `from` started last, not opened. */
    public static Intent started(Activity from) {
        Intent started = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing was started", started);
        return started;
    }

    /** Closes a finished screen: its result goes back to the screen that started it, which comes to the front again. */
    public static void back(Activity child, Activity parent) {
        assertEquals("still open: " + child.getClass().getSimpleName(), true, child.isFinishing());
        ActivityController<?> closed = controllers.remove(child);
        if (closed != null) {
            closed.pause().stop().destroy();
        }
        ActivityController<?> front = controllers.get(parent);
        if (front != null) {
            front.restart();
        }
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        if (front != null) {
            front.resume();
        }
        idle();
    }

    public static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    public static void tap(View view) {
        view.performClick();
        idle();
    }

    public static void tap(Activity screen, int id) {
        tap(screen.findViewById(id));
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** The list inside a list widget (or the list itself). */
    public static ListView list(View widget) {
        return find(widget, ListView.class);
    }

    /** How many rows of data the list shows, headers and footers left out. */
    public static int rows(View widget) {
        ListView list = list(widget);
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The row view the list's adapter makes for a data position. */
    public static View row(View widget, int position) {
        ListView list = list(widget);
        return list.getAdapter().getView(position + list.getHeaderViewsCount(), null, list);
    }

    /** Taps a row as the list reports it to its item listener. */
    public static void tapRow(View widget, int position) {
        ListView list = list(widget);
        int at = position + list.getHeaderViewsCount();
        list.performItemClick(row(widget, position), at, list.getAdapter().getItemId(at));
        idle();
    }

    /** Pulls a list widget down to refresh it, as the finger does on its refresh layout or on the list. */
    public static void pull(View widget) {
        android.support.v4.widget.SwipeRefreshLayout layout = find(widget, android.support.v4.widget.SwipeRefreshLayout.class);
        if (layout == null) {
            long now = android.os.SystemClock.uptimeMillis();
            list(widget).dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
            list(widget).dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 100, android.view.MotionEvent.ACTION_UP, 10, 410, 0));
            idle();
            return;
        }
        try {
            java.lang.reflect.Field listener = android.support.v4.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            layout.setRefreshing(true);
            ((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        idle();
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static boolean shown(Activity screen, int id) {
        return screen.findViewById(id).isShown();
    }

    /** The text of the last toast, the app's own toast view or a plain one. */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        if (toast.getView() != null) {
            return text(toast.getView(), R.id.my_toast_text);
        }
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits for the replies and the toast that follows them. */
    public static String toastAfter(Runnable action) throws InterruptedException {
        ShadowToast.reset();
        action.run();
        TestSupport.waitFor(() -> toast() != null);
        return toast();
    }

    /** Does the action with the stand-in out of reach, as a network failure, and waits for the failure's toast. */
    public static void offline(Runnable action) throws InterruptedException {
        String url = com.lantano.gs.utils.Constants.URL;
        com.lantano.gs.utils.Constants.URL = "http://127.0.0.1:1/";
        try {
            toastAfter(action);
        } finally {
            com.lantano.gs.utils.Constants.URL = url;
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the app's clock run on, for countdowns. */
    public static void later(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
