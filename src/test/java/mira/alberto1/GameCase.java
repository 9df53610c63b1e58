package mira.alberto1;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Runs the games as the app does, under Robolectric: builds an activity as the menu starts it, taps
 * its views and drags its cards the way Android delivers a drag.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameCase
{
    ActivityController<? extends Activity> controller;

    /** MediaPlayer fails as a device's does, with the IllegalStateException that Vars_playSound catches. */
    @Before public void mediaPlayerAsOnDevice()
    {
        ShadowMediaPlayer.setCreateListener((player, shadow) ->
            shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
    }

    /** Starts the activity with the "name" extra the menu gives it (null for none) and runs its posted deal. */
    <T extends Activity> T open(Class<T> game, String name)
    {
        Intent intent = new Intent();
        if (name != null) intent.putExtra("name", name);
        ActivityController<T> started = Robolectric.buildActivity(game, intent).setup();
        controller = started;
        idle();
        return started.get();
    }

    /** Leaves the running activity as Android does when the user goes away, so it saves its game. */
    void leave()
    {
        controller.pause().stop().destroy();
    }

    static void idle()
    {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View view(Activity a, String id)
    {
        return a.findViewById(a.getResources().getIdentifier(id, "id", a.getPackageName()));
    }

    static String card(Activity a, String id)
    {
        return (String) view(a, id).getTag();
    }

    static boolean shown(Activity a, String id)
    {
        return view(a, id).getVisibility() == View.VISIBLE;
    }

    static void tap(Activity a, String id)
    {
        view(a, id).performClick();
        idle();
    }

    /** The centre of a view on the screen. */
    static int[] centre(Activity a, String id)
    {
        View v = view(a, id);
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        return new int[] {at[0] + v.getWidth() / 2, at[1] + v.getHeight() / 2};
    }

    /** Touches the card (ACTION_DOWN to the activity's onTouch), then drops it at a screen point. */
    static boolean drag(Activity a, String from, int[] to)
    {
        View v = view(a, from);
        ((View.OnTouchListener) a).onTouch(v, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        DragEvent drop = DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DROP).setX(to[0]).setY(to[1]).build();
        boolean taken = ((View.OnDragListener) a).onDrag(v.getRootView(), drop);
        idle();
        return taken;
    }

    /** Drags the card onto another view's centre. */
    static boolean drag(Activity a, String from, String to)
    {
        return drag(a, from, centre(a, to));
    }
}
